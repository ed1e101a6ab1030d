/*
 * Checks how the lobby client handles events the server pushes unasked, with hank, a Peer posting
 * over HTTP, as the sender and gina logged in through the emulator. Tests run in name order and
 * share state: t3 leaves a recharge notice that t4 expects to find listed. The last two call
 * GameCanvas2's chat helpers directly through Emu.call.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Messages from the server at any time, and the system messages the program keeps. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest {
    static Peer hank;

    @BeforeClass
    public static void start() throws Exception {
        String property = Emu.startServer(0);
        hank = new Peer(property).login("hank");
        Emu.toLobby(property, "gina");
    }

    /**
     * True when the named String[] field of GameCanvas2 holds exactly the given line.
     */
    static boolean has(String field, String text) throws Exception {
        return Arrays.asList((String[]) Emu.get("GameCanvas2", field)).contains(text);
    }

    static String ticker() throws Exception {
        return (String) Emu.get("GameCanvas2", "tickerText");
    }

    @Test
    public void t1NothingKeptSaysSo() throws Exception {
        // Lobby entry 4 lists the kept messages; with none, messageTitles stays null and
        // counters[4] turns -1.
        Emu.lobby(4);
        assertNull(Emu.get("GameCanvas2", "messageTitles"));
        Emu.until(() -> ((int[]) Emu.get("GameCanvas2", "counters"))[4] == -1, 2000);
        Emu.key(Emu.BACK);
        assertEquals(0, Emu.num("GameCanvas2", "actionCode"));
    }

    @Test
    public void t2PrivateMessagesAndTheHornGoToTheTickerAndTheChats() throws Exception {
        // Request 1037 sends gina a private line and 1038 with type 0 a horn line, both in one
        // POST; gina's client also gets the online-count notice.
        hank.post(Peer.request(1037, "name", "gina", "text", "在吗"), Peer.request(1038, "type", (byte) 0, "name", "", "text", "全服"));
        Emu.until(() -> has("publicChatLines", "[喇叭] hank说: 全服"), 5000);
        assertTrue(has("privateChatLines", "hank对你说： 在吗"));
        assertTrue(has("publicChatLines", "[系统公告] 当前在线玩家2人。"));
        assertTrue(ticker().contains("[私聊] hank对你说： 在吗"));
        assertEquals("hank", Emu.get("GameCanvas2", "chatTarget", Emu.canvas2()));
        // a friend's message goes to the friend chat
        ((GameServer.User) Emu.server.users.get("gina")).friends.addElement("hank");
        hank.post(Peer.request(1037, "name", "gina", "text", "朋友你好"));
        Emu.until(() -> has("chatBuffer", "hank对你说： 朋友你好"), 5000);
    }

    @Test
    public void t3ANoticeToRechargeTakesTheLobbyToTheRecharge() throws Exception {
        ((GameServer.User) Emu.server.users.get("gina")).coins = 5;
        Emu.lobby(0);
        Emu.key(Emu.RIGHT);
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.get("Message", "roomList") != null, 5000);
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 0x111 && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
        Emu.keys(Emu.SELECT, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        Emu.untilScreen(45, 5000);
        Emu.untilScreen(25, 5000);
        assertEquals(8, Emu.num("GameCanvas2", "actionCode"));
        assertTrue(ticker().contains("[系统公告] 您的M币不足，请先充值。"));
        Emu.key(Emu.BACK);
    }

    @Test
    public void t4TheKeptNoticeIsListedAndOpened() throws Exception {
        Emu.lobby(4);
        // The notice is kept as a single title; SELECT opens it at actionCode 0x51 with the sender
        // 系统, and BACK goes to actionCode 5.
        assertArrayEquals(new String[]{"您的M币不足，请先充值。"}, (String[]) Emu.get("GameCanvas2", "messageTitles"));
        Emu.key(Emu.SELECT);
        assertEquals(0x51, Emu.num("GameCanvas2", "actionCode"));
        assertEquals("系统", Emu.call("Message", null, "getChatSender"));
        Emu.until(() -> Emu.lines()[0].startsWith("您的M币不足"), 2000);
        Emu.key(Emu.BACK);
        assertEquals(5, Emu.num("GameCanvas2", "actionCode"));
    }

    @Test
    public void t5ChatLinesStopAtFiftyAndDropTheOldest() throws Exception {
        // appendChatLine takes a 50-slot array and the count so far and returns the new count;
        // after 52 lines the count stays 50 and the two oldest, line0 and line1, have been pushed
        // out.
        String[] lines = new String[50];
        int top = 0;
        for (int i = 0; i < 52; i++) {
            top = (Integer) Emu.call("GameCanvas2", Emu.canvas2(), "appendChatLine", "line" + i, lines, top);
        }
        assertEquals(50, top);
        assertEquals("line2", lines[0]);
        assertEquals("line51", lines[49]);
    }

    @Test
    public void t6SplitLinesBreaksAtNewlinesAndWidth() throws Exception {
        // splitLines is static and stores its result in chatLines; a width of 1000 breaks only at
        // the newline, while a width of three 'M's splits six of them into two lines of three.
        Emu.call("GameCanvas2", null, "splitLines", "ab\ncd", 1000);
        assertArrayEquals(new String[]{"ab", "cd"}, (String[]) Emu.get("GameCanvas2", "chatLines"));
        javax.microedition.lcdui.Font font = (javax.microedition.lcdui.Font) Emu.get("GameCanvas2", "font");
        Emu.call("GameCanvas2", null, "splitLines", "MMMMMM", font.charWidth('M') * 3);
        assertArrayEquals(new String[]{"MMM", "MMM"}, (String[]) Emu.get("GameCanvas2", "chatLines"));
    }
}
