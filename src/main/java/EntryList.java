/*
 * Lists the entries of one group and lets the user open, delete or add them. The group's store
 * holds each entry's name as group, underscore, title, and that same name also names a separate
 * store holding the entry's values. Open builds an EntryForm for the selected title. Add shows a
 * title box, whose text saveNewItem later stores before opening a new form.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class EntryList extends List implements CommandListener {

    private Command backCommand = new Command("بازگشت", Command.BACK, 1);
    private Command openCommand;
    private Command deleteCommand;
    private Command addItemCommand;
    private ItemTitleBox titleBox;
    private String storeName;

    public EntryList(String name) {
        super(name, Choice.IMPLICIT);

        openCommand = new Command("بازکردن", Command.SCREEN, 1);
        deleteCommand = new Command("حذف", Command.SCREEN, 1);
        addItemCommand = new Command("افزودن", Command.SCREEN, 1);

        addCommand(backCommand);

        NameRecordStore store = new NameRecordStore(name + "Field", true);
        int recordCount = store.count();
        // Add is offered only when the group's "Field" store has labels.
        if (recordCount > 0) {
            addCommand(addItemCommand);
        }
        store.close();

        storeName = name;

        reloadItems();
        setCommandListener(this);

        titleBox = new ItemTitleBox("عنوان", "", 88, TextField.ANY, storeName);
    }

    public final void reloadItems() {
        if (size() > 0) {
            deleteAll();
        }

        NameRecordStore store = new NameRecordStore(storeName, true);
        int entryCount = store.count();
        if (entryCount > 0) {
            String[] entryNames = store.getNames();

            // Skips the group name and the underscore, so in store "Email" the name "Email_Home"
            // shows as "Home".
            int prefixLen = storeName.length() + 1;
            for (int i = 0; i < entryCount; i++) {
                append(entryNames[i].substring(prefixLen), null);
            }

            // Open and Delete appear only once there is an entry to act on; adding a command that
            // is already on the screen has no effect, so repeated reloads add nothing twice.
            addCommand(openCommand);
            addCommand(deleteCommand);
        }
        store.close();
    }

    public final void commandAction(Command c, Displayable d) {
        if (d == this) {
            if (c == backCommand) {
                AppController.instance.mainMenu.show();
            } else if (c == openCommand) {
                EntryForm detailForm = new EntryForm(storeName, getString(getSelectedIndex()));
                AppController.instance.display.setCurrent(detailForm);
            } else if (c == deleteCommand) {
                // Rebuilds the prefixed name used when the entry was added, then deletes the
                // entry's value store and removes that name from the group store.
                String entryName = storeName + "_" + getString(getSelectedIndex());
                NameRecordStore.deleteStore(entryName);

                NameRecordStore store = new NameRecordStore(storeName, true);
                store.remove(entryName);
                store.close();

                delete(getSelectedIndex());
                if (size() == 0) {
                    removeCommand(openCommand);
                    removeCommand(deleteCommand);
                }
            } else if (c == addItemCommand) {
                titleBox.setString("");
                AppController.instance.display.setCurrent(titleBox);
            }
        }
    }

    public final void saveNewItem() {
        String itemTitle = titleBox.getString();
        NameRecordStore store = new NameRecordStore(storeName, true);
        // Stores the prefixed name; the new form finds no saved values, so its first save adds the
        // field texts in order.
        store.add(storeName + "_" + itemTitle);
        store.close();
        EntryForm detailForm = new EntryForm(storeName, itemTitle);
        AppController.instance.display.setCurrent(detailForm);
    }
}
