/*
 * Main screen: a form of group icons, plus the trial and registration checks. Groups are kept in
 * two parallel stores, "sysicon" with image numbers and "syscategory" with labels. Each label also
 * names the group's entry store and, with "Field" appended, its label store. A first run records
 * its start time in "systimer" and seeds default groups, labels, sample entries and an unpaid flag
 * in "syscostmoney". When the trial has run out and the flag is not set, the constructor schedules
 * an expiry message, and the group, search and password actions do nothing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

public final class MainMenu extends Form implements CommandListener,
        ItemCommandListener {

    String[] categoryNames = {
        "VISA", "Master", "My PC", "Email", "Chat"
    };
    /** The register code; it stands for the phone's ID. */
    static final String REGISTER_CODE = "000000000000000";
    /**
     * Still at its default false on the first construction, so buildUi creates the register
     * command and runs the first-run check before the stored flag is read.
     */
    static boolean registered;
    private boolean expired;
    private Command exitCommand;
    private Command openIconCommand;
    private Command newGroupCommand;
    private Command deleteGroupCommand;
    private Command findCommand;
    private Command registerCommand;
    private Command changePasswordCommand;
    private Command helpCommand;
    private ImageItem[] iconItems;
    /**
     * Holds the icon items in the same order as the form, so an index found here also addresses
     * the form item in deleteIcon.
     */
    private Vector iconList;
    GroupTitleBox titleInput;
    EntryList currentList;

    public MainMenu(String title) {
        super(title);
        buildUi();

        // Must follow buildUi: on a first run, initFirstRun is what writes the "syscostmoney"
        // entry that readPaidFlag reads.
        registered = readPaidFlag();

        if (registered) {
            removeCommand(registerCommand);
        }
        expired = isExpired();
        if (!registered && expired) {
            new Thread() {

                public final void run() {
                    // Waits in a busy loop until more than 1000 ms have passed, then replaces
                    // whatever screen is current with the expiry message.
                    long startMillis = System.currentTimeMillis();
                    while (true) {
                        if (System.currentTimeMillis() - startMillis > 1000) {
                            break;
                        }

                    }
                    AppController.instance.display.setCurrent(new MessageScreen("This product was expired!"));
                }
            }.start();
        }
    }

    private void buildUi() {
        titleInput = new GroupTitleBox("", "", 30, TextField.ANY);

        exitCommand = new Command("خروج", Command.EXIT, 1);
        findCommand = new Command("جستجو", Command.SCREEN, 1);
        newGroupCommand = new Command("گروه جدید", Command.SCREEN, 1);
        changePasswordCommand = new Command("تغییر رمز", Command.SCREEN, 1);

        addCommand(newGroupCommand);
        addCommand(findCommand);
        addCommand(exitCommand);

        if (!registered) {
            registerCommand = new Command("ثبت برنامه", Command.SCREEN, 1);
            addCommand(registerCommand);
            initFirstRun();
        }

        addCommand(changePasswordCommand);

        helpCommand = new Command("راهنمایی", Command.SCREEN, 1);
        addCommand(helpCommand);

        setCommandListener(this);

        iconList = new Vector();
        loadIcons();

        ImageBank.releaseImage(19);
    }

    public final void commandAction(Command c, Displayable d) {
        if (d == this) {
            if (c == exitCommand) {
                AppController.instance.exitApp();
            } else if (c == newGroupCommand) {
                // Group creation, search and password change need an unexpired trial or
                // registration; Register, Help and Exit work in every case.
                if (!expired || registered) {
                    promptNewGroup();
                }
            } else if (c == findCommand) {
                if (!expired || registered) {
                    openQuickSearch();
                }
            } else if (c == registerCommand) {
                showRegistration();
            } else if (c == changePasswordCommand) {
                if (!expired || registered) {
                    AppController.instance.display.setCurrent(new PasswordChangeScreen());
                }
            } else if (c == helpCommand) {
                AppController.instance.display.setCurrent(new HelpScreen());
            }
        }
    }

    public final void commandAction(Command c, Item item) {
        if (expired && !registered) {
            return;
        }
        // Finds the pressed icon by identity; the index stays 0 unless a match is found.
        int idx = 0;
        int limit = iconList.size();
        for (int i = 0; i < limit; i++) {
            if (iconList.elementAt(i) == item) {
                idx = i;
                break;
            }
        }
        if (c == openIconCommand) {
            openGroup(idx);
        } else if (c == deleteGroupCommand) {
            deleteIcon(idx);
        }
    }

    /**
     * Builds one icon item per stored group; the "sysicon" and
     * "syscategory" stores hold icon index and label at the same position.
     */
    private void loadIcons() {
        NameRecordStore iconStore = new NameRecordStore("sysicon", true);
        String[] iconIndices = iconStore.getNames();
        iconStore.close();

        NameRecordStore categoryStore = new NameRecordStore("syscategory", true);
        int iconEntries = categoryStore.count();
        // Created even when no groups exist, because addIcon attaches these same commands to icons
        // added later.
        openIconCommand = new Command("باز کردن", Command.OK, 1);
        deleteGroupCommand = new Command("حذف گروه", Command.SCREEN, 1);
        if (iconEntries > 0) {
            String[] groupNames = categoryStore.getNames();
            iconItems = new ImageItem[iconEntries];
            for (int i = 0; i < iconEntries; i++) {
                // Assumes "sysicon" has at least as many entries as "syscategory", each a decimal
                // number; with the seeded data the first label gets image 11 and the second gets
                // 7.
                iconItems[i] = new ImageItem(groupNames[i],
                        ImageBank.getImage(Integer.parseInt(iconIndices[i])),
                        ImageItem.LAYOUT_LEFT, null);
                iconItems[i].addCommand(openIconCommand);
                iconItems[i].addCommand(deleteGroupCommand);
                iconItems[i].setItemCommandListener(this);
                append(iconItems[i]);
                iconList.addElement(iconItems[i]);
            }
        }
        categoryStore.close();
    }

    private void openGroup(int index) {
        ImageItem icon = (ImageItem) iconList.elementAt(index);
        // The icon label is the group name, which EntryList uses as its store name; keeping the
        // list lets reloadAndShow refresh it later.
        currentList = new EntryList(icon.getLabel());
        AppController.instance.display.setCurrent(currentList);
    }

    private void promptNewGroup() {
        titleInput.setString("");
        titleInput.setTitle("عنوان :");
        titleInput.setMaxSize(45);
        titleInput.setConstraints(TextField.ANY);
        AppController.instance.display.setCurrent(titleInput);
    }

    private void deleteIcon(int index) {
        ImageItem icon = (ImageItem) iconList.elementAt(index);
        // The image number is recovered from the image itself and removed in its text form, the
        // same form loadIcons parses and seeding writes.
        int iconIndex = ImageBank.indexOf(icon.getImage());

        NameRecordStore iconStore = new NameRecordStore("sysicon", true);
        iconStore.remove(Integer.toString(iconIndex));
        iconStore.close();

        NameRecordStore categoryStore = new NameRecordStore("syscategory", true);
        categoryStore.remove(icon.getLabel());
        categoryStore.close();

        NameRecordStore groupStore = new NameRecordStore(icon.getLabel(), true);
        // The group store lists entry names such as "Email_Home", each naming a store with that
        // entry's values, so those stores are deleted first.
        String[] entryNames = groupStore.getNames();
        groupStore.close();
        for (int i = 0; entryNames != null && i < entryNames.length; i++) {
            NameRecordStore.deleteStore(entryNames[i]);
        }
        NameRecordStore.deleteStore(icon.getLabel());
        NameRecordStore.deleteStore(icon.getLabel() + "Field");

        // Uses the same index on the form and in iconList; this relies on the form holding only
        // icon items, in that order.
        delete(index);
        iconList.removeElementAt(index);
    }

    private static void openQuickSearch() {
        AppController.instance.display.setCurrent(new QuickSearchScreen("جستجوی سریع"));
    }

    public final void show() {
        AppController.instance.display.setCurrent(this);
    }

    /**
     * Stores the field names of the group typed into the title box and
     * adds its icon to this form.
     */
    public final void addIcon(int iconIndex, String[] fieldNames) {
        // An empty fieldNames gives an empty label store, and EntryList then offers no Add command
        // for this group.
        int fieldCount = fieldNames.length;
        // The group name is read from the title box, so this must be called while the box still
        // holds the text entered after promptNewGroup.
        String newGroupName = titleInput.getString();

        NameRecordStore fieldStore = new NameRecordStore(newGroupName + "Field", true);
        for (int i = 0; i < fieldCount; i++) {
            fieldStore.add(fieldNames[i]);
        }

        fieldStore.close();

        ImageItem newIcon = new ImageItem(newGroupName,
                ImageBank.getImage(iconIndex),
                ImageItem.LAYOUT_LEFT, null, ImageItem.HYPERLINK);

        // Reuses the commands built in loadIcons, so loadIcons must have run first; unlike loaded
        // icons, this one has hyperlink appearance.
        newIcon.addCommand(openIconCommand);
        newIcon.addCommand(deleteGroupCommand);
        newIcon.setItemCommandListener(this);

        append(newIcon);
        iconList.addElement(newIcon);

        AppController.instance.display.setCurrent(this);
    }

    public final void reloadAndShow() {
        // currentList is set by openGroup; EntryForm calls this on Back so the list shows entries
        // added in the meantime.
        currentList.reloadItems();
        AppController.instance.display.setCurrent(currentList);
    }

    /**
     * Writes the field names of the default groups.
     */
    private static void seedDefaultData() {
        // Label order is field order, because EntryForm pairs label i with value i. Store names
        // are the default group names plus "Field", matching categoryNames.
        NameRecordStore masterFields = new NameRecordStore("MasterField", true);
        masterFields.add("صاحب حساب");
        masterFields.add("رمزعبور/جاری");
        masterFields.add("آدرس/بانک");
        masterFields.close();
        NameRecordStore visaFields = new NameRecordStore("VISAField", true);
        visaFields.add("صاحب حساب");
        visaFields.add("رمزعبور/جاری");
        visaFields.add("آدرس/بانک");
        visaFields.close();
        NameRecordStore emailFields = new NameRecordStore("EmailField", true);
        emailFields.add("نام کاربری");
        emailFields.add("رمزعبور/جاری");
        emailFields.add("سوال مخفی");
        emailFields.add("آدرس/پاسخ");
        emailFields.add("ایمیل دوم");
        emailFields.close();
        NameRecordStore pcFields = new NameRecordStore("My PCField", true);
        pcFields.add("نام کاربری");
        pcFields.add("رمزعبور/جاری");
        pcFields.add("ایمیل");
        pcFields.add("آدرس/پاسخ");
        pcFields.close();
        NameRecordStore chatFields = new NameRecordStore("ChatField", true);
        chatFields.add("نام کاربری");
        chatFields.add("رمزعبور/جاری");
        chatFields.add("ایمیل");
        chatFields.add("آدرس/پاسخ");
        chatFields.close();
    }

    public final void removeRegisterCommand() {
        this.removeCommand(registerCommand);
    }

    private static void showRegistration() {
        AppController.instance.display.setCurrent(new MessageScreen("کد رجیستر :" + REGISTER_CODE));
    }

    private static boolean readPaidFlag() {
        NameRecordStore costStore = new NameRecordStore("syscostmoney", true);
        String[] moneyStr = costStore.getNames();
        costStore.close();
        // Assumes the store has at least one entry, written as "false" on a first run; a first
        // entry starting with "true" counts as paid.
        return moneyStr[0].startsWith("true");
    }

    /**
     * Tells whether more than ten days have passed since the first run.
     */
    private static boolean isExpired() {
        boolean res = false;

        NameRecordStore timeStore = new NameRecordStore("systimer", true);
        String[] timeTxt = timeStore.getNames();
        // Assumes the first "systimer" entry is the decimal start time stored by initFirstRun.
        long dt = System.currentTimeMillis() - Long.parseLong(timeTxt[0]);
        timeStore.close();

        // 864000000 ms is 10 days × 86,400,000 ms per day.
        if (dt > 864000000) {
            res = true;
        }
        return res;
    }

    /**
     * Bootstraps the application on first run by recording the current time as
     * the trial start point and provisioning default categories and records.
     */
    private void initFirstRun() {
        boolean first = false;
        NameRecordStore timeStore;
        timeStore = new NameRecordStore("systimer", true);
        // An empty "systimer" store marks the first run; once the time is written, later starts
        // skip seeding.
        if (timeStore.count() < 1) {
            first = true;
            timeStore.add(Long.toString(System.currentTimeMillis()));
        }
        timeStore.close();
        if (first) {
            seedDefaultData();
            seedSampleRecords();
        }
    }

    private void seedSampleRecords() {
        NameRecordStore imageStore = new NameRecordStore("sysicon", true);
        // Image numbers follow the order of categoryNames, so the first group gets 11, the second
        // 7, and so on.
        imageStore.add(Integer.toString(11));
        imageStore.add(Integer.toString(7));
        imageStore.add(Integer.toString(10));
        imageStore.add(Integer.toString(2));
        imageStore.add(Integer.toString(1));
        imageStore.close();

        NameRecordStore categoryStore = new NameRecordStore("syscategory", true);
        for (int i = 0; i < categoryNames.length; i++) {
            categoryStore.add(categoryNames[i]);
        }
        categoryStore.close();

        NameRecordStore costStore = new NameRecordStore("syscostmoney", true);
        // Stays unpaid until a value starting with "true" is stored here.
        costStore.add("false");
        costStore.close();

        NameRecordStore visaStore = new NameRecordStore("VISA", true);
        // Group stores hold prefixed entry names; the entry store of the same name holds one value
        // per label of that group, in label order.
        visaStore.add("VISA_CitiBank");
        visaStore.close();

        NameRecordStore citiStore = new NameRecordStore("VISA_CitiBank", true);
        citiStore.add("123456789");
        citiStore.add("1234567");
        citiStore.add("12-25-2010");
        citiStore.close();

        NameRecordStore emailStore = new NameRecordStore("Email", true);
        emailStore.add("Email_Yahoo");
        emailStore.close();

        // Five values for the five labels written to the matching "Field" store in
        // seedDefaultData.
        NameRecordStore yahooStore = new NameRecordStore("Email_Yahoo", true);
        yahooStore.add("sample@mail.example");
        yahooStore.add("BFsmile");
        yahooStore.add("Have you a mile face?");
        yahooStore.add("beautiful smile");
        yahooStore.add("sample2@mail.example");
        yahooStore.close();
    }
}
