/*
 * Checks that the launcher's first item shows canvas1, a GameCanvas that gets its directGraphics,
 * while canvas2 is never made.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LauncherOtherGameTest {
    @Test
    public void itemZeroOpensGameCanvas() throws Exception {
        Emu.start();
        Emu.until(() -> Emu.get("GameCanvas3", "instance") != null, 5000);
        // FIRE with no move first acts on item 0.
        Emu.key(Emu.FIRE);
        Emu.until(() -> Emu.get("AskAndAnswer", "canvas1") != null, 5000);
        assertSame(Emu.get("AskAndAnswer", "canvas1"), Emu.current());
        Emu.until(() -> Emu.get("GameCanvas", "directGraphics") != null, 5000);
        assertNull(Emu.canvas2());
    }
}
