import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class GameCanvas2  extends FullCanvas implements Runnable, GameCallback, CommandListener,  ItemCommandListener, ItemStateListener{
    public static Font font;
    public Image background;
    public static boolean running = true;
    public static int frameRate = 80;
    public static int keyHistory = 0;
    private static String[] mainMenuItems = {"用户登录", "用户注册", "游戏设置", "游戏信息", "访问官网", "退出游戏"};
    private static String[] menuItemsAlt;
    public static int score = 0;
    public static int level = 0;
    public static int combo = 0;
    public static final String[] optionNames = {"快捷键", "声音", "网络连接"};
    public static boolean enabledFlag = true;
    public static boolean pendingFlag = false;
    public static Image chatImage;
    public static Image cursorImage2;
    public static int focusIndex = -1;
    public static int answerIndex2 = -1;
    public static int lastAction = -1;
    public static int currentChoice = -1;
    public static int[] cellStates = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static int frameTick = 0;
    public static Graphics graphics;
    public static int phase = 0;
    public static int levelIndex = 0;
    public static int retryFlagB = 0;
    public static int filledCells = 0;
    public static int writeIndex = 0;
    public static int bonusCount = 0;
    public static int dataIndex = 0;
    private static Image iconSheet;
    private static Image titleImage;
    private static Image bottomBarImage;
    private static Image coverFrameAlt;
    private static Image headerImage;
    private static Image digitSheet;
    private static Image buttonImage;
    private static Image iconImage;
    private static Image itemImage4;
    private Image badgeOn;
    private Image arrowImage;
    private Image arrowImage2;
    public static ImageLoader imageLoader = new ImageLoader();
    public static int pendingAnswer = 0;
    public static String[] answerTexts;
    public static int optionIndex = 0;
    public static int correctIndex = 0;
    public static Random random = new Random(System.currentTimeMillis());
    public static int homeVariant = 1;
    public static int animStep = 0;
    private static boolean flagBlinkToggle = true;
    public static Image faceImage;
    public static boolean answerPending2 = false;
    public static boolean answerCorrect = false;
    public static int friendCursor = -1;
    public static int activeRow = -1;
    public static int actionCount = 0;
    public static int correctCount = 0;
    public static int detailX = 0;
    public static int detailY = 0;
    public static int buttonLabelWidth = 120;
    public static int animFrame = 0;
    public static int actionFlagP = 0;
    public static boolean chatEnabled = false;
    public static int scrollCharStep = 3;
    public static int actionFlagR = 0;
    public static int scrollCharBase = 0;
    public static int retryUsed = 0;
    public static int failCount = 0;
    public static Image iconA;
    public static Image iconB;
    public static Image iconC;
    public static Image iconD;
    public static int gridOffset = 0;
    public static int lastKey = -1;
    public static int lastKeyCode = -1;
    public static boolean hintShown = false;
    public static int hintTimer = 0;
    public static final short[] cursorOrder = {2, 1, 0};
    /**
     * One row per digit font: {top of the row in digitSheet, glyph width, glyph height}.
     */
    private static int[][] digitMetrics = {{0, 10, 15}, {16, 9, 14}, {31, 11, 15}, {47, 13, 16}};
    public static Image iconOne;
    public static Image iconTwo;
    public static Image iconThree;
    public static Image iconFour;
    public static Image iconFive;
    public static Image cursorSprite;
    public static Image barImage;
    public static Image shadowImage;
    public static Image remainingImage;
    private static int keysDown = 0;
    private static int keysPressed = 0;
    private static int keysPrev = 0;
    private static int keysReleased = 0;
    public static boolean altKeyMode = false;
    public static boolean bgmEnabled = true;
    private static int currentSound = -1;
    private static Player[] players;
    private static byte[][] soundData = new byte[4][];
    public static String[] itemNames;
    public static short[] friendIds;
    public static short[] itemCounts;
    private byte[] answerBuffer;
    private byte outgoingState;
    public NetworkClient client = null;


    /**
     * Must run whenever answerTexts changes, or the reveal continues with counters from the
     * previous text.
     */
    public static void resetScrollText() {
        actionFlagR = 0;
        scrollCharBase = 0;
        retryUsed = 0;
        failCount = 0;
        scrollCharStep = 3;
    }


    // Draws the finished lines, then reveals the current line a few characters per frame.
    public static void drawScrollingText() {
        for (int i = 0; i < actionFlagR; i++) {
            graphics.drawString(answerTexts[i], animFrame, actionFlagP + 20 * i, 0);
        }
        if (actionFlagR != answerTexts.length) {
            // retryUsed counts revealed characters across all lines and scrollCharBase counts the
            // characters of finished lines, so their difference is the visible part of the current
            // line. With lines of 5 and 4 characters and a step of 3, frames show 0, then 3 of
            // line one; then 6 passes 5, and line two starts with 1 character shown.
            graphics.drawString(answerTexts[actionFlagR].substring(0, retryUsed - scrollCharBase), animFrame, actionFlagP + 20 * actionFlagR, 0);
            retryUsed += scrollCharStep;
            if (retryUsed >= scrollCharBase + answerTexts[actionFlagR].length()) {
                scrollCharBase += answerTexts[actionFlagR].length();
                actionFlagR++;
            }
        }

    }


    private void drawItemList(int cols, int rows, int cellWidth, int cellHeight, int baseX, int baseY, int count) {
        if (phase == 8) {
            int previousIndex = lastKeyCode;
            if (isMenuTapped()) {
                hintTimer = 0;
                hintShown = true;
                chatEnabled = false;
            }
            // Up/left and down/right move the selection by one, clamped rather than wrapped. From
            // the start value -1, either direction selects item 0. With count 0 the range
            // collapses to 0.
            if (isKeyTapped(64) || isKeyTapped(1)) {
                lastKeyCode--;
                lastKeyCode = clamp(lastKeyCode, 0, Math.max(0, count - 1));
            } else if (isKeyTapped(4) || isKeyTapped(16)) {
                lastKeyCode++;
                lastKeyCode = clamp(lastKeyCode, 0, Math.max(0, count - 1));
            }
            // The description text is rebuilt and its reveal restarted only when the selection
            // changes.
            if (previousIndex != lastKeyCode) {
                String header = itemNames[lastKeyCode] + " : |  " + itemCounts[lastKeyCode] + "个|";
                splitText(header + propItemTexts[friendIds[lastKeyCode]], buttonLabelWidth - 40, true);
                resetScrollText();
            }
        }
        for (int index = 0; index < friendIds.length; index++) {
            if (index == lastKeyCode) {
                // Icons sit two per column in the sheet (id/2 column, id%2 row). Selected icons
                // are 20x20 at a 21 px pitch starting at x 38, others 18x18 at 19 px; id 5
                // selected reads from (80, 21).
                drawRegionImage(iconSheet, 38 + 21 * (friendIds[index] / 2), 21 * (friendIds[index] % 2), 20, 20, 0, baseX + 5 + index % cols * cellWidth + 2 + gridOffset, baseY + 7 + index / cols * cellHeight + 2 + gridOffset, 0);
                if (hintShown) {
                    readShorts(cursorOrder);
                } else if (!chatEnabled) {
                    lastKey = friendIds[lastKeyCode];
                    itemCounts[lastKeyCode]--;
                    chatEnabled = false;
                }
                // Text positions follow the panel origin, so the description slides in with the
                // panel.
                detailX = baseX + 33;
                animFrame = baseX + 56;
                detailY = baseY;
                actionFlagP = baseY + 24;
                drawScrollingText();
            } else {
                drawRegionImage(iconSheet, 19 * (friendIds[index] / 2), 19 * (friendIds[index] % 2), 18, 18, 0, baseX + 5 + index % cols * cellWidth + 2, baseY + 7 + index / cols * cellHeight + 2, 0);
            }
        }
    }

    public void drawPanel(int cols, int rows, int cellWidth, int cellHeight, int x, int y, int duration) {
        int panelX;
        // Slide the panel in from the left while the animation runs.
        if (frameTick < duration) {
            // The panel starts (130 + cols*cellWidth) px left of x and reaches x when frameTick
            // equals duration. With width 120 and duration 10, frameTick 5 puts it 125 px left.
            // Once frameTick reaches duration there is no division.
            panelX = x - ((130 + cols * cellWidth) * (duration - frameTick) / duration);
        } else {
            panelX = x;
        }
        int panelRight = panelX + cols * cellWidth;
        int panelY = y;
        int panelBottom = panelY + rows * cellHeight;
        drawRegionImage(titleImage, 0, 0, 32, 13, 0, panelX, y, 0);
        for (int i = 0; i < 13; i++) {
            drawRegionImage(titleImage, 0, 14, 32, 10, 0, panelX, y + 13 + i * 10, 0);
        }
        drawRegionImage(titleImage, 0, 0, 32, 13, 1, panelX, y + 138, 0);
        drawRegionImage(titleImage, 33, 0, 130, 13, 0, 33 + panelX, y, 0);
        for (int j = 0; j < 13; j++) {
            drawRegionImage(titleImage, 33, 14, 130, 10, 0, 33 + panelX, y + 13 + j * 10, 0);
        }
        drawRegionImage(titleImage, 33, 0, 130, 13, 1, 33 + panelX, y + 138, 0);
        drawItemList(cols, rows, cellWidth, cellHeight, panelX, panelY, itemNames.length);
    }

    public void drawSidePanel(int y, int height) {
        drawRegionImage(titleImage, 33, 0, 130, 13, 0, 23, y, 0);
        // Middle strips are 13 px tall at a 10 px pitch, so they overlap. Height 60 draws four
        // strips, at offsets 13 to 43.
        for (int i = 0; i * 10 < height - 26; i++) {
            drawRegionImage(titleImage, 33, 14, 130, 13, 0, 23, y + 13 + i * 10, 0);
        }
        drawRegionImage(titleImage, 33, 0, 130, 13, 1, 23, y + (height - 13), 0);
    }



    /**
     * Maps a key bit to a button slot: 128 to 1, 1 to 2, 2 to 3, 64 to 4. Any other value gives 0.
     */
    public static int toButtonIndex(int keyCode) {
        switch (keyCode) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 64:
                return 4;
            case 128:
                return 1;
            default:
                return 0;
        }
    }

    public void applyItem(int itemType) {
        switch (itemType) {
            // Type 0 answers at once with option 0, which selectOption counts as correct.
            case 0:
                selectOption(0);
                break;
            case 1:
                friendCursor = itemType;
                activeRow = pickRandomIndex();
                break;
            case 2:
                friendCursor = itemType;
                activeRow = Math.abs(random.nextInt()) % 4;
                animStep = 0;
                break;
            default:
                break;
        }
        lastKey = -1;
    }

    // Picks one of the three options that are not the correct one.
    public static int pickRandomIndex() {
        int[] temp = new int[3];
        int count = 0;
        // correctIndex is 1-based and the result is 0-based; with correctIndex 2 the candidates
        // are 0, 2 and 3. Only a correctIndex from 1 to 4 leaves exactly three entries for the
        // 3-slot array.
        for (int i = 0; i < 4; i++) {
            if (i + 1 != correctIndex) {
                temp[count++] = i;
            }
        }
        return temp[Math.abs(random.nextInt()) % 3];
    }

    public void selectOption(int option) {
        // In variant 8 the choice is sent once: flagBlinkToggle is cleared here and nothing in
        // this method sets it again.
        if (homeVariant == 8) {
            if (flagBlinkToggle) {
                Sprite2.owner.paintSuspended = false;
                Sprite2.owner.setState(0, false);
                flagBlinkToggle = false;
                setScreen(35);
                outgoingState = (byte)option;
                client.send((short)1400, buildPacket(1001));
            }
        } else {
            // Option 0 always counts as correct. pendingAnswer stores the correct choice 0-based.
            if (correctIndex == option || option == 0) {
                answerCorrect = true;
                correctCount++;
                pendingAnswer = correctIndex - 1;
            } else {
                answerCorrect = false;
            }
            actionCount++;
            answerPending2 = true;
            frameTick = 0;
            if (homeVariant == 7) {
                // Variant 7 records each answer by question position.
                answerBuffer[optionIndex] = (byte)option;
            }
        }
    }

    public static void drawChars(Graphics g, int x, int y, char[] chars, int index) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for (int j = 0; j < chars.length; j++) {
            if (chars.length != 1) {
                int charX = (x + j * digitMetrics[index][1]) + j;
                int left = charX > clipX ? charX : clipX;
                int top = y > clipY ? y : clipY;
                int width = ((x + digitMetrics[index][1]) < (clipX + clipWidth) ? (x + digitMetrics[index][1]) - left : (clipX + clipWidth) - left);
                int height = ((y + digitMetrics[index][2]) < (clipY + clipHeight) ? (y + digitMetrics[index][2]) - top : (clipY + clipHeight) - top);
                g.setClip(left, top, width, height);
                g.clipRect(left, top, width, height);
                if (chars[j] == ':') {
                    // ':' comes right after '9' in char order, so it is glyph 10 of the row-0
                    // font, drawn 5 px higher than the digits.
                    g.drawImage(digitSheet, (x + j * (digitMetrics[0][1] + 1)) - (chars[j] - '0') * (digitMetrics[0][1] + 1), (y - 5) - digitMetrics[0][0], 0);
                } else {
                    // The digit sheet holds glyph k at k*(width+1); shifting the whole sheet left
                    // by that amount under a one-glyph clip exposes only that digit. With index 1
                    // (width 9), '3' at j=2 draws the sheet at x+20-30 = x-10, and at y-16, since
                    // 16 is that row's top in the sheet.
                    g.drawImage(digitSheet, (x + j * (digitMetrics[index][1] + 1)) - (chars[j] - '0') * (digitMetrics[index][1] + 1), y - digitMetrics[index][0], 0);
                }
            } else {
                int charX = (x + j * digitMetrics[index][1]) + j + (digitMetrics[index][1] >> 1);
                int left = charX > clipX ? charX : clipX;
                int top = y > clipY ? y : clipY;
                int width = ((x + digitMetrics[index][1]) < (clipX + clipWidth) ? (x + digitMetrics[index][1]) - left : (clipX + clipWidth) - left);
                int height = ((y + digitMetrics[index][2]) < (clipY + clipHeight) ? (y + digitMetrics[index][2]) - top : (clipY + clipHeight) - top);
                g.setClip(left, top, width, height);
                g.clipRect(left, top, width, height);
                g.drawImage(digitSheet, ((x + j * (digitMetrics[index][1] + 1)) + (digitMetrics[index][1] >> 1)) - (chars[j] - '0') * (digitMetrics[index][1] + 1), y - digitMetrics[index][0], 0);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.clipRect(clipX, clipY, clipWidth, clipHeight);
    }

    public static void drawNumber(Graphics g, int x, int y, int number, int index) {
        drawChars(g, x, y, Integer.toString(number).toCharArray(), index);
    }



    public static int clamp(int value, int min, int max) {
        // If min is greater than max, min collapses to max, so every value returns max.
        if (min > max) {
            min = max;
        }
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }

    /**
     * Wraps a value one step past either end: with 0..4, 5 gives 0 and -1 gives 4.
     */
    public static int wrapIndex(int index, int min, int max) {
        if (min > max) {
            min = max;
        }
        if (index > max) {
            return (index - max) - 1;
        }
        return index < min ? (index + max) + 1 : index;
    }

    public void activateGroup(int index) {
        // updating is true only during this one update call. Afterwards the group is active,
        // unpaused and marked changed.
        for (int i = 0; i < Sprite2.spriteCount; i++) {
            if (Sprite2.sprites[i].groupId == index) {
                Sprite2.sprites[i].updating = true;
                Sprite2.sprites[i].update();
                Sprite2.sprites[i].updating = false;
                Sprite2.sprites[i].paused = false;
                Sprite2.sprites[i].active = true;
                Sprite2.sprites[i].changed = true;
            }
        }

    }

    public void deactivateSprite(int index) {
        Sprite2.sprites[index].updating = false;
        Sprite2.sprites[index].frameOffset = 0;
        Sprite2.sprites[index].paused = false;
        Sprite2.sprites[index].active = true;
        Sprite2.sprites[index].changed = true;
    }

    public void updateSprites() {
        for (int i = Sprite2.spriteCount - 1; i >= 0; i--) {
            Sprite2 spr = Sprite2.sprites[i];
            if (spr.active) {
                spr.tick();
                spr.finish();
            }
        }
    }



    /**
     * Together with drawSpritesOf, this lets one group be drawn on a different layer from the
     * rest.
     */
    public void drawSpritesExcept(int index) {
        for (int i = 0; i < Sprite2.spriteCount; i++) {
            Sprite2 spr = Sprite2.sprites[i];
            if (spr.active && spr.groupId != index) {
                spr.draw(graphics, 0, 0);
                spr.update();
            }
        }

    }

    public void drawSpritesOf(int index) {
        for (int i = 0; i < Sprite2.spriteCount; i++) {
            Sprite2 spr = Sprite2.sprites[i];
            if (spr.active && spr.groupId == index) {
                spr.draw(graphics, 0, 0);
                spr.update();
            }
        }

    }

    public void onIdle() {
    }

    public void loadCoverImages() {
        try {
            if (homeVariant == 8) {
                headerImage = Image.createImage("/tiban_siwang.png");
            } else {
                headerImage = Image.createImage("/tiban_1.png");
            }
            // The same sheet is loaded twice, with calls that differ only in the fourth argument,
            // giving two copies. An IOException leaves every image after the failing one unset.
            bottomBarImage = imageLoader.loadImage("/cover_chaofeng.png", 5, 766, 1589896, 16777215);
            coverFrameAlt = imageLoader.loadImage("/cover_chaofeng.png", 5, 766, 10230815, 16777215);
            barImage = Image.createImage("/time.png");
        } catch (IOException iOException) {
        }
    }

    public void loadMenuImages() {
        try {
            buttonImage = Image.createImage("/question_menu2.png");
            titleImage = Image.createImage("/daoju.png");
            faceImage = Image.createImage("/face.png");
            iconImage = Image.createImage("/question_item.png");
            itemImage4 = Image.createImage("/question_item4.png");
            remainingImage = Image.createImage("/shengyu.png");
            cursorSprite = Image.createImage("/hand.png");
        } catch (IOException iOException) {

        }
    }

    /**
     * headerImage, titleImage, arrow and badge images keep their references.
     */
    public static void releaseImages() {
        iconSheet = null;
        iconFive = (iconOne = (iconTwo = (iconThree = (barImage = (faceImage = (shadowImage = (iconFour = (bottomBarImage = (coverFrameAlt = (buttonImage = (iconImage = (digitSheet = (itemImage4 = (cursorSprite = (remainingImage = (iconB = (iconA = (chatImage = (cursorImage2 = (iconD = (iconC = null)))))))))))))))))))));
    }

    // Keys that went down since the previous frame.
    private static void updateKeyEdges() {
        // Call once per frame before any isKeyTapped check. A second call in the same frame clears
        // every tap, because keysPrev already equals keysDown.
        keysPressed = ~keysPrev & keysDown;
        keysPrev = keysDown;
    }

    /**
     * Run after updateKeyEdges. A key pressed and released between two frames stays in keysDown
     * until here, so that frame still sees it as tapped.
     */
    private static void clearReleasedKeys() {
        keysDown &= ~keysReleased;
        keysReleased = 0;
    }

    public void keyPressed(int keyCode) {
        keysDown |= keyCodeToFlag(keyCode);
    }

    // A key released before its press was seen by a frame is cleared later, so the press is not lost.
    public void keyReleased(int keyCode) {
        boolean flag = (keysPrev & keyCodeToFlag(keyCode)) != 0 ? true : false;
        if (flag) {
            keysDown &= ~keyCodeToFlag(keyCode);
        } else {
            keysReleased |= keyCodeToFlag(keyCode);
        }
    }

    public static boolean isKeyHeld(int mask) {
        return (keysDown & mask) != 0 ? true : false;
    }

    public static boolean isKeyTapped(int mask) {
        return (keysPressed & mask) != 0 ? true : false;
    }

    public static boolean anyKeyTapped() {
        // 4095 covers bits 0 to 11, so the two soft-key bits 4096 and 8192 are not included.
        return isKeyTapped(4095);
    }

    /**
     * Each key maps to one bit, and the digit keys share bits with the directions: 2 or up is 1, 4
     * or left is 64, 6 or right is 4, 8 or down is 16, 5 or -5 is 256. -6 and -7 get 4096 and
     * 8192. Unlisted codes give 0 and set no bit.
     */
    private static int keyCodeToFlag(int keyCode) {
        switch (keyCode) {
            case 35: // '#'
                return 512;

            case -7:
                return 8192;

            case -6:
                return 4096;

            case 42: // '*'
                return 2048;

            case 48: // '0'
                return 1024;

            case 49: // '1'
                return 128;

            case 50: // '2'
            case -1:
                return 1;

            case 51: // '3'
                return 2;

            case 52: // '4'
            case -3:
                return 64;

            case 53: // '5'
            case -5:
                return 256;

            case 54: // '6'
            case -4:
                return 4;

            case 55: // '7'
                return 32;

            case 56: // '8'
            case -2:
                return 16;

            case 57: // '9'
                return 8;

        }
        return 0;
    }

    /**
     * altKeyMode swaps the soft keys: confirm uses one, and isMenuTapped uses the other together
     * with 256, the 5 or -5 key.
     */
    public static boolean isConfirmTapped() {
        if (altKeyMode) {
            return isKeyTapped(4096);
        }
        return isKeyTapped(8192);
    }

    public static boolean isMenuTapped() {
        int count = 0;
        int mask = altKeyMode ? 8192 : 4096;
        return isKeyTapped(mask | 0x100);
    }

    private static void loadMidi() {
        try {
            DataInputStream in = new DataInputStream("/s.bin".getClass().getResourceAsStream("/s.bin"));
            // s.bin layout: an int count, then count int offsets, then the track bytes back to
            // back. Track i spans offset[i] to offset[i+1], so four tracks need at least five
            // offsets.
            int archiveCount = in.readInt();
            int[] entryOffsets = new int[archiveCount];
            for (int i = 0; i < archiveCount; i++) {
                entryOffsets[i] = in.readInt();
            }
            players = new Player[4];
            for (int i = 0; i < 4; i++) {
                int len = entryOffsets[i + 1] - entryOffsets[i];
                soundData[i] = new byte[len];
                in.read(soundData[i]);
                InputStream buffer = new ByteArrayInputStream(soundData[i]);
                players[i] = Manager.createPlayer(buffer, "audio/midi");
                players[i].realize();
                buffer.close();
                buffer = null;
            }
            in.close();
            in = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void playMusic(int trackId) {
        // With music off, the track is still recorded as current.
        if (!GameCanvas2.bgmEnabled || trackId == -1) {
            GameCanvas2.currentSound = trackId;
            return;
        }
        // 400 is Player.STARTED: the track is already playing.
        if ((GameCanvas2.currentSound == trackId) && (GameCanvas2.players[trackId].getState() == 400)) {
            return;
        }
        try {
            // A different track stops and deallocates the previous one. Replaying the same track
            // just rewinds it.
            if (GameCanvas2.currentSound != trackId) {
                stopMusic();
            }
            GameCanvas2.currentSound = trackId;
            GameCanvas2.players[GameCanvas2.currentSound].prefetch();
            switch (GameCanvas2.currentSound) {
                case 0:
                case 1:
                case 2:
                    GameCanvas2.players[GameCanvas2.currentSound].setLoopCount(1);
                    break;
                // Only track 3 loops without end; every other track plays once.
                case 3:
                    GameCanvas2.players[GameCanvas2.currentSound].setLoopCount(-1);
                    break;
                default:
                    GameCanvas2.players[GameCanvas2.currentSound].setLoopCount(1);
                    break;
            }
            GameCanvas2.players[GameCanvas2.currentSound].setMediaTime(0L);
            GameCanvas2.players[GameCanvas2.currentSound].start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * currentSound is kept after stopping, so a later playMusic with the same id restarts that
     * track.
     */
    public static void stopMusic() {
        if (GameCanvas2.currentSound == -1) {
            return;
        }
        try {
            GameCanvas2.players[GameCanvas2.currentSound].stop();
            GameCanvas2.players[GameCanvas2.currentSound].deallocate();
        } catch (Exception ex) {
        }
    }

}
