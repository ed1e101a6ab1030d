/*
 * Drives the emulated MIDlet against a freshly started GameServer through registration, login, the
 * lobby and leaving it. The tests run in name order and share one emulator session: t1 registers
 * alice, the later tests log her in, check what the saved record refills and exit, and t7 stops
 * the server, so it must come last. Screens are told apart by GameCanvas2's currentScreen number
 * and lobby entries by its actionCode.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Register, login, the lobby and leaving it, against the GameServer, in one run. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start(Emu.startServer(0));
        Emu.openGame();
        Emu.toMainMenu();
    }

    /**
     * Checks that the current screen is an Alert with the given text, dismisses it through the
     * display's command handler, and waits up to two seconds for the canvas's currentForm to be
     * shown again, so the next typing lands in the form.
     */
    static void alertBackToTheForm(String text) throws Exception {
        assertEquals(text, ((Alert) Emu.current()).getString());
        Emu.display().commandAction(Alert.DISMISS_COMMAND, Emu.current());
        Emu.until(() -> Emu.current() == Emu.get("GameCanvas2", "currentForm", Emu.canvas2()), 2000);
    }

    @Test
    public void t1RegisterChecksTheFormAndLeadsToLogin() throws Exception {
        // Form 1 is the registration form; items 0 to 2 are the name, the password and its repeat.
        Emu.toForm(1);
        assertEquals("注册用户", Emu.form().getTitle());
        Emu.type(0, "alice");
        Emu.command("registerCommand");
        alertBackToTheForm("信息不完整");
        Emu.type(1, "secret");
        Emu.type(2, "secrets");
        Emu.command("registerCommand");
        alertBackToTheForm("密码输入前后不一致");
        Emu.type(2, "secret");
        Emu.command("registerCommand");
        Emu.until(() -> "用户登陆".equals(Emu.form().getTitle()), 5000);
        assertEquals("alice", ((javax.microedition.lcdui.TextField) Emu.form().get(0)).getString());
    }

    @Test
    public void t2AWrongPasswordShowsTheServersMessageAndGoesBackToTheStart() throws Exception {
        Emu.type(1, "wrong");
        Emu.command("loginCommand");
        // Screen 32 shows the server's message; SELECT closes it and restart goes back to the
        // start for t3.
        Emu.untilScreen(32, 5000);
        assertEquals("用户名或密码错误。", Emu.lines()[0]);
        Emu.key(Emu.SELECT);
        Emu.restart();
    }

    @Test
    public void t3TheRightPasswordWelcomesAndOpensTheLobby() throws Exception {
        Emu.toForm(0);
        // the record saved at the registration fills the form
        assertEquals("secret", ((javax.microedition.lcdui.TextField) Emu.form().get(1)).getString());
        Emu.type(0, "alice");
        Emu.type(1, "secret");
        Emu.command("loginCommand");
        // Screen 47 is the welcome; after SELECT the lobby is screen 25 with actionCode 0.
        Emu.untilScreen(47, 5000);
        assertEquals("欢迎你，alice！", Emu.lines()[0]);
        Emu.key(Emu.SELECT);
        Emu.untilScreen(25, 3000);
        assertEquals(0, Emu.num("GameCanvas2", "actionCode"));
        Emu.key(Emu.RIGHT);
        assertEquals(1, ((int[]) Emu.get("GameCanvas2", "counters"))[4]);
        assertTrue(((String[]) Emu.get("GameCanvas2", "tipTexts"))[1].contains(Emu.lines()[0].trim()));
    }

    @Test
    public void t4TheSettingsScreenInTheLobby() throws Exception {
        // The flag is read first, so the test holds whatever value the settings started with.
        boolean shortcut = (Boolean) Emu.get("GameCanvas2", "shortcutKeysOn");
        Emu.lobby(5);
        assertEquals(6, Emu.num("GameCanvas2", "actionCode"));
        Emu.key(Emu.LEFT);
        assertEquals(!shortcut, Emu.get("GameCanvas2", "shortcutKeysOn"));
        Emu.key(Emu.BACK);
        assertEquals(0, Emu.num("GameCanvas2", "actionCode"));
    }

    @Test
    public void t5ExitDisconnectsAndTheFormKeepsTheSavedPassword() throws Exception {
        // Lobby entry 8 exits; the client field turning null shows the connection was dropped.
        Emu.lobby(8);
        Emu.until(() -> Emu.get("GameCanvas2", "client", Emu.canvas2()) == null, 3000);
        Emu.restart();
        Emu.toForm(0);
        assertEquals("alice", ((javax.microedition.lcdui.TextField) Emu.form().get(0)).getString());
        assertEquals("secret", ((javax.microedition.lcdui.TextField) Emu.form().get(1)).getString());
    }

    @Test
    public void t6NotRememberedThePasswordIsNotSaved() throws Exception {
        ((ChoiceGroup) Emu.form().get(2)).setSelectedIndex(1, true);
        Emu.command("loginCommand");
        Emu.untilScreen(47, 5000);
        Emu.key(Emu.SELECT);
        Emu.untilScreen(25, 3000);
        Emu.lobby(8);
        Emu.restart();
        Emu.toForm(0);
        assertEquals("alice", ((javax.microedition.lcdui.TextField) Emu.form().get(0)).getString());
        assertEquals("", ((javax.microedition.lcdui.TextField) Emu.form().get(1)).getString());
        Emu.command("exitCommand");
        Emu.untilScreen(4, 2000);
    }

    @Test
    public void t7NoAnswerTimesOut() throws Exception {
        // With the server stopped, SELECT on screen 4 goes to screen 24 and, when no answer comes,
        // on to screen 32 with the timeout text; that wait allows a minute.
        Emu.server.stop();
        // the wait counts frames; shorter frames make the thousand pass sooner
        Emu.set("GameCanvas2", "frameDelayMs", 10);
        Emu.key(Emu.SELECT);
        Emu.untilScreen(24, 3000);
        Emu.untilScreen(32, 60000);
        Emu.set("GameCanvas2", "frameDelayMs", 80);
        assertEquals("连接超时", Emu.lines()[0]);
    }
}
