/*
 * Checks that the launcher's third item ends the MIDlet and leaves AskAndAnswer's instance and
 * both of its canvases null.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LauncherExitTest {
    @Test
    public void itemTwoEndsTheProgram() throws Exception {
        Emu.start();
        Emu.until(() -> Emu.get("GameCanvas3", "instance") != null, 5000);
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.FIRE);
        Emu.until(() -> Emu.get("AskAndAnswer", "instance") == null, 5000);
        assertNull(Emu.canvas2());
        assertNull(Emu.get("AskAndAnswer", "canvas1"));
    }
}
