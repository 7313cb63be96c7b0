/*
 * Shows the start picture and a password field. Log in checks the typed text against "syspassword"
 * and opens the main menu on a match, and Exit closes the program. isPassword is static, so
 * PasswordChangeScreen uses the same check.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

/**
 * The first screen: the start picture and the password that lets the user in.
 */
public final class HomeScreen extends Form implements CommandListener {

    private TextField passwordField;
    private Command loginCommand;
    private Command exitCommand;

    public HomeScreen(String title) {
        super(title);

        // Image 19 is the one just past the 0 to 18 icon slots that groups pick from.
        append(new ImageItem(null, ImageBank.getImage(19), ImageItem.LAYOUT_CENTER, null));
        passwordField = new TextField("رمز عبور", "", 30, TextField.PASSWORD);
        append(passwordField);

        loginCommand = new Command("ورود", Command.OK, 1);
        exitCommand = new Command("خروج", Command.EXIT, 1);

        addCommand(loginCommand);
        addCommand(exitCommand);

        setCommandListener(this);
    }

    /**
     * Tells whether the text is the password kept in "syspassword"; any text is
     * right while none is kept yet.
     */
    static boolean isPassword(String text) {
        NameRecordStore passwordStore = new NameRecordStore("syspassword", true);
        String[] kept = passwordStore.getNames();
        passwordStore.close();
        // Only the first kept name is compared. With "2222" kept, "1111" gives false, and on a
        // first run, with nothing kept, even an empty text lets the user in.
        return kept == null || kept[0].equals(text);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == loginCommand) {
            if (isPassword(passwordField.getString())) {
                AppController.instance.showMainMenu();
            } else {
                // A wrong password clears the field, and the alert returns to this screen for
                // another try.
                passwordField.setString("");
                AppController.instance.display.setCurrent(new Alert("ورود", "رمز عبور نادرست است", null, AlertType.ERROR), this);
            }
        } else if (c == exitCommand) {
            AppController.instance.exitApp();
        }
    }
}
