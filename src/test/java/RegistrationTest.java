/*
 * Drives the registration screen and the trial expiry through the Phone helper, checking what the
 * app shows and stores after each press. Both tests start and log in afresh, then assert on the
 * current screen, the named record stores and the main menu's commands.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Jobs 11 and 12: register the program with a key, the ten-day trial. */
public class RegistrationTest {

    @Test
    public void wrongOrEmptyKeyChangesNothing() {
        MainMenu menu = Phone.startAndLogin();
        Phone.press(menu, "ثبت برنامه");
        MessageScreen screen = (MessageScreen) Phone.shown(MessageScreen.class);
        // The first item of the register screen carries the registration code text expected for
        // this run.
        assertEquals("کد رجیستر :000000000000000", ((StringItem) screen.get(0)).getText());

        // The submit command is pressed first with the key field empty, then with a ten-letter
        // key; each attempt raises an alert that is dismissed before the next press.
        Phone.press(screen, "ثبت");
        Phone.dismissAlert();
        ((TextField) screen.get(1)).setString("ABCDEFGHIJ");
        Phone.press(screen, "ثبت");
        Phone.dismissAlert();

        // Neither attempt may register: syscostmoney still holds only false, the static registered
        // flag stays unset, and the register command remains on the menu.
        assertEquals("[false]", Phone.names("syscostmoney"));
        assertFalse(MainMenu.registered);
        Phone.press(screen, "بازگشت");
        assertSame(menu, Phone.shown(MainMenu.class));
        assertTrue(Phone.hasCommand(menu, "ثبت برنامه"));
    }

    @Test
    public void afterTenDaysTheGuardedCommandsDoNothing() {
        MainMenu menu = Phone.startAndLogin();
        Phone.press(menu, "گروه جدید");
        // Before the clock is moved, the new-group command still opens its title screen and
        // returns to the menu.
        Phone.press(Phone.shown(GroupTitleBox.class), "بازگشت");
        Phone.shown(MainMenu.class);

        NameRecordStore timeStore = new NameRecordStore("systimer", true);
        // Rewrites the first systimer record to a start time eleven days back: 11 × 24 × 60 × 60 ×
        // 1000 = 950,400,000 ms, past the ten-day trial.
        timeStore.set(timeStore.getNames()[0], Long.toString(System.currentTimeMillis() - 11L * 24 * 60 * 60 * 1000));
        timeStore.close();
        // Showing the main menu again makes the app read the timer, so the expiry message appears;
        // menu is taken from the controller again after the call.
        AppController.instance.showMainMenu();
        menu = AppController.instance.mainMenu;

        MessageScreen message = (MessageScreen) Phone.shown(MessageScreen.class);
        assertEquals("This product was expired!", ((StringItem) message.get(0)).getText());
        Phone.press(message, "بازگشت");
        Phone.shown(MainMenu.class);

        // After expiry, each guarded command and opening a group must leave the same menu
        // displayed; the sleep gives any delayed screen change time to happen before the check.
        Phone.press(menu, "گروه جدید");
        Phone.press(menu, "جستجو");
        Phone.press(menu, "تغییر رمز");
        Phone.pressItem(menu, "VISA", "باز کردن");
        Phone.sleep(300);
        assertSame(menu, AppController.instance.display.getCurrent());
    }
}
