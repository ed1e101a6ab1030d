/*
 * Drives one MIDlet user, gina, against a local GameServer while a second client, hank, stays
 * logged in through Peer, so hank can be found, added, messaged and deleted as a friend. Tests run
 * in name order, and each starts on the screen the previous one left. t1 and t2 enter the lobby,
 * while t3 to t5 start from the friend list that untilList waits for. t6 calls the canvas's
 * parsing methods directly, with Message objects built in the MIDlet's class loader.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The own profile and its form, and the friends, one of them hank, on the protocol. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest {
    /**
     * Logged in before gina is registered, so hank is online when she adds him.
     */
    static Peer hank;

    @BeforeClass
    public static void start() throws Exception {
        // The JAD line from startServer points both hank's Peer and the MIDlet at the same server.
        String property = Emu.startServer(0);
        hank = new Peer(property).login("hank");
        Emu.toLobby(property, "gina");
    }

    static String[] info() throws Exception {
        return (String[]) Emu.get("GameCanvas2", "friendInfo");
    }

    static String[] friends() throws Exception {
        return (String[]) Emu.get("GameCanvas2", "friendNames");
    }

    /** From the friend list, one of the four options of the selected friend. */
    static void option(int row) throws Exception {
        // SELECT opens the options of the highlighted friend, and DOWN then moves row times from
        // the first option.
        Emu.key(Emu.SELECT);
        for (int i = 0; i < row; i++) {
            Emu.key(Emu.DOWN);
        }
        Emu.key(Emu.SELECT);
    }

    static void untilList() throws Exception {
        // Used after each action to wait until the canvas is back on the friend list, where the
        // next test starts.
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 3 && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
    }

    @Test
    public void t1TheProfileIsEditedAndShownAgain() throws Exception {
        Emu.lobby(1);
        assertEquals("用户名： gina", info()[0]);
        assertEquals(11, info().length);
        Emu.key(Emu.SELECT);
        // The form's items by index are choice groups at 0, 1 and 4, the avatar image at 2, and
        // text fields at 3, 5, 6 and 7.
        ChoiceGroup avatar = (ChoiceGroup) Emu.form().get(1);
        avatar.setSelectedIndex(3, true);
        // In MIDP, setSelectedIndex called from code does not notify the item state listener, so
        // the handler is called by hand to refresh the preview at item 2.
        Emu.call("GameCanvas2", Emu.canvas2(), "itemStateChanged", avatar);
        assertEquals(((String[]) Emu.get("GameCanvas2", "characterNames"))[3], Emu.form().get(2).getLabel());
        // assertSame requires the preview to be the same image object the canvas holds for that
        // avatar.
        assertSame(((Object[]) Emu.get("GameCanvas2", "aFrames", Emu.canvas2()))[3], ((ImageItem) Emu.form().get(2)).getImage());
        ((ChoiceGroup) Emu.form().get(0)).setSelectedIndex(1, true);
        ((ChoiceGroup) Emu.form().get(4)).setSelectedIndex(2, true);
        Emu.type(3, "25");
        Emu.type(5, "上海");
        Emu.type(6, "学生");
        Emu.type(7, "动漫");
        Emu.command("saveProfileCommand");
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 2, 3000);
        // Only the first seven of the eleven lines are compared.
        assertArrayEquals(new String[]{"用户名： gina", "性  别： 女", "年  龄： 25", "星  座： 双子座", "地  区： 上海", "职  业： 学生",
                "爱  好： 动漫"}, java.util.Arrays.copyOf(info(), 7));
        assertEquals(3, Emu.num("GameCanvas2", "shownAvatar"));
        // The server's own record shows that the save reached it, and the wait covers the round
        // trip.
        GameServer.User u = (GameServer.User) Emu.server.users.get("gina");
        Emu.until(() -> "上海".equals(u.region), 3000);
        assertEquals(3, u.avatar);
        // a cleared age saves as 0
        Emu.key(Emu.SELECT);
        Emu.type(3, "");
        Emu.command("saveProfileCommand");
        // Both conditions are checked together, because actionCode is already 2 from the first
        // save.
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 2 && "年  龄： 0".equals(info()[2]), 3000);
        Emu.until(() -> u.age == 0, 3000);
        Emu.key(Emu.BACK);
    }

    @Test
    public void t2AFriendIsAddedByName() throws Exception {
        Emu.lobby(2);
        untilList();
        assertEquals(0, friends().length);
        // Option 3 adds a friend by name, and it works from an empty list.
        option(3);
        Emu.type(0, "hank");
        Emu.command("addFriendCommand");
        Emu.until(() -> friends().length == 1, 5000);
        untilList();
        assertEquals("hank", friends()[0]);
        // hank shows as online because his Peer has stayed logged in since start.
        assertTrue(((boolean[]) Emu.get("GameCanvas2", "friendOnline"))[0]);
    }

    @Test
    public void t3AFriendsInfo() throws Exception {
        option(0);
        // After the wait, the friend's info is checked to have 8 lines, against the 11 of the
        // user's own profile.
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == 0x311 && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
        assertEquals("用户名： hank", info()[0]);
        assertEquals(8, info().length);
        Emu.key(Emu.BACK);
        untilList();
    }

    @Test
    public void t4TheChatWithAFriendSendsAndKeepsTheLine() throws Exception {
        // hank's two requests reach the server before gina opens the chat, so his line is already
        // waiting in chatBuffer.
        hank.post(Peer.request(1101, "name", "gina"), Peer.request(1037, "name", "gina", "text", "在吗"));
        option(1);
        assertEquals(0x312, Emu.num("GameCanvas2", "actionCode"));
        Emu.until(() -> "hank对你说： 在吗".equals(((String[]) Emu.get("GameCanvas2", "chatBuffer"))[0]), 5000);
        Emu.key(Emu.SELECT);
        Emu.type(0, "在");
        Emu.command("sendCommand2");
        // The user's own line is appended at once, without waiting for the server, and the chat
        // stays open.
        assertEquals("你对hank说：在", ((String[]) Emu.get("GameCanvas2", "chatBuffer"))[1]);
        assertEquals(0x312, Emu.num("GameCanvas2", "actionCode"));
        // Gives the whisper time to reach hank; post() with no requests then returns a vector
        // whose first element is taken as the whisper.
        Thread.sleep(1000);
        Message whisper = (Message) hank.post().elementAt(0);
        assertEquals(5, whisper.getShort("style"));
        assertEquals("在", whisper.getString("text"));
        Emu.key(Emu.BACK);
        untilList();
    }

    @Test
    public void t5DeletingAsksFirstThenTheListIsRenewed() throws Exception {
        option(2);
        // The question may wrap onto two lines, so the first two lines are joined before
        // comparing.
        assertEquals("是否删除好友[ hank ]？", Emu.lines()[0] + (Emu.lines().length > 1 ? Emu.lines()[1] : ""));
        Emu.key(Emu.SELECT);
        // SELECT confirms the deletion, and the list then reloads without hank.
        Emu.until(() -> friends().length == 0, 5000);
        untilList();
    }

    static Object message(Object... namesAndValues) throws Exception {
        // Built by reflection so that the Message is the MIDlet's class; the test's own Message
        // class is a different class to the canvas's methods.
        Object m = Emu.cls("Message").newInstance();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Emu.call("Message", m, "put", namesAndValues[i], namesAndValues[i + 1]);
        }
        return m;
    }

    @Test
    public void t6AnotherPlayersLinesAndTheFriendArraysFollowTheirFields() throws Exception {
        // Field keys paired with byte, short, long and String values. Key 3's value 5 also ends up
        // in shownAvatar, as checked below.
        Object record = message("0", "ivy", "2", (byte) 1, "3", (short) 5, "5", 42L, "9", (byte) 30, "10", (byte) 11, "11", "画家",
                "12", "北京", "13", "旅游");
        assertArrayEquals(new String[]{"用户名： ivy", "性  别： 女", "年  龄： 30", "星  座： 双鱼座", "地  区： 北京", "职  业： 画家", "爱  好： 旅游",
                "在线时间：42分"}, (String[]) Emu.call("GameCanvas2", Emu.canvas2(), "buildDetailLines", record));
        assertEquals(5, Emu.num("GameCanvas2", "shownAvatar"));
        // loadFriendList reads the static Message.friendList: friendsNumber entries named e0 and
        // e1, each holding a name, an avatar id and a byte where 1 means online.
        Emu.set("Message", "friendList", message("friendsNumber", (short) 2, "e0", message("0", "ivy", "1", (short) 7, "2", (byte) 0),
                "e1", message("0", "hank", "1", (short) 2, "2", (byte) 1)));
        Emu.call("GameCanvas2", Emu.canvas2(), "loadFriendList");
        assertArrayEquals(new String[]{"ivy", "hank"}, friends());
        assertArrayEquals(new short[]{7, 2}, (short[]) Emu.get("GameCanvas2", "avatarIds"));
        assertArrayEquals(new boolean[]{false, true}, (boolean[]) Emu.get("GameCanvas2", "friendOnline"));
    }
}
