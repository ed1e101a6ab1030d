/*
 * Tests round logic by setting GameCanvas2's fields through Emu and calling its methods directly,
 * with no server: building the packets sent to the server, reading game events, scoring an answer,
 * shuffling the choices, and reading and stepping the Sprite2 actors. Each test sets the fields it
 * reads, and the event and answer tests end by setting screen 43.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules a round rests on, run on the MIDlet's own GameCanvas2 while it waits at the music prompt. */
public class RoundRulesTest {
    static Object canvas;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        Emu.openGame();
        canvas = Emu.canvas2();
    }

    static Object event(byte[] data) throws Exception {
        // Wraps raw event bytes under the key eventData of a new Message, the form handleGameStart
        // reads.
        Object m = Emu.cls("Message").newInstance();
        Emu.call("Message", m, "put", "eventData", data);
        return m;
    }

    @Test
    public void packetsFollowTheStateOfTheLastEvent() throws Exception {
        Emu.set("GameCanvas2", "currentState", (short) 1);
        Emu.set("GameCanvas2", "roundQuestionCount", 2);
        Emu.set("GameCanvas2", "currentQuestion", 1);
        Emu.set("GameCanvas2", "answerBuffer", canvas, new byte[]{3, -1});
        // Each packet starts with its request code as a big-endian short, 1001 being 0x03E9; in
        // state 1 a short follows, 1 for 1001 and 2 for 1002 with currentQuestion 1 and two
        // questions a round, then the answer buffer.
        assertArrayEquals(new byte[]{0x03, (byte) 0xE9, 0, 1, 3, -1}, (byte[]) Emu.call("GameCanvas2", canvas, "buildPacket", 1001));
        assertArrayEquals(new byte[]{0x03, (byte) 0xEA, 0, 2, 3, -1}, (byte[]) Emu.call("GameCanvas2", canvas, "buildPacket", 1002));
        Emu.set("GameCanvas2", "currentState", (short) 2);
        Emu.set("GameCanvas2", "chosenOption", canvas, (byte) 4);
        Emu.set("GameCanvas2", "itemSetting", canvas, (short) 2);
        // In state 2, 1001 carries chosenOption as one byte, 1100 carries itemSetting as a short,
        // and 1003 carries nothing.
        assertArrayEquals(new byte[]{0x03, (byte) 0xE9, 4}, (byte[]) Emu.call("GameCanvas2", canvas, "buildPacket", 1001));
        assertArrayEquals(new byte[]{0x04, 0x4C, 0, 2}, (byte[]) Emu.call("GameCanvas2", canvas, "buildPacket", 1100));
        assertArrayEquals(new byte[]{0x03, (byte) 0xEB}, (byte[]) Emu.call("GameCanvas2", canvas, "buildPacket", 1003));
    }

    @Test
    public void roundDataIsReadInTheOrderOfItsState() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Event 2002 in state 1 is read as answerTime (int), rightWrongDiff (short) and baseScore
        // (int) in that order, and leads to screen 39.
        out.writeShort(2002);
        out.writeShort(1);
        out.writeInt(12);
        out.writeShort(-3);
        out.writeInt(40);
        Emu.call("GameCanvas2", canvas, "handleGameStart", event(bytes.toByteArray()));
        assertEquals(12, Emu.get("GameCanvas2", "answerTime", canvas));
        assertEquals((short) -3, Emu.get("GameCanvas2", "rightWrongDiff", canvas));
        assertEquals(40, Emu.get("GameCanvas2", "baseScore", canvas));
        assertEquals(39, Emu.num("GameCanvas2", "currentScreen"));

        // state 6 is read as state 2; an item refused shows its error
        bytes.reset();
        out.writeShort(2100);
        out.writeShort(6);
        out.writeShort(-1);
        out.writeShort(0);
        Emu.call("GameCanvas2", canvas, "handleGameStart", event(bytes.toByteArray()));
        assertEquals((short) 2, Emu.get("GameCanvas2", "currentState"));
        assertEquals(42, Emu.num("GameCanvas2", "currentScreen"));

        bytes.reset();
        out.writeShort(2002);
        out.writeShort(2);
        out.writeInt(3);
        out.writeInt(90);
        out.writeInt(50);
        out.writeShort(3);
        // In state 2 three ints are read, the first being the stage number, then a short of 3
        // matching the three chars that follow: the name and a closing zero char.
        out.writeChars("奖品");
        out.writeChar(0);
        Emu.call("GameCanvas2", canvas, "handleGameStart", event(bytes.toByteArray()));
        assertEquals(3, Emu.get("GameCanvas2", "stageNumber", canvas));
        assertEquals("奖品", Emu.get("GameCanvas2", "wonPrizeName", canvas));
        assertEquals(Boolean.TRUE, Emu.get("GameCanvas2", "resultsReady"));
        assertEquals(Boolean.TRUE, Emu.get("GameCanvas2", "answerCorrect"));
        Emu.call("GameCanvas2", canvas, "setScreen", 43);
    }

    @Test
    public void anAnswerCountsWhenItIsTheRightOneOrZero() throws Exception {
        // With correctIndex 2, option 3 is stored in the answer buffer and counts wrong; option 2
        // counts right and moves highlightedRow to 1; option 0 also counts right, so three answers
        // give two right.
        Emu.set("GameCanvas2", "gameMode", 7);
        Emu.set("GameCanvas2", "correctIndex", 2);
        Emu.set("GameCanvas2", "currentQuestion", 0);
        Emu.set("GameCanvas2", "answerBuffer", canvas, new byte[3]);
        Emu.set("GameCanvas2", "answeredCount", 0);
        Emu.set("GameCanvas2", "correctCount", 0);
        Emu.call("GameCanvas2", canvas, "selectOption", 3);
        assertEquals(Boolean.FALSE, Emu.get("GameCanvas2", "answerCorrect"));
        assertEquals(3, ((byte[]) Emu.get("GameCanvas2", "answerBuffer", canvas))[0]);
        Emu.call("GameCanvas2", canvas, "selectOption", 2);
        assertEquals(Boolean.TRUE, Emu.get("GameCanvas2", "answerCorrect"));
        assertEquals(1, Emu.num("GameCanvas2", "highlightedRow"));
        Emu.call("GameCanvas2", canvas, "selectOption", 0);
        assertEquals(2, Emu.num("GameCanvas2", "correctCount"));
        assertEquals(3, Emu.num("GameCanvas2", "answeredCount"));
        Emu.call("GameCanvas2", canvas, "setScreen", 43);
    }

    @Test
    public void shuffledChoicesKeepTheRightAnswer() throws Exception {
        // The shuffle is random, so twenty rounds are run; answer value 3 marks "c", the third
        // choice after the question line, and correctIndex must still point at it.
        for (int round = 0; round < 20; round++) {
            Emu.set("GameCanvas2", "textLines", new String[]{"Q", "a", "b", "c", "d"});
            Emu.set("GameCanvas2", "firstRow", 1);
            Emu.set("GameCanvas2", "questionIds", new short[]{0});
            Emu.set("GameCanvas2", "answerValues", new byte[]{3});
            Emu.set("GameCanvas2", "currentQuestion", 0);
            Emu.call("GameCanvas2", canvas, "shuffleChoices");
            String[] lines = Emu.lines();
            assertEquals("c", lines[Emu.num("GameCanvas2", "correctIndex")]);
        }
    }

    /** An actor file with one play-once actor of three steps and a looping timer of two. */
    static byte[] actors() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Actor count 2; for each actor a short, a byte, two shorts, two flags, a byte and a step
        // count, then that many byte pairs, which the test reads as a frame and its length in
        // ticks.
        out.writeByte(2);
        out.writeShort(4);
        out.writeByte(0);
        out.writeShort(10);
        out.writeShort(20);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeByte(1);
        out.writeByte(3);
        out.write(new byte[]{0, 1, 1, 2, 2, 1});
        out.writeShort(4);
        out.writeByte(2);
        out.writeShort(0);
        out.writeShort(0);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeByte(2);
        out.writeByte(2);
        out.write(new byte[]{5, 1, 6, 1});
        return bytes.toByteArray();
    }

    @Test
    public void actorsAreReadAndStepThroughTheirFrames() throws Exception {
        // usedSpriteIds gets two free slots; reading fills the first with id 4, which both actors
        // carry, and leaves the second at -1.
        Sprite.usedSpriteIds = new int[]{-1, -1};
        Sprite2.read(new DataInputStream(new ByteArrayInputStream(actors())));
        assertEquals(2, Sprite2.spriteCount);
        assertSame(Sprite2.sprites[0], Sprite2.resultActor);
        assertSame(Sprite2.sprites[1], Sprite2.timer);
        assertArrayEquals(new int[]{4, -1}, Sprite.usedSpriteIds);
        Sprite2 a = Sprite2.sprites[0];
        a.reset();
        // A tick right after reset stays on step 0; update with showOnUpdate set makes the actor
        // visible.
        a.tick();
        assertEquals(0, a.stepIndex);
        a.showOnUpdate = true;
        a.update();
        assertEquals(true, a.visible);
        // step 0 lasts one frame, step 1 two
        a.tick();
        a.finish();
        a.update();
        assertEquals(1, a.frame);
        a.tick();
        a.tick();
        a.tick();
        // Past its three steps the play-once actor stops on step 2 with mode 1 and playedOnce set.
        a.finish();
        assertEquals(1, a.mode);
        assertEquals(true, a.playedOnce);
        assertEquals(2, a.stepIndex);
        Sprite2 t = Sprite2.timer;
        t.reset();
        t.showOnUpdate = true;
        t.update();
        t.tick();
        t.tick();
        // The looping timer wraps back to step 0 after its two one-tick steps and keeps mode 0;
        // setValue(1, false) shows the frame of step 1, which is 6.
        t.finish();
        assertEquals(0, t.stepIndex);
        assertEquals(0, t.mode);
        t.setValue(1, false);
        assertEquals(6, t.frame);
    }
}
