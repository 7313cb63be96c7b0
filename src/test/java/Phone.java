import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts ProSafe in MicroEmulator's headless mode, with empty record stores,
 * and presses the commands of its screens as the phone's soft keys do.
 */
final class Phone {

    /** Starts the MIDlet anew and returns its first screen. */
    static HomeScreen start() {
        AppController.instance = null;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "ProSafe"});
        return (HomeScreen) shown(HomeScreen.class);
    }

    /** Types the password into the shown HomeScreen and presses "ورود". */
    static void typePassword(String password) {
        HomeScreen home = (HomeScreen) shown(HomeScreen.class);
        ((TextField) home.get(1)).setString(password);
        press(home, "ورود");
    }

    /** Starts the MIDlet, logs in on the first run and returns the main menu. */
    static MainMenu startAndLogin() {
        start();
        typePassword("");
        return (MainMenu) shown(MainMenu.class);
    }

    /** Waits until a screen of the type is shown, and returns it. */
    static Displayable shown(Class type) {
        for (int i = 0; i < 250; i++) {
            Displayable current = AppController.instance == null ? null : AppController.instance.display.getCurrent();
            if (type.isInstance(current)) {
                return current;
            }
            sleep(20);
        }
        throw new AssertionError(type.getName() + " is not shown, but " + AppController.instance.display.getCurrent());
    }

    /** Waits until the screen is shown, since a key acts on the shown screen only. */
    private static void waitFor(Displayable screen) {
        for (int i = 0; i < 250 && AppController.instance.display.getCurrent() != screen; i++) {
            sleep(20);
        }
        if (AppController.instance.display.getCurrent() != screen) {
            throw new AssertionError(screen + " is not shown, but " + AppController.instance.display.getCurrent());
        }
    }

    /** Waits for the alert that says something went wrong, and presses its "OK". */
    static void dismissAlert() {
        press(shown(Alert.class), "OK");
    }

    /** Presses the screen's command with the label. */
    static void press(Displayable screen, String label) {
        waitFor(screen);
        Command c = command(commands(screen), label);
        if (c == null) {
            throw new AssertionError("no command " + label);
        }
        MIDletBridge.getMIDletAccess(AppController.instance.midlet).getDisplayAccess().commandAction(c, screen);
    }

    /** Presses the command with the label on the form's item with the item label. */
    static void pressItem(Form form, String itemLabel, String label) {
        waitFor(form);
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (itemLabel.equals(item.getLabel())) {
                try {
                    Field commands = Item.class.getDeclaredField("commands");
                    commands.setAccessible(true);
                    Method itemCommand = Command.class.getDeclaredMethod("getItemCommand", new Class[] {Item.class});
                    itemCommand.setAccessible(true);
                    Command c = command((Vector) commands.get(item), label);
                    MIDletBridge.getMIDletAccess(AppController.instance.midlet).getDisplayAccess()
                            .commandAction((Command) itemCommand.invoke(c, new Object[] {item}), form);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
        throw new AssertionError("no item " + itemLabel);
    }

    static boolean hasCommand(Displayable screen, String label) {
        return command(commands(screen), label) != null;
    }

    /** The labels of the form's items. */
    static String labels(Form form) {
        Vector labels = new Vector();
        for (int i = 0; i < form.size(); i++) {
            labels.addElement(form.get(i).getLabel());
        }
        return labels.toString();
    }

    /** The names kept in the record store. */
    static String names(String storeName) {
        Vector names = new Vector();
        NameRecordStore store = new NameRecordStore(storeName, true);
        String[] kept = store.getNames();
        store.close();
        for (int i = 0; kept != null && i < kept.length; i++) {
            names.addElement(kept[i]);
        }
        return names.toString();
    }

    private static Vector commands(Displayable screen) {
        try {
            Method getCommands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
            getCommands.setAccessible(true);
            return (Vector) getCommands.invoke(screen, new Object[0]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Command command(Vector commands, String label) {
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        return null;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
