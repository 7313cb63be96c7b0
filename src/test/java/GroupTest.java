/*
 * Drives the main menu's new-group and delete-group commands through Phone. It checks the menu's
 * item labels and the stores "sysicon" and "syscategory", the fields store named by the group plus
 * "Field", and the entry stores. Calling showMainMenu again builds the menu anew, which checks
 * what was kept.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Jobs 6 and 7: make a group with its fields and icon, delete a group. */
public class GroupTest {

    /**
     * Returns the box so a test can type another title after an alert.
     */
    private static GroupTitleBox promptNewGroup(MainMenu menu, String title) {
        Phone.press(menu, "گروه جدید");
        GroupTitleBox box = (GroupTitleBox) Phone.shown(GroupTitleBox.class);
        box.setString(title);
        Phone.press(box, "تایید");
        return box;
    }

    private static Form fieldsForm() {
        // Any Form is waited for and the current screen returned, since the fields screen is a
        // plain Form.
        Phone.shown(Form.class);
        return (Form) AppController.instance.display.getCurrent();
    }

    @Test
    public void newGroupKeepsItsFieldsAndIconAfterARestart() {
        MainMenu menu = Phone.startAndLogin();
        promptNewGroup(menu, "Bank");
        Form fields = fieldsForm();
        ((TextField) fields.get(0)).setString("Owner");
        Phone.press(fields, "فیلد دیگر");
        ((TextField) fields.get(1)).setString("PIN");
        Phone.press(fields, "تایید");

        List icons = (List) Phone.shown(List.class);
        // The starting groups use icons 11, 7, 10, 2 and 1, so 14 of the 19 remain, and row 1 is
        // icon 3, which the test picks.
        assertEquals(14, icons.size());
        assertEquals("0", icons.getString(0));
        assertEquals("3", icons.getString(1));
        icons.setSelectedIndex(1, true);
        Phone.press(icons, "تایید");

        Phone.shown(MainMenu.class);
        assertEquals("[VISA, Master, My PC, Email, Chat, Bank]", Phone.labels(menu));
        assertEquals("[11, 7, 10, 2, 1, 3]", Phone.names("sysicon"));
        assertEquals("[Owner, PIN]", Phone.names("BankField"));

        // Building the main menu again shows that the group, its place and its icon come back from
        // the stores.
        AppController.instance.showMainMenu();
        menu = AppController.instance.mainMenu;
        assertEquals("[VISA, Master, My PC, Email, Chat, Bank]", Phone.labels(menu));
        assertSame(ImageBank.getImage(3), ((ImageItem) menu.get(5)).getImage());

        Phone.pressItem(menu, "Bank", "باز کردن");
        EntryList list = (EntryList) Phone.shown(EntryList.class);
        Phone.press(list, "افزودن");
        ItemTitleBox box = (ItemTitleBox) Phone.shown(ItemTitleBox.class);
        box.setString("Melli");
        Phone.press(box, "تایید");
        EntryForm form = (EntryForm) Phone.shown(EntryForm.class);
        // A new entry of the group gets one field for each field name, labelled with that name.
        assertEquals(2, form.size());
        assertEquals("Owner", form.get(0).getLabel());
        assertEquals("PIN", form.get(1).getLabel());
    }

    @Test
    public void newGroupRefusesEmptyOrTakenTitlesAndNoFields() {
        MainMenu menu = Phone.startAndLogin();
        GroupTitleBox box = promptNewGroup(menu, "");
        Phone.dismissAlert();
        box.setString("VISA");
        Phone.press(box, "تایید");
        Phone.dismissAlert();

        box.setString("Bank");
        Phone.press(box, "تایید");
        Form fields = fieldsForm();
        // OK with the single field left blank is refused, and Back then leaves without storing the
        // title.
        Phone.press(fields, "تایید");
        Phone.dismissAlert();
        Phone.press(fields, "بازگشت");

        Phone.shown(MainMenu.class);
        assertEquals("[VISA, Master, My PC, Email, Chat]", Phone.names("syscategory"));
        assertEquals("[VISA, Master, My PC, Email, Chat]", Phone.labels(menu));
    }

    @Test
    public void deletedGroupIsGoneFromMenuStoresAndRestart() {
        MainMenu menu = Phone.startAndLogin();
        Phone.pressItem(menu, "Email", "حذف گروه");

        assertEquals("[VISA, Master, My PC, Chat]", Phone.labels(menu));
        // Email's icon 2 and its category go, and so do its field store EmailField and its entry
        // store Email_Yahoo.
        assertEquals("[11, 7, 10, 1]", Phone.names("sysicon"));
        assertEquals("[VISA, Master, My PC, Chat]", Phone.names("syscategory"));
        assertEquals("[]", Phone.names("EmailField"));
        assertEquals("[]", Phone.names("Email_Yahoo"));

        AppController.instance.showMainMenu();
        assertEquals("[VISA, Master, My PC, Chat]", Phone.labels(AppController.instance.mainMenu));
    }
}
