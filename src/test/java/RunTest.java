/*
 * Plays one 惊险问答 run through the emulator against the GameServer held in Emu.server, logged in as
 * erin. The methods run in name order, and each starts from the screen and question the one before
 * left, so none can run alone. The helpers read the server's live Match to learn the right option.
 * They press DOWN until the client's highlighted row matches, then SELECT. They wait on both the
 * server's question index and the client's screen number.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** 惊险问答: from the hall into a match, its questions, items, stages and timeout. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RunTest {
    /**
     * Key code of the '*' key in MIDP (Canvas.KEY_STAR), which opens the panel of items.
     */
    static final int STAR = 42;

    @BeforeClass
    public static void start() throws Exception {
        // Starts the server, logs in as erin and stops in the lobby, where t1 begins.
        Emu.toLobby(Emu.startServer(0), "erin");
    }

    /**
     * Returns the match of the first table that has one; only erin plays, so it is hers. It is
     * null between matches, and right() then fails.
     */
    static GameServer.Match match() {
        for (GameServer.Hall h : Emu.server.halls) {
            for (GameServer.Room r : h.rooms) {
                for (GameServer.Table t : r.tables) {
                    if (t.match != null) {
                        return t.match;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The server stores the right option 1-based for each question (pick sets right + 1), so this
     * gives 1 to 4 for the current index.
     */
    static int right() {
        return match().answers[match().index];
    }

    static void highlight(int answer) throws Exception {
        Emu.untilQuestion();
        // highlightedRow is 0-based, hence answer - 1. The loop has no time limit and ends only
        // when DOWN reaches that row.
        while (Emu.num("GameCanvas2", "highlightedRow") != answer - 1) {
            Emu.key(Emu.DOWN);
        }
    }

    static void choose(int answer) throws Exception {
        highlight(answer);
        Emu.key(Emu.SELECT);
    }

    static void answerRight() throws Exception {
        // The index is taken before choosing so the wait can see the server move past it. After
        // the fifth question the client shows the stage end, screen 36, instead of another
        // question on screen 7.
        int question = match().index;
        choose(right());
        Emu.until(() -> match().index > question, 5000);
        Emu.until(() -> Emu.num("GameCanvas2", "currentQuestion") > question && Emu.num("GameCanvas2", "currentScreen") == 7
                || Emu.num("GameCanvas2", "currentScreen") == 36, 5000);
    }

    /** From the panel of items on '*', uses the item in the given row. */
    static void useItem(int row) throws Exception {
        Emu.key(STAR);
        Emu.untilScreen(8, 5000);
        for (int i = 0; i < row; i++) {
            Emu.key(Emu.DOWN);
        }
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.num("GameCanvas2", "currentScreen") != 8, 5000);
    }

    @Test
    public void t1FromTheHallToAStartedMatch() throws Exception {
        // The client's counters[9] reads 1 after one DOWN from the first hall.
        Emu.lobby(0);
        Emu.key(Emu.DOWN);
        assertEquals(1, ((int[]) Emu.get("GameCanvas2", "counters"))[9]);
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.get("Message", "roomList") != null, 5000);
        // The halls have ids 1, 2, 5 and 6 and mode 6 + id % 4, so the second entry, id 2, has
        // mode 8 (惊险问答).
        assertEquals(8, Emu.num("GameCanvas2", "gameMode"));
        Emu.key(Emu.SELECT);
        Emu.until(() -> Emu.get("Message", "tableList") != null && Emu.num("GameCanvas2", "currentScreen") == 25, 5000);
        // Each SELECT down the menus adds a hex digit 1 to actionCode: 0x111 at the tables,
        // 0x111111 after three more.
        assertEquals(0x111, Emu.num("GameCanvas2", "actionCode"));
        Emu.keys(Emu.SELECT, Emu.SELECT, Emu.SELECT);
        assertEquals(0x111111, Emu.num("GameCanvas2", "actionCode"));
        // A 惊险问答 table has one seat, so taking it starts the match at once, through screen 2 to
        // the question screen 7.
        Emu.key(Emu.SELECT);
        Emu.untilScreen(2, 5000);
        Emu.untilScreen(7, 15000);
        // Done when the client's first line equals the server's first question up to '&'.
        Emu.until(() -> Emu.lines()[0].equals(match().texts[0].substring(0, match().texts[0].indexOf('&'))), 5000);
    }

    @Test
    public void t2ARightAnswerGoesOnToTheNextQuestion() throws Exception {
        // Question 0 is answered right, so the server's index and the client's currentQuestion
        // both reach 1.
        answerRight();
        assertEquals(Boolean.TRUE, Emu.get("GameCanvas2", "answerCorrect"));
        Emu.until(() -> Emu.num("GameCanvas2", "currentQuestion") == 1, 3000);
    }

    @Test
    public void t3AnItemTakesAWrongAnswerAway() throws Exception {
        Emu.untilQuestion();
        // Row 1 is item kind 2. The server takes one of the two each user starts with and sends
        // back a row to take away, drawing again until that row is not the right answer's.
        useItem(1);
        Emu.untilScreen(7, 5000);
        int row = Emu.num("GameCanvas2", "removedRow");
        assertTrue(row >= 0);
        // removedRow is 0-based like the rows, so it must differ from right() - 1.
        assertNotEquals(right() - 1, row);
        assertEquals(1, ((GameServer.User) Emu.server.users.get("erin")).items.get(2));
        answerRight();
    }

    @Test
    public void t4AnItemThisModeRefusesShowsItsError() throws Exception {
        Emu.untilQuestion();
        // Row 2 is kind 3, which the server refuses in this mode with -2; the error stays on
        // screen 42 until FIRE.
        useItem(2);
        Emu.untilScreen(42, 5000);
        assertEquals(-2, ((Short) Emu.get("GameCanvas2", "actionCode2", Emu.canvas2())).intValue());
        Emu.key(Emu.FIRE);
        Emu.untilScreen(7, 3000);
        answerRight();
    }

    @Test
    public void t5TheStageEndsAndGoesOn() throws Exception {
        // t2 to t4 answered questions 0 to 2, so these two finish the stage's five and the server
        // sends the stage result.
        answerRight();
        answerRight();
        Emu.untilScreen(36, 5000);
        assertEquals(1, Emu.get("GameCanvas2", "stageNumber", Emu.canvas2()));
        // SELECT goes on: the server counts the stage up to 2 and picks five new questions.
        Emu.key(Emu.SELECT);
        Emu.untilScreen(7, 8000);
        assertEquals(2, match().stage);
    }

    @Test
    public void t6TimeRunsOutOnTheHighlightedWrongAnswer() throws Exception {
        // right() % 4 + 1 is never the right option: 1 gives 2, and 4 gives 1.
        highlight(right() % 4 + 1);
        // Waits out the question timer, up to 30 seconds, for screen 35, then for the result
        // screen 37.
        Emu.untilScreen(35, 30000);
        Emu.untilScreen(37, 5000);
        assertEquals(Boolean.FALSE, Emu.get("GameCanvas2", "answerCorrect"));
    }

    @Test
    public void t7LeavingGoesBackToTheTablesAndTheNextMatchLoadsAgain() throws Exception {
        // BACK leaves through screen 45 to the tables, where actionCode is again 0x111.
        Emu.key(Emu.BACK);
        Emu.untilScreen(45, 3000);
        Emu.untilScreen(25, 5000);
        assertEquals(0x111, Emu.num("GameCanvas2", "actionCode"));
        // This key path sits down again, and the new match must reach a question screen as in t1.
        Emu.keys(Emu.SELECT, Emu.DOWN, Emu.DOWN, Emu.SELECT);
        Emu.untilScreen(2, 8000);
        Emu.untilScreen(7, 15000);
    }
}
