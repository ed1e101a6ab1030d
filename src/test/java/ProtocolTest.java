import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    /** One POST of the protocol, as another client sends it; gives the events of the answer. */
    static Message[] post(String url, Message request) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("");
        out.writeShort(1);
        request.write(out);
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(bytes.toByteArray());
        DataInputStream in = new DataInputStream(http.getInputStream());
        in.readUTF();
        Message[] events = new Message[in.readUnsignedShort()];
        for (int i = 0; i < events.length; i++) {
            events[i] = Message.read(in);
        }
        return events;
    }

    @Test
    public void aSecondLoginOfTheSameUserEndsTheFirstSession() throws Exception {
        String property = Emu.startServer(0);
        String url = property.substring("Server-URL: ".length());
        Message register = new Message();
        register.put("request", new Short((short) 1018));
        register.put("name", "bob");
        register.put("password", "pw");
        assertEquals(1, post(url, register)[0].getShort("style"));
        Emu.start(property);
        Emu.openGame();
        Emu.toMainMenu();
        Emu.login("bob", "pw");
        Message login = new Message();
        login.put("request", new Short((short) 1002));
        login.put("name", "bob");
        login.put("password", "pw");
        assertEquals(2002, post(url, login)[0].getShort("event"));
        Emu.untilPhase(32, 5000);
        assertEquals("您的账号已在别处登录。", Emu.lines()[0]);
    }
}
