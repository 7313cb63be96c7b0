/*
 * Searches the entry titles of every group listed in "syscategory" for the typed text, and lists
 * each hit as its title with its group in brackets. Two vectors keep each hit's group and bare
 * title at the same position as its row. Open uses the selected row to make that group the menu's
 * current list and to show the entry's form.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Finds the entries of every group whose title holds the typed text.
 */
public final class QuickSearchScreen extends Form implements CommandListener {

    private TextField searchField;
    private ChoiceGroup results;
    /** Group and title of each result, at the result's position. */
    private Vector resultGroups = new Vector();
    private Vector resultTitles = new Vector();
    private Command searchCommand;
    private Command openCommand;
    private Command backCommand;

    public QuickSearchScreen(String title) {
        super(title);

        searchField = new TextField("عنوان", "", 30, TextField.ANY);
        results = new ChoiceGroup("نتیجه", Choice.EXCLUSIVE);
        append(searchField);
        append(results);

        searchCommand = new Command("جستجو", Command.OK, 1);
        openCommand = new Command("بازکردن", Command.SCREEN, 1);
        backCommand = new Command("بازگشت", Command.BACK, 1);

        addCommand(searchCommand);
        addCommand(openCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            AppController.instance.mainMenu.show();
        } else if (c == searchCommand) {
            search(searchField.getString());
        } else if (c == openCommand && results.getSelectedIndex() >= 0) {
            String group = (String) resultGroups.elementAt(results.getSelectedIndex());
            String entryTitle = (String) resultTitles.elementAt(results.getSelectedIndex());
            AppController.instance.mainMenu.currentList = new EntryList(group);
            AppController.instance.display.setCurrent(new EntryForm(group, entryTitle));
        }
    }

    private void search(String text) {
        // The rows and both vectors are cleared together, so their positions keep matching.
        results.deleteAll();
        resultGroups.removeAllElements();
        resultTitles.removeAllElements();

        NameRecordStore categoryStore = new NameRecordStore("syscategory", true);
        String[] groupNames = categoryStore.getNames();
        categoryStore.close();

        // A null name list from a store counts as empty.
        for (int g = 0; groupNames != null && g < groupNames.length; g++) {
            NameRecordStore store = new NameRecordStore(groupNames[g], true);
            String[] entryNames = store.getNames();
            store.close();

            // Entry names carry the group name and an underscore before the title: for
            // "Master_Mellat" in group "Master" the prefix length is 7 and the title is "Mellat".
            int prefixLen = groupNames[g].length() + 1;
            for (int i = 0; entryNames != null && i < entryNames.length; i++) {
                String entryTitle = entryNames[i].substring(prefixLen);
                // indexOf makes this a case-sensitive substring match, and an empty search text
                // matches every entry.
                if (entryTitle.indexOf(text) >= 0) {
                    results.append(entryTitle + " (" + groupNames[g] + ")", null);
                    resultGroups.addElement(groupNames[g]);
                    resultTitles.addElement(entryTitle);
                }
            }
        }
    }
}
