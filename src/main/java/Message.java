/*
 * Holds one protocol record as a Hashtable of named values and turns it into bytes and back. write
 * emits a count, then for each value a UTF name, a one-letter type tag and the payload, recursing
 * into nested Messages; read rebuilds the record from the same layout. The static half is the
 * session store: store copies fields out by event code into private statics, or keeps whole events
 * as the latest lists, and the getters serve them. The profile getters cast fixed field numbers of
 * myInfo or playerInfo, so those records must be present and hold the expected types.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One message of the game protocol: a record of named values, each a Byte, Short, Integer, Long,
 * Boolean, String, byte[] or a nested Message. A list is a Message that holds its count under a
 * name such as "friendsNumber" and its entries under "e0", "e1", ...; an entry holds its fields
 * under "0", "1", ....
 *
 * The statics are the session as the events brought it: the last list of each kind, the own
 * profile and credentials, and the texts of the last events. NetworkClient stores each event here
 * (store) before GameCanvas2 handles it.
 *
 * A player record, the own one (myInfo) included: 0 name, 2 gender, 3 avatar, 5 online minutes,
 * 6 coins, 7 coupons, 8 score, 9 age, 10 zodiac, 11 job, 12 region, 13 hobby.
 */
public class Message {
    /**
     * Keys are unique, so putting a name again replaces its value; Hashtable throws on a null key
     * or value.
     */
    private Hashtable values = new Hashtable();

    public static Message friendList;
    /**
     * Event 2009 replaces it with a new Vector rather than adding to the old one.
     */
    public static Vector friendDetails = new Vector();
    public static Message roomList;
    public static Message seatList;
    public static Message shopGoods;
    public static Message ownedGoods;
    public static Message prizeList;
    public static Message userList;
    public static Message chatList;
    /** The tables of the room the player is in. */
    public static Message tableList;
    public static Message myInfo;
    /** The player whose info was asked for last. */
    public static Message playerInfo;

    private static String userName = "";
    private static String password = "";
    private static String registerExtra1 = "";
    private static String registerExtra2 = "";
    private static String userId = "";
    private static String sessionKey = "";
    private static short mode;
    private static short version;
    private static String addFriendName = "";
    private static String deleteFriendName = "";
    private static short hallId;
    /**
     * -1 means no table or seat has been chosen yet; select sets both.
     */
    private static short tableId = -1;
    private static short seat = -1;

    private static short exitType;
    private static String exitMessage = "";
    private static String downloadUrl = "";
    private static String joinMessage = "";
    private static String noticeText = "";
    private static String messageText = "";
    private static short chatStyle;
    private static String chatTitle = "";
    private static String chatSender = "";
    private static short chatId;
    private static String chatText = "";
    private static short prizeResult;
    private static String[] rankNames = {};
    private static int[] rankScores = {};
    private static int myRank = -1;
    private static String prevName = "";
    private static int prevScore = -1;

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        // Casts, so a key holding another type throws ClassCastException; a missing key gives
        // null.
        return (String) values.get(key);
    }

    public byte getByte(String key) {
        // A missing key makes the unboxing throw NullPointerException, and a value of another type
        // throws ClassCastException.
        return ((Byte) values.get(key)).byteValue();
    }

    public short getShort(String key) {
        return ((Short) values.get(key)).shortValue();
    }

    /** Each value as its name, a type letter and the value, after the count of values. */
    public void write(DataOutputStream out) throws IOException {
        // read takes this count as unsigned, so up to 65535 values round-trip.
        out.writeShort(values.size());
        // Hashtable order is unspecified, so values may go out in any order; read does not depend
        // on that order.
        for (Enumeration e = values.keys(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            Object value = values.get(key);
            out.writeUTF(key);
            if (value instanceof Byte) {
                out.writeByte('B');
                out.writeByte(((Byte) value).byteValue());
            } else if (value instanceof Short) {
                out.writeByte('S');
                out.writeShort(((Short) value).shortValue());
            } else if (value instanceof Integer) {
                out.writeByte('I');
                out.writeInt(((Integer) value).intValue());
            } else if (value instanceof Long) {
                out.writeByte('J');
                out.writeLong(((Long) value).longValue());
            } else if (value instanceof Boolean) {
                out.writeByte('Z');
                out.writeBoolean(((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                out.writeByte('T');
                out.writeUTF((String) value);
            } else if (value instanceof byte[]) {
                out.writeByte('A');
                out.writeInt(((byte[]) value).length);
                out.write((byte[]) value);
            } else {
                // Anything not matched above is cast to Message, so a value of another type throws
                // ClassCastException here.
                out.writeByte('M');
                ((Message) value).write(out);
            }
        }
    }

    public static Message read(DataInputStream in) throws IOException {
        Message m = new Message();
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            String key = in.readUTF();
            // Must mirror write tag for tag; a stream in another layout fails at the first unknown
            // tag with an IOException.
            int type = in.readByte();
            switch (type) {
                case 'B':
                    m.put(key, new Byte(in.readByte()));
                    break;
                case 'S':
                    m.put(key, new Short(in.readShort()));
                    break;
                case 'I':
                    m.put(key, new Integer(in.readInt()));
                    break;
                case 'J':
                    m.put(key, new Long(in.readLong()));
                    break;
                case 'Z':
                    m.put(key, new Boolean(in.readBoolean()));
                    break;
                case 'T':
                    m.put(key, in.readUTF());
                    break;
                case 'A':
                    byte[] data = new byte[in.readInt()];
                    // readFully blocks until the whole array has arrived, or throws EOFException
                    // if the stream ends first.
                    in.readFully(data);
                    m.put(key, data);
                    break;
                case 'M':
                    // Reads a nested record in place; its own value count is the next thing in the
                    // stream.
                    m.put(key, read(in));
                    break;
                default:
                    throw new IOException("unknown value type " + type);
            }
        }
        return m;
    }

    /** Keeps what an event brings in the session statics, by its event code. */
    public static void store(Message event) {
        // Checked before the switch, so an event with any code can refresh the own profile.
        if (event.get("myInfo") != null) {
            myInfo = (Message) event.get("myInfo");
        }
        // Every event must carry a Short under "event", or getShort throws.
        switch (event.getShort("event")) {
            case 2001:
                exitType = event.getShort("type");
                exitMessage = event.getString("text");
                // url is optional; without it the previous downloadUrl stays.
                if (event.get("url") != null) {
                    downloadUrl = event.getString("url");
                }
                break;
            case 2002:
                joinMessage = event.getString("text");
                userId = event.getString("userId");
                sessionKey = event.getString("session");
                break;
            case 2004:
                noticeText = event.getString("text");
                break;
            case 2005:
            // Both codes fill one slot, so whichever of 2005 and 2211 arrives later wins.
            case 2211:
                ownedGoods = event;
                break;
            case 2007:
                friendList = event;
                break;
            case 2009:
                friendDetails = new Vector();
                // detailNumber 3 reads entries e0, e1 and e2.
                for (int i = 0; i < event.getShort("detailNumber"); i++) {
                    friendDetails.addElement(getSlot(event, i));
                }
                break;
            case 2011:
            case 2203:
                seatList = event;
                break;
            case 2012:
                // Code 2012 carries either a table list, marked by tableNumber, or a rank; only
                // the table form replaces tableList.
                if (event.get("tableNumber") != null) {
                    tableList = event;
                } else {
                    rankNames = new String[event.getShort("rankNumber")];
                    rankScores = new int[rankNames.length];
                    for (int i = 0; i < rankNames.length; i++) {
                        // Each rank entry has its name in field 0 and an Integer score in field 1.
                        rankNames[i] = (String) getField(getSlot(event, i), 0);
                        rankScores[i] = ((Integer) getField(getSlot(event, i), 1)).intValue();
                    }
                    // myRank, prevName and prevScore must all be present in a rank event, since
                    // the casts unbox them directly.
                    myRank = ((Integer) event.get("myRank")).intValue();
                    prevName = event.getString("prevName");
                    prevScore = ((Integer) event.get("prevScore")).intValue();
                }
                break;
            case 2016:
                playerInfo = (Message) event.get("player");
                break;
            case 2018:
                chatStyle = event.getShort("style");
                chatSender = event.getString("sender");
                chatText = event.getString("text");
                // title and id are optional: a missing title falls back to the text and a missing
                // id to 0.
                chatTitle = event.get("title") != null ? event.getString("title") : chatText;
                chatId = event.get("id") != null ? event.getShort("id") : 0;
                break;
            case 2021:
                shopGoods = event;
                break;
            case 2023:
                roomList = event;
                break;
            case 2107:
                chatList = event;
                break;
            case 2301:
                prizeList = event;
                break;
            case 2302:
                prizeResult = event.getShort("result");
                break;
            case 2503:
                userList = event;
                break;
            case 20000:
                messageText = event.getString("text");
                break;
            default:
                break;
        }
    }

    /** Field k of an entry. */
    public static Object getField(Message entry, int k) {
        // Field numbers are decimal strings, so field 12 is read from the key "12".
        return entry.get(String.valueOf(k));
    }

    /** Entry i of a list. */
    public static Message getSlot(Message list, int i) {
        // List entries use an "e" prefix: index 2 reads the key "e2", and a missing entry gives
        // null.
        return (Message) list.get("e" + i);
    }

    /** Seat i of a table, kept as the place that startMatch asks for. */
    public static Message select(Message table, int i) {
        // Field 0 of a table entry is its id as a Short; i serves both as the kept seat number and
        // as the entry index that is read.
        tableId = ((Short) getField(table, 0)).shortValue();
        seat = (short) i;
        return getSlot(table, i);
    }

    public static short getHallId() {
        return hallId;
    }

    public static void setHallId(short id) {
        // enterHall calls this before its request is queued.
        hallId = id;
    }

    public static short getTableId() {
        return tableId;
    }

    public static short getSeat() {
        return seat;
    }

    public static void setCredentials(String name, String pw) {
        // Only kept here; NetworkClient.send copies these into the 1002 and 1018 requests.
        userName = name;
        password = pw;
    }

    public static void setRegisterInfo(String name, String pw, String extra1, String extra2) {
        // Registration stores the name and password the same way login does, so later sends reuse
        // them.
        setCredentials(name, pw);
        registerExtra1 = extra1;
        registerExtra2 = extra2;
    }

    public static String getRegisterExtra1() {
        return registerExtra1;
    }

    public static String getRegisterExtra2() {
        return registerExtra2;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getPassword() {
        return password;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /** The client's mode and message version, which the connect request carries. */
    public static void setMode(short m) {
        mode = m;
    }

    public static void setVersion(short v) {
        version = v;
    }

    public static short getMode() {
        return mode;
    }

    public static short getVersion() {
        return version;
    }

    public static void setAddFriendName(String name) {
        // Read when a 1101 request is built, so it must be set before send is called with that
        // code.
        addFriendName = name;
    }

    public static String getAddFriendName() {
        return addFriendName;
    }

    public static void setDeleteFriendName(String name) {
        deleteFriendName = name;
    }

    public static String getDeleteFriendName() {
        return deleteFriendName;
    }

    /** The own name once logged in, and "" before. */
    public static String selfName() {
        // Guarded against a missing myInfo, unlike the other own-profile getters, which throw
        // until a profile has arrived.
        return myInfo == null ? "" : (String) getField(myInfo, 0);
    }

    public static int getGender() {
        // Fields 2, 9 and 10 are Bytes, widened to int with their sign kept.
        return ((Byte) getField(myInfo, 2)).byteValue();
    }

    public static short getAvatar() {
        return ((Short) getField(myInfo, 3)).shortValue();
    }

    /** The own online time in minutes. */
    public static long getOnlineMinutes() {
        // Field 5 must be a Long; any other stored type makes this cast fail.
        return ((Long) getField(myInfo, 5)).longValue();
    }

    public static int getCoins() {
        return ((Integer) getField(myInfo, 6)).intValue();
    }

    public static int getCouponCount() {
        return ((Integer) getField(myInfo, 7)).intValue();
    }

    public static int getScore() {
        return ((Integer) getField(myInfo, 8)).intValue();
    }

    public static int getAge() {
        return ((Byte) getField(myInfo, 9)).byteValue();
    }

    public static int getZodiac() {
        return ((Byte) getField(myInfo, 10)).byteValue();
    }

    public static String getJob() {
        return (String) getField(myInfo, 11);
    }

    public static String getRegion() {
        return (String) getField(myInfo, 12);
    }

    public static String getHobby() {
        return (String) getField(myInfo, 13);
    }

    // The shown player's record, as buildInfoLines reads it.

    public static short getPlayerAvatar() {
        // Valid only after an event 2016 has set playerInfo; before that the getters of this group
        // throw.
        return ((Short) getField(playerInfo, 3)).shortValue();
    }

    public static String getPlayerName() {
        return (String) getField(playerInfo, 0);
    }

    public static int getPlayerGender() {
        return ((Byte) getField(playerInfo, 2)).byteValue();
    }

    public static int getPlayerAge() {
        return ((Byte) getField(playerInfo, 9)).byteValue();
    }

    public static int getPlayerZodiac() {
        return ((Byte) getField(playerInfo, 10)).byteValue();
    }

    public static String getPlayerRegion() {
        return (String) getField(playerInfo, 12);
    }

    public static String getPlayerJob() {
        return (String) getField(playerInfo, 11);
    }

    public static String getPlayerHobby() {
        return (String) getField(playerInfo, 13);
    }

    public static long getPlayerOnlineMinutes() {
        return ((Long) getField(playerInfo, 5)).longValue();
    }

    public static void setExitType(short type) {
        // Lets the client set an exit reason itself, in the same statics that event 2001 fills.
        exitType = type;
    }

    public static void setExitMessage(String text) {
        exitMessage = text;
    }

    public static int getExitType() {
        return exitType;
    }

    public static String getExitMessage() {
        return exitMessage;
    }

    public static String getDownloadUrl() {
        return downloadUrl;
    }

    public static String getJoinMessage() {
        return joinMessage;
    }

    public static String getNoticeText() {
        return noticeText;
    }

    public static String getMessageText() {
        return messageText;
    }

    // A chat or system message: its style, title, sender, id and text. buildSystemInfoEvent sets
    // them back from a kept system message.

    public static int getChatStyle() {
        return chatStyle;
    }

    public static String getChatTitle() {
        return chatTitle;
    }

    public static String getChatSender() {
        return chatSender;
    }

    public static short getChatId() {
        return chatId;
    }

    public static String getChatText() {
        return chatText;
    }

    public static void setChatStyle(short style) {
        // Each setter writes the same static that event 2018 fills, so the getters cannot tell a
        // restored message from a received one.
        chatStyle = style;
    }

    public static void setChatTitle(String title) {
        chatTitle = title;
    }

    public static void setChatSender(String sender) {
        chatSender = sender;
    }

    public static void setChatId(short id) {
        chatId = id;
    }

    public static void setChatText(String text) {
        chatText = text;
    }

    /** 0 a prize won, -1 not lucky, -2 not enough coupons. */
    public static int getPrizeResult() {
        return prizeResult;
    }

    /** The names and scores of the rank's top places. */
    public static String[] getRankNames() {
        // The arrays themselves are returned, so a caller's change to them shows in the session
        // until the next rank event.
        return rankNames;
    }

    public static int[] getRankScores() {
        return rankScores;
    }

    /** The own place, -1 for none. */
    public static int getMyRank() {
        return myRank;
    }

    /** The name ("" for none) and the score (-1 for none) of the place just above the own one. */
    public static String getPrevName() {
        return prevName;
    }

    public static int getPrevScore() {
        return prevScore;
    }
}
