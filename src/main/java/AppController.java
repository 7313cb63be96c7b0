/*
 * Holds the MIDlet's display and screens: the constructor loads images and shows the home screen,
 * showMainMenu swaps in a freshly built menu, and exitApp ends the MIDlet.
 */
import javax.microedition.lcdui.Display;

public final class AppController
{
    ProSafe midlet;
    static AppController instance;
    Display display;
    HomeScreen homeScreen;
    MainMenu mainMenu;
    
    public AppController(ProSafe mid)
    {
        // Must come before ImageBank.init, whose image loading reads its resource file through
        // this static instance.
        instance = this;
        midlet = mid;
        
        ImageBank.init();
        homeScreen = new HomeScreen("DEMOSITE.EXAMPLE");
        display = Display.getDisplay(midlet);
        display.setCurrent(homeScreen);
    }
   
   
    public final void showMainMenu()
    {
        mainMenu = new MainMenu("گاوصندوق");
        display.setCurrent(mainMenu);
    }

 
    public final void exitApp()
        {
      midlet.destroyApp(false);
      midlet.notifyDestroyed();
        }
    
}
