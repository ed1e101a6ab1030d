/*
 * Plays a 时间竞速 match from the lobby against the player the server seats, answering with the number
 * keys. The start turns the shortcut keys on through the settings screen, and tests run in name
 * order on one match: t2 answers the first two questions, t3 waits out the round, t4 pages the
 * results to the retry screen, and t5 and t6 play a second match to its end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A match in 时间竞速 against the player the server seats, with the shortcut keys on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceTest {
    /**
     * Key codes of the characters 1 to 4; option n is pressed as NUMBER_KEYS[n - 1].
     */
    static final int[] NUMBER_KEYS = {49, 50, 51, 52};

    @BeforeClass
    public static void start() throws Exception {
        Emu.toLobby(Emu.startServer(0), "fred");
        Emu.lobby(5);
        Emu.key(Emu.LEFT);
        Emu.key(Emu.BACK);
        assertEquals(Boolean.TRUE, Emu.get("GameCanvas2", "shortcutKeysOn"));
    }

    static int rightAnswer(int question) throws Exception {
        // answerCodes holds the right option of each question, from 1 to 4.
        return ((byte[]) Emu.get("GameCanvas2", "answerCodes", Emu.canvas2()))[question];
    }

    static void answerWithKey(int question, int answer) throws Exception {
        Emu.untilQuestion();
        Emu.key(NUMBER_KEYS[answer - 1]);
        // Waiting for answeredCount to reach question + 1 makes sure the key was taken before the
        // next question is awaited.
        Emu.until(() -> Emu.num("GameCanvas2", "answeredCount") == question + 1, 3000);
    }

    @Test
    public void t1QuickStartIsJoinedByTheSeatedPlayer() throws Exception {
        Emu.lobby(0);
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.get("Message", "roomList") != null, 5000);
        assertEquals(7, Emu.num("GameCanvas2", "gameMode"));
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.get("Message", "tableList") != null && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
        Emu.keys(Emu.SELECT, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        // The route to a seat sets actionCode 0x11113; screen 2 then shows the seats, with the
        // seated player in seat 1, until screen 7 starts the match.
        assertEquals(0x11113, Emu.num("GameCanvas2", "actionCode"));
        Emu.untilScreen(2, 8000);
        Object[] seats = (Object[]) Emu.get("GameCanvas2", "seatObjects");
        assertEquals(GameServer.SEATED_NAME, Emu.call("Message", null, "getField", seats[1], 1));
        Emu.untilScreen(7, 15000);
    }

    @Test
    public void t2TheNumberKeysAnswerRightAndWrong() throws Exception {
        answerWithKey(0, rightAnswer(0));
        assertEquals(Boolean.TRUE, Emu.get("GameCanvas2", "answerCorrect"));
        // rightAnswer % 4 + 1 is always another option: 4 becomes 1, and 2 becomes 3.
        answerWithKey(1, rightAnswer(1) % 4 + 1);
        assertEquals(Boolean.FALSE, Emu.get("GameCanvas2", "answerCorrect"));
        assertEquals(1, Emu.num("GameCanvas2", "correctCount"));
    }

    @Test
    public void t3WhenTheOtherHasFinishedTheCountdownEndsTheRound() throws Exception {
        Emu.until(() -> Emu.get("GameCanvas2", "opponentFinished") == Boolean.TRUE, 20000);
        Object timer = Emu.get("Sprite2", "timer");
        Emu.until(() -> timer.getClass().getField("visible").get(timer) == Boolean.TRUE, 5000);
        Emu.untilScreen(35, 6000);
        Emu.untilScreen(40, 5000);
        // Expected as -5 + 2 × 1, that is -3, where 1 is the single right answer of t2.
        assertEquals(-5 + 2 * 1, ((Short) Emu.get("GameCanvas2", "rightWrongDiff", Emu.canvas2())).intValue());
    }

    @Test
    public void t4TheResultPagesLeadToTheRetryScreen() throws Exception {
        for (int page = 1; page <= 3; page++) {
            Emu.key(Emu.SELECT);
            assertEquals(page, Emu.num("GameCanvas2", "resultPage"));
        }
        Emu.key(Emu.SELECT);
        Emu.untilScreen(37, 3000);
    }

    @Test
    public void t5RetryStartsAnotherMatchAtOnce() throws Exception {
        Emu.key(Emu.SELECT);
        // Both screens are awaited, so a stop at screen 2 fails the assertion at once instead of
        // timing out.
        Emu.until(() -> Emu.num("GameCanvas2", "currentScreen") == 7 || Emu.num("GameCanvas2", "currentScreen") == 2, 10000);
        assertEquals(7, Emu.num("GameCanvas2", "currentScreen"));
    }

    @Test
    public void t6AllAnsweredWaitsForTheOtherThenLeavesToTheTables() throws Exception {
        for (int q = 0; q < 5; q++) {
            answerWithKey(q, rightAnswer(q));
        }
        Emu.untilScreen(39, 5000);
        // After five right answers screen 39 shows a baseScore of 50; four SELECTs then page the
        // results to screen 37, and BACK returns through screen 45 to the tables at actionCode
        // 0x111.
        assertEquals(50, Emu.get("GameCanvas2", "baseScore", Emu.canvas2()));
        Emu.untilScreen(40, 20000);
        assertTrue(Emu.num("GameCanvas2", "gameMode") == 7);
        Emu.keys(Emu.SELECT, Emu.SELECT, Emu.SELECT, Emu.SELECT);
        Emu.untilScreen(37, 3000);
        Emu.key(Emu.BACK);
        Emu.untilScreen(45, 3000);
        Emu.untilScreen(25, 5000);
        assertEquals(0x111, Emu.num("GameCanvas2", "actionCode"));
    }
}
