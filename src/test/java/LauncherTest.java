/*
 * Walks one MIDlet, started once for the whole class, from the launcher through the music prompt,
 * the intro and the main menu before login. Tests run in name order, and each relies on the screen
 * and selection the previous one left. t1 leaves the launcher on item one for t2, t3 answers the
 * music prompt, and t4 waits through the intro without pressing a key. t8 ends the MIDlet, so it
 * must stay last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** From the launcher into GameCanvas2 and through its main menu before login, in one run. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LauncherTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        Emu.until(() -> Emu.get("GameCanvas3", "instance") != null, 5000);
    }

    @Test
    public void t1LauncherMenuStopsAtItsEnds() throws Exception {
        // UP at item 0 stays at 0, and three DOWNs stop at 2, so the launcher menu clamps instead
        // of wrapping.
        Emu.key(Emu.UP);
        assertEquals(0, Emu.num("GameCanvas3", "selectedItem"));
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.DOWN);
        assertEquals(2, Emu.num("GameCanvas3", "selectedItem"));
        Emu.key(Emu.UP);
        assertEquals(1, Emu.num("GameCanvas3", "selectedItem"));
    }

    @Test
    public void t2ItemOneOpensTheOnlineGame() throws Exception {
        // Acts on item one, which t1 left selected.
        Emu.key(Emu.FIRE);
        Emu.until(() -> Emu.canvas2() != null, 5000);
        assertSame(Emu.canvas2(), Emu.current());
        Emu.untilScreen(43, 5000);
    }

    @Test
    public void t3SelectTurnsTheMusicOn() throws Exception {
        Emu.key(Emu.SELECT);
        assertEquals(Boolean.TRUE, Emu.get("GameCanvas2", "bgmEnabled"));
        // One SELECT both turns the music on and leaves the prompt for screen 1.
        assertEquals(1, Emu.num("GameCanvas2", "currentScreen"));
    }

    @Test
    public void t4LoadingAndTheWholeIntroLeadToTheMainMenu() throws Exception {
        Emu.untilScreen(46, 10000);
        assertEquals(18, ((String[]) Emu.get("GameCanvas3", "texts")).length);
        // introStep reaches 4 with no key pressed, so the intro plays through by itself before the
        // last FIRE.
        Emu.until(() -> Emu.num("GameCanvas2", "introStep") == 4, 10000);
        Emu.untilScreen(29, 5000);
        Emu.key(Emu.FIRE);
        Emu.untilScreen(4, 3000);
        assertEquals(0, Emu.num("GameCanvas2", "menuPath"));
        assertEquals(6, ((String[]) Emu.get("GameCanvas2", "currentLabels")).length);
    }

    @Test
    public void t5MainMenuWrapsEntersAndReturns() throws Exception {
        // UP from the first of the six entries wraps to the last, row 5.
        Emu.key(Emu.UP);
        assertEquals(5, Emu.num("GameCanvas2", "highlightedRow"));
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        assertEquals(3, Emu.num("GameCanvas2", "menuPath"));
        Emu.key(Emu.BACK);
        assertEquals(0, Emu.num("GameCanvas2", "menuPath"));
    }

    @Test
    public void t6SettingsToggleWithLeftAndRight() throws Exception {
        boolean shortcut = (Boolean) Emu.get("GameCanvas2", "shortcutKeysOn");
        boolean sound = (Boolean) Emu.get("GameCanvas2", "bgmEnabled");
        boolean online = (Boolean) Emu.call("NetworkClient", null, "isOnline");
        // Each toggle is compared with the value read beforehand, so the test holds whichever way
        // the settings started.
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.SELECT, Emu.LEFT);
        assertEquals(!shortcut, Emu.get("GameCanvas2", "shortcutKeysOn"));
        Emu.keys(Emu.DOWN, Emu.RIGHT);
        assertEquals(!sound, Emu.get("GameCanvas2", "bgmEnabled"));
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.RIGHT);
        assertEquals(2, Emu.num("GameCanvas2", "settingsFocus"));
        assertEquals(!online, Emu.call("NetworkClient", null, "isOnline"));
        // select here leads to no state, so the push is undone
        Emu.key(Emu.SELECT);
        assertEquals(3, Emu.num("GameCanvas2", "menuPath"));
        Emu.key(Emu.BACK);
        assertEquals(0, Emu.num("GameCanvas2", "menuPath"));
    }

    @Test
    public void t7HelpSlidesALongQuestionAndScrollsItsAnswer() throws Exception {
        // Question 6 and its answer, made as long as the machine's font needs: its text wider
        // than the 140 px view, and its answer more than the five lines the view shows.
        String[] questions = (String[]) Emu.get("GameCanvas2", "helpQuestions");
        String[] answers = (String[]) Emu.get("GameCanvas2", "helpAnswers");
        // Doubling keeps the question's text but makes it longer until it no longer fits. The
        // arrays are the MIDlet's own, so the help screen shows the longer text.
        while ((Integer) Emu.call("GameCanvas2", null, "measureText", questions[6]) <= 140) {
            questions[6] += questions[6];
        }
        while (true) {
            // splitText fills textLines at width 120, which lines() reads back to count the rows.
            Emu.call("GameCanvas2", null, "splitText", questions[6] + "\n" + answers[6], 120, false);
            if (Emu.lines().length > 5) {
                break;
            }
            answers[6] += answers[6];
        }
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        assertEquals(4, Emu.num("GameCanvas2", "menuPath"));
        for (int i = 0; i < 6; i++) {
            Emu.key(Emu.DOWN);
        }
        // Six DOWNs select entry 6, and the top row moves to 2 so that the selection stays in
        // view.
        assertEquals(6, Emu.num("GameCanvas2", "selectedIndex"));
        assertEquals(2, Emu.num("GameCanvas2", "helpTopRow"));
        int width = Emu.num("GameCanvas2", "helpTextWidth");
        assertEquals(Emu.call("GameCanvas2", null, "measureText", questions[6]), width);
        // the selected text moves one pixel a frame after a pause of five
        Emu.until(() -> Emu.num("GameCanvas2", "helpScrollTicks") > width - 140 + 5, 10000);
        Emu.key(Emu.SELECT);
        assertEquals(0x41, Emu.num("GameCanvas2", "menuPath"));
        String[] lines = (String[]) Emu.get("GameCanvas2", "textLines");
        assertTrue(questions[6].startsWith(lines[0]));
        // Each DOWN moves the answer up 20 pixels, one line.
        assertEquals(62, Emu.num("GameCanvas2", "answerScrollY"));
        Emu.key(Emu.DOWN);
        assertEquals(42, Emu.num("GameCanvas2", "answerScrollY"));
        for (int i = 0; i < lines.length; i++) {
            Emu.key(Emu.DOWN);
        }
        // The lowest position puts the last line at the bottom of the 100-pixel, five-line view:
        // with 8 lines it is 62 - 60 = 2. The loop presses lines.length times, which is enough to
        // reach it.
        assertEquals(62 - (20 * lines.length - 100), Emu.num("GameCanvas2", "answerScrollY"));
        Emu.keys(Emu.BACK, Emu.BACK);
        assertEquals(0, Emu.num("GameCanvas2", "menuPath"));
    }

    @Test
    public void t8TheWebsiteIsOpenedAndTheProgramEnds() throws Exception {
        // This entry hands the site to platformRequest, which Emu's proxy records, and then the
        // MIDlet quits.
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        Emu.until(() -> Emu.get("AskAndAnswer", "instance") == null, 5000);
        assertEquals("http://wap.studio.example", Emu.platformRequest);
        // A running value of false shows that the canvas loop was asked to stop.
        assertEquals(Boolean.FALSE, Emu.get("GameCanvas2", "running"));
        assertNull(Emu.get("AskAndAnswer", "instance"));
    }
}
