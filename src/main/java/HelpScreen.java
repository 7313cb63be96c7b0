/*
 * Shows a fixed help text on the program's commands, with a single Back command that returns to
 * the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * A short help on the commands of the program.
 */
public final class HelpScreen extends Form implements CommandListener {

    private Command backCommand;

    public HelpScreen() {
        super("راهنمایی");

        // One unlabelled StringItem holds the whole text, and each line ending in a newline covers
        // one command.
        append(new StringItem(null,
                "باز کردن: فهرست ورودی‌های گروه را نشان می‌دهد؛ در آن با «افزودن» ورودی تازه بسازید، "
                + "با «بازکردن» فیلدهای ورودی را ببینید و با «ذخیره» نگه دارید و با «حذف» آن را پاک کنید.\n"
                + "گروه جدید: گروهی با عنوان، فیلدها و نماد خودش می‌سازد.\n"
                + "حذف گروه: گروه و ورودی‌هایش را پاک می‌کند.\n"
                + "جستجو: ورودی‌هایی را که عنوانشان بخشی از متن داده شده را دارد در همه گروه‌ها می‌یابد.\n"
                + "تغییر رمز: رمز ورود به برنامه را عوض می‌کند.\n"
                + "ثبت برنامه: کد رجیستر را نشان می‌دهد و کلید ثبت را می‌گیرد.\n"
                + "خروج: برنامه را می‌بندد."));

        backCommand = new Command("بازگشت", Command.BACK, 1);
        addCommand(backCommand);

        setCommandListener(this);
    }

    /**
     * Back is the only command added, so nothing else reaches this listener.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            AppController.instance.mainMenu.show();
        }
    }
}
