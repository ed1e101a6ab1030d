/*
 * Checks client rules that need no game server: how GameCanvas3 counts held and tapped keys, the
 * clamp and wrap helpers, how splitText breaks text, where drawNumber puts digits, and how Sprite
 * combines its flips. The emulator is started once for the class. The drawing tests paint into
 * off-screen mutable images and read pixels back with getRGB. Several tests set static fields of
 * GameCanvas2 and Sprite directly (font, digitSheet, directGraphics, images, usedSpriteIds), so
 * that state stays set for any test that runs after them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.nokia.mid.ui.DirectUtils;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the pre-login jobs rest on. The emulator runs for the keys and for its display. */
public class RulesTest {
    /**
     * Fully opaque ARGB values, the form getRGB returns pixels in, so they compare directly with
     * the rows read back.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        // Waits up to five seconds for GameCanvas3.instance to exist, since the key test reads
        // selectedItem from it through Emu.
        Emu.until(() -> Emu.get("GameCanvas3", "instance") != null, 5000);
    }

    /**
     * Holding DOWN for a second spans many frames yet moves the selection only once, from 0 to 1.
     * A press and release with no pause between them still moves it to 2. The sleeps give the game
     * a frame to act before selectedItem is read.
     */
    @Test
    public void aHeldKeyCountsOnceAndATapBetweenFramesStillCounts() throws Exception {
        Emu.display().keyPressed(Emu.DOWN);
        Thread.sleep(1000);
        Emu.display().keyReleased(Emu.DOWN);
        Thread.sleep(200);
        assertEquals(1, Emu.num("GameCanvas3", "selectedItem"));
        Emu.display().keyPressed(Emu.DOWN);
        Emu.display().keyReleased(Emu.DOWN);
        Thread.sleep(300);
        assertEquals(2, Emu.num("GameCanvas3", "selectedItem"));
    }

    @Test
    public void clampCollapsesReversedBoundsAndWrapGoesOneRangeOver() {
        // With reversed bounds (low 10, high 3) the result is the high bound, 3; a value below a
        // normal range takes the low bound.
        assertEquals(3, GameCanvas2.clamp(5, 10, 3));
        assertEquals(0, GameCanvas2.clamp(-1, 0, 5));
        // The range 0..5 holds six values, so wrapping adds or takes away six: 6 gives 0, -1 gives
        // 5 and 9 gives 3. GameCanvas3.wrap likewise sends -1 to the top of 0..2.
        assertEquals(0, GameCanvas2.wrapIndex(6, 0, 5));
        assertEquals(5, GameCanvas2.wrapIndex(-1, 0, 5));
        assertEquals(3, GameCanvas2.wrapIndex(9, 0, 5));
        assertEquals(2, GameCanvas3.wrap(-1, 0, 2));
    }

    @Test
    public void splitTextBreaksAtMarksAndAtTheWidth() {
        // splitText measures with GameCanvas2.font, so the font is set first.
        GameCanvas2.font = Font.getDefaultFont();
        // A width of 1000 is too wide to break anything, so only '&', '|' and the newline split
        // the text: four lines, with firstRow at 1.
        GameCanvas2.splitText("ab&c|d\nxy", 1000, false);
        assertArrayEquals(new String[]{"ab", "c", "d", "xy"}, GameCanvas2.textLines);
        assertEquals(1, GameCanvas2.firstRow);
        String text = "MMMMMMMMMMMMMMMMMMMM";
        int width = GameCanvas2.font.charWidth('M');
        // Twenty M's at five M-widths a line give exactly four lines of five. With true as the
        // last argument the lines go to itemTextLines, not textLines.
        GameCanvas2.splitText(text, width * 5, true);
        assertEquals(4, GameCanvas2.itemTextLines.length);
        assertEquals("MMMMM", GameCanvas2.itemTextLines[3]);
    }

    @Test
    public void everyDigitOfANumberIsDrawnWhole() throws Exception {
        // An all-blue sheet makes every drawn glyph pixel blue. The private digitSheet is set
        // through reflection.
        int[] sheet = new int[120 * 50];
        java.util.Arrays.fill(sheet, BLUE);
        java.lang.reflect.Field digits = GameCanvas2.class.getDeclaredField("digitSheet");
        digits.setAccessible(true);
        digits.set(null, Image.createRGBImage(sheet, 120, 50, false));
        // In MIDP a new mutable image starts white, so white means nothing was drawn there.
        Image canvas = Image.createImage(40, 20);
        GameCanvas2.drawNumber(canvas.getGraphics(), 0, 0, 12, 2);
        GameCanvas2.drawNumber(canvas.getGraphics(), 20, 0, 7, 2);
        int[] row = new int[40];
        canvas.getRGB(row, 0, 40, 0, 5, 40, 1);
        // "12": glyphs of width 11 at x 0 and 12; a lone "7" half a glyph in, at 25
        assertEquals(BLUE, row[15]);
        assertEquals(BLUE, row[33]);
        assertEquals(0xFFFFFFFF, row[24]);
    }

    @Test
    public void spritePartsFlipWithTheirOwnBitAndTheSpriteFlip() throws Exception {
        // A 4x2 image, red on its left half and blue on its right, so the colour at a pixel shows
        // whether a part was mirrored.
        Sprite.images[0] = Image.createRGBImage(new int[]{RED, RED, BLUE, BLUE, RED, RED, BLUE, BLUE}, 4, 2, false);
        Sprite.usedSpriteIds = new int[]{0};
        // Writes the data Sprite.read consumes for this sprite, big-endian as DataInputStream
        // reads it back; every field must keep this order and width.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0);
        out.writeShort(13);
        out.writeInt(1);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(4);
        out.writeInt(2);
        out.writeByte(1);
        out.writeShort(0);
        out.writeByte(1);
        // region 0, mirrored, its right edge 4 pixels right of the origin
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(4);
        out.writeShort(0);
        out.writeByte(0);
        Sprite sprite = new Sprite();
        sprite.id = 0;
        sprite.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        sprite.loadImage();

        Image canvas = Image.createImage(20, 4);
        Graphics g = canvas.getGraphics();
        // startGame is set, and directGraphics is bound to this canvas's Graphics, before any
        // sprite is drawn.
        GameCanvas3.startGame = true;
        GameCanvas2.directGraphics = DirectUtils.getDirectGraphics(g);
        // Unflipped at x 0, the part covers 0 to 3 and shows its own mirror: blue, then red.
        // Flipped horizontally at x 10, it lands at 6 to 9 and the two mirrors cancel: red, then
        // blue. Flipped vertically at y 2, it moves up to rows 0 and 1 and still reads blue, then
        // red, from x 14.
        sprite.draw(g, 0, 0, false, false, 0);
        sprite.draw(g, 10, 0, true, false, 0);
        sprite.draw(g, 14, 2, false, true, 0);
        int[] row = new int[20];
        canvas.getRGB(row, 0, 20, 0, 0, 20, 1);
        assertEquals(BLUE, row[0]);
        assertEquals(RED, row[3]);
        assertEquals(RED, row[6]);
        assertEquals(BLUE, row[9]);
        assertEquals(BLUE, row[14]);
        assertEquals(RED, row[17]);
        // These match the Nokia DirectGraphics constants FLIP_HORIZONTAL (8192) and FLIP_VERTICAL
        // (16384). Both flips together give ROTATE_180 (180), not the sum of the two.
        assertEquals(8192, Sprite.getFlipFlags(true, false));
        assertEquals(16384, Sprite.getFlipFlags(false, true));
        assertEquals(180, Sprite.getFlipFlags(true, true));
    }
}
