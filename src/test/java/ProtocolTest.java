/*
 * Checks the Message wire format by writing one Message holding every value type and reading it
 * back, and checks over a running server that logging in the same user from a Peer ends the
 * emulator's session.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The encoding of Message, and a second login of the same user, which ends the first session. */
public class ProtocolTest {
    @Test
    public void aMessageReadsBackAsItWasWritten() throws Exception {
        Message inner = new Message();
        inner.put("0", "名字");
        Message m = new Message();
        m.put("b", new Byte((byte) -3));
        m.put("s", new Short((short) 2400));
        m.put("i", new Integer(-70000));
        m.put("j", new Long(1L << 40));
        m.put("z", Boolean.TRUE);
        m.put("t", "文字");
        m.put("a", new byte[]{1, 2, 3});
        // A nested Message under e0 is what getSlot(r, 0) reads, and its key "0" is what getField
        // reads as field 0.
        m.put("e0", inner);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        m.write(new DataOutputStream(bytes));
        Message r = Message.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(-3, r.getByte("b"));
        assertEquals(2400, r.getShort("s"));
        assertEquals(new Integer(-70000), r.get("i"));
        assertEquals(new Long(1L << 40), r.get("j"));
        assertEquals(Boolean.TRUE, r.get("z"));
        assertEquals("文字", r.getString("t"));
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) r.get("a"));
        assertEquals("名字", Message.getField(Message.getSlot(r, 0), 0));
    }

    @Test
    public void aSecondLoginOfTheSameUserEndsTheFirstSession() throws Exception {
        String property = Emu.startServer(0);
        Peer peer = new Peer(property);
        // The first event of the registration answer must carry style 1.
        assertEquals(1, ((Message) peer.post(Peer.request(1018, "name", "bob", "password", "pw")).elementAt(0)).getShort("style"));
        Emu.start(property);
        Emu.openGame();
        Emu.toMainMenu();
        Emu.login("bob", "pw");
        // The Peer's login of bob, already logged in through the emulator, answers with event 2002
        // first, and the emulator falls to screen 32 with the displaced-login message.
        assertEquals(2002, ((Message) peer.post(Peer.request(1002, "name", "bob", "password", "pw")).elementAt(0)).getShort("event"));
        Emu.untilScreen(32, 5000);
        assertEquals("您的账号已在别处登录。", Emu.lines()[0]);
    }
}
