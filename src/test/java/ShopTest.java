/*
 * Walks gina through her items, the shop, a gift, the lottery and the recharge against the
 * GameServer in Emu.server. hank logs in through a Peer and is put straight into gina's friends,
 * so the gift page has someone to list. The methods run in name order and build on each other:
 * each relies on the screen the one before left and on the server's counts. Those start at 100
 * coins, 5 coupons and 2 of each item kind. Checks read both the server's User objects and the
 * client's fields through Emu; counts() is indexed by kind - 1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Items, the shop, gifts, the lottery and the recharge. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
    static GameServer.User gina;
    static GameServer.User hank;

    @BeforeClass
    public static void start() throws Exception {
        String property = Emu.startServer(0);
        new Peer(property).login("hank");
        Emu.toLobby(property, "gina");
        gina = (GameServer.User) Emu.server.users.get("gina");
        hank = (GameServer.User) Emu.server.users.get("hank");
        // Added on the server object directly, with no friend request, so the gift page lists
        // hank.
        gina.friends.addElement("hank");
    }

    static void untilPath(int path) throws Exception {
        // A page counts as ready when actionCode names it and the client is back on screen 25.
        Emu.until(() -> Emu.num("GameCanvas2", "actionCode") == path && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
    }

    static short[] counts() throws Exception {
        return (short[]) Emu.get("GameCanvas2", "itemCounts");
    }

    static int counter(int slot) throws Exception {
        return ((int[]) Emu.get("GameCanvas2", "counters"))[slot];
    }

    @Test
    public void t1TheOwnedItemsAndTheTextOfOne() throws Exception {
        Emu.lobby(3);
        untilPath(4);
        // Every user starts with 2 of each of the four kinds.
        assertArrayEquals(new short[]{2, 2, 2, 2}, counts());
        Emu.keys(Emu.SELECT, Emu.SELECT);
        // Two SELECTs open the text of the first item, kind 1 (突破卡).
        assertEquals(0x411, Emu.num("GameCanvas2", "actionCode"));
        assertEquals("突破当前题目。", Emu.lines()[0]);
        Emu.key(Emu.BACK);
        untilPath(4);
    }

    @Test
    public void t2BuyingFromTheShop() throws Exception {
        Emu.keys(Emu.SELECT, Emu.DOWN, Emu.SELECT);
        untilPath(0x412);
        assertEquals("突破卡", ((String[]) Emu.get("GameCanvas2", "goodsTitles"))[0]);
        // RIGHT moves to goods row 1, kind 2 (排除卡, 5 coins), whose text comes first.
        Emu.key(Emu.RIGHT);
        assertEquals(1, counter(24));
        assertTrue(Emu.lines()[0].startsWith("去掉一个错误答案。"));
        Emu.key(Emu.SELECT);
        // the count wraps over 0..100
        Emu.key(Emu.UP);
        assertEquals(100, counter(25));
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.DOWN);
        assertEquals(2, counter(25));
        Emu.keys(Emu.SELECT, Emu.SELECT);
        untilPath(0x412);
        // Two at 5 coins each cost 10, so 100 coins become 90.
        Emu.until(() -> gina.coins == 90, 3000);
        Emu.key(Emu.BACK);
        // Once the page is left, the client's count of kind 2 goes from 2 to 4.
        Emu.until(() -> counts()[1] == 4, 5000);
        untilPath(4);
    }

    @Test
    public void t3GivingAnItemToAFriend() throws Exception {
        // The third entry is the gift page.
        Emu.keys(Emu.SELECT, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        untilPath(0x413);
        assertEquals("hank", ((String[]) Emu.get("GameCanvas2", "friendNames"))[0]);
        Emu.key(Emu.SELECT);
        // DOWN steps the count and wraps, so the loop reaches 1 whatever count is left from
        // earlier.
        while (counter(25) != 1) {
            Emu.key(Emu.DOWN);
        }
        Emu.key(Emu.SELECT);
        assertEquals(0x41311, Emu.num("GameCanvas2", "actionCode"));
        Emu.key(Emu.SELECT);
        // One kind 1 item moves across: hank's count goes from 2 to 3 and gina's from 2 to 1, and
        // the client shows 1 after two BACKs.
        Emu.until(() -> hank.items.get(1).equals(3), 3000);
        assertEquals(1, gina.items.get(1));
        untilPath(0x413);
        Emu.keys(Emu.BACK, Emu.BACK);
        Emu.until(() -> counts()[0] == 1, 5000);
        Emu.key(Emu.BACK);
    }

    @Test
    public void t4ThePrizesTheirPriceAndTheCouponsHeld() throws Exception {
        Emu.lobby(6);
        // Page 7 is the lottery: its costs are the server's prize prices, and the coupons are the
        // five every user starts with.
        untilPath(7);
        assertArrayEquals(new short[]{1, 3, 20}, (short[]) Emu.get("GameCanvas2", "prizeCosts"));
        assertEquals(5, Emu.call("Message", null, "getCouponCount"));
    }

    @Test
    public void t5DrawsAreWonOrNotLucky() throws Exception {
        // with this seed the server's draws go won, then not lucky
        Emu.server.random.setSeed(1);
        // Row 0 is the 纪念徽章, 1 coupon a draw, so two draws leave 5 - 2 = 3.
        Emu.key(Emu.SELECT);
        untilPath(0x711);
        assertTrue(Emu.lines()[0].startsWith("恭喜您获得了奖品纪念徽章"));
        Emu.key(Emu.BACK);
        untilPath(7);
        Emu.key(Emu.SELECT);
        untilPath(0x712);
        Emu.key(Emu.BACK);
        untilPath(7);
        assertEquals(3, Emu.call("Message", null, "getCouponCount"));
    }

    @Test
    public void t6TooFewCouponsAreRefusedHereOrByTheServer() throws Exception {
        // Row 2 costs 20 coupons and the client holds 3, so the client refuses without asking the
        // server, giving 0x72.
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.SELECT);
        assertEquals(0x72, Emu.num("GameCanvas2", "actionCode"));
        Emu.key(Emu.BACK);
        Emu.key(Emu.UP);
        // UP picks row 1, costing 3 coupons, which the client's 3 cover. The server now holds 0,
        // so it answers -2, shown as 0x713.
        gina.coupons = 0;
        Emu.key(Emu.SELECT);
        untilPath(0x713);
        Emu.key(Emu.BACK);
        untilPath(7);
        Emu.key(Emu.BACK);
    }

    @Test
    public void t7TheRechargeIsNotPaidSoNoCoinsAreAsked() throws Exception {
        Emu.lobby(7);
        // The page shows the 90 coins gina has left after t2.
        assertTrue(Emu.lines()[0].contains("90"));
        Emu.key(Emu.SELECT);
        assertEquals(8, Emu.num("GameCanvas2", "actionCode"));
        // With no payment made, 1.5 seconds pass and no coins are added.
        Thread.sleep(1500);
        assertEquals(90, gina.coins);
    }

    @Test
    public void t8OnlyATestsPaymentBringsTheCoins() throws Exception {
        // Marks the payment as made, so SELECT sends the recharge and the server adds 20: 90
        // becomes 110 on both sides. The flag is reset afterwards so it does not carry into later
        // tests.
        Emu.call("SmsBilling", null, "setPaid", true);
        Emu.key(Emu.SELECT);
        Emu.until(() -> gina.coins == 110, 5000);
        Emu.until(() -> Emu.call("Message", null, "getCoins").equals(110), 5000);
        Emu.call("SmsBilling", null, "setPaid", false);
    }
}
