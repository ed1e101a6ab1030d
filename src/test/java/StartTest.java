/*
 * Drives the game from launch to exit in one emulator run with no server; the steps run in name
 * order on shared state. BACK on the first screen turns the music off and moves on to screen 1.
 * FIRE on the intro, screen 46, jumps to screen 29 with introStep at 0, and a second FIRE reaches
 * the main menu, screen 4. UP then SELECT there chooses exit, which clears AskAndAnswer.instance
 * and sets GameCanvas2.running to false.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The music off, the intro skipped, and the exit from the main menu, in one run. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        Emu.openGame();
    }

    @Test
    public void t1BackTurnsTheMusicOff() throws Exception {
        Emu.key(Emu.BACK);
        assertEquals(Boolean.FALSE, Emu.get("GameCanvas2", "bgmEnabled"));
        assertEquals(1, Emu.num("GameCanvas2", "currentScreen"));
    }

    @Test
    public void t2AnyKeySkipsTheIntro() throws Exception {
        Emu.untilScreen(46, 10000);
        Emu.key(Emu.FIRE);
        assertEquals(29, Emu.num("GameCanvas2", "currentScreen"));
        assertEquals(0, Emu.num("GameCanvas2", "introStep"));
        Emu.key(Emu.FIRE);
        Emu.untilScreen(4, 3000);
    }

    @Test
    public void t3ExitEndsTheProgram() throws Exception {
        Emu.keys(Emu.UP, Emu.SELECT);
        Emu.until(() -> Emu.get("AskAndAnswer", "instance") == null, 5000);
        assertEquals(Boolean.FALSE, Emu.get("GameCanvas2", "running"));
    }
}
