import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point; instantiate the application controller.
 */
public class ProSafe extends MIDlet {

    public ProSafe() {
        new AppController(this);
    }

    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
