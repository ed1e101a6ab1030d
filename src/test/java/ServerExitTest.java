/*
 * Runs the client against a server started with 200 and checks the type 2 exit that
 * GameServer.connect sends to a client whose version is lower. On screen 44, SELECT opens the
 * download address and clears client, while BACK only clears client. The emulator is restarted
 * after each path so the next one begins from the start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A server that wants a newer client closes with exit type 2 and its download address. */
public class ServerExitTest {
    @Test
    public void typeTwoOffersTheDownloadAndBothKeysGoBackToTheStart() throws Exception {
        Emu.start(Emu.startServer(200));
        Emu.openGame();
        Emu.toMainMenu();
        Emu.key(Emu.SELECT);
        Emu.untilScreen(44, 5000);
        assertEquals("您的客户端版本过低，请下载新版本。", String.join("", Emu.lines()));
        Emu.key(Emu.SELECT);
        // The address is GameServer.downloadUrl, passed on as a platform request.
        assertEquals("http://wap.studio.example/download", Emu.platformRequest);
        assertNull(Emu.get("GameCanvas2", "client", Emu.canvas2()));
        Emu.restart();
        // Cleared so that the null check after BACK shows BACK made no request.
        Emu.platformRequest = null;
        Emu.key(Emu.SELECT);
        Emu.untilScreen(44, 5000);
        Emu.key(Emu.BACK);
        assertNull(Emu.get("GameCanvas2", "client", Emu.canvas2()));
        assertNull(Emu.platformRequest);
        Emu.restart();
    }
}
