/*
 * Changes the password twice from the main menu and checks that a wrong current password changes
 * nothing. It then tries the old and the new password on the home screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Job 9: change the password that HomeScreen checks. */
public class PasswordTest {

    private static void changePassword(MainMenu menu, String current, String next) {
        Phone.press(menu, "تغییر رمز");
        PasswordChangeScreen screen = (PasswordChangeScreen) Phone.shown(PasswordChangeScreen.class);
        ((TextField) screen.get(0)).setString(current);
        ((TextField) screen.get(1)).setString(next);
        Phone.press(screen, "ذخیره");
    }

    @Test
    public void onlyTheNewestPasswordLetsIn() {
        MainMenu menu = Phone.startAndLogin();
        // The first change passes with an empty current password because none is kept yet.
        changePassword(menu, "", "1111");
        Phone.shown(MainMenu.class);
        changePassword(menu, "1111", "2222");
        Phone.shown(MainMenu.class);
        assertEquals("[2222]", Phone.names("syspassword"));

        changePassword(menu, "1111", "3333");
        Phone.dismissAlert();
        assertEquals("[2222]", Phone.names("syspassword"));
        Phone.press(Phone.shown(PasswordChangeScreen.class), "بازگشت");
        Phone.shown(MainMenu.class);

        AppController.instance.display.setCurrent(AppController.instance.homeScreen);
        Phone.typePassword("1111");
        Phone.dismissAlert();
        // A refused login leaves the same menu, while the right password makes showMainMenu build
        // a new MainMenu.
        assertSame(menu, AppController.instance.mainMenu);
        Phone.typePassword("2222");
        assertNotSame(menu, Phone.shown(MainMenu.class));
    }
}
