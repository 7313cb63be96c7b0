/*
 * Covers quick search and help by typing into screens and pressing their commands through Phone.
 * The search helper fills the query field and returns the result list. The search test uses it to
 * check matches across groups, then opens one match and walks back through its entry form and
 * entry list to the main menu. The help test checks the help text and its back command.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Jobs 8 and 10: quick search, help. */
public class SearchHelpTest {

    /**
     * Reuses one screen: item 0 is the query field and item 1 the result list, read after the
     * search command runs.
     */
    private static ChoiceGroup search(QuickSearchScreen screen, String text) {
        ((TextField) screen.get(0)).setString(text);
        Phone.press(screen, "جستجو");
        return (ChoiceGroup) screen.get(1);
    }

    @Test
    public void searchListsMatchesOfEveryGroupAndOpensOne() {
        MainMenu menu = Phone.startAndLogin();
        Phone.press(menu, "جستجو");
        QuickSearchScreen screen = (QuickSearchScreen) Phone.shown(QuickSearchScreen.class);

        // With the seeded data, "a" matches two entries in different groups, each labelled as the
        // entry name with its group in parentheses.
        ChoiceGroup results = search(screen, "a");
        assertEquals(2, results.size());
        assertEquals("CitiBank (VISA)", results.getString(0));
        assertEquals("Yahoo (Email)", results.getString(1));

        assertEquals(0, search(screen, "Mellat").size());

        // "ho" matches only Yahoo; selecting it and pressing open shows its form, whose first
        // field holds the stored address.
        results = search(screen, "ho");
        assertEquals(1, results.size());
        results.setSelectedIndex(0, true);
        Phone.press(screen, "بازکردن");
        EntryForm form = (EntryForm) Phone.shown(EntryForm.class);
        assertEquals("sample@mail.example", ((TextField) form.get(0)).getString());

        // Back from the form leads to that group's entry list rather than the search screen, and
        // back again reaches the same menu instance.
        Phone.press(form, "بازگشت");
        EntryList list = (EntryList) Phone.shown(EntryList.class);
        assertEquals("Yahoo", list.getString(0));
        Phone.press(list, "بازگشت");
        assertSame(menu, Phone.shown(MainMenu.class));
    }

    @Test
    public void helpShowsItsTextAndGoesBack() {
        MainMenu menu = Phone.startAndLogin();
        Phone.press(menu, "راهنمایی");
        HelpScreen help = (HelpScreen) Phone.shown(HelpScreen.class);
        // Only checks that the help text mentions the new-group command label.
        assertTrue(((StringItem) help.get(0)).getText().indexOf("گروه جدید") >= 0);

        Phone.press(help, "بازگشت");
        assertSame(menu, Phone.shown(MainMenu.class));
    }
}
