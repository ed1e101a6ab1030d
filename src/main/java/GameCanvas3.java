/*
 * Runs the full-screen start menu: a thread draws each frame into an off-screen buffer, and paint
 * copies that buffer to the screen. The thread calls renderFrame about every frameDelayMs. Each
 * frame reads the key bits, draws the menu, then clears deferred key releases. Key callbacks on
 * the event thread set those bits under a shared lock. Confirming a choice stops the loop, after
 * which run either destroys the application or creates and starts GameCanvas2 or GameCanvas;
 * startGame stays readable by other classes, and Sprite uses it.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas3 extends FullCanvas implements Runnable {
    public static MIDlet midlet;

    public static GameCanvas3 instance;

    /**
     * Set when item 1 is confirmed. run then starts GameCanvas2 instead of GameCanvas, and
     * Sprite.draw uses it to pick which canvas's DirectGraphics to use.
     */
    public static boolean startGame = false;

    public static Random random = new Random(System.currentTimeMillis());

    /**
     * Resource file names; Sprite.loadImage builds an image path from the entry at a sprite's
     * imageNameIndex.
     */
    public static String[] texts;

    /**
     * The menu shows one of these twelve strings at a time, switching every 30 frames, so the
     * whole cycle repeats every 360 frames.
     */
    public static final String[] quotes = new String[]{
            "失恋50次纯情男生",

            "红毛猴子--樱木花道",

            "为了朋友付出一切",

            "海贼王--路飞",

            "创造一个全新的世界",

            "基拉--夜神月",

            "亲热天堂的忠实读者",

            "上忍--卡卡西",

            "打不死的五小强之首",
            "天马座--星矢",
            "MOCO世界救世主",

            "动漫达人--你",
    };

    /**
     * Highlighted menu row, kept within 0..2 by drawMenu.
     */
    public static int selectedItem = 0;

    public static boolean exitRequested = false;

    public static Font font;

    public static DirectGraphics directGraphics;

    /**
     * Starts as the buffer's Graphics. run passes this same object to renderFrame, so drawing
     * keeps going to the buffer.
     */
    public static Graphics g;

    /**
     * Incremented at the end of every renderFrame; drives the quote rotation.
     */
    public static int frameCount = 0;

    /**
     * Bits of keys currently held, using keyToMask's values.
     */
    private static int keyState = 0;
    /**
     * Bits that appeared since the previous updateKeys, valid for one frame.
     */
    private static int keysPressed = 0;

    private static int prevKeyState = 0;
    /**
     * Releases held back until clearReleased runs at the end of the frame.
     */
    private static int releasedKeys = 0;

    /**
     * Picks which soft-key bit confirms: 8192 when true, 4096 otherwise.
     */
    public static boolean useAltKeys = false;

    public static Image backgroundImage;
    public static Image selectImage;

    public Image buffer;
    public static Image extraFrame;
    public static Image textImage;

    /**
     * While true, run yields without drawing; showNotify clears it.
     */
    private static boolean paintSuspended = false;

    public static long tickCount = 0;

    public static boolean running = true;

    public static int frameDelayMs = 80;

    /**
     * A failed image load is only printed; that image and the ones loaded after it stay null, and
     * a null extraFrame is then skipped.
     */
    public GameCanvas3(MIDlet pmidlet) {
        midlet = pmidlet;
        instance = this;

        buffer = Image.createImage(getWidth(), getHeight());
        g = buffer.getGraphics();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        try {
            textImage = Image.createImage("/wenzi.png");
            backgroundImage = Image.createImage("/176220.png");
            selectImage = Image.createImage("/xuanze.png");
            extraFrame = Image.createImage("/extraFrame.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message.setVersion((short) 130);
    }

    public void paint(Graphics g) {
        // Only copies the finished buffer; all drawing happens in renderFrame on the game thread.
        g.drawImage(buffer, 0, 0, 0);
    }

    public void renderFrame(Graphics pg) {
        g = pg;

        pg.setFont(font);
        directGraphics = DirectUtils.getDirectGraphics(pg);
        // Must run before drawMenu, because isKeyTapped reads the keysPressed computed here.
        updateKeys();

        // centre the 176x208 play area on the screen
        g.translate((getWidth() - 176 >> 1)
                        - g.getTranslateX(),
                (getHeight() - 208 >> 1)
                        - g.getTranslateY());

        // The translation above subtracts the current offset, so repeating it each frame sets an
        // absolute offset instead of adding up. A 240x320 screen gives (32, 56). The switch on the
        // constant 1 always takes drawMenu.
        switch (1) {
            case 0:
                drawIntro();
                break;
            case 1:
                drawMenu();
                break;
        }
        // Resets the clip to the whole screen in translated coordinates, so the overlay can cover
        // the area outside the 176x208 region.
        g.setClip(0 - g.getTranslateX(), 0 - g.getTranslateY(), getWidth(),
                getHeight());
        g.clipRect(0 - g.getTranslateX(), 0 - g.getTranslateY(), getWidth(),
                getHeight());
        // The overlay is centred as a 240x320 image on the real screen. On a 240x320 screen it
        // lands at translated (-32, -56), which is screen (0, 0).
        if (extraFrame != null) {
            g.drawImage(extraFrame, (getWidth() - 240 >> 1)
                            - g.getTranslateX(),
                    (getHeight() - 320 >> 1) - g.getTranslateY(),
                    0);
        }
        // Runs after all drawing, so a key released within this frame still counted as tapped
        // once.
        clearReleased();
        frameCount++;
    }

    public static void drawRegion(Image image, int startX, int startY,
                                  int width, int height, int transform, int x, int y, int anchor) {
        g.drawRegion(image, startX, startY, width, height, transform, x, y,
                anchor);
    }

    public void drawIntro() {
    }

    public void drawMenu() {
        g.drawImage(backgroundImage, 0, 0, 0);
        // Masks 1 and 16 are up (or key 2) and down (or key 8). The selection stays within 0..2
        // without wrapping.
        if (isKeyTapped(1)) {
            if (selectedItem > 0) {
                selectedItem--;
            }
        }
        if (isKeyTapped(16)) {
            if (selectedItem < 2) {
                selectedItem++;
            }
        }
        // An unselected row takes its 58x15 label from textImage rows 45+15i. The selected row
        // draws selectImage behind it and takes the label from rows 15i. Rows are 24 px apart from
        // y 96; for example, unselected row 2 takes source y 75 and is drawn at y 144.
        for (int i = 0; i < 3; i++) {
            if (selectedItem != i) {
                drawRegion(textImage, 0, 45 + 15 * i, 58, 15,
                        0, 59, 96 + 24 * i,
                        0);
            } else {
                g.drawImage(selectImage, 38, 96 + 24 * i - 1,
                        0);
                drawRegion(textImage, 0, 15 * i, 58, 15,
                        0, 59, 96 + 24 * i,
                        0);
            }
        }
        // At frame 95: 95/30 = 3, and 3 % 12 = 3.
        int quotesIndex = frameCount / 30 % quotes.length;
        g.setColor(220, 221, 223);

        g.drawString(quotes[quotesIndex], 88, 186, Graphics.HCENTER | Graphics.TOP);
        // Row 1 starts GameCanvas2, row 0 starts GameCanvas and row 2 exits. The loop ends after
        // the current frame finishes.
        if (isConfirmPressed()) {
            if (selectedItem == 1) {
                startGame = true;
            } else if (selectedItem == 0) {
                startGame = false;
            } else {
                exitRequested = true;
            }
            stopRunning();
        }
    }

    /**
     * Drops only the three menu image references; extraFrame is kept.
     */
    public void releaseImages() {
        try {
            textImage = null;
            selectImage = null;
            backgroundImage = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: keyState 0b10001 with prevKeyState 0b00001 gives keysPressed 0b10000, so a held key
     * reports a tap only on its first frame.
     */
    private static synchronized void updateKeys() {
        keysPressed = ~prevKeyState & keyState;
        prevKeyState = keyState;
    }

    private static synchronized void clearReleased() {
        keyState &= ~releasedKeys;
        releasedKeys = 0;
    }

    public void keyPressed(int keyCode) {
        synchronized (GameCanvas3.class) {
            // Unknown key codes map to 0 and change nothing.
            keyState |= keyToMask(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        // A key already seen by updateKeys clears at once. Otherwise the release waits for
        // clearReleased so the press is seen first. The key thread and the frame thread change
        // the key bits under one lock, so neither loses the other's bits.
        synchronized (GameCanvas3.class) {
            if ((prevKeyState & keyToMask(keyCode)) != 0) {
                keyState &= ~keyToMask(keyCode);
            } else {
                releasedKeys |= keyToMask(keyCode);
            }
        }
    }

    public static boolean isKeyTapped(int mask) {
        return (keysPressed & mask) != 0;
    }

    // maps device key codes (soft keys, arrows, number pad) to key bit masks
    private static int keyToMask(int keyCode) {
        // Negative codes and number keys share masks in pairs: -1/2 is 1, -2/8 is 16, -3/4 is 64,
        // -4/6 is 4, and -5/5 is 256.
        switch (keyCode) {
            case -7:
                return 8192;
            case -6:
                return 4096;
            case -5:
            case Canvas.KEY_NUM5:
                return 256;
            case -4:
            case Canvas.KEY_NUM6:
                return 4;
            case -3:
            case Canvas.KEY_NUM4:
                return 64;
            case -2:
            case Canvas.KEY_NUM8:
                return 16;
            case -1:
            case Canvas.KEY_NUM2:
                return 1;
            case Canvas.KEY_POUND:
                return 512;
            case Canvas.KEY_STAR:
                return 2048;
            case Canvas.KEY_NUM0:
                return 1024;
            case Canvas.KEY_NUM1:
                return 128;
            case Canvas.KEY_NUM3:
                return 2;
            case Canvas.KEY_NUM7:
                return 32;
            case Canvas.KEY_NUM9:
                return 8;
            default:
                return 0;
        }
    }

    public static boolean isConfirmPressed() {
        // Mask 256 always confirms, together with the one soft-key bit chosen by useAltKeys.
        return (isKeyTapped(useAltKeys ? 8192
                : 4096)
                | isKeyTapped(256));
    }

    public static int clamp(int value, int minClamp, int maxClamp) {
        // If the bounds are reversed, the minimum is lowered to the maximum. For example,
        // clamp(12, 0, 9) returns 9.
        if (minClamp > maxClamp) minClamp = maxClamp;
        if (value > maxClamp) return maxClamp;
        if (value < minClamp) return minClamp;
        return value;
    }

    public static int wrap(int value, int minClamp, int maxClamp) {
        if (minClamp > maxClamp) minClamp = maxClamp;
        // Steps back by one range width. For example, wrap(10, 0, 9) gives 0 and wrap(-1, 0, 9)
        // gives 9; a value more than one width out stays out of range.
        if (value > maxClamp) return value - maxClamp - 1;
        if (value < minClamp) return value + maxClamp + 1;
        return value;
    }


    public void hideNotify() {
    }

    public void showNotify() {
        paintSuspended = false;
    }

    public void stopRunning() {
        // The loop only checks this flag at its top, so the current frame is finished first.
        running = false;
    }

    public void run() {
        while (running) {
            try {
                {
                    if (paintSuspended) {
                        Thread.yield();
                        continue;
                    }
                    // With 80 ms and 30 ms of work, the thread sleeps 50.
                    long deadline = System.currentTimeMillis() + frameDelayMs;
                    // repaint plus serviceRepaints puts the buffer on screen before the frame's
                    // remaining time is measured.
                    renderFrame(g);
                    repaint();
                    serviceRepaints();
                    long timeLeft = deadline - System.currentTimeMillis();
                    if (timeLeft > 0) {
                        Thread.sleep(timeLeft);
                    } else {
                        // Even an overrunning frame sleeps 10 ms, giving other threads time to
                        // run.
                        Thread.sleep(10);
                    }
                    tickCount += 1;
                }
            } catch (Exception e) {
                // An exception in one frame is printed, and the loop carries on with the next
                // frame.
                e.printStackTrace();
            }
        }
        releaseImages();
        if (exitRequested) {
            AskAndAnswer.instance.destroyApp(true);
            AskAndAnswer.instance = null;
            return;
        } else {
            // If the target canvas already exists, no new canvas is created and the display is not
            // changed here.
            AskAndAnswer.launcherCanvas = null;
            if (startGame) {
                if (AskAndAnswer.canvas2 == null) {
                    AskAndAnswer.canvas2 = new GameCanvas2(midlet);
                    AskAndAnswer.mainScreen = AskAndAnswer.canvas2;
                    Display.getDisplay(midlet).setCurrent(AskAndAnswer.canvas2);
                    new Thread(AskAndAnswer.canvas2).start();
                }
            } else {
                if (AskAndAnswer.canvas1 == null) {
                    AskAndAnswer.canvas1 = new GameCanvas(midlet);
                    Display.getDisplay(midlet).setCurrent(AskAndAnswer.canvas1);
                    new Thread(AskAndAnswer.canvas1).start();
                }
            }
        }
    }
}
