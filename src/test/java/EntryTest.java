/*
 * Drives a group's entry screens through Phone, from a fresh start each time, and checks both what
 * the screens show and the names kept in the record stores. The helpers open a group from the main
 * menu by its item and an entry by its row, and they set or read an entry form's text fields by
 * position. The tests expect, on a fresh start, Master with no entries and three fields, VISA with
 * a filled first entry, and Email with a single entry, Yahoo.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Jobs 3, 4 and 5: add an entry, open and edit it, delete it. */
public class EntryTest {

    private static EntryList openGroup(String group) {
        MainMenu menu = Phone.startAndLogin();
        Phone.pressItem(menu, group, "باز کردن");
        return (EntryList) Phone.shown(EntryList.class);
    }

    private static EntryForm openEntry(EntryList list, int index) {
        list.setSelectedIndex(index, true);
        Phone.press(list, "بازکردن");
        return (EntryForm) Phone.shown(EntryForm.class);
    }

    private static void field(EntryForm form, int index, String text) {
        ((TextField) form.get(index)).setString(text);
    }

    private static String field(EntryForm form, int index) {
        return ((TextField) form.get(index)).getString();
    }

    @Test
    public void addingRefusesEmptyAndRepeatedTitlesAndKeepsTheValues() {
        EntryList list = openGroup("Master");
        assertEquals(0, list.size());

        Phone.press(list, "افزودن");
        ItemTitleBox box = (ItemTitleBox) Phone.shown(ItemTitleBox.class);
        Phone.press(box, "تایید");
        Phone.dismissAlert();
        assertSame(box, Phone.shown(ItemTitleBox.class));

        box.setString("Mellat");
        Phone.press(box, "تایید");
        EntryForm form = (EntryForm) Phone.shown(EntryForm.class);
        assertEquals(3, form.size());
        field(form, 0, "Ali");
        field(form, 1, "4321");
        field(form, 2, "Tehran");
        Phone.press(form, "ذخیره");
        Phone.press(form, "بازگشت");
        Phone.shown(EntryList.class);

        Phone.press(list, "افزودن");
        // The second Add is expected to show the same ItemTitleBox object, since press waits for
        // that very box to be shown.
        box.setString("Mellat");
        Phone.press(box, "تایید");
        Phone.dismissAlert();
        box.setString("Saderat");
        Phone.press(box, "تایید");
        // Saderat is left without saving, yet the list and the Master store hold it, so an entry's
        // name is stored as soon as its title passes.
        Phone.press(Phone.shown(EntryForm.class), "بازگشت");

        Phone.shown(EntryList.class);
        assertEquals(2, list.size());
        assertEquals("Mellat", list.getString(0));
        assertEquals("Saderat", list.getString(1));
        assertEquals("[Master_Mellat, Master_Saderat]", Phone.names("Master"));

        form = openEntry(list, 0);
        assertEquals("Ali", field(form, 0));
        assertEquals("4321", field(form, 1));
        assertEquals("Tehran", field(form, 2));
    }

    @Test
    public void editedValuesAreSavedAndShownAgain() {
        EntryList list = openGroup("VISA");
        EntryForm form = openEntry(list, 0);
        assertEquals("123456789", field(form, 0));

        field(form, 0, "Reza");
        field(form, 2, "Shiraz");
        Phone.press(form, "ذخیره");
        Phone.press(form, "بازگشت");
        Phone.shown(EntryList.class);

        form = openEntry(list, 0);
        assertEquals("Reza", field(form, 0));
        // Field 1 was not edited, so it keeps its first value, while fields 0 and 2 show the new
        // ones.
        assertEquals("1234567", field(form, 1));
        assertEquals("Shiraz", field(form, 2));
    }

    @Test
    public void blankAndRepeatedValuesAreKeptInTheirFields() {
        EntryList list = openGroup("Master");
        Phone.press(list, "افزودن");
        ItemTitleBox box = (ItemTitleBox) Phone.shown(ItemTitleBox.class);
        box.setString("Mellat");
        Phone.press(box, "تایید");
        EntryForm form = (EntryForm) Phone.shown(EntryForm.class);
        field(form, 2, "*1234");
        Phone.press(form, "ذخیره");
        Phone.press(form, "بازگشت");

        form = openEntry((EntryList) Phone.shown(EntryList.class), 0);
        // Empty values come back empty and the later value stays in field 2, so blanks do not
        // shift values into other fields.
        assertEquals("", field(form, 0));
        assertEquals("", field(form, 1));
        assertEquals("*1234", field(form, 2));
        field(form, 0, "Ali");
        field(form, 1, "4321");
        Phone.press(form, "ذخیره");
        Phone.press(form, "بازگشت");

        form = openEntry((EntryList) Phone.shown(EntryList.class), 0);
        assertEquals("Ali", field(form, 0));
        assertEquals("4321", field(form, 1));
        assertEquals("*1234", field(form, 2));
    }

    @Test
    public void deletedEntryIsGoneFromListAndStore() {
        EntryList list = openGroup("Email");
        assertEquals("Yahoo", list.getString(0));

        // Delete is pressed with no row picked and acts on the only entry. Its name leaves the
        // Email store, its own Email_Yahoo store empties, and Open and Delete leave the empty
        // list.
        Phone.press(list, "حذف");
        assertEquals(0, list.size());
        assertEquals("[]", Phone.names("Email"));
        assertEquals("[]", Phone.names("Email_Yahoo"));
        assertFalse(Phone.hasCommand(list, "بازکردن"));
        assertFalse(Phone.hasCommand(list, "حذف"));
    }
}
