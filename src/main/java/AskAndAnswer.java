/*
 * Builds the launcher canvas, shows it and starts its loop on a new thread, but only while all
 * three canvas slots are still empty. The constructor publishes the MIDlet through a static, so
 * other classes can reach it before startApp runs.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. startApp shows the launcher, GameCanvas3, and starts its frame loop; the launcher
 * then builds the canvas of the chosen item.
 */
public class AskAndAnswer extends MIDlet {
    public static AskAndAnswer instance;
    public static GameCanvas3 launcherCanvas;
    public static GameCanvas canvas1;
    public static GameCanvas2 canvas2;
    /**
     * What a form gives the display back to: the running GameCanvas2.
     */
    public static Displayable mainScreen;

    public AskAndAnswer() {
        // Set before startApp runs; NetworkClient reads the Server-URL application property
        // through this static.
        instance = this;
    }

    protected void startApp() {
        // Resuming after pauseApp keeps the canvas that is already running.
        if (launcherCanvas == null && canvas1 == null && canvas2 == null) {
            launcherCanvas = new GameCanvas3(this);
            Display.getDisplay(this).setCurrent(launcherCanvas);
            new Thread(launcherCanvas).start();
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
