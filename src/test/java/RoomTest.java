/*
 * Exercises a room shared by gina, in the emulator, and hank, a Peer that enters room 1 of hall 1
 * and speaks there before gina arrives. Tests run in name order on one session, and what gina
 * sends is checked from both sides, in her chat lines and in what heard() gets for hank. The two
 * t7 tests rely on the shorter name sorting first, so the plain invitation is made before hank
 * starts a match.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Life in a room with another player, hank, who speaks the protocol from the test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest {
    static Peer hank;

    @BeforeClass
    public static void start() throws Exception {
        String property = Emu.startServer(0);
        hank = new Peer(property).login("hank");
        // 1015 takes hank into the room and 1038 with type 1 speaks to it, giving the history t1
        // expects.
        hank.post(Peer.request(1015, "hall", (short) 1, "room", (short) 1),
                Peer.request(1038, "type", (byte) 1, "name", "", "text", "大家好"));
        Emu.toLobby(property, "gina");
        // Lobby entry 0, then the first room, leads to the table list at actionCode 0x111 on
        // screen 25.
        Emu.lobby(0);
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.get("Message", "roomList") != null, 5000);
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 0x111 && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
    }

    static boolean has(String field, String text) throws Exception {
        return Arrays.asList((String[]) Emu.get("GameCanvas2", field)).contains(text);
    }

    /** What hank is sent: each text, or each chat line of the room. */
    static String heard() throws Exception {
        StringBuilder b = new StringBuilder();
        // Request 1020 with area 4 fetches hank's pending events; for each, its text is appended,
        // or "null" when it has none, then field 4 of each slot e0, e1 and so on up to the first
        // missing one.
        Vector events = hank.post(Peer.request(1020, "area", (short) 4));
        for (Object o : events) {
            Message e = (Message) o;
            b.append(e.get("text")).append(';');
            for (int i = 0; e.get("e" + i) != null; i++) {
                b.append(Message.getField(Message.getSlot(e, i), 4)).append(';');
            }
        }
        return b.toString();
    }

    @Test
    public void t1TheChatTabsShowTheRoomsHistory() throws Exception {
        // SELECT, DOWN, SELECT opens the chat at actionCode 0x11112; RIGHT shows the private tab
        // and LEFT returns to the public one.
        Emu.keys(Emu.SELECT, Emu.DOWN, Emu.SELECT);
        assertEquals(0x11112, Emu.num("GameCanvas2", "actionCode"));
        Emu.until(() -> has("publicChatLines", "hank说：大家好"), 5000);
        Emu.key(Emu.RIGHT);
        assertEquals(Boolean.TRUE, Emu.get("GameCanvas2", "privateTabShown"));
        Emu.key(Emu.LEFT);
    }

    @Test
    public void t2ALineToAllIsSentAndReadBack() throws Exception {
        Emu.key(Emu.SELECT);
        // The reply form's first field names the recipient, here everyone; BACK leaves the form
        // before the line is looked for.
        assertEquals("所有人", ((javax.microedition.lcdui.TextField) Emu.form().get(0)).getString());
        Emu.type(1, "你好");
        Emu.command("replyCommand");
        Emu.key(Emu.BACK);
        Emu.until(() -> has("publicChatLines", "gina说：你好"), 5000);
        assertTrue(heard().contains("你好;"));
    }

    @Test
    public void t3TheHornReachesEveryone() throws Exception {
        Emu.key(Emu.SELECT);
        Emu.type(1, "喇叭");
        // The horn command sends the line as a horn message, shown with the [喇叭] mark.
        Emu.command("hornCommand");
        Emu.until(() -> has("publicChatLines", "[喇叭] gina说: 喇叭"), 5000);
        assertTrue(heard().contains("喇叭;"));
    }

    @Test
    public void t4ThePrivateTabListsThePlayersAndWritesToOne() throws Exception {
        Emu.key(Emu.RIGHT);
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 0x111122 && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
        Object[] players = (Object[]) Emu.get("GameCanvas2", "chatPlayers");
        assertEquals(2, players.length);
        // hank's place in chatPlayers decides how many DOWN presses reach him, 0 or 1.
        int at = players[0].toString().equals("hank") ? 0 : 1;
        for (int i = 0; i < at; i++) {
            Emu.key(Emu.DOWN);
        }
        Emu.key(Emu.SELECT);
        assertEquals("hank", ((javax.microedition.lcdui.TextField) Emu.form().get(0)).getString());
        Emu.type(1, "悄悄话");
        Emu.command("replyCommand");
        Emu.until(() -> has("privateChatLines", "gina对hank说：悄悄话"), 5000);
        assertTrue(heard().contains("悄悄话;"));
    }

    @Test
    public void t5TheHashKeyWritesToTheChosenPlayer() throws Exception {
        // Key 35 is '#', which opens the form to the player chosen in t4; the send is given a
        // second to reach the server before heard() asks.
        Emu.key(35);
        assertEquals("hank", ((javax.microedition.lcdui.TextField) Emu.form().get(0)).getString());
        Emu.type(1, "私聊");
        Emu.command("sendCommand");
        Thread.sleep(1000);
        assertTrue(heard().contains("私聊;"));
    }

    @Test
    public void t6APlayersInfoFromHisSeat() throws Exception {
        // hank sits, not ready, so that no match starts at his table
        hank.post(Peer.request(1203, "table", (short) 1, "seat", (short) 0), Peer.request(1031));
        Emu.key(Emu.BACK);
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 0x111, 3000);
        Thread.sleep(1000);
        // After a second for the seat to show, these keys open the seated player's info at
        // actionCode 0x1111112.
        Emu.keys(Emu.SELECT, Emu.SELECT, Emu.SELECT, Emu.DOWN, Emu.SELECT);
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 0x1111112 && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
        assertEquals("用户名： hank", ((String[]) Emu.get("GameCanvas2", "friendInfo"))[0]);
    }

    @Test
    public void t7InvitingThePlayerOfASeat() throws Exception {
        // From the info screen, BACK, then SELECT, DOWN, DOWN, SELECT invites hank from his seat.
        Emu.keys(Emu.BACK, Emu.SELECT, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        Thread.sleep(1000);
        assertTrue(heard().contains("gina邀请你"));
    }

    @Test
    public void t7InvitingThePlayerOfASeatInAMatchIsRefused() throws Exception {
        // 1032 starts a match for hank; the same keys then bring a refusal into the ticker and no
        // invitation reaches him.
        hank.post(Peer.request(1032));
        GameServer.Conn conn = ((GameServer.User) Emu.server.users.get("hank")).conn;
        Emu.until(() -> GameServer.inMatch(conn), 5000);
        Emu.keys(Emu.SELECT, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        Emu.until(() -> ((String) Emu.get("GameCanvas2", "tickerText")).contains("[系统] hank正在游戏中，不能邀请。"), 5000);
        assertFalse(heard().contains("gina邀请你"));
    }

    @Test
    public void t8BeingInvitedIsAnsweredBothWays() throws Exception {
        // 1034 invites gina: screen 33 shows it, SELECT accepts and BACK refuses, and hank is told
        // each answer.
        hank.post(Peer.request(1034, "name", "gina"));
        Emu.untilScreen(33, 5000);
        assertTrue(Emu.lines()[0].startsWith("hank邀请你"));
        Emu.key(Emu.SELECT);
        Emu.untilScreen(25, 2000);
        Thread.sleep(1000);
        assertTrue(heard().contains("gina接受了你的邀请。"));
        hank.post(Peer.request(1034, "name", "gina"));
        Emu.untilScreen(33, 5000);
        Emu.key(Emu.BACK);
        Thread.sleep(1000);
        assertTrue(heard().contains("gina拒绝了你的邀请。"));
    }

    @Test
    public void t9TheRankShowsTheTopAndScrolls() throws Exception {
        ((GameServer.User) Emu.server.users.get("hank")).score = 30;
        Emu.key(Emu.BACK);
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 0x111, 3000);
        Emu.keys(Emu.SELECT, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 0x11114 && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
        assertEquals("hank", ((String[]) Emu.call("Message", null, "getRankNames"))[0]);
        assertEquals(-1, Emu.call("Message", null, "getMyRank"));
        Emu.key(Emu.DOWN);
        assertTrue(Emu.num("GameCanvas2", "rankScrollY") < 0);
        Emu.key(Emu.BACK);
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 0x111, 3000);
    }
}
