import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;

public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback, CommandListener, ItemCommandListener, ItemStateListener {
    public Image mainImage;
    public static long startTime = System.currentTimeMillis();
    public static int frameCount = 0;
    public static int tickCount = 0;
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int selectedIndex = -1;
    public static Graphics gfx;
    public static int keyState = 0;
    private Image normalIcon;
    private Image selectedIcon;
    private Image labelSheet;
    private Image[] stripImages;
    private Image[] stripHighlights;
    public static Painter painter = new Painter();
    public static int gameMode = 1;
    public static int savedX;
    public static int savedY;
    public static int messageCount = 0;
    public static int noticeCount = 0;
    // Current menu path: each 4-bit digit is one level's selection plus one.
    public static int menuPath = 0;
    private static String[] savedNames;
    private static String[] recordNames;
    public static boolean inputActive = false;
    /**
     * One slot per list cursor or list scroll top. Slot 4 always holds the selection at the
     * current menu level.
     */
    private static int[] cursors = new int[30];
    private String inputText = "";
    private String inputTitle = "";
    public static boolean cachedList = false;
    public static boolean itemsLoaded = false;
    private static String targetName;
    private static boolean matchReady = false;
    private static UserData[] opponents;
    private static String[] tableLabels;
    private static String selectedTable;
    private static short selectedSeat;
    public static boolean needsReload = true;
    public static int scrollStep = 1;
    public static boolean scrollIdle = true;
    public static String[] friendNames;
    public static String[] noticeTitles;
    public static short[] noticeIds;
    public static String[] noticeTexts;
    public static short[] itemIds;
    public static String[] itemTexts;
    private static boolean inRoom = false;
    private static boolean matching = false;
    private static int detailScroll = 0;
    public NetClient client = null;

    /**
     * Each label number selects a 14-pixel row of labelSheet, and 13 pixels of it are drawn. Label
     * 3 reads from y 42. The highlight colour is used only when the list is not inactive.
     */
    private void drawLabelList(int[] labels, int x, int y, int width, int rowHeight, boolean inactive, int selected) {
        for (int row = 0; row < labels.length; row++) {
            if (row == selected && !inactive) {
                drawBar(x, y + row * rowHeight, width, rowHeight, 16479761, 16777215, 16479761, 1, 1);
            } else {
                drawBar(x, y + row * rowHeight, width, rowHeight, 9226574, 16777215, 9226574, 1, 1);
            }
            drawShadow(x, y + row * rowHeight - 2, width, rowHeight, 2);
            drawImageRegion(labelSheet, 0, 14 * labels[row], 49, 13, 0, x + 5, y + 5 + rowHeight * row, 0);
        }
    }

    /**
     * Draws a strip of the given size under the box and a one-pixel line down its right edge.
     */
    private void drawShadow(int x, int y, int width, int height, int size) {
        gfx.setColor(2767169);
        gfx.fillRect(x, y + height, width, size);
        gfx.drawLine(x + width, y + size, x + width, y + height + size - 1);
    }

    private void drawIconStrip(Graphics graphics, int frames, int spacing, String[] paths, int clipX, int clipY, int clipWidth, int clipHeight,
            int visibleCount, int highlightLift, boolean horizontal, int firstOffset, int cursor, String[] captions, int captionHeight) {
        // Images are loaded only after a menu change sets needsReload. An image that fails to load
        // stays null in stripImages.
        if (needsReload) {
            stripImages = new Image[paths.length];
            stripHighlights = new Image[paths.length];
            for (int index = 0; index < paths.length; index++) {
                try {
                    stripImages[index] = Image.createImage(paths[index]);
                } catch (IOException ex) {}
                stripHighlights[index] = painter.createTintedImage(paths[index], 5, 769, 0, 0);
            }
            needsReload = false;
            // The caption is refreshed on reload and on every scroll, so it always matches the
            // cursor after the move.
            showDialog(captions[cursors[cursor]], captionHeight, false);
        }
        int shift = 0;
        // The cursor moves at once and wraps. The strip is then drawn offset and slides back into
        // place over the following frames.
        moveCursor(cursor, horizontal ? 1 : 2, 0, paths.length - 1, true);
        if (isKeyPressed(64) && horizontal || isKeyPressed(1) && !horizontal) {
            painter.startTimer(4, frames);
            scrollIdle = false;
            // Integer step per frame. Spacing 40 over 5 frames gives 8, and any remainder is lost.
            scrollStep = spacing / frames;
            showDialog(captions[cursors[cursor]], captionHeight, false);
        } else if (isKeyPressed(4) && horizontal || isKeyPressed(16) && !horizontal) {
            painter.startTimer(4, frames);
            scrollIdle = false;
            scrollStep = -spacing / frames;
            showDialog(captions[cursors[cursor]], captionHeight, false);
        }
        // Slide the strip while the scroll timer runs.
        if (Painter.timerValues[4] < Painter.timerTargets[4]) {
            Painter.timerValues[4]++;
            // The shift is the step times the frames still left, so it reaches zero when the timer
            // meets its target. With step 8 and three frames left it is -24. The clamp keeps it
            // within one spacing.
            shift = clamp(scrollStep * (Painter.timerValues[4] - Painter.timerTargets[4]), -spacing, spacing);
        } else {
            // The highlight is drawn only while idle, so no icon is lifted during a slide.
            scrollIdle = true;
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        // One more icon than visible is drawn, so a partly shown icon at the edge is filled in
        // during a slide.
        drawIcons(stripImages, stripHighlights, cursors[cursor] - firstOffset, clipX + 4, clipY + 4, spacing, highlightLift, visibleCount + 1, horizontal, shift, cursor);
        // Restores the clip to the full 176x208 screen for the rest of the frame.
        graphics.setClip(0, 0, 176, 208);
    }

    private void drawIcons(Image[] images, Image[] highlights, int first, int x, int y, int spacing, int lift, int count, boolean horizontal, int shift,
            int cursor) {
        // A positive shift moves icons away from the start and opens a gap on the leading edge.
        // Starting one slot earlier fills it.
        int start = 0;
        if (shift > 0) {
            start = -1;
        }
        for (int slot = start; slot < start + count; slot++) {
            int offset = 0;
            if (slot + first == cursors[cursor] && scrollIdle) {
                offset = lift;
                // Indices wrap, so the strip is circular. The highlight goes under the cursor
                // icon, and the icon is then drawn moved by lift.
                gfx.drawImage(highlights[wrapIndex(first + slot, 0, images.length - 1)], x + shift + spacing * slot, y, 0);
            }
            int index = wrapIndex(first + slot, 0, images.length - 1);
            if (horizontal) {
                gfx.drawImage(images[index], x + shift + spacing * slot + offset, y + offset, 0);
            } else {
                gfx.drawImage(images[index], x + offset, y + shift + spacing * slot + offset, 0);
            }
        }
    }

    /**
     * Pushes the current selection as a new lowest 4-bit digit of menuPath, then runs the entry
     * action for the new path. For example, picking index 2 at the top level and then index 0
     * twice gives 0x311 (785). A selection must stay within 0..14, or the pushed digit would spill
     * into the parent digit.
     */
    private void enterMenu() {
        menuPath <<= 4;
        menuPath |= cursors[4] + 1;
        cursors[4] = 0;
        needsReload = true;
        // The case values are full paths written in decimal, such as 273 = 0x111 and 17895697 =
        // 0x1111111. Paths with no entry action are listed so they skip the default, which would
        // pop straight back out.
        switch (menuPath) {
            case 0:
            case 6:
            case 49:
            case 65:
            case 81:
            case 114:
            case 1809:
            case 1810:
            case 1811:
            case 1825:
            case 4369:
            case 16689:
            case 28945:
            case 28961:
            case 28977:
            case 69905:
            case 266769:
            case 267025:
                break;
            case 1:
                cursors[8] = 0;
                cursors[9] = 0;
                break;
            case 2:
                cursors[10] = 0;
                cursors[11] = 0;
                tableLabels = toLabels(UserData.tableData);
                break;
            case 3:
                cursors[5] = 0;
                cursors[6] = 0;
                changeState(24);
                this.client.requestFriends((byte[]) null);
                break;
            case 4:
                cursors[20] = 0;
                cursors[21] = 0;
                if (!cachedList) {
                    this.client.requestNotices(null);
                    changeState(24);
                }
                break;
            case 5:
                cursors[28] = 0;
                cursors[29] = 0;
                savedNames = listSaved();
                if (savedNames != null) {
                    loadSaved(savedNames[cursors[28]]);
                }
                break;
            case 7:
                cursors[26] = 0;
                cursors[27] = 0;
                this.client.requestRecords(null);
                changeState(24);
                break;
            case 8:
                {
                    StringBuffer buffer = new StringBuffer("    \u60a8\u5f53\u524d\u6709M\u5e01");
                    buffer.append(UserData.getCoins());
                    buffer.append("\u4e2a\u3002\u53d1\u9001\u77ed\u4fe1\u5c06\u5f97\u523020\u4e2aM\u5e01\u3002\n\u8be5\u6761\u77ed\u4fe12\u5143\u3002");
                    showDialog(buffer.toString(), 120, false);
                    break;
                }
            case 9:
                changeState(1);
                menuPath = 0;
                cursors[4] = 0;
                // After this the client is null, so every client call in the menu needs a new
                // client first.
                this.client.disconnect();
                this.client = null;
                break;
            case 17:
                cursors[5] = 0;
                cursors[6] = 0;
                cursors[7] = 0;
                // Room number is built from two cursors, four rooms per row and 1-based. Row 1,
                // column 2 gives room 7.
                this.client.enterRoom((short) (cursors[8] * 4 + cursors[9] + 1), null);
                // The mode is 6 plus the room number mod 4. A non-negative room id gives 6..9, and
                // the match setup below sizes the opponent list from it.
                gameMode = 6 + UserData.getRoomId() % 4;
                changeState(24);
                break;
            case 33:
                openOptionsPage();
                break;
            case 113:
                if (recordNames.length > 0) {
                    this.client.requestRecord(recordNames[cursors[26]], null);
                    break;
                }
                leaveMenu();
                break;
            case 129:
                {
                    if (NetClient.canRequest(UserData.getUserId(), UserData.getSessionKey())) {
                        this.client.requestBonus(null);
                    }
                    leaveMenu();
                    break;
                }
            case 273:
                cursors[12] = 0;
                cursors[13] = 0;
                if (selectedTable != null) {
                    this.client.joinTable(UserData.getRoomId(), selectedSeat, null);
                    this.client.sendCommands(new short[]{10, 5}, new short[]{1000, 1012}, new byte[][]{null, null});
                    inRoom = true;
                    changeState(24);
                    break;
                }
                // Pops the digit directly rather than through leaveMenu, so no return action runs
                // for the parent.
                menuPath >>= 4;
                break;
            case 785:
                {
                    if (friendNames.length <= 0) {
                        leaveMenu();
                        break;
                    }
                    cursors[10] = 0;
                    cursors[11] = 0;
                    String friend = friendNames[cursors[5]];
                    this.client.requestFriendInfo(friend, null);
                    changeState(24);
                    break;
                }
            case 786:
                if (friendNames.length <= 0) {
                    leaveMenu();
                    break;
                }
                cursors[19] = 0;
                detailScroll = 0;
                break;
            case 787:
                {
                    if (friendNames.length <= 0) {
                        leaveMenu();
                        break;
                    }
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("\u662f\u5426\u5220\u9664\u597d\u53cb[ ");
                    buffer.append(friendNames[cursors[5]]);
                    buffer.append(" ]\uff1f");
                    showDialog(buffer.toString(), 120, false);
                    break;
                }
            case 788:
                openFriendOptions();
                break;
            case 1041:
                if (noticeTitles.length == 0) {
                    leaveMenu();
                    break;
                }
                showDialog(noticeTexts[cursors[20]], 120, false);
                break;
            case 1042:
                cursors[24] = 0;
                if (!itemsLoaded) {
                    changeState(24);
                    this.client.requestItemList(null);
                    break;
                }
                showDialog(itemTexts[cursors[24]], 120, false);
                break;
            case 1043:
                cursors[22] = 0;
                cursors[23] = 0;
                if (noticeTitles.length == 0) {
                    leaveMenu();
                    break;
                }
                changeState(24);
                this.client.requestFriends((byte[]) null);
                break;
            case 12577:
                openTextInput(inputText);
                break;
            case 12593:
                // The confirmation dialog sits two levels under the friend list, so two pops
                // return to it.
                this.client.deleteFriend(friendNames[cursors[5]], null);
                leaveMenu();
                leaveMenu();
                break;
            case 16673:
                cursors[25] = 0;
                break;
            case 69906:
                {
                    inputActive = false;
                    cursors[18] = 0;
                    this.client.sendCommands(new short[]{10, 4}, new short[]{1000, 1020}, new byte[][]{null, null});
                    break;
                }
            case 69907:
            case 17895697:
                this.client.startMatch(null);
                switch (gameMode) {
                    case 7:
                        opponents = new UserData[2];
                        break;
                    case 8:
                        opponents = new UserData[1];
                        break;
                    default:
                        break;
                }
                matching = true;
                matchReady = false;
                break;
            case 69908:
                {
                    prepareTable();
                    UserData.getTableId();
                    UserData.getRoomId();
                    this.client.createTable(UserData.getTableId(), UserData.getRoomId(), (byte) (gameMode == 8 ? 0 : 1), null);
                    changeState(24);
                    break;
                }
            case 1118481:
                loadSelection(UserData.select(UserData.getEntry(cursors[12]), cursors[14]));
                break;
            case 1118497:
            case 17895969:
                submitInput(inputActive, inputTitle, inputText);
                break;
            case 1118498:
                cursors[16] = 0;
                cursors[17] = 0;
                this.client.requestScores(null);
                changeState(24);
                break;
            case 4268305:
                // Item and notice ids are sent 1-based.
                this.client.useItem((short) (itemIds[cursors[24]] + 1), (short) cursors[25], null);
                leaveMenu();
                leaveMenu();
                leaveMenu();
                // Clearing the cache makes the next entry to path 4 request the notice list again.
                cachedList = false;
                changeState(25);
                break;
            case 4272401:
                this.client.giveItem((short) (noticeIds[cursors[20]] + 1), (short) cursors[25], friendNames[cursors[22]], null);
                leaveMenu();
                leaveMenu();
                leaveMenu();
                cachedList = false;
                changeState(25);
                break;
            case 17895698:
                loadSelection(UserData.select(UserData.getEntry(cursors[12]), cursors[14]));
                if (!targetName.equals("")) {
                    this.client.sendRequest(targetName, null);
                    changeState(24);
                } else {
                    leaveMenu();
                }
                cursors[10] = 0;
                cursors[11] = 0;
                break;
            case 17895699:
                loadSelection(UserData.select(UserData.getEntry(cursors[12]), cursors[14]));
                if (!targetName.equals("")) {
                    this.client.sendNotice(targetName, null);
                }
                leaveMenu();
                break;
            case 17895700:
                leaveMenu();
                leaveMenu();
                leaveMenu();
                inRoom = false;
                break;
            default:
                leaveMenu();
                break;
        }
    }

    /**
     * Pops the lowest digit and restores that level's selection, then runs the return action for
     * the parent path. Some parent paths call this method again, so one back press can climb
     * several levels.
     */
    private void leaveMenu() {
        if (menuPath != 0) {
            cursors[4] = (menuPath & 0xf) - 1;
        }
        int previousPath = menuPath;
        menuPath >>= 4;
        needsReload = true;
        switch (menuPath) {
            case 0:
                needsReload = true;
                break;
            case 2:
                cursors[10] = 0;
                cursors[11] = 0;
                tableLabels = toLabels(UserData.tableData);
                break;
            case 3:
                cursors[5] = 0;
                cursors[6] = 0;
                changeState(24);
                this.client.requestFriends((byte[]) null);
                break;
            case 4:
                if (!cachedList) {
                    cursors[20] = 0;
                    cursors[21] = 0;
                    changeState(24);
                    this.client.requestNotices(null);
                }
                break;
            case 7:
                cursors[26] = 0;
                cursors[27] = 0;
                break;
            case 8:
                {
                    StringBuffer buffer = new StringBuffer("    \u60a8\u5f53\u524d\u6709M\u5e01");
                    buffer.append(UserData.getCoins());
                    buffer.append("\u4e2a\u3002\u53d1\u9001\u77ed\u4fe1\u5c06\u5f97\u523020\u4e2aM\u5e01\u3002\n\u8be5\u6761\u77ed\u4fe12\u5143\u3002");
                    showDialog(buffer.toString(), 120, false);
                    break;
                }
            case 17:
                {
                    inRoom = false;
                    this.client.leaveRoom(null);
                    changeState(24);
                    this.client.sendCommands(new short[]{5}, new short[]{1000}, new byte[][]{null});
                    break;
                }
            case 49:
                leaveMenu();
                break;
            case 65:
            case 1118498:
                leaveMenu();
                break;
            case 113:
                leaveMenu();
                break;
            case 114:
            case 28945:
            case 28961:
            case 28977:
                leaveMenu();
                leaveMenu();
                break;
            case 273:
                {
                    this.client.sendCommands(new short[]{10, 5}, new short[]{1000, 1012}, new byte[][]{null, null});
                    this.client.setReady(true);
                    inRoom = true;
                    break;
                }
            case 4369:
            case 1118481:
                // A return to these paths after a match started (from 0x1111111 or 0x11113) stays
                // put and clears the ready flag. Any other return passes through to the level
                // above.
                if (previousPath != 17895697 && previousPath != 69907) {
                    leaveMenu();
                    break;
                }
                this.client.setReady(false);
                changeState(45);
                break;
            case 69906:
                {
                    inputActive = false;
                    cursors[18] = 0;
                    this.client.sendCommands(new short[]{10, 4}, new short[]{1000, 1020}, new byte[][]{null, null});
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Bit 1 of axes enables the horizontal keys and bit 2 the vertical keys. Wrap selects wrapping
     * within min..max instead of clamping.
     */
    private void moveCursor(int slot, int axes, int min, int max, boolean wrap) {
        if ((axes & 1) != 0) {
            if (isKeyPressed(64)) {
                cursors[slot]--;
            }
            if (isKeyPressed(4)) {
                cursors[slot]++;
            }
        }
        if ((axes & 2) != 0) {
            if (isKeyPressed(1)) {
                cursors[slot]--;
            }
            if (isKeyPressed(16)) {
                cursors[slot]++;
            }
        }
        if (wrap) {
            cursors[slot] = wrapIndex(cursors[slot], min, max);
        } else {
            cursors[slot] = clamp(cursors[slot], min, max);
        }
    }

    /**
     * Keeps the cursor within the window from cursors[topSlot] to cursors[topSlot] + pageSize. The
     * window moves by one when the cursor steps past either edge.
     */
    private void moveScrolledCursor(int slot, int topSlot, int axes, int pageSize, int min, int max, boolean wrap) {
        if ((axes & 1) != 0) {
            if (isKeyPressed(64)) {
                if (cursors[slot] == cursors[topSlot]) {
                    cursors[topSlot]--;
                }
                cursors[slot]--;
            }
            if (isKeyPressed(4)) {
                if (cursors[slot] == cursors[topSlot] + pageSize) {
                    cursors[topSlot]++;
                }
                cursors[slot]++;
            }
        }
        if ((axes & 2) != 0) {
            if (isKeyPressed(1)) {
                if (cursors[slot] == cursors[topSlot]) {
                    cursors[topSlot]--;
                }
                cursors[slot]--;
            }
            if (isKeyPressed(16)) {
                if (cursors[slot] == cursors[topSlot] + pageSize) {
                    cursors[topSlot]++;
                }
                cursors[slot]++;
            }
        }
        if (wrap) {
            cursors[slot] = wrapIndex(cursors[slot], min, max);
        } else {
            // Math.max(0, max) keeps an empty list (max of -1) at index 0. The window top is kept
            // at or below max - pageSize, so the last page stays full.
            cursors[slot] = clamp(cursors[slot], min, Math.max(0, max));
            cursors[topSlot] = clamp(cursors[topSlot], 0, Math.max(0, max - pageSize));
        }
    }

    /**
     * Moves straight to a path and runs its entry action. The last digit is split off into the
     * cursor, so enterMenu can push it back. For example, 0x111 leaves menuPath at 0x11 with
     * cursor 0, and enterMenu then rebuilds 0x111 and runs case 273.
     */
    private void openMenuPath(int path) {
        menuPath = path;
        cursors[4] = (path & 0xf) - 1;
        menuPath >>= 4;
        enterMenu();
        needsReload = true;
    }

    /**
     * Fills the box, then draws a one-pixel line topInset below the top and another bottomInset
     * above the bottom edge.
     */
    private void drawBar(int x, int y, int width, int height, int fillColor, int topColor, int bottomColor, int topInset, int bottomInset) {
        gfx.setColor(fillColor);
        gfx.fillRect(x, y, width, height);
        gfx.setColor(topColor);
        gfx.drawLine(x, y + topInset, width + x - 1, y + topInset);
        gfx.setColor(bottomColor);
        gfx.drawLine(x, y + height - bottomInset, width + x - 1, y + height - bottomInset);
    }

    /**
     * Draws only the bottom and right edges. Each corner is cut by a diagonal of corner pixels.
     */
    private void drawBevelEdge(int x, int y, int width, int height, int corner) {
        gfx.drawLine(x, y + height - corner, x + corner, y + height);
        gfx.drawLine(x + corner, y + height, x + width - corner, y + height);
        gfx.drawLine(x + width - corner, y + height, x + width - 1, y + height - corner + 1);
        gfx.drawLine(x + width - corner - 1, y + height, x + width - 1, y + height - corner);
        gfx.drawLine(x + width - 1, y + height - corner, x + width - 1, y + corner);
        gfx.drawLine(x + width - 1, y + corner, x + width - corner, y + 1);
    }

    /**
     * Card layout: icon at (4, 11), a 35-pixel square portrait box at x + 24 and a 100-pixel info
     * panel at x + 62. Selection changes only the colours and the icon.
     */
    private void drawCard(int x, int y, int width, int height, boolean selected) {
        if (!selected) {
            drawBar(x, y, width, height, 10938111, 16777215, 5030125, 1, 1);
            gfx.setColor(16777215);
            gfx.fillRect(x + 24, y + 2, 35, 35);
            painter.drawFrame(x + 24, y + 2, 35, 1, 2247053);
            gfx.setColor(13824767);
            gfx.fillRect(x + 62, y + 2, 100, 35);
            gfx.drawImage(normalIcon, x + 4, y + 11, 0);
            gfx.setColor(5802684);
        } else {
            drawBar(x, y, width, height, 14722815, 16777215, 11816173, 1, 1);
            gfx.setColor(16777215);
            gfx.fillRect(x + 24, y + 2, 35, 35);
            painter.drawFrame(x + 24, y + 2, 35, 1, 9249420);
            gfx.setColor(15186431);
            gfx.fillRect(x + 62, y + 2, 100, 35);
            gfx.drawImage(selectedIcon, x + 4, y + 11, 0);
            gfx.setColor(11425980);
        }
        // Single-pixel marks on the portrait box corners.
        gfx.drawLine(x + 24, y + 2, x + 24, y + 2);
        gfx.drawLine(x + 24 + 34, y + 2, x + 24 + 34, y + 2);
        gfx.drawLine(x + 24, y + 2 + 35, x + 24, y + 2 + 34);
        gfx.drawLine(x + 24 + 34, y + 2 + 35, x + 24 + 34, y + 2 + 34);
    }
}
