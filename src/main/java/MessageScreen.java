/*
 * Shows a text with a field for the registration key. A key equal to the encoded register code
 * marks the program registered, both in "syscostmoney" and in MainMenu, and removes the menu's
 * register command.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Shows a message (the register code, or the end of the trial) and takes the
 * registration key.
 */
public final class MessageScreen extends Form implements CommandListener {

    private TextField keyField;
    private Command registerCommand;
    private Command backCommand;

    public MessageScreen(String text) {
        super("پیام");

        append(new StringItem(null, text));
        keyField = new TextField("کلید ثبت", "", 30, TextField.ANY);
        append(keyField);

        registerCommand = new Command("ثبت", Command.OK, 1);
        backCommand = new Command("بازگشت", Command.BACK, 1);

        addCommand(registerCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            AppController.instance.mainMenu.show();
        } else if (c == registerCommand) {
            // The key is compared with StringHasher's encoding of MainMenu.REGISTER_CODE, which is
            // worked out again on each press.
            if (keyField.getString().equals(new StringHasher().encode(MainMenu.REGISTER_CODE))) {
                NameRecordStore costStore = new NameRecordStore("syscostmoney", true);
                // The kept name "false" is replaced by "true", and that stored name marks the
                // registration.
                costStore.set("false", "true");
                costStore.close();

                // The static flag is set too, so code that reads MainMenu.registered sees the
                // change at once.
                MainMenu.registered = true;
                AppController.instance.mainMenu.removeRegisterCommand();
                AppController.instance.mainMenu.show();
            } else {
                AppController.instance.display.setCurrent(new Alert("ثبت برنامه", "کلید ثبت نادرست است", null, AlertType.ERROR), this);
            }
        }
    }
}
