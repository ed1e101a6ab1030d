/*
 * Plays a second client from the test: it builds request Messages, sends them in one HTTP POST to
 * the URL taken from the server's property line, and decodes the events of the answer. The
 * connection id returned by each answer is sent with the next POST, so one Peer keeps one session.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/** A second player, speaking the client's protocol to the GameServer straight over HTTP. */
public class Peer {
    final String url;
    String connectionId = "";

    Peer(String property) {
        // The property line is "Server-URL: " followed by the address; the prefix is cut off.
        url = property.substring("Server-URL: ".length());
    }

    static Message request(int code, Object... namesAndValues) {
        Message m = new Message();
        m.put("request", new Short((short) code));
        // Names and values alternate; an odd count leaves the last name without a value, and
        // reading index i + 1 throws.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            m.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return m;
    }

    /** One POST; gives the events of the answer. */
    Vector post(Message... requests) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(connectionId);
        out.writeShort(requests.length);
        for (Message m : requests) {
            m.write(out);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(bytes.toByteArray());
        DataInputStream in = new DataInputStream(http.getInputStream());
        connectionId = in.readUTF();
        Vector events = new Vector();
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            events.addElement(Message.read(in));
        }
        return events;
    }

    /** Registers and logs in. */
    Peer login(String name) throws Exception {
        // 1018 registers and 1002 logs in, both with password pw; the answers are not looked at.
        post(request(1018, "name", name, "password", "pw"));
        post(request(1002, "name", name, "password", "pw"));
        return this;
    }
}
