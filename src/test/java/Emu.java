/*
 * Test harness shared by every test class. start launches the MIDlet in MicroEmulator's headless
 * host with a generated JAD and wraps the emulator in a proxy that records platform requests.
 * Input goes through DisplayAccess (key, keys, command, type), and the MIDlet's state is read and
 * written by reflection through its own class loader (cls, get, set, num, call). until polls a
 * condition, and the navigation helpers chain presses and waits in the order the screens appear:
 * openGame, toMainMenu or restart, register, login, then lobby. All state is static, so one MIDlet
 * runs per JVM.
 */
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/**
 * Runs the MIDlet in MicroEmulator's headless host, once per test JVM, and reaches into it the
 * way a user and an observer would: keys and commands go in through the emulated display, and the
 * state the code computed is read from the MIDlet's own classes, which MicroEmulator's class
 * loader holds apart from the test's.
 */
public class Emu {
    /**
     * These are the raw key codes handed to keyPressed and keyReleased, and the tests press only
     * these seven.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SELECT = -6, BACK = -7;

    /**
     * Set once by start and used by every display and class lookup afterwards, so any helper
     * called before start fails on the null.
     */
    private static MIDlet midlet;
    /**
     * Set by startServer, so tests can read its user records directly.
     */
    static GameServer server;
    /** The last URL the MIDlet asked the device to open. */
    static String platformRequest;

    /** Starts AskAndAnswer with the given JAD lines, such as "Server-URL: http://...". */
    public static void start(String... properties) throws Exception {
        // A temporary JAD carries the fixed MIDlet attributes plus the caller's lines, and is
        // deleted when the JVM exits.
        File jad = File.createTempFile("askandanswer", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-Name: AskAndAnswer\nMIDlet-Version: 1.0\nMIDlet-Vendor: test\nMIDlet-1: AskAndAnswer,,AskAndAnswer\n");
        for (String p : properties) {
            w.write(p + "\n");
        }
        w.close();
        // The memory RMS option keeps record stores in memory, so nothing saved persists beyond
        // the emulator run.
        org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--propertiesjad", jad.getAbsolutePath(), "AskAndAnswer"});
        // Polls until MicroEmulator reports a current MIDlet, and fails after ten seconds.
        until(() -> MIDletBridge.getCurrentMIDlet() != null, 10000);
        midlet = MIDletBridge.getCurrentMIDlet();
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        // Every call on the emulator is forwarded to the original host, and platformRequest is
        // only noted on the way, so the MIDlet still gets the host's answer. Requests made before
        // this point are not recorded.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Emu.class.getClassLoader(),
                new Class<?>[]{MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        platformRequest = (String) args[0];
                    }
                    return method.invoke(host, args);
                }));
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** One tap: down for a few frames, then up. */
    static void key(int code) throws InterruptedException {
        // The sleeps give the MIDlet's frame loop time to see the key go down and then up, so
        // state read right after key reflects about half a second of frames.
        display().keyPressed(code);
        Thread.sleep(250);
        // a key that ends the MIDlet leaves no display to release it on
        if (MIDletBridge.getMIDletContext(midlet) != null) {
            display().keyReleased(code);
        }
        Thread.sleep(250);
    }

    static void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            key(code);
        }
    }

    /** Fires a command of the shown form, named by the GameCanvas2 field that holds it. */
    static void command(String field) throws Exception {
        // The command object is read from the GameCanvas2 instance and delivered with the current
        // displayable as its source, and the 300 ms wait lets the handler run.
        display().commandAction((Command) get("GameCanvas2", field, canvas2()), current());
        Thread.sleep(300);
    }

    static Object canvas2() throws Exception {
        return get("AskAndAnswer", "canvas2");
    }

    static Class<?> cls(String name) throws ClassNotFoundException {
        // Loads and initialises the class through the MIDlet's own loader. A class of the same
        // name on the test's class path is a different class, with different statics.
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    static Object get(String className, String field) throws Exception {
        return get(className, field, null);
    }

    /**
     * Reads a declared field, private ones included, and a null target reads a static. Fields
     * inherited from a superclass are not found, because getDeclaredField looks only at the named
     * class.
     */
    static Object get(String className, String field, Object target) throws Exception {
        Field f = cls(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Any numeric field type, such as byte, short, int or long, comes back as an int.
     */
    static int num(String className, String field) throws Exception {
        return ((Number) get(className, field)).intValue();
    }

    static void set(String className, String field, Object value) throws Exception {
        set(className, field, null, value);
    }

    static void set(String className, String field, Object target, Object value) throws Exception {
        Field f = cls(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Calls a method of the MIDlet's classes; target null for a static one. */
    static Object call(String className, Object target, String method, Object... args) throws Exception {
        // Matches by name and argument count only, so for overloads with the same count, the first
        // one reflection lists is taken whatever the types. Primitive parameters accept boxed
        // arguments.
        for (Method m : cls(className).getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Waits until the check holds, and fails when it does not within the time. */
    static void until(Check check, long millis) throws Exception {
        // The check runs at least once before the time is tested, and an exception it throws ends
        // the wait at once instead of being retried.
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + millis + " ms");
            }
            Thread.sleep(50);
        }
    }

    static void untilScreen(int screen, long millis) throws Exception {
        until(() -> num("GameCanvas2", "currentScreen") == screen, millis);
    }

    /** Starts a GameServer on a free loopback port; gives the JAD line that points at it. */
    static String startServer(int lowestVersion) throws Exception {
        // Binding port 0 yields a free port number, which is closed again so GameServer can bind
        // it.
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        server = new GameServer(port, lowestVersion);
        server.start();
        return "Server-URL: http://127.0.0.1:" + port + "/";
    }

    static javax.microedition.lcdui.Form form() {
        return (javax.microedition.lcdui.Form) current();
    }

    /** Types into the text field at the given index of the shown form. */
    static void type(int index, String text) {
        ((javax.microedition.lcdui.TextField) form().get(index)).setString(text);
    }

    /**
     * The canvas's wrapped text lines, held in a static field, which toForm and LauncherTest read
     * to recognise what is shown.
     */
    static String[] lines() throws Exception {
        return (String[]) get("GameCanvas2", "textLines");
    }

    /** From the main menu, entry 0 or 1, to the form that follows the server's notice. */
    static void toForm(int entry) throws Exception {
        for (int i = 0; i < entry; i++) {
            key(DOWN);
        }
        key(SELECT);
        // The first SELECT opens the entry's server notice. Waiting for its text on screen 4 makes
        // sure the second SELECT dismisses the notice and not the menu.
        until(() -> num("GameCanvas2", "currentScreen") == 4 && lines()[0].startsWith("欢迎来到"), 5000);
        key(SELECT);
        // type and command act on the current form, so this waits until the form is shown.
        until(() -> current() instanceof javax.microedition.lcdui.Form, 3000);
    }

    /** Starts the MIDlet against the server, registers the name and logs in, into the lobby. */
    static void toLobby(String property, String name) throws Exception {
        // Needs a server started first, and property is the JAD line that startServer returned.
        start(property);
        openGame();
        toMainMenu();
        register(name, "pw");
        login(name, "pw");
    }

    /** Registers from the main menu; ends on the login form that follows. */
    static void register(String name, String password) throws Exception {
        toForm(1);
        type(0, name);
        type(1, password);
        // The same password goes into the second and third fields.
        type(2, password);
        command("registerCommand");
        // Returns on the login form, so login finds a Form and skips toForm.
        until(() -> "用户登陆".equals(form().getTitle()), 5000);
    }

    /** Logs in from the main menu or the login form, into the lobby. */
    static void login(String name, String password) throws Exception {
        // On the login form left by register, the fields are filled in place; from the menu, entry
        // 0 opens that form first.
        if (!(current() instanceof javax.microedition.lcdui.Form)) {
            toForm(0);
        }
        type(0, name);
        type(1, password);
        command("loginCommand");
        // Waits for screen 47 after the login, and SELECT then moves on to screen 25, where lobby
        // starts.
        untilScreen(47, 5000);
        key(SELECT);
        untilScreen(25, 3000);
    }

    /** Moves the lobby's carousel to an entry and enters it. */
    static void lobby(int entry) throws Exception {
        // The condition is tested before each press, so an entry already shown is entered without
        // any RIGHT.
        while (((int[]) get("GameCanvas2", "counters"))[4] != entry) {
            key(RIGHT);
        }
        key(SELECT);
    }

    /** Until the round's question takes input: its first two frames have passed. */
    static void untilQuestion() throws Exception {
        // All four conditions must hold in the same poll: screen 7 in sub-screen 1, no result
        // shown, and ImageLoader's first counter past its limit.
        until(() -> num("GameCanvas2", "currentScreen") == 7 && num("GameCanvas2", "currentSubScreen") == 1 && get("GameCanvas2", "showingResult") == Boolean.FALSE
                && ((int[]) get("ImageLoader", "counters"))[0] > ((int[]) get("ImageLoader", "limits"))[0], 8000);
    }

    /** From the launcher to GameCanvas2's music prompt. */
    static void openGame() throws Exception {
        // The launcher is up once GameCanvas3 has an instance, and DOWN then FIRE picks its item
        // one.
        until(() -> get("GameCanvas3", "instance") != null, 5000);
        keys(DOWN, FIRE);
        untilScreen(43, 5000);
    }

    /** From the music prompt, with the music off, past the intro to the main menu. */
    static void toMainMenu() throws Exception {
        // BACK answers the prompt with the music off, while LauncherTest shows that SELECT turns
        // it on.
        key(BACK);
        restart();
    }

    /** From the loading screen, past the intro, to the main menu. */
    static void restart() throws Exception {
        // Screen 46 must come first, and each FIRE then moves one screen on, from 46 to 29 and
        // from 29 to 4.
        untilScreen(46, 10000);
        key(FIRE);
        untilScreen(29, 3000);
        key(FIRE);
        untilScreen(4, 3000);
    }
}
