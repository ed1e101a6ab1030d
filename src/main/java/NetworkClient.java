/*
 * Turns calls into request Messages and trades them for events in a loop on one worker thread.
 * queue is the only way in: it appends under this object's lock, notifies the waiting thread and
 * starts one when none runs. run swaps the whole outbox for a fresh Vector under the same lock, so
 * requests queued during a POST go in the next one. Events pass through Message.store first, then
 * go to handler if one is set, else to listener, one at a time on the worker thread. connectionId
 * carries over between exchanges: it is sent with each POST and replaced from every reply.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The connection to the game server. Requests are queued and sent by the client's own thread,
 * which the first request starts, as one HTTP POST a short while after they were queued, so that
 * the screen that asked has moved on to wait for the answer; an empty POST goes every poll
 * interval. The server answers each POST with the events waiting for this connection, and each
 * is stored in Message and handed to the listener. A request is a Message with its code under
 * "request", an area under "area" where one is given, a packet under "data", and its named
 * fields.
 *
 * The MIDlet property Server-URL gives the server's address; the address the code names is only
 * used where none is set.
 */
public class NetworkClient implements Runnable {
    /** The connection setting: true for 连接1, false for 连接2. It is kept in RMS with the credentials. */
    private static boolean online = true;

    private String url;
    /**
     * Replaced by the string that begins each reply; every later POST sends back the latest one.
     */
    private String connectionId = "";
    private GameCallback listener;
    /**
     * Read anew for each event, not once per batch.
     */
    private GameCallback handler;
    private Vector outbox = new Vector();
    /**
     * Guarded by this object's lock; it is false before the first queue and after close, and
     * isRunning also keeps the loop alive while outbox holds anything.
     */
    private boolean running;
    /**
     * The wait bound in milliseconds; a notify from queue or close ends the wait early.
     */
    private int pollInterval = 2000;
    /** How long a queued request waits before it is sent: longer than the frames that queue it. */
    private static final int SETTLE = 250;

    public NetworkClient(String url, String port) {
        // AskAndAnswer's constructor must already have run, since instance is read here; a null
        // property falls back to url.
        String setting = AskAndAnswer.instance.getAppProperty("Server-URL");
        this.url = setting != null ? setting : url;
    }

    public static void setOnline(boolean on) {
        online = on;
    }

    public static boolean isOnline() {
        return online;
    }

    /** The SMS that buys M coins; true once the billing service has been paid. */
    public static boolean canRequest(String userId, String sessionKey) {
        return SmsBilling.send(userId, sessionKey);
    }

    public void setListener(GameCallback listener) {
        this.listener = listener;
    }

    /** A callback that takes the events instead of the listener while it is set. */
    public void setHandler(GameCallback handler) {
        // Setting null gives the events back to the listener.
        this.handler = handler;
    }

    /** The connect request, which the server answers with its notice. */
    public void connect(byte[] data) {
        Message m = request((short) 1004, data);
        // mode and version come from whatever Message.setMode and setVersion stored earlier, so
        // set them before connecting.
        m.put("mode", new Short(Message.getMode()));
        m.put("version", new Short(Message.getVersion()));
        queue(m);
    }

    /** The interval in milliseconds at which the client asks for waiting events. */
    public void setPollInterval(int interval) {
        pollInterval = interval;
    }

    /** Sends what is still queued, the logout last, and stops the thread. */
    public synchronized void close() {
        // May be queued while running is still false, and then queue starts a thread just for it;
        // isRunning keeps that loop going until the batch holding the logout has been posted.
        queue(request((short) 1001, null));
        running = false;
        // Wakes a thread blocked in wait(pollInterval) so that it does not sit out the whole
        // interval.
        notify();
    }

    public void send(short code, byte[] data) {
        Message m = request(code, data);
        // Codes 1002 and 1018 take the stored credentials, and 1101 and 1104 the stored friend
        // name; any other code carries only its request code and data.
        switch (code) {
            case 1002:
                m.put("name", Message.getUserName());
                m.put("password", Message.getPassword());
                break;
            case 1018:
                m.put("name", Message.getUserName());
                m.put("password", Message.getPassword());
                m.put("extra1", Message.getRegisterExtra1());
                m.put("extra2", Message.getRegisterExtra2());
                break;
            case 1101:
                m.put("name", Message.getAddFriendName());
                break;
            case 1104:
                m.put("name", Message.getDeleteFriendName());
                break;
            default:
                break;
        }
        queue(m);
    }

    public void sendCommand(short area, short code, byte[] data) {
        Message m = request(code, data);
        m.put("area", new Short(area));
        queue(m);
    }

    public void sendCommands(short[] areas, short[] codes, byte[][] data) {
        // The arrays are read by the same index, so areas and data must be at least as long as
        // codes.
        for (int i = 0; i < codes.length; i++) {
            sendCommand(areas[i], codes[i], data[i]);
        }
    }

    public void requestFriends(byte[] data) {
        send((short) 1007, data);
    }

    public void requestFriendInfo(String name, byte[] data) {
        queue(named((short) 1009, name, data));
    }

    public void deleteFriend(String name, byte[] data) {
        // Stored first because send reads it back when it builds the 1104 request.
        Message.setDeleteFriendName(name);
        send((short) 1104, data);
    }

    /** Enters a hall; its number is kept as the hall the player is in from now on. */
    public void enterHall(short hall, byte[] data) {
        // Stored at once, before the server has answered.
        Message.setHallId(hall);
        Message m = request((short) 1023, data);
        m.put("hall", new Short(hall));
        queue(m);
    }

    public void leaveRoom(byte[] data) {
        send((short) 1024, data);
    }

    public void joinRoom(short hall, short room, byte[] data) {
        Message m = request((short) 1015, data);
        m.put("hall", new Short(hall));
        m.put("room", new Short(room));
        queue(m);
    }

    /** Asks for the rank of the table's room in the given mode. */
    public void requestRank(short table, short hall, byte mode, byte[] data) {
        Message m = request((short) 1014, data);
        m.put("table", new Short(table));
        m.put("hall", new Short(hall));
        m.put("mode", new Byte(mode));
        queue(m);
    }

    public void setReady(boolean ready) {
        Message m = request((short) 1017, null);
        m.put("ready", new Boolean(ready));
        queue(m);
    }

    /** Takes the selected seat of the selected table, or any free one, ready to play. */
    public void startMatch(byte[] data) {
        Message m = request((short) 1203, data);
        // Both values stay -1 until Message.select has been called.
        m.put("table", new Short(Message.getTableId()));
        m.put("seat", new Short(Message.getSeat()));
        queue(m);
    }

    /** Back at the table after a match. */
    public void notifyReady(byte[] data) {
        send((short) 1031, data);
    }

    /** Leaves the result screens for another match. */
    public void notifyPlayAgain(byte[] data) {
        send((short) 1032, data);
    }

    /** The welcome has been read. */
    public void notifyWelcomeRead(byte[] data) {
        send((short) 1033, data);
    }

    /** The owned items. */
    public void requestOwnedItems(byte[] data) {
        send((short) 1211, data);
    }

    /** The shop's goods. */
    public void requestShopGoods(byte[] data) {
        send((short) 1021, data);
    }

    /** Buys count of the goods with the given id. */
    public void buyGoods(short goods, short count, byte[] data) {
        Message m = request((short) 1022, data);
        m.put("goods", new Short(goods));
        m.put("count", new Short(count));
        queue(m);
    }

    public void giveItem(short item, short count, String friend, byte[] data) {
        Message m = named((short) 1025, friend, data);
        m.put("item", new Short(item));
        m.put("count", new Short(count));
        queue(m);
    }

    /** The prizes of the lottery. */
    public void requestPrizes(byte[] data) {
        send((short) 1301, data);
    }

    /** Draws the named prize. */
    public void drawPrize(String prize, byte[] data) {
        queue(named((short) 1302, prize, data));
    }

    /** The coins that a paid SMS bought. */
    public void requestBonus(byte[] data) {
        send((short) 1040, data);
    }

    /** The players of the room. */
    public void requestRoomPlayers(byte[] data) {
        send((short) 1503, data);
    }

    /** A player's info. */
    public void requestPlayerInfo(String name, byte[] data) {
        queue(named((short) 1016, name, data));
    }

    /** Invites the player. */
    public void invitePlayer(String name, byte[] data) {
        queue(named((short) 1034, name, data));
    }

    public void acceptInvite(String name, byte[] data) {
        queue(named((short) 1035, name, data));
    }

    public void declineInvite(String name, byte[] data) {
        queue(named((short) 1036, name, data));
    }

    public void sendPrivateMessage(String text, String to, byte[] data) {
        Message m = named((short) 1037, to, data);
        m.put("text", text);
        queue(m);
    }

    /** type 0 is the broadcast (喇叭), 1 the room's chat and 3 a private line in the room. */
    public void sendChat(byte type, String to, String text, byte[] data) {
        Message m = named((short) 1038, to, data);
        m.put("type", new Byte(type));
        m.put("text", text);
        queue(m);
    }

    /** Saves the profile; the own record takes the new values at once. */
    public void updateProfile(byte gender, short avatar, byte age, byte zodiac, String job, String region, String hobby,
                              short extra1, short extra2, short extra3, byte[] data) {
        Message m = request((short) 1019, data);
        m.put("2", new Byte(gender));
        m.put("3", new Short(avatar));
        m.put("9", new Byte(age));
        m.put("10", new Byte(zodiac));
        m.put("11", job);
        m.put("12", region);
        m.put("13", hobby);
        // Copies only the keys put above, 2, 3 and 9 to 13, into myInfo; myInfo must exist, or
        // this throws before the request is queued.
        for (int k = 2; k <= 13; k++) {
            if (m.get(String.valueOf(k)) != null) {
                Message.myInfo.put(String.valueOf(k), m.get(String.valueOf(k)));
            }
        }
        queue(m);
    }

    private static Message request(short code, byte[] data) {
        Message m = new Message();
        m.put("request", new Short(code));
        // A null packet leaves the data key out, since Hashtable cannot hold a null value.
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Message named(short code, String name, byte[] data) {
        Message m = request(code, data);
        // name must not be null, since Hashtable throws on a null value.
        m.put("name", name);
        return m;
    }

    private synchronized void queue(Message m) {
        outbox.addElement(m);
        // Starting the thread inside this synchronized method means two callers can never both
        // start one.
        notify();
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public void run() {
        while (isRunning()) {
            Vector batch;
            try {
                synchronized (this) {
                    // Waits only when there is nothing to send; after close it does not wait at
                    // all, so a queued logout goes out promptly.
                    if (outbox.isEmpty() && running) {
                        wait(pollInterval);
                    }
                }
                if (!outbox.isEmpty()) {
                    // The pause lets requests from the same few frames join this batch; it sleeps
                    // outside the lock so queue is not blocked.
                    Thread.sleep(SETTLE);
                }
            } catch (InterruptedException e) {
            }
            synchronized (this) {
                // The swap gives this thread the whole batch, and requests queued during the POST
                // land in the new Vector.
                batch = outbox;
                outbox = new Vector();
            }
            Vector events;
            try {
                // An empty batch is still posted, and that POST is how waiting events get fetched.
                events = post(batch);
            } catch (Exception e) {
                // An unreachable server sends nothing back; the waiting screen times out.
                e.printStackTrace();
                try {
                    // The extra sleep spaces out retries while the server cannot be reached.
                    Thread.sleep(pollInterval);
                } catch (InterruptedException ie) {
                }
                continue;
            }
            for (int i = 0; i < events.size(); i++) {
                try {
                    Message event = (Message) events.elementAt(i);
                    Message.store(event);
                    GameCallback target = handler != null ? handler : listener;
                    if (target != null) {
                        target.handleEvent(event);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized boolean isRunning() {
        // Keeps the loop alive after close until every queued request has been posted.
        return running || !outbox.isEmpty();
    }

    /** One exchange: the connection id and the requests out, the connection id and the events back. */
    private Vector post(Vector requests) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Body layout: the connection id as UTF, the request count as a short, then each request
        // in Message.write's format.
        out.writeUTF(connectionId);
        out.writeShort(requests.size());
        for (int i = 0; i < requests.size(); i++) {
            ((Message) requests.elementAt(i)).write(out);
        }
        byte[] body = bytes.toByteArray();
        // Each exchange opens a new connection and closes it in finally, so nothing stays open
        // between polls.
        HttpConnection http = (HttpConnection) Connector.open(url);
        Vector events = new Vector();
        try {
            http.setRequestMethod(HttpConnection.POST);
            http.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream os = http.openOutputStream();
            os.write(body);
            os.close();
            DataInputStream in = new DataInputStream(http.openInputStream());
            // Updated before the events are parsed, so a failure while reading them still keeps
            // the new id.
            connectionId = in.readUTF();
            int n = in.readUnsignedShort();
            for (int i = 0; i < n; i++) {
                // A malformed event throws IOException, and the events already read from this
                // reply are lost with it.
                events.addElement(Message.read(in));
            }
            in.close();
        } finally {
            http.close();
        }
        return events;
    }
}
