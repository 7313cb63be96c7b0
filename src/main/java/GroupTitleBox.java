/*
 * Builds a new group over three screens that share this one listener: this title box, a form of
 * field-name text fields, and a list of the icons still free. They share one OK command, so the
 * code tells it apart by the screen it came from, and each screen's OK moves on to the next
 * screen. Back from any of them returns to the main menu with nothing stored. Only the icon pick
 * writes anything: the icon number goes to "sysicon", the title to "syscategory", and then the
 * menu gets the icon and the field names.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Makes a new group: asks its title, then its field names, then an icon that
 * no group uses yet. The title stays in this box until the main menu has
 * added the group.
 */
public final class GroupTitleBox extends TextBox implements CommandListener {

    private Command okCommand;
    private Command backCommand;
    private Command addFieldCommand;
    private Form fieldsForm;
    private List iconPicker;
    /** The icon number of each row of the icon picker. */
    private int[] freeIcons;

    public GroupTitleBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);

        okCommand = new Command("تایید", Command.OK, 1);
        backCommand = new Command("بازگشت", Command.BACK, 1);
        addFieldCommand = new Command("فیلد دیگر", Command.SCREEN, 1);

        addCommand(okCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            AppController.instance.mainMenu.show();
        } else if (c == addFieldCommand) {
            fieldsForm.append(new TextField("نام فیلد", "", 30, TextField.ANY));
        } else if (d == this) {
            NameRecordStore categoryStore = new NameRecordStore("syscategory", true);
            boolean taken = categoryStore.contains(getString());
            categoryStore.close();

            // The title is refused when it is empty or already a name in "syscategory", and the
            // alert returns to this box so the title can be changed.
            if (getString().length() == 0 || taken) {
                showError("عنوان خالی یا تکراری است");
            } else {
                // A new form with one empty field is made each time a title passes, so fields
                // typed on an earlier visit are not kept.
                fieldsForm = new Form("فیلدها");
                fieldsForm.append(new TextField("نام فیلد", "", 30, TextField.ANY));
                fieldsForm.addCommand(okCommand);
                fieldsForm.addCommand(addFieldCommand);
                fieldsForm.addCommand(backCommand);
                fieldsForm.setCommandListener(this);
                AppController.instance.display.setCurrent(fieldsForm);
            }
        } else if (d == fieldsForm) {
            // Blank and repeated names are dropped before counting, so a form whose fields are all
            // empty is refused.
            if (fieldNames().length == 0) {
                showError("دست کم یک فیلد لازم است");
            } else {
                showIconPicker();
            }
        } else if (d == iconPicker && iconPicker.getSelectedIndex() >= 0) {
            // Rows skip the used icons, so the picked row is turned into its icon through
            // freeIcons; with icons 1 and 2 used, row 1 is icon 3.
            int icon = freeIcons[iconPicker.getSelectedIndex()];

            NameRecordStore iconStore = new NameRecordStore("sysicon", true);
            iconStore.add(Integer.toString(icon));
            iconStore.close();

            NameRecordStore categoryStore = new NameRecordStore("syscategory", true);
            categoryStore.add(getString());
            categoryStore.close();

            AppController.instance.mainMenu.addIcon(icon, fieldNames());
        }
    }

    /** The field names typed into the fields form, without blanks and repeats. */
    private String[] fieldNames() {
        Vector names = new Vector();
        for (int i = 0; i < fieldsForm.size(); i++) {
            // The cast holds because only TextFields are appended to the fields form; for example
            // "Owner", "", "Owner", "PIN" give [Owner, PIN], in typed order.
            String name = ((TextField) fieldsForm.get(i)).getString();
            if (name.length() > 0 && !names.contains(name)) {
                names.addElement(name);
            }
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    /** Lists the icons, slots 0 to 18, that no group in "sysicon" uses. */
    private void showIconPicker() {
        // Each name kept in "sysicon" is an icon number from an earlier pick and marks its slot as
        // used; a null name list leaves every slot free.
        boolean[] used = new boolean[19];
        NameRecordStore iconStore = new NameRecordStore("sysicon", true);
        String[] iconIndices = iconStore.getNames();
        iconStore.close();
        for (int i = 0; iconIndices != null && i < iconIndices.length; i++) {
            used[Integer.parseInt(iconIndices[i])] = true;
        }

        iconPicker = new List("نماد", Choice.IMPLICIT);
        freeIcons = new int[19];
        for (int icon = 0; icon < 19; icon++) {
            if (!used[icon]) {
                // List.append returns the new row's index, which becomes the key into freeIcons,
                // so the rows stay packed while the icon numbers skip the used ones.
                freeIcons[iconPicker.append(Integer.toString(icon), ImageBank.getImage(icon))] = icon;
            }
        }
        iconPicker.addCommand(okCommand);
        iconPicker.addCommand(backCommand);
        iconPicker.setCommandListener(this);
        AppController.instance.display.setCurrent(iconPicker);
    }

    private void showError(String text) {
        // The alert is shown over the current screen, which is the one whose OK was refused, so
        // dismissing it returns there.
        AppController.instance.display.setCurrent(new Alert("گروه جدید", text, null, AlertType.ERROR), AppController.instance.display.getCurrent());
    }
}
