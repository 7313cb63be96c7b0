import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageBank {
    private static Image[] images;

    static {
        String[] filenames = {
                "blog", "printer", "telescope", "VISA", "chat", "email", "exel",
                "internet", "key", "keys", "lock", "master", "msn", "paypal",
                "pc"
        };
    }

    /**
     Initialize ImageBank and create new images
     */
    public static void init() {
        // Twenty slots, one per packed entry read by loadImages; getImage and releaseImage accept
        // only 0 to 19.
        images = new Image[20];
        loadImages();
    }

    /**
     Fetches an image with given type
     @param type the image type
     @return the desired image
     */
    public static Image getImage(int type) {
        return images[type];
    }

    /**
     the index of image in ImageBank, the last slot is never matched
     @param image
     @return the index, or 99 if not found
     */
    public static int indexOf(Image image) {
        // 99 is returned when nothing matches, so callers must test for it before using the result
        // as an index.
        int index = 99;
        for (int type = 0; type < 20; type++) {
            // Slot 19 is skipped on purpose, so an image held there always yields 99.
            if (type != 19 && images[type] == image) {
                index = type;
                break;
            }
        }
        return index;
    }

    /**
     * delete image type to get free memory
     * @param type
     */
    public static void releaseImage(int type) {
        images[type] = null;
    }

    /**
     * read the packed images from the resource file
     */
    private static void loadImages() {
        try {
            InputStream is = AppController.instance.getClass().getResourceAsStream("/QVGA.dat");
            // The buffer is sized from available(), and filled by as many reads as the stream needs.
            int len = is.available();
            byte[] buffer = new byte[len];
            new DataInputStream(is).readFully(buffer);
            is.close();
                
            int imgIndex = 0;
            int size;
            byte[] imgBuff;
            // Each entry is a 4-byte big-endian length followed by that many image bytes; entries
            // sit back to back, in slot order.
            for (int type = 0; type < 20; type++)
            {
                /** get image size */
                size = buffer[imgIndex] & 0xFF;
                // Example: bytes 00 00 01 2C give size 300, and the next entry starts 304 bytes
                // later.
                for (int j = 1; j < 4; j++)
                {
                    size <<= 8;
                    size += buffer[imgIndex + j] & 0xFF;
                }
                imgIndex += 4;
                /** copy byte array to an image buffer */
                imgBuff = new byte[size];
                for (int j = 0; j < size; j++)
                {
                    imgBuff[j] = buffer[imgIndex + j];
                }
                imgIndex += size;
                // Any exception ends the loop, leaving this slot and all later ones null.
                images[type] =
                        Image.createImage( new ByteArrayInputStream( imgBuff ) );

                if (images[type]==null)
                {
                    System.out.println(Integer.toString(type) + "fails");
                }
            }
        }
        catch (Exception e) {
        }
    }
}
