/*
 * Stand-in for the game server, a host that cannot be had here: a small HTTP server on loopback
 * that speaks the client's own protocol (NetworkClient and the encoding of Message) and answers
 * each request from its state in memory: users and sessions, profiles, friends, halls, rooms,
 * tables and seats, rounds, items, goods, coins, coupons, prizes and chats.
 *
 * Start: java GameServer <port> [<lowest client version>]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class GameServer {
    /** A registered player. */
    static class User {
        String name;
        String password;
        byte gender;
        short avatar;
        byte age = 18;
        byte zodiac;
        String job = "";
        String region = "";
        String hobby = "";
        long onlineMillis;
        int coins = 100;
        int coupons = 5;
        int score;
        Hashtable items = new Hashtable();
        Vector friends = new Vector();
        /** The private messages sent while the user was away, given after the next welcome. */
        Vector offline = new Vector();
        Conn conn;

        User() {
            for (int k = 1; k <= 4; k++) {
                items.put(new Integer(k), new Integer(2));
            }
        }
    }

    /** One client connection, before and after login. */
    static class Conn {
        String id;
        User user;
        Vector outbox = new Vector();
        long loginTime;
        Room room;
        Player player;
        int chatRead;
    }

    /** A hall of the lobby: its mode is 6 + id % 4 (7 时间竞速, 8 惊险问答); halls 5 and 6 cost M coins. */
    static class Hall {
        short id;
        int mode;
        boolean paid;
        Room[] rooms;
    }

    static class Room {
        short id;
        String title;
        byte level;
        Hall hall;
        Vector conns = new Vector();
        Table[] tables;
        /** The room's chat: entries 0 type (1 to all, 3 private), 2 sender, 3 to, 4 text. */
        Vector chats = new Vector();
    }

    static class Table {
        short id;
        Room room;
        Player[] seats;
        Match match;
        long lastSeatedAt;
    }

    /** Someone at a table: a connected user, or the player the server seats (conn null). */
    static class Player {
        Conn conn;
        String name;
        byte gender;
        short avatar;
        boolean ready;
        boolean asked;
        int progress;
        int lastSent = -1;
        byte[] answers;
        boolean done;
        int time;
        int rightMinusWrong;
        int base;
    }

    /** A match at a table: its questions, and the stage and score of a 惊险问答 run. */
    static class Match {
        Table table;
        int mode;
        String[] texts;
        int[] answers;
        long startTime;
        boolean questionsSent;
        int stage = 1;
        int index;
        int score;
    }

    /** The questions as the client splits them: the question, '&', then four answers split by '|', the right one first. */
    static final String[] QUESTIONS = {
        "《海贼王》的主角是谁？&路飞|索隆|山治|娜美",
        "《火影忍者》中鸣人的老师是谁？&卡卡西|自来也|大蛇丸|佐助",
        "《灌篮高手》樱木花道打什么位置？&大前锋|控球后卫|中锋|小前锋",
        "《死亡笔记》中夜神月的代号是？&基拉|L|N|M",
        "《圣斗士星矢》中星矢是哪个星座？&天马座|仙女座|天鹅座|凤凰座",
        "《名侦探柯南》中柯南的本名是？&工藤新一|服部平次|毛利小五郎|阿笠博士",
        "《龙珠》中悟空变身后叫什么？&超级赛亚人|那美克星人|人造人|魔人",
        "哆啦A梦最怕什么？&老鼠|猫|狗|蛇",
        "《犬夜叉》中犬夜叉是什么妖怪？&半妖|狐妖|猫妖|鸟妖",
        "《机器猫》中大雄的好朋友是谁？&静香|小夫|胖虎|出木杉",
        "《网球王子》越前龙马惯用哪只手？&左手|右手|双手|都不用",
        "《千与千寻》的导演是谁？&宫崎骏|新海诚|押井守|大友克洋",
    };
    static final int QUESTION_COUNT = 5;
    /** Seconds the seated player takes for each question. */
    static final int SEATED_PACE = 3;
    static final String SEATED_NAME = "电脑玩家";

    final int port;
    final int lowestVersion;
    final String welcomeNotice = "欢迎来到问答游戏！请文明游戏，祝您玩得开心。";
    final String downloadUrl = "http://wap.studio.example/download";
    final Hashtable users = new Hashtable();
    final Hashtable conns = new Hashtable();
    final Random random = new Random();
    final Hall[] halls = new Hall[4];
    HttpServer http;
    int nextConn = 1;

    GameServer(int port, int lowestVersion) {
        this.port = port;
        this.lowestVersion = lowestVersion;
        short[] ids = {1, 2, 5, 6};
        String[] levels = {"初级", "中级", "高级"};
        for (int h = 0; h < halls.length; h++) {
            Hall hall = new Hall();
            hall.id = ids[h];
            hall.mode = 6 + hall.id % 4;
            hall.paid = hall.id > 4;
            hall.rooms = new Room[6];
            for (int r = 0; r < hall.rooms.length; r++) {
                Room room = new Room();
                room.id = (short) (r + 1);
                room.level = (byte) (r / 2);
                room.title = levels[room.level] + (r % 2 + 1) + "号房";
                room.hall = hall;
                room.tables = new Table[6];
                for (int t = 0; t < room.tables.length; t++) {
                    Table table = new Table();
                    table.id = (short) (t + 1);
                    table.room = room;
                    table.seats = new Player[hall.mode == 7 ? 2 : 1];
                    room.tables[t] = table;
                }
                hall.rooms[r] = room;
            }
            halls[h] = hall;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        GameServer server = new GameServer(port, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        server.start();
        System.out.println("game server on 127.0.0.1:" + server.port);
    }

    void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    void stop() {
        http.stop(0);
    }

    /** One POST: the connection id and its requests in, the id and its waiting events out. */
    void exchange(HttpExchange ex) throws IOException {
        DataInputStream in = new DataInputStream(ex.getRequestBody());
        String id = in.readUTF();
        int n = in.readUnsignedShort();
        Vector requests = new Vector();
        for (int i = 0; i < n; i++) {
            requests.addElement(Message.read(in));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        synchronized (this) {
            Conn c = (Conn) conns.get(id);
            if (c == null) {
                c = new Conn();
                c.id = String.valueOf(nextConn++);
                conns.put(c.id, c);
            }
            for (int i = 0; i < requests.size(); i++) {
                handle(c, (Message) requests.elementAt(i));
            }
            tick();
            out.writeUTF(c.id);
            out.writeShort(c.outbox.size());
            for (int i = 0; i < c.outbox.size(); i++) {
                ((Message) c.outbox.elementAt(i)).write(out);
            }
            c.outbox.removeAllElements();
        }
        ex.sendResponseHeaders(200, bytes.size());
        OutputStream os = ex.getResponseBody();
        os.write(bytes.toByteArray());
        os.close();
    }

    /**
     * The work that time does: a 时间竞速 player who waits alone for three seconds is given the
     * seated player, who answers one question every SEATED_PACE seconds.
     */
    void tick() {
        long now = System.currentTimeMillis();
        for (int h = 0; h < halls.length; h++) {
            for (int r = 0; r < halls[h].rooms.length; r++) {
                Table[] tables = halls[h].rooms[r].tables;
                for (int t = 0; t < tables.length; t++) {
                    Table table = tables[t];
                    if (halls[h].mode == 7 && table.match == null) {
                        seatPlayer(table, now);
                    }
                    if (table.match != null && table.match.questionsSent && table.match.mode == 7) {
                        for (int i = 0; i < table.seats.length; i++) {
                            Player p = table.seats[i];
                            if (p.conn == null && !p.done) {
                                p.progress = (int) Math.min(QUESTION_COUNT, (now - table.match.startTime) / 1000 / SEATED_PACE);
                                if (p.progress == QUESTION_COUNT) {
                                    p.answers = new byte[QUESTION_COUNT];
                                    for (int q = 0; q < QUESTION_COUNT; q++) {
                                        p.answers[q] = (byte) (random.nextInt(10) < 7 ? table.match.answers[q] : 0);
                                    }
                                    judge(table.match, p, QUESTION_COUNT * SEATED_PACE);
                                }
                            }
                        }
                        relay(table.match);
                        results(table.match);
                    }
                }
            }
        }
    }

    void seatPlayer(Table table, long now) {
        Player alone = null;
        int free = -1;
        for (int i = 0; i < table.seats.length; i++) {
            if (table.seats[i] == null) {
                free = i;
            } else {
                alone = alone == null ? table.seats[i] : null;
            }
        }
        if (alone != null && free >= 0 && alone.ready && now - table.lastSeatedAt >= 3000) {
            Player p = new Player();
            p.name = SEATED_NAME;
            p.avatar = 4;
            p.ready = true;
            table.seats[free] = p;
            toTable(table, seats(2203, table));
            tryStart(table);
        }
    }

    void handle(Conn c, Message m) {
        short code = m.getShort("request");
        switch (code) {
            case 1004:
                connect(c, m);
                break;
            case 1002:
                login(c, m);
                break;
            case 1018:
                register(c, m);
                break;
            case 1001:
                logout(c);
                break;
            case 1023:
                rooms(c, m.getShort("hall"));
                break;
            case 1015:
                joinRoom(c, m.getShort("hall"), m.getShort("room"));
                break;
            case 1012:
                tables(c);
                break;
            case 1024:
                leaveRoom(c);
                send(c, event(2024));
                break;
            case 1203:
                sit(c, m.getShort("table"), m.getShort("seat"));
                break;
            case 1017:
                if (!((Boolean) m.get("ready")).booleanValue()) {
                    standUp(c);
                }
                break;
            case 1031:
                if (c.player != null) {
                    c.player.ready = false;
                }
                break;
            case 1032:
                again(c);
                break;
            case 1005:
                send(c, goods(event(2005), c.user));
                break;
            case 1033:
                welcomed(c);
                break;
            case 1020:
                chats(c);
                break;
            case 1038:
                chat(c, m.getByte("type"), m.getString("name"), m.getString("text"));
                break;
            case 1037:
                whisper(c, m.getString("name"), m.getString("text"));
                break;
            case 1503:
                players(c);
                break;
            case 1016:
                Message info = event(2016);
                info.put("player", record(m.getString("name")));
                send(c, info);
                break;
            case 1034:
                invite(c, m.getString("name"));
                break;
            case 1035:
            case 1036:
                User inviter = (User) users.get(m.getString("name"));
                if (inviter != null && c.user != null) {
                    send(inviter.conn, chat(4, "系统", c.user.name + (code == 1035 ? "接受" : "拒绝") + "了你的邀请。"));
                }
                break;
            case 1014:
                rank(c);
                break;
            case 1019:
                profile(c, m);
                break;
            case 1007:
                friends(c);
                break;
            case 1009:
                Message details = event(2009);
                details.put("detailNumber", new Short((short) 1));
                details.put("e0", record(m.getString("name")));
                send(c, details);
                break;
            case 1101:
            case 1104:
                befriend(c, m.getString("name"), code == 1101);
                break;
            case 1211:
                send(c, goods(event(2211), c.user));
                break;
            case 1021:
                shop(c);
                break;
            case 1022:
                buy(c, m.getShort("goods"), m.getShort("count"));
                break;
            case 1025:
                give(c, m.getShort("item"), m.getShort("count"), m.getString("name"));
                break;
            case 1301:
                prizes(c);
                break;
            case 1302:
                draw(c, m.getString("name"));
                break;
            case 1040:
                if (c.user != null) {
                    c.user.coins += 20;
                    Message e = chat(4, "系统", "充值成功，得到20个M币。");
                    e.put("myInfo", record(c.user));
                    send(c, e);
                }
                break;
            case 1400:
                packet(c, (byte[]) m.get("data"));
                break;
            default:
                break;
        }
    }

    static Message event(int code) {
        Message e = new Message();
        e.put("event", new Short((short) code));
        return e;
    }

    static void send(Conn c, Message e) {
        if (c != null) {
            c.outbox.addElement(e);
        }
    }

    static void exit(Conn c, int type, String text) {
        Message e = event(2001);
        e.put("type", new Short((short) type));
        e.put("text", text);
        send(c, e);
    }

    static Message chat(int style, String sender, String text) {
        Message e = event(2018);
        e.put("style", new Short((short) style));
        e.put("sender", sender);
        e.put("text", text);
        return e;
    }

    void connect(Conn c, Message m) {
        if (m.getShort("version") < lowestVersion) {
            Message e = event(2001);
            e.put("type", new Short((short) 2));
            e.put("text", "您的客户端版本过低，请下载新版本。");
            e.put("url", downloadUrl);
            send(c, e);
            return;
        }
        Message e = event(2004);
        e.put("text", welcomeNotice);
        send(c, e);
    }

    void register(Conn c, Message m) {
        String name = m.getString("name");
        if (users.get(name) != null) {
            exit(c, 1, "用户名" + name + "已被注册。");
            return;
        }
        User u = new User();
        u.name = name;
        u.password = m.getString("password");
        users.put(name, u);
        send(c, chat(1, "系统", "注册成功"));
    }

    void login(Conn c, Message m) {
        User u = (User) users.get(m.getString("name"));
        if (u == null || !u.password.equals(m.getString("password"))) {
            exit(c, 1, "用户名或密码错误。");
            return;
        }
        if (u.conn != null && u.conn != c) {
            Message e = event(20000);
            e.put("text", "您的账号已在别处登录。");
            send(u.conn, e);
            drop(u.conn);
        }
        u.conn = c;
        c.user = u;
        c.loginTime = System.currentTimeMillis();
        Message e = event(2002);
        e.put("text", "欢迎你，" + u.name + "！\n按确定进入游戏大厅。");
        e.put("myInfo", record(u));
        e.put("userId", u.name);
        e.put("session", Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
        send(c, e);
    }

    void logout(Conn c) {
        drop(c);
        conns.remove(c.id);
    }

    /** Ends the session of the connection's user; the connection itself may still poll. */
    void drop(Conn c) {
        leaveRoom(c);
        User u = c.user;
        if (u != null) {
            u.onlineMillis += System.currentTimeMillis() - c.loginTime;
            if (u.conn == c) {
                u.conn = null;
            }
            c.user = null;
        }
    }

    Hall hall(short id) {
        for (int h = 0; h < halls.length; h++) {
            if (halls[h].id == id) {
                return halls[h];
            }
        }
        return halls[0];
    }

    /** The rooms of a hall: 0 id, 1 title, 2 tables playing, 3 tables, 4 name, 5 the hall's mode, 8 level, 9 players. */
    void rooms(Conn c, short hallId) {
        Hall hall = hall(hallId);
        Message e = event(2023);
        e.put("roomNumber", new Short((short) hall.rooms.length));
        for (int r = 0; r < hall.rooms.length; r++) {
            Room room = hall.rooms[r];
            int playing = 0;
            for (int t = 0; t < room.tables.length; t++) {
                playing += room.tables[t].match != null ? 1 : 0;
            }
            Message entry = new Message();
            entry.put("0", new Short(room.id));
            entry.put("1", room.title);
            entry.put("2", new Short((short) playing));
            entry.put("3", new Short((short) room.tables.length));
            entry.put("4", room.title);
            entry.put("5", hall.mode == 7 ? "时间竞速" : "惊险问答");
            entry.put("8", new Byte(room.level));
            entry.put("9", new Byte((byte) room.conns.size()));
            e.put("e" + r, entry);
        }
        send(c, e);
    }

    void joinRoom(Conn c, short hallId, short roomId) {
        leaveRoom(c);
        Hall hall = hall(hallId);
        c.room = hall.rooms[Math.max(0, Math.min(hall.rooms.length - 1, roomId - 1))];
        c.room.conns.addElement(c);
        // a newcomer is given the room's last ten lines
        c.chatRead = Math.max(0, c.room.chats.size() - 10);
    }

    void leaveRoom(Conn c) {
        standUp(c);
        if (c.room != null) {
            c.room.conns.removeElement(c);
            c.room = null;
        }
    }

    /** A seat: 0 gender, 1 name ("" when free), 2 1 when taken, 3 avatar. */
    static Message seat(Player p) {
        Message s = new Message();
        s.put("0", new Byte(p == null ? 0 : p.gender));
        s.put("1", p == null ? "" : p.name);
        s.put("2", new Short((short) (p == null ? 0 : 1)));
        s.put("3", new Short(p == null ? 0 : p.avatar));
        return s;
    }

    /** The tables of the room: 0 id, 1 seat count, then the seats. */
    void tables(Conn c) {
        if (c.room == null) {
            return;
        }
        Message e = event(2012);
        e.put("tableNumber", new Short((short) c.room.tables.length));
        for (int t = 0; t < c.room.tables.length; t++) {
            Table table = c.room.tables[t];
            Message entry = new Message();
            entry.put("0", new Short(table.id));
            entry.put("1", new Short((short) table.seats.length));
            for (int i = 0; i < table.seats.length; i++) {
                entry.put("e" + i, seat(table.seats[i]));
            }
            e.put("e" + t, entry);
        }
        send(c, e);
    }

    static Table tableOf(Player p, Room room) {
        for (int t = 0; room != null && t < room.tables.length; t++) {
            for (int i = 0; i < room.tables[t].seats.length; i++) {
                if (room.tables[t].seats[i] == p) {
                    return room.tables[t];
                }
            }
        }
        return null;
    }

    /** The players seated at a table, with the event code that carries them. */
    static Message seats(int code, Table table) {
        Message e = event(code);
        int n = 0;
        for (int i = 0; i < table.seats.length; i++) {
            if (table.seats[i] != null) {
                e.put("e" + n++, seat(table.seats[i]));
            }
        }
        e.put("seatNumber", new Byte((byte) n));
        return e;
    }

    void toTable(Table table, Message e) {
        for (int i = 0; i < table.seats.length; i++) {
            if (table.seats[i] != null) {
                send(table.seats[i].conn, e);
            }
        }
    }

    /** Takes the asked seat, or a free one of the asked table, or of any table of the room, ready to play. */
    void sit(Conn c, short tableId, short seatIndex) {
        if (c.room == null || c.user == null) {
            return;
        }
        standUp(c);
        Table table = null;
        int seat = -1;
        for (int pass = 0; pass < 2 && seat < 0; pass++) {
            for (int t = 0; t < c.room.tables.length && seat < 0; t++) {
                table = c.room.tables[t];
                if (table.match != null || pass == 0 && table.id != tableId) {
                    continue;
                }
                if (pass == 0 && seatIndex >= 0 && seatIndex < table.seats.length && table.seats[seatIndex] == null) {
                    seat = seatIndex;
                }
                for (int i = 0; i < table.seats.length && seat < 0; i++) {
                    if (table.seats[i] == null) {
                        seat = i;
                    }
                }
            }
        }
        if (seat < 0) {
            send(c, chat(4, "系统", "没有空座位了。"));
            return;
        }
        if (c.room.hall.paid && c.user.coins < 10) {
            send(c, notice(14, "您的M币不足，请先充值。"));
            return;
        }
        Player p = new Player();
        p.conn = c;
        p.name = c.user.name;
        p.gender = c.user.gender;
        p.avatar = c.user.avatar;
        p.ready = true;
        c.player = p;
        table.seats[seat] = p;
        table.lastSeatedAt = System.currentTimeMillis();
        toTable(table, seats(2203, table));
        tryStart(table);
    }

    void standUp(Conn c) {
        Player p = c.player;
        if (p == null) {
            return;
        }
        c.player = null;
        Table table = tableOf(p, c.room);
        if (table == null) {
            return;
        }
        boolean others = false;
        for (int i = 0; i < table.seats.length; i++) {
            if (table.seats[i] == p) {
                table.seats[i] = null;
            } else if (table.seats[i] != null && table.seats[i].conn == null) {
                // the seated player only plays with someone
                table.seats[i] = null;
            }
            others |= table.seats[i] != null;
        }
        table.match = null;
        if (others) {
            toTable(table, seats(2203, table));
        }
    }

    /** Another match with the same players. */
    void again(Conn c) {
        if (c.player == null) {
            return;
        }
        c.player.ready = true;
        Table table = tableOf(c.player, c.room);
        for (int i = 0; table != null && i < table.seats.length; i++) {
            if (table.seats[i] != null && table.seats[i].conn == null) {
                table.seats[i].ready = true;
            }
        }
        if (table != null) {
            tryStart(table);
        }
    }

    /** A full table whose players are all ready starts its match with 2011. */
    void tryStart(Table table) {
        if (table.match != null) {
            return;
        }
        for (int i = 0; i < table.seats.length; i++) {
            if (table.seats[i] == null || !table.seats[i].ready) {
                return;
            }
        }
        Match match = new Match();
        match.table = table;
        match.mode = table.room.hall.mode;
        table.match = match;
        for (int i = 0; i < table.seats.length; i++) {
            Player p = table.seats[i];
            p.asked = p.conn == null;
            p.progress = 0;
            p.lastSent = -1;
            p.done = false;
            if (p.conn != null && table.room.hall.paid) {
                p.conn.user.coins -= 10;
            }
        }
        toTable(table, seats(2011, table));
    }

    /** Picks the questions of a match or a stage, each with its answers in a new order. */
    void pick(Match match) {
        match.texts = new String[QUESTION_COUNT];
        match.answers = new int[QUESTION_COUNT];
        Vector left = new Vector();
        for (int q = 0; q < QUESTIONS.length; q++) {
            left.addElement(QUESTIONS[q]);
        }
        for (int q = 0; q < QUESTION_COUNT; q++) {
            String text = (String) left.elementAt(random.nextInt(left.size()));
            left.removeElement(text);
            int amp = text.indexOf('&');
            String[] answers = text.substring(amp + 1).split("\\|");
            int right = random.nextInt(4);
            String first = answers[0];
            answers[0] = answers[right];
            answers[right] = first;
            match.texts[q] = text.substring(0, amp + 1) + answers[0] + "|" + answers[1] + "|" + answers[2] + "|" + answers[3];
            match.answers[q] = right + 1;
        }
        match.index = 0;
        match.startTime = System.currentTimeMillis();
    }

    /** The round's data: event, state, then ints, shorts, bytes and strings (chars ending in char 0). */
    static Message round(int code, int state, Object[] fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeShort(code);
            out.writeShort(state);
            for (int i = 0; i < fields.length; i++) {
                Object f = fields[i];
                if (f instanceof Integer) {
                    out.writeInt(((Integer) f).intValue());
                } else if (f instanceof Short) {
                    out.writeShort(((Short) f).shortValue());
                } else if (f instanceof Byte) {
                    out.writeByte(((Byte) f).byteValue());
                } else {
                    out.writeChars((String) f);
                    out.writeChar(0);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Message e = event(2400);
        e.put("eventData", bytes.toByteArray());
        return e;
    }

    /** Sends the questions once every player has asked for them (packet 1000). */
    void questions(Match match) {
        Table table = match.table;
        for (int i = 0; i < table.seats.length; i++) {
            if (!table.seats[i].asked) {
                return;
            }
        }
        pick(match);
        match.questionsSent = true;
        Vector f = new Vector();
        f.addElement(new Short((short) QUESTION_COUNT));
        for (int q = 0; q < QUESTION_COUNT; q++) {
            if (match.mode == 7) {
                f.addElement(match.texts[q]);
                f.addElement(new Byte((byte) match.answers[q]));
            } else {
                f.addElement(new Short(points(match)));
                f.addElement(match.texts[q]);
            }
        }
        Object[] a = new Object[f.size()];
        f.copyInto(a);
        toTable(table, round(2000, match.mode == 7 ? 1 : 2, a));
    }

    static short points(Match match) {
        return (short) (10 * (match.table.room.level + 1));
    }

    /** A round packet: its id, then a body by the mode (state 1 for 时间竞速, 2 for 惊险问答). */
    void packet(Conn c, byte[] data) {
        Player p = c.player;
        Match match = p == null ? null : tableOf(p, c.room) == null ? null : tableOf(p, c.room).match;
        if (match == null || data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
            int id = in.readShort();
            if (id == 1000) {
                p.asked = true;
                if (!match.questionsSent) {
                    questions(match);
                }
            } else if (match.mode == 7) {
                raceStep(match, p, id, in);
            } else {
                runStep(match, p, id, in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    Player other(Match match, Player p) {
        for (int i = 0; i < match.table.seats.length; i++) {
            if (match.table.seats[i] != p) {
                return match.table.seats[i];
            }
        }
        return null;
    }

    /** 时间竞速: 1001 the progress, 1002 the answers; any other packet gets no answer. */
    void raceStep(Match match, Player p, int id, DataInputStream in) throws IOException {
        if (id == 1001) {
            p.progress = Math.max(p.progress, in.readShort());
            relay(match);
        } else if (id == 1002) {
            int n = in.readShort();
            p.answers = new byte[n];
            in.readFully(p.answers);
            p.progress = QUESTION_COUNT;
            judge(match, p, (int) (System.currentTimeMillis() - match.startTime) / 1000);
            send(p.conn, round(2002, 1, new Object[]{new Integer(p.time), new Short((short) p.rightMinusWrong), new Integer(p.base)}));
            relay(match);
            results(match);
        }
    }

    void judge(Match match, Player p, int seconds) {
        int right = 0;
        for (int q = 0; q < QUESTION_COUNT; q++) {
            right += q < p.answers.length && p.answers[q] == match.answers[q] ? 1 : 0;
        }
        p.time = seconds;
        p.rightMinusWrong = right - (QUESTION_COUNT - right);
        p.base = right * 10;
        p.done = true;
    }

    /** Each player learns the other's progress when it has changed. */
    void relay(Match match) {
        for (int i = 0; i < match.table.seats.length; i++) {
            Player p = match.table.seats[i];
            Player o = other(match, p);
            if (p.conn != null && o != null && o.progress != p.lastSent) {
                p.lastSent = o.progress;
                send(p.conn, round(2001, 1, new Object[]{new Short((short) o.progress)}));
            }
        }
    }

    /** Once both have answered: the places, and in the paid halls the score and the coupons. */
    void results(Match match) {
        Player a = match.table.seats[0];
        Player b = match.table.seats[1];
        if (!a.done || !b.done) {
            return;
        }
        match.table.match = null;
        boolean aWins = a.base > b.base || a.base == b.base && a.time <= b.time;
        for (int i = 0; i < 2; i++) {
            Player p = i == 0 ? a : b;
            Player o = i == 0 ? b : a;
            boolean wins = (i == 0) == aWins;
            int bonus = wins ? 20 : 0;
            int coupons = match.table.room.hall.paid ? (wins ? 2 : 1) : 0;
            p.ready = false;
            if (p.conn == null) {
                continue;
            }
            if (match.table.room.hall.paid) {
                p.conn.user.score += p.base + bonus;
                p.conn.user.coupons += coupons;
            }
            send(p.conn, round(2003, 1, new Object[]{new Integer(o.time), new Short((short) o.rightMinusWrong), new Integer(o.base),
                    new Byte((byte) (wins ? 1 : 2)), new Short((short) -1), "", new Integer(bonus), new Integer(p.base / 2),
                    new Short((short) coupons)}));
        }
    }

    /** 惊险问答: 1001 an answer, 1002 on to the next stage, 1003 stop, 1100 an item. */
    void runStep(Match match, Player p, int id, DataInputStream in) throws IOException {
        Conn c = p.conn;
        if (id == 1001) {
            int option = in.readByte();
            if (option == match.answers[match.index]) {
                right(match, c);
            } else {
                match.table.match = null;
                p.ready = false;
                send(c, round(2003, 2, new Object[0]));
            }
        } else if (id == 1002) {
            match.stage++;
            pick(match);
            questions(match);
        } else if (id == 1003) {
            match.table.match = null;
            p.ready = false;
            if (match.table.room.hall.paid) {
                c.user.score += match.score;
            }
            send(c, round(2004, 2, new Object[0]));
        } else if (id == 1100) {
            item(match, c, in.readShort());
        }
    }

    /** A right answer: on to the next question, or the stage is done (2002), with a prize every second stage. */
    void right(Match match, Conn c) {
        match.score += points(match);
        match.index++;
        if (match.index < QUESTION_COUNT) {
            send(c, round(2001, 2, new Object[0]));
            return;
        }
        boolean prize = match.stage % 2 == 0;
        send(c, round(2002, 2, new Object[]{new Integer(match.stage), new Integer(match.score),
                new Integer(QUESTION_COUNT * points(match)), new Short((short) (prize ? match.stage : -1)), prize ? "动漫纪念徽章" : ""}));
    }

    static final String[] ITEM_NAMES = {"突破卡", "排除卡", "遮挡卡", "降级卡"};
    static final String[] ITEM_TEXTS = {"突破当前题目。", "去掉一个错误答案。", "随机遮住对方一个选项。", "将问题转换为降一档难度的其他问题。"};
    static final int[] ITEM_PRICES = {10, 5, 5, 8};
    static final String[] PRIZE_NAMES = {"纪念徽章", "动漫海报", "限量手办"};
    static final short[] PRIZE_PRICES = {1, 3, 20};

    /** Uses an item, kind 1 to 4: -1 none left, -2 not in this mode; 2 with the row it takes away. */
    void item(Match match, Conn c, int kind) {
        Hashtable items = c.user.items;
        int count = ((Integer) items.get(new Integer(kind))).intValue();
        if (count <= 0) {
            send(c, round(2100, 2, new Object[]{new Short((short) -1), new Short((short) 0)}));
            return;
        }
        if (kind > 2) {
            send(c, round(2100, 2, new Object[]{new Short((short) -2), new Short((short) 0)}));
            return;
        }
        items.put(new Integer(kind), new Integer(count - 1));
        if (kind == 1) {
            right(match, c);
            return;
        }
        int row;
        do {
            row = random.nextInt(4);
        } while (row + 1 == match.answers[match.index]);
        send(c, round(2100, 2, new Object[]{new Short((short) 2), new Short((short) row)}));
    }

    /** The goods of the shop: 0 name, 1 text with the price, 2 kind. */
    void shop(Conn c) {
        Message e = event(2021);
        e.put("goodsNumber", new Short((short) ITEM_NAMES.length));
        for (int k = 0; k < ITEM_NAMES.length; k++) {
            Message entry = new Message();
            entry.put("0", ITEM_NAMES[k]);
            entry.put("1", ITEM_TEXTS[k] + "价格：" + ITEM_PRICES[k] + "M币。");
            entry.put("2", new Short((short) (k + 1)));
            e.put("e" + k, entry);
        }
        send(c, e);
    }

    static int count(User u, int kind) {
        return ((Integer) u.items.get(new Integer(kind))).intValue();
    }

    /** Buys count of a kind for its price in M coins. */
    void buy(Conn c, int kind, int n) {
        User u = c.user;
        if (u == null || kind < 1 || kind > ITEM_NAMES.length || n <= 0) {
            return;
        }
        int cost = ITEM_PRICES[kind - 1] * n;
        if (u.coins < cost) {
            send(c, chat(4, "系统", "M币不足，购买失败。"));
            return;
        }
        u.coins -= cost;
        u.items.put(new Integer(kind), new Integer(count(u, kind) + n));
        Message e = chat(4, "系统", "购买" + ITEM_NAMES[kind - 1] + n + "个，花费" + cost + "M币。");
        e.put("myInfo", record(u));
        send(c, e);
    }

    /** Gives count of a kind to a friend. */
    void give(Conn c, int kind, int n, String name) {
        User u = c.user;
        User friend = (User) users.get(name);
        if (u == null || friend == null || kind < 1 || kind > ITEM_NAMES.length || n <= 0) {
            return;
        }
        if (count(u, kind) < n) {
            send(c, chat(4, "系统", ITEM_NAMES[kind - 1] + "数量不足。"));
            return;
        }
        u.items.put(new Integer(kind), new Integer(count(u, kind) - n));
        friend.items.put(new Integer(kind), new Integer(count(friend, kind) + n));
        send(c, chat(4, "系统", "已送给" + name + ITEM_NAMES[kind - 1] + n + "个。"));
        send(friend.conn, chat(4, "系统", u.name + "送给你" + ITEM_NAMES[kind - 1] + n + "个。"));
    }

    /** The prizes of the lottery: 0 name, 3 price in coupons; with the own record for the coupons held. */
    void prizes(Conn c) {
        if (c.user == null) {
            return;
        }
        Message e = event(2301);
        e.put("prizeNumber", new Short((short) PRIZE_NAMES.length));
        for (int i = 0; i < PRIZE_NAMES.length; i++) {
            Message entry = new Message();
            entry.put("0", PRIZE_NAMES[i]);
            entry.put("3", new Short(PRIZE_PRICES[i]));
            e.put("e" + i, entry);
        }
        e.put("myInfo", record(c.user));
        send(c, e);
    }

    /** A draw costs the prize's coupons and wins one time in three: 0 won, -1 not lucky, -2 too few coupons. */
    void draw(Conn c, String name) {
        User u = c.user;
        int i = 0;
        while (i < PRIZE_NAMES.length - 1 && !PRIZE_NAMES[i].equals(name)) {
            i++;
        }
        if (u == null) {
            return;
        }
        int result;
        if (u.coupons < PRIZE_PRICES[i]) {
            result = -2;
        } else {
            u.coupons -= PRIZE_PRICES[i];
            result = random.nextInt(3) == 0 ? 0 : -1;
        }
        Message e = event(2302);
        e.put("result", new Short((short) result));
        e.put("myInfo", record(u));
        send(c, e);
    }

    /** The items a user has, every kind with its count: 0 name, 1 text, 2 kind, 4 count. */
    Message goods(Message e, User u) {
        e.put("goodsNumber", new Short((short) ITEM_NAMES.length));
        for (int k = 0; k < ITEM_NAMES.length; k++) {
            Message entry = new Message();
            entry.put("0", ITEM_NAMES[k]);
            entry.put("1", ITEM_TEXTS[k]);
            entry.put("2", new Short((short) (k + 1)));
            entry.put("4", new Short(((Integer) u.items.get(new Integer(k + 1))).shortValue()));
            e.put("e" + k, entry);
        }
        return e;
    }

    int noticeId;

    /** A system message: the ones the client keeps get an id and a title. */
    Message notice(int style, String text) {
        Message e = chat(style, "系统", text);
        e.put("id", new Short((short) ++noticeId));
        e.put("title", text);
        return e;
    }

    /** After the welcome: the messages kept while the user was away, and how many are on. */
    void welcomed(Conn c) {
        if (c.user == null) {
            return;
        }
        for (int i = 0; i < c.user.offline.size(); i++) {
            send(c, (Message) c.user.offline.elementAt(i));
        }
        c.user.offline.removeAllElements();
        int on = 0;
        for (Enumeration e = users.elements(); e.hasMoreElements(); ) {
            on += ((User) e.nextElement()).conn != null ? 1 : 0;
        }
        send(c, chat(6, "系统", "当前在线玩家" + on + "人。"));
    }

    /** The room's chat lines that this connection has not had yet and may read. */
    void chats(Conn c) {
        if (c.room == null || c.user == null) {
            return;
        }
        Message e = event(2107);
        int n = 0;
        for (int i = c.chatRead; i < c.room.chats.size(); i++) {
            Message line = (Message) c.room.chats.elementAt(i);
            if (line.getByte("0") == 1 || c.user.name.equals(line.get("2")) || c.user.name.equals(line.get("3"))) {
                e.put("e" + n++, line);
            }
        }
        c.chatRead = c.room.chats.size();
        e.put("chatNumber", new Byte((byte) n));
        send(c, e);
    }

    /** Type 0 is the broadcast to everyone on; 1 and 3 go into the room's chat. */
    void chat(Conn c, byte type, String to, String text) {
        if (c.user == null) {
            return;
        }
        if (type == 0) {
            for (Enumeration e = conns.elements(); e.hasMoreElements(); ) {
                Conn other = (Conn) e.nextElement();
                if (other.user != null) {
                    send(other, chat(7, c.user.name, text));
                }
            }
        } else if (c.room != null) {
            Message line = new Message();
            line.put("0", new Byte(type));
            line.put("2", c.user.name);
            line.put("3", to);
            line.put("4", text);
            c.room.chats.addElement(line);
        }
    }

    /** A private message: style 5 to someone who has the sender as a friend, else 8; kept while they are away. */
    void whisper(Conn c, String to, String text) {
        User u = (User) users.get(to);
        if (u == null || c.user == null) {
            return;
        }
        Message e = chat(u.friends.contains(c.user.name) ? 5 : 8, c.user.name, text);
        if (u.conn != null) {
            send(u.conn, e);
        } else {
            u.offline.addElement(e);
        }
    }

    /** The players in the room: 0 name, 1 1 while in a match. */
    void players(Conn c) {
        if (c.room == null) {
            return;
        }
        Message e = event(2503);
        e.put("userNumber", new Short((short) c.room.conns.size()));
        for (int i = 0; i < c.room.conns.size(); i++) {
            Conn other = (Conn) c.room.conns.elementAt(i);
            Message entry = new Message();
            entry.put("0", other.user.name);
            entry.put("1", new Byte((byte) (inMatch(other) ? 1 : 0)));
            e.put("e" + i, entry);
        }
        send(c, e);
    }

    static boolean inMatch(Conn c) {
        Table table = tableOf(c.player, c.room);
        return c.player != null && table != null && table.match != null;
    }

    void invite(Conn c, String name) {
        User u = (User) users.get(name);
        if (u == null || u.conn == null || c.user == null) {
            return;
        }
        // A player in a match is not handed the invitation: it would take the place of the round's question.
        if (inMatch(u.conn)) {
            send(c, chat(4, "系统", name + "正在游戏中，不能邀请。"));
            return;
        }
        String where = c.room != null ? c.room.title : "游戏大厅";
        Message e = notice(11, c.user.name + "邀请你到" + where + "一起游戏，是否接受？");
        e.put("sender", c.user.name);
        send(u.conn, e);
    }

    /** The rank by score: the top three, the own place and the one just above it. */
    void rank(Conn c) {
        if (c.user == null) {
            return;
        }
        Vector sorted = new Vector();
        for (Enumeration e = users.elements(); e.hasMoreElements(); ) {
            User u = (User) e.nextElement();
            int at = 0;
            while (at < sorted.size() && ((User) sorted.elementAt(at)).score >= u.score) {
                at++;
            }
            sorted.insertElementAt(u, at);
        }
        Message e = event(2012);
        int top = Math.min(3, sorted.size());
        e.put("rankNumber", new Short((short) top));
        for (int i = 0; i < top; i++) {
            Message entry = new Message();
            entry.put("0", ((User) sorted.elementAt(i)).name);
            entry.put("1", new Integer(((User) sorted.elementAt(i)).score));
            e.put("e" + i, entry);
        }
        int place = sorted.indexOf(c.user);
        User above = place > 0 ? (User) sorted.elementAt(place - 1) : null;
        e.put("myRank", new Integer(c.user.score > 0 ? place + 1 : -1));
        e.put("prevName", above != null ? above.name : "");
        e.put("prevScore", new Integer(above != null ? above.score : -1));
        send(c, e);
    }

    /** Saves the fields of the profile that the request carries. */
    void profile(Conn c, Message m) {
        User u = c.user;
        if (u == null) {
            return;
        }
        u.gender = m.getByte("2");
        u.avatar = m.getShort("3");
        u.age = m.getByte("9");
        u.zodiac = m.getByte("10");
        u.job = m.getString("11");
        u.region = m.getString("12");
        u.hobby = m.getString("13");
        send(c, chat(4, "系统", "资料已修改。"));
    }

    /** The friend list: 0 name, 1 avatar, 2 1 while the friend is on. */
    void friends(Conn c) {
        if (c.user == null) {
            return;
        }
        Vector names = c.user.friends;
        Message e = event(2007);
        e.put("friendsNumber", new Short((short) names.size()));
        for (int i = 0; i < names.size(); i++) {
            User f = (User) users.get(names.elementAt(i));
            Message entry = new Message();
            entry.put("0", f.name);
            entry.put("1", new Short(f.avatar));
            entry.put("2", new Byte((byte) (f.conn != null ? 1 : 0)));
            e.put("e" + i, entry);
        }
        send(c, e);
    }

    void befriend(Conn c, String name, boolean add) {
        if (c.user == null) {
            return;
        }
        if (!add) {
            c.user.friends.removeElement(name);
            send(c, chat(4, "系统", "已删除好友" + name + "。"));
        } else if (users.get(name) == null || name.equals(c.user.name)) {
            send(c, chat(4, "系统", "没有玩家" + name + "。"));
        } else if (!c.user.friends.contains(name)) {
            c.user.friends.addElement(name);
            send(c, chat(4, "系统", "已添加好友" + name + "。"));
        }
    }

    /** The record of a user, or of the player the server seats. */
    Message record(String name) {
        User u = (User) users.get(name);
        if (u == null) {
            u = new User();
            u.name = name;
            u.avatar = 4;
        }
        return record(u);
    }

    /** The player record in the layout the client reads (Message). */
    Message record(User u) {
        Message r = new Message();
        long online = u.onlineMillis + (u.conn != null ? System.currentTimeMillis() - u.conn.loginTime : 0);
        r.put("0", u.name);
        r.put("2", new Byte(u.gender));
        r.put("3", new Short(u.avatar));
        r.put("5", new Long(online / 60000));
        r.put("6", new Integer(u.coins));
        r.put("7", new Integer(u.coupons));
        r.put("8", new Integer(u.score));
        r.put("9", new Byte(u.age));
        r.put("10", new Byte(u.zodiac));
        r.put("11", u.job);
        r.put("12", u.region);
        r.put("13", u.hobby);
        return r;
    }
}
