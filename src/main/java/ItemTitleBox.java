/*
 * Checks a typed entry title against the group's record store. When the title is new and not
 * empty, it hands over to the menu's current entry list through saveNewItem.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Asks the title of a new entry of the group kept in the store storeName.
 */
public final class ItemTitleBox extends TextBox implements CommandListener {

    private Command okCommand;
    private Command backCommand;
    private String storeName;

    public ItemTitleBox(String title, String text, int maxSize, int constraints, String storeName) {
        super(title, text, maxSize, constraints);
        this.storeName = storeName;

        okCommand = new Command("تایید", Command.OK, 1);
        backCommand = new Command("بازگشت", Command.BACK, 1);

        addCommand(okCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            // Back returns to the entry list the menu keeps as current, not to the main menu.
            AppController.instance.display.setCurrent(AppController.instance.mainMenu.currentList);
        } else if (c == okCommand) {
            NameRecordStore store = new NameRecordStore(storeName, true);
            // Entries are kept under the group name, an underscore and the title, so in group
            // "Master" the title "Mellat" is looked up as "Master_Mellat".
            boolean taken = store.contains(storeName + "_" + getString());
            store.close();

            if (getString().length() == 0 || taken) {
                AppController.instance.display.setCurrent(new Alert("عنوان", "عنوان خالی یا تکراری است", null, AlertType.ERROR), this);
            } else {
                AppController.instance.mainMenu.currentList.saveNewItem();
            }
        }
    }
}
