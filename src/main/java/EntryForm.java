/*
 * Shows one text field per field label stored for a group and fills the fields with the values
 * saved for one entry of that group. The labels come from the store named after the group plus
 * "Field", and the values come from the entry's own store. Both are matched by position, so label
 * i pairs with value i. Save writes the field texts back, and Back asks the main menu to refresh
 * and show the group's list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class EntryForm extends Form implements CommandListener {

    TextField[] inputFields;
    Command saveCommand;
    Command backCommand;
    int fieldCount;
    /**
     * Name of the entry's value store, joined as group, underscore, title; for example "Email" and
     * "Home" give "Email_Home".
     */
    String recordKey;

    public EntryForm(String storeName, String name) {
        super(name);

        buildFields(storeName + "Field");
        recordKey = storeName + "_" + name;
        // Must run after buildFields, because loadValues writes into inputFields and assumes the
        // value store holds no more values than there are fields.
        loadValues(recordKey);

        backCommand = new Command("بازگشت", Command.BACK, 1);
        saveCommand = new Command("ذخیره", Command.OK, 1);

        addCommand(backCommand);
        addCommand(saveCommand);

        setCommandListener(this);
    }

    private void buildFields(String name) {
        NameRecordStore recStore = new NameRecordStore(name, true);
        fieldCount = recStore.count(); // number of form fields!!

        if (fieldCount > 0) {
            String[] inputNames = recStore.getNames();
            inputFields = new TextField[fieldCount];
            for (int i = 0; i < fieldCount; i++) {
                inputFields[i] = new TextField(inputNames[i], "", 30, TextField.ANY);
                append(inputFields[i]);
            }
        }
        recStore.close();
    }

    private void loadValues(String s) {
        NameRecordStore dataStore = new NameRecordStore(s, true);
        int valueCount = dataStore.count();
        if (valueCount > 0) {
            String[] inputValues = dataStore.getNames();
            for (int i = 0; i < valueCount; i++) {
                inputFields[i].setString(inputValues[i]);
            }
        }
        dataStore.close();
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            AppController.instance.mainMenu.reloadAndShow();
        } else if (c == saveCommand) {
            saveValues();
            // After saving, Save is removed so this form cannot write a second time; opening the
            // entry again builds a new form.
            this.removeCommand(saveCommand);
        }
    }

    private void saveValues() {
        NameRecordStore dataStore = new NameRecordStore(recordKey, true);
        int valueCount = dataStore.count();

        if (valueCount > 0) {
            String[] inputValues = dataStore.getNames();
            // With values already stored, each stored value is passed along with the field text at
            // the same position; with none stored yet, the texts are added in field order, which
            // is the order loadValues reads back.
            for (int i = 0; i < valueCount; i++) {
                dataStore.set(inputValues[i], inputFields[i].getString());
            }
        } else if (valueCount == 0) {
            for (int i = 0; i < fieldCount; i++) {
                dataStore.add(inputFields[i].getString());
            }
        }
        dataStore.close();
    }
}
