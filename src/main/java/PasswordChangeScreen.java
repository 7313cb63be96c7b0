/*
 * Lets the user replace the password in "syspassword" after typing the current one, which is
 * checked with HomeScreen.isPassword. A wrong current password clears its field and shows an
 * alert.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Changes the password kept in "syspassword" once the current one is given.
 */
public final class PasswordChangeScreen extends Form implements CommandListener {

    private TextField currentField;
    private TextField newField;
    private Command saveCommand;
    private Command backCommand;

    public PasswordChangeScreen() {
        super("تغییر رمز");

        currentField = new TextField("رمز فعلی", "", 30, TextField.PASSWORD);
        newField = new TextField("رمز جدید", "", 30, TextField.PASSWORD);
        append(currentField);
        append(newField);

        backCommand = new Command("بازگشت", Command.BACK, 1);
        saveCommand = new Command("ذخیره", Command.OK, 1);

        addCommand(backCommand);
        addCommand(saveCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            AppController.instance.mainMenu.show();
        } else if (c == saveCommand) {
            // While no password is kept yet, isPassword accepts any text, so the first change
            // works with the current field left empty.
            if (HomeScreen.isPassword(currentField.getString())) {
                NameRecordStore passwordStore = new NameRecordStore("syspassword", true);
                // The store keeps a single name: an existing password is overwritten in place, and
                // only an empty store gets a new one, so after changing "1111" to "2222" it holds
                // just "2222".
                if (passwordStore.count() > 0) {
                    passwordStore.set(passwordStore.getNames()[0], newField.getString());
                } else {
                    passwordStore.add(newField.getString());
                }
                passwordStore.close();
                // On success the main menu comes back, and the new password is the one asked for
                // at the next login.
                AppController.instance.mainMenu.show();
            } else {
                currentField.setString("");
                AppController.instance.display.setCurrent(new Alert("تغییر رمز", "رمز فعلی نادرست است", null, AlertType.ERROR), this);
            }
        }
    }
}
