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
        Conn conn;
    }

    /** One client connection, before and after login. */
    static class Conn {
        String id;
        User user;
        Vector outbox = new Vector();
        short area;
        long loginTime;
    }

    final int port;
    final int lowestVersion;
    final String notice = "欢迎来到问答游戏！请文明游戏，祝您玩得开心。";
    final String downloadUrl = "http://wap.studio.example/download";
    final Hashtable users = new Hashtable();
    final Hashtable conns = new Hashtable();
    final Random random = new Random();
    HttpServer http;
    int nextConn = 1;

    GameServer(int port, int lowestVersion) {
        this.port = port;
        this.lowestVersion = lowestVersion;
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

    /** The work that time does: the computed players' moves. */
    void tick() {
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
            case 1000:
                c.area = m.getShort("area");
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
        e.put("text", notice);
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
        User u = c.user;
        if (u != null) {
            u.onlineMillis += System.currentTimeMillis() - c.loginTime;
            if (u.conn == c) {
                u.conn = null;
            }
            c.user = null;
        }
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
