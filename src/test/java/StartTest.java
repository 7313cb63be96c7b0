/*
 * Checks start-up, login, opening a group and exit through Phone and the controller singleton. A
 * first run with an empty password reaches the seeded groups, while a password stored in
 * syspassword makes a wrong one fail. Exit is checked through the emulator's current MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 1, 2 and 13: start and log in, open a group, exit. */
public class StartTest {

    @Test
    public void firstRunLogsInToTheSeededGroups() {
        Phone.start();
        // On a first run an empty password is accepted; the groups appear in menu order, VISAField
        // lists three names and Email holds one record.
        Phone.typePassword("");
        MainMenu menu = (MainMenu) Phone.shown(MainMenu.class);
        assertEquals("[VISA, Master, My PC, Email, Chat]", Phone.labels(menu));
        assertEquals("[صاحب حساب, رمزعبور/جاری, آدرس/بانک]", Phone.names("VISAField"));
        assertEquals("[Email_Yahoo]", Phone.names("Email"));
    }

    @Test
    public void wrongPasswordLetsNobodyIn() {
        Phone.start();
        // The password is written into the store after start but before typing, so login checks
        // against it.
        NameRecordStore passwordStore = new NameRecordStore("syspassword", true);
        passwordStore.add("1234");
        passwordStore.close();

        // A prefix of the real password is refused: the alert is dismissed and no main menu
        // exists.
        Phone.typePassword("123");
        Phone.dismissAlert();
        assertNull(AppController.instance.mainMenu);

        Phone.typePassword("1234");
        Phone.shown(MainMenu.class);
    }

    @Test
    public void openingAGroupListsItsEntries() {
        MainMenu menu = Phone.startAndLogin();
        Phone.pressItem(menu, "VISA", "باز کردن");
        EntryList list = (EntryList) Phone.shown(EntryList.class);
        assertEquals(1, list.size());
        assertEquals("CitiBank", list.getString(0));

        Phone.press(list, "بازگشت");
        Phone.shown(MainMenu.class);
    }

    @Test
    public void exitEndsTheMidlet() {
        MainMenu menu = Phone.startAndLogin();
        ProSafe midlet = AppController.instance.midlet;
        Phone.press(menu, "خروج");
        // Exit can end the MIDlet later, so the test polls up to 100 times at 20 ms, about two
        // seconds, before checking it changed.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Phone.sleep(20);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
