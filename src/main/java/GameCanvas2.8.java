import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;

public class GameCanvas2 extends FullCanvas
  implements Runnable, GameCallback, CommandListener, ItemCommandListener, ItemStateListener
{
  public static GameCanvas2 instance;
  public static Font font;
  public static long startTime = System.currentTimeMillis();

  public static int selectedIndex = 0;
  public static int interfaceStartX = 0;
  public static int score = 0;
  public static int level = 0;
  public static boolean active = true;
  public static boolean actionPending = false;
  public static Image chatImage;
  public static int lastCard = -1;
  public static int frameCounter = 0;
  public static Graphics graphics;
  public static DirectGraphics directGraphics = null;
  public static int timerCounter = 0;
  public static int timerCounter2 = 0;
  private static Image iconSheet;
  private Image cornerImage;
  private Image arrowImage2;
  private Image answerImage;
  private Image answerImageAlt;
  private Image cardNormal;
  private Image cardActive;
  private Image cardNormal1;
  private Image cardActive1;
  private Image headerImage2;
  private Image middleImage2;
  private Image[] aFrames;
  public static String[] footerLines;
  public static String[] chatLines;
  public static int interfaceBaseX = 145;
  public static int interfaceBaseY = 11;
  public static int interfaceWidth = 33;
  public static int interfaceHeight = 108;
  public static int interfaceOffsetX = 0;
  public static int interfaceOffsetY = 0;
  public static int currentObjectX;
  public static int currentObjectY;
  public static int currentObjectIndex;
  public static int modeCode = 0;
  public static int prizeTotal = 0;
  public static int actionCode = 0;
  private static int scrollOffset2 = 0;
  private static int levelProgress = 0;
  private static boolean chatWrapped = false;
  private static String[] fileNames;
  private Image imgOverlay;
  private static String[] prizeNames;
  private static short[] dataSizes;
  public static boolean hasSave = false;
  public static final int[] MENU_ORDER = { 0, 1, 4, 5 };
  public static final int[] rankOrder = { 15, 16, 17 };
  public static final int[] statOrder = { 10, 0, 8, 9 };
  public static final int[] iconOrder = { 11, 12, 10, 13 };
  public static int skipCounter;
  private static int[] counters = new int[30];
  private String strHint = "";
  public static boolean needRefresh = true;
  public static String[] friendNames;
  public static short[] avatarIds;
  public static String[] itemNames;
  public static short[] friendIds;
  public static String[] goodsTitles;
  public static short[] goodsDiscounts;
  public static String[] goodsDetails;

  private static String[] chatLinesPublic = new String[50];
  private static String[] chatLinesPrivate = new String[50];
  private static String[] chatBuffer = new String[50];

  private static int publicChatTop = 0;
  private static int privateChatTop = 0;
  private static int chatCount = 0;
  private static StringBuffer[] chatPlayers;

  /**
   * Draws the screen for actionCode first and handles taps only afterwards, so a tap changes what
   * is shown from the next call on. Codes not listed draw nothing but still take taps.
   */
  private void dispatchState()
  {
    dispatch:
    switch (actionCode)
    {
    case 0:
      drawHomeScene();
      break;
    case 1:
      drawTitleBar(5, 46, 8);
      break;
    case 2:
      drawPlayerPage();
      drawPageArrows(8, 1);
      break;
    case 3:
      drawPlayerList(true);
      break;
    case 4:
      drawItemList(true);
      break;
    case 5:
      drawMessageList();
      break;
    case 6:
      drawMainMenu();
      break;
    case 7:
      drawPrizeScreen(true);
      break;
    case 8:
      drawHelpScreen();
      break;
    case 17:
      drawFriendScene();
      break;
    case 49:
      drawPlayerList(false);
      // Starting the row at 208 minus 21 per option puts its last option at the bottom of the
      // 208-pixel screen. Four options start at y 124.
      drawScrollRow(MENU_ORDER, 3, 0, 208 - MENU_ORDER.length * 21, 61, 21, 4);
      break;
    case 65:
      drawItemList(false);
      drawScrollRow(rankOrder, 3, 0, 208 - rankOrder.length * 21, 61, 21, 4);
      break;
    case 81:
      GameData localE = buildRankEvent(counters[28]);

      switch (GameData.getState()) {
      case 14:
        break;
      case 11:
        // State 11 advances the action and still draws the rank detail below.
        advanceAction();
        break;
      default:
        advanceAction();
        // Any state other than 11 or 14 advances the action and leaves the switch without drawing.
        // The menu and confirm checks after the switch still run.
        break dispatch;
      }

      drawRankDetail(localE);
      break;
    case 4369:
      drawTableScreen(false);
      drawScrollRow(iconOrder, 0, 0, 208 - iconOrder.length * 21, 61, 21, 4);
      break;
    case 785:
    case 17895698:
      drawPlayerPage();
      drawPageArrows(15, 1);
      break;
    case 17895697:
      drawTableScreen(true);
      graphics.setColor(16777215);
      graphics.drawString("游戏等待中…", 84, 9, 0);
      break;
    case 113:
      drawLotteryInProgress();
      break;
    case 114:
    case 1811:
      drawInsufficientCouponDialog();
      break;
    case 273:
      drawTableScreen(true);
      break;
    case 1118481:
      drawTableScreen(false);
      // The highlight is a 41-pixel square on a grid of 35-pixel columns and 48-pixel rows. Its
      // row is counted from the first visible row, counters[13]. Column 2, row 3 with top row 1
      // gives corners (95, 136) and (136, 177).
      drawImageCorners(25 + counters[14] * 35, 40 + 48 * (counters[12] - counters[13]), 25 + counters[14] * 35 + 41, 40 + 48 * (counters[12] - counters[13]) + 41);
      drawScrollRow(statOrder, 0, 0, 208 - 21 * statOrder.length, 61, 21, 4);
      break;
    case 69905:
      drawTableScreen(false);
      // The column counters[14] is bounded by field 1 of the selected entry minus one, so the
      // highlight stays within that entry's columns.
      adjustScroll(14, 1, 0, ((Short)GameData.getField(GameData.getEntry(counters[12]), 1)).shortValue() - 1, false);
      drawImageCorners(25 + counters[14] * 35, 40 + 48 * (counters[12] - counters[13]), 25 + counters[14] * 35 + 41, 40 + 48 * (counters[12] - counters[13]) + 41);
      break;
    case 69906:
      if ((isKeyPressed(64)) || (isKeyPressed(4))) {
        // The two keys switch between the chat lists, and counters[4] follows the choice.
        // counters[18] goes back to 0 so the new list is not shown at the old list's scroll
        // offset.
        hasSave = !hasSave;
        if (hasSave)
          counters[4] = 1;
        else {
          counters[4] = 0;
        }
        counters[18] = 0;
      }

      clearScreen(0);
      drawBox(5, 3, 166, 185, 11, 11, 154, 170);
      graphics.setColor(16676470);
      graphics.fillRect(11, 38, 154, 2);
      drawChatTabs(hasSave, 0, 0);
      drawPageArrows(6, 1);
      break;
    case 69907:
      drawTableScreen(true);
      graphics.setColor(16777215);
      graphics.drawString("游戏等待中…", 84, 9, 0);
      break;
    case 69908:
      drawRankScreen();

      if (isConfirmTapped()) {
        releaseImages2();
      }
      break;
    case 1118498:
      clearScreen(0);
      drawBox(5, 30, 166, 156, 11, 39, 155, 142);
      graphics.setColor(1789607);
      graphics.drawString("本房间的玩家有：", 19, 46, 0);
      // The clip is narrowed to the player area before listing players. Afterwards it is set back
      // to the whole 176 by 208 screen so later drawing is not cut off.
      graphics.setClip(14, 73, 148, 103);
      graphics.clipRect(14, 73, 148, 103);
      drawRoomPlayers(19, 74);
      graphics.setClip(0, 0, 176, 208);
      graphics.clipRect(0, 0, 176, 208);
      drawPageArrows(0, 1);
      break;
    case 1810:
      drawApologyScreen();
      break;
    case 1041:
      clearScreen(0);
      drawBox(12, 43, 152, 127, 17, 50, 142, 114);
      drawFramedCard(5, 4, 72, 24, 5, 22, 1);
      drawPageArrows(15, 1);
      short iconIndex = friendIds[counters[20]];
      // The icon sheet holds 18-pixel icons in 19-pixel cells, two per column. Index 5 is read
      // from x 38, y 19.
      drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 30, 59, 0);
      graphics.setColor(1789607);
      graphics.drawString(itemNames[counters[20]], 68, 60, 0);
      for (int i = 0; i < footerLines.length; i++)
        graphics.drawString(footerLines[i], 32, 90 + i * 24, 0);
      break;
    case 1042:
      drawItemDetail();
      break;
    case 1043:
      drawFriendSelect();
      break;
    case 267025:
      drawGiftConfirm();
      break;
    case 266769:
      drawBuyConfirm();
      break;
    case 16689:
      drawGiftConfirmWithImage();
      break;
    case 16673:
      drawBuyConfirmWithImage();
      break;
    case 786:
      // The dialog image is the animation frame chosen by the avatar id of entry counters[5].
      drawItemDialog(aFrames[avatarIds[counters[5]]], friendNames[counters[5]]);
      break;
    case 1809:
      drawListScreen();
      break;
    case 787:
      clearScreen(0);
      fillPanel(4, 52, 168, 84, 10938111, 16777215, 5030125, 1, 1);
      drawFramedCard(5, 4, 72, 24, 5, 16, 1);

      graphics.setColor(0);
      for (int i = 0; i < footerLines.length; i++) {
        graphics.drawString(footerLines[i], 20, 80 + 20 * i, 0);
      }

      drawPageArrows(2, 3);
      break;
    default:
      break;
    }

    if (isMenuTapped()) {
      dispatchAction();
    }

    if (isConfirmTapped())
      advanceAction();
  }

  // Stores how far the text runs past 110 pixels, if it does.
  private void measureText(String paramString)
  {
    // levelProgress holds the full pixel width in the current font until the part past 110 is
    // split off.
    levelProgress = font.charsWidth(paramString.toCharArray(), 0, paramString.toCharArray().length);
    if (levelProgress > 110) {
      chatWrapped = true;
      levelProgress -= 110;
    } else {
      chatWrapped = false;
    }

    scrollOffset2 = -2;
  }

  private void drawMessageList()
  {
    clearScreen(0);
    drawFramedCard(5, 4, 72, 24, 5, 0, 1);

    drawBox(5, 31, 166, 156, 11, 39, 154, 142);

    if (fileNames == null)
    {
      graphics.drawString("没有任何消息！", 88, 60, 17);
      // counters[4] is set to -1 to mark that there are no messages.
      counters[4] = -1;
      drawPageArrows(15, 1);
      return;
    }

    drawPageArrows(0, 1);

    // At most six message rows of 22 pixels are drawn. The highlight bar sits on the selected row
    // counters[28] minus the first visible row counters[29].
    int n = Math.min(fileNames.length, 6);

    for (int i = 0; i < n; i++)
      graphics.drawImage(imgOverlay, 16, 46 + 22 * i, 0);

    graphics.setColor(6335999);
    graphics.fillRect(45, 46 + 22 * (counters[28] - counters[29]), 115, 20);

    graphics.setClip(46, 47, 113, 130);
    graphics.clipRect(46, 47, 113, 130);
    drawStringScroll(fileNames, 47, 48, 6, 9, true, 28, 29);
    graphics.setClip(0, 0, 176, 208);
    graphics.clipRect(0, 0, 176, 208);

    // scrollOffset2 counts calls since measureText reset it to -2.
    scrollOffset2 += 1;
  }

  private void drawHelpScreen()
  {
    clearScreen(0);
    drawBox(5, 45, 166, 130, 11, 53, 154, 116);
    drawFramedCard(5, 4, 72, 24, 5, 11, 1);
    drawPageArrows(0, 1);

    for (int i = 0; i < footerLines.length; i++)
      graphics.drawString(footerLines[i], 17, 60 + 22 * i, 0);
  }

  private void drawPanelBackground()
  {
    clearScreen(0);
    drawBox(5, 31, 166, 156, 11, 39, 154, 142);
    drawFramedCard(5, 4, 72, 24, 5, 24, 1);
  }

  private void drawListScreen()
  {
    drawPanelBackground();
    drawPageArrows(0, 15);
    graphics.setColor(1789607);
    for (int i = 0; i < footerLines.length; i++)
      graphics.drawString(footerLines[i], 19, 59 + 28 * i, 0);
  }

  private void drawApologyScreen()
  {
    drawPanelBackground();
    drawPageArrows(0, 15);
    graphics.setColor(1789607);
    graphics.drawString("抱歉，您人品不够", 19, 74, 0);
    graphics.drawString("请再接再励！", 19, 101, 0);
  }

  private void drawInsufficientCouponDialog()
  {
    drawPrizeScreen(false);
    graphics.setColor(1789607);
    graphics.fillRect(0, 73, 176, 60);
    graphics.setColor(16777215);
    graphics.fillRect(3, 75, 176, 56);
    graphics.setColor(1789607);
    graphics.drawString("抱歉！您持有的兑奖券", 12, 80, 0);

    graphics.drawString("数量不够！", 12, 109, 0);
  }

  private void drawLotteryInProgress()
  {
    drawPanelBackground();
    drawPageArrows(15, 1);
    graphics.setColor(1789607);
    graphics.drawString("抽奖中", 26, 75, 0);
    graphics.drawString("请稍等……", 65, 103, 0);
  }

  private void drawPrizeScreen(boolean paramBoolean)
  {
    drawPanelBackground();
    graphics.setColor(16676470);
    graphics.fillRect(13, 151, 151, 2);
    graphics.setColor(1789607);
    graphics.drawString("奖品名称 | 奖券数量", 19, 44, 0);
    String str = "持有兑奖券" + GameData.getCouponCount() + "张";
    graphics.drawString(str, 19, 157, 0);
    drawStringScroll(prizeNames, 14, 73, 3, 8, paramBoolean, 26, 27);
    drawPageArrows(10, 1);
    // counters[4] becomes 0 when the coupons held reach the selected prize's entry in dataSizes,
    // and 1 otherwise. The insufficient-coupon dialog also draws this screen, so the same check
    // runs there.
    if (isMenuTapped())
      if (GameData.getCouponCount() >= dataSizes[counters[26]])
        counters[4] = 0;
      else
        counters[4] = 1;
  }

  private void drawFriendSelect()
  {
    clearScreen(0);
    drawBox(5, 31, 166, 156, 11, 58, 154, 122);
    drawFramedCard(5, 4, 72, 24, 5, 21, 1);
    drawPageArrows(10, 1);
    graphics.drawString("选择好友", 18, 38, 0);

    drawStringScroll(friendNames, 23, 65, 4, 7, true, 22, 23);
  }

  private void drawGiftConfirm()
  {
    clearScreen(0);
    drawBox(12, 42, 152, 128, 18, 50, 140, 114);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(0, 1);
    short iconIndex = friendIds[counters[20]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);

    graphics.setColor(1789607);
    graphics.drawString("赠送    个", 53, 104, 0);

    String str = counters[25] + "";
    graphics.drawString(str, 97, 104, 17);

    graphics.setColor(16711680);
    graphics.drawString("确定向" + friendNames[counters[22]] + "赠送？", 88, 130, 17);
  }

  private void drawBuyConfirm()
  {
    clearScreen(0);
    drawBox(12, 42, 152, 128, 18, 50, 140, 114);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(0, 1);
    short iconIndex = goodsDiscounts[counters[24]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);

    graphics.setColor(1789607);
    graphics.drawString("购买    个", 53, 104, 0);

    String str = counters[25] + "";
    graphics.drawString(str, 97, 104, 17);

    graphics.setColor(16711680);
    graphics.drawString("确定购买？", 88, 130, 17);
  }

  private void drawGiftConfirmWithImage()
  {
    clearScreen(0);
    drawBox(12, 42, 152, 128, 18, 50, 140, 114);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(0, 1);
    short iconIndex = friendIds[counters[20]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);

    // counters[25], the count drawn between the arrows, is adjusted with bounds 0 and 100.
    adjustScroll(25, 2, 0, 100, true);

    graphics.setColor(1789607);
    graphics.drawString("赠送    个", 53, 104, 0);
    graphics.setColor(16711680);
    String str = counters[25] + "";
    graphics.drawString(str, 97, 104, 17);

    graphics.drawImage(arrowImage2, 90, 94, 0);
    drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 90, 125, 0);
  }

  private void drawBuyConfirmWithImage()
  {
    clearScreen(0);
    drawBox(12, 42, 152, 128, 18, 50, 140, 114);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(0, 1);
    short iconIndex = goodsDiscounts[counters[24]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);

    adjustScroll(25, 2, 0, 100, true);

    graphics.setColor(1789607);
    graphics.drawString("购买    个", 53, 104, 0);
    graphics.setColor(16711680);
    String str = counters[25] + "";
    graphics.drawString(str, 97, 104, 17);

    graphics.drawImage(arrowImage2, 90, 94, 0);
    drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 90, 125, 0);
  }

  private void drawItemDetail()
  {
    clearScreen(0);
    drawBox(12, 42, 152, 140, 18, 50, 140, 126);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(14, 1);
    short iconIndex = goodsDiscounts[counters[24]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);
    graphics.setColor(1789607);
    graphics.drawString(goodsTitles[counters[24]], 57, 85, 0);
    for (int i = 0; i < footerLines.length; i++)
      graphics.drawString(footerLines[i], 28, 107 + i * 22, 0);
    // counters[24] is adjusted between 0 and the last goods index. Keys 64 or 4 then draw the
    // detail text of the selected goods.
    adjustScroll(24, 1, 0, goodsDiscounts.length - 1, true);

    if ((isKeyPressed(64)) || (isKeyPressed(4)))
      drawStringDetail(goodsDetails[counters[24]], 120, false);

    graphics.drawImage(cornerImage, 60, 61, 0);
    drawRegionImage(cornerImage, 0, 0, 7, 13, 2, 108, 61, 0);
  }

  private void drawItemList(boolean paramBoolean)
  {
    clearScreen(0);
    drawBox(5, 31, 166, 156, 11, 39, 154, 142);
    drawFramedCard(5, 4, 72, 24, 5, 19, 1);
    drawPageArrows(0, 1);

    drawStringScroll(itemNames, 47, 44, 5, 6, paramBoolean, 20, 21);
  }

  private void drawRoomPlayers(int paramInt1, int paramInt2)
  {
    if (chatPlayers == null) return;
    drawChatPlayerList(chatPlayers, paramInt1, paramInt2, 4, 5, true, 16, 17);

    if (isMenuTapped())
      strHint = GameData.getRoomPlayer(counters[16]).getString("0");
  }

  private void drawChatTabs(boolean paramBoolean, int paramInt1, int paramInt2)
  {
    int i = 0;String[] arrayOfString = null;

    if (paramBoolean) {
      arrayOfString = chatLinesPublic;
      i = publicChatTop;

      graphics.setColor(16711680);
      graphics.drawString("私聊", 127, 16, 0);
      graphics.setColor(347028);
      graphics.drawString("公聊", 23, 16, 0);
    }
    else {
      arrayOfString = chatLinesPrivate;
      i = privateChatTop;

      graphics.setColor(347028);
      graphics.drawString("私聊", 127, 16, 0);
      graphics.setColor(16711680);
      graphics.drawString("公聊", 23, 16, 0);
    }

    // With no entries, only the tab labels are drawn: no text, no scrolling and no arrows.
    if (i == 0) return;

    StringBuffer localStringBuffer = new StringBuffer();
    // Entries are joined from the highest index down, one per line, then wrapped at 120 pixels
    // into chatLines.
    for (int j = i - 1; j >= 0; j--) {
      localStringBuffer.append(arrayOfString[j]);
      if (j != 0)
        localStringBuffer.append("\n");
    }
    splitLines(localStringBuffer.toString(), 120);

    graphics.setClip(13, 40, 150, 135);
    graphics.clipRect(13, 40, 150, 135);
    graphics.setColor(347028);
    // Shows at most five lines, starting at counters[18]. If the offset is past the end, the count
    // is negative and nothing is drawn.
    int k = Math.min(5, chatLines.length - counters[18]);
    for (int j = 0; j < k; j++) {
      graphics.drawString(chatLines[(j + counters[18])], paramInt1 + 20, paramInt2 + 44 + j * 25, 0);
    }
    // Scrolling stops once the last five lines are on screen. It stays at 0 when there are five
    // lines or fewer.
    adjustScroll(18, 2, 0, Math.max(0, chatLines.length - 5), false);

    graphics.setClip(0, 0, 176, 208);
    graphics.clipRect(0, 0, 176, 208);

    // The up arrow appears only when scrolled down, and the down arrow only while lines remain
    // below the window.
    if (chatLines.length > 5) {
      if (counters[18] != 0) {
        graphics.drawImage(arrowImage2, 82, 22, 0);
      }
      if (counters[18] != chatLines.length - 5)
        drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 82, 170, 0);
    }
  }

  private void drawChatHistory(int paramInt1, int paramInt2, int paramInt3)
  {
    if (chatCount == 0) return;

    StringBuffer localStringBuffer = new StringBuffer();
    for (int i = chatCount - 1; i >= 0; i--) {
      localStringBuffer.append(chatBuffer[i]);
      if (i != 0)
        localStringBuffer.append("\n");
    }
    splitLines(localStringBuffer.toString(), 120);

    graphics.setColor(347028);

    // Uses the same window as the tabbed chat, but with paramInt3 visible rows and counters[19] as
    // the offset.
    int j = Math.min(paramInt3, chatLines.length - counters[19]);
    for (int i = 0; i < j; i++) {
      // A null line keeps its row but draws nothing.
      if (chatLines[(i + counters[19])] == null) continue;
      graphics.drawString(chatLines[(i + counters[19])], paramInt1 + 25, paramInt2 + 55 + i * 25, 0);
    }

    adjustScroll(19, 2, 0, Math.max(0, chatLines.length - paramInt3), false);
    if (chatLines.length > paramInt3) {
      if (counters[19] != 0) {
        graphics.drawImage(arrowImage2, 82, 40, 0);
      }
      if (counters[19] != chatLines.length - paramInt3)
        drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 82, 178, 0);
    }
  }

  // Slides the option row in over paramInt1 frames, then draws it in place and lets it scroll.
  private void drawScrollRow(int[] paramArrayOfInt, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    if (needRefresh) {
      skipCounter = frameCounter + paramInt1;

      needRefresh = false;
    }

    // A zero frame count leaves skipCounter equal to frameCounter, so the slide branch and its
    // division by paramInt1 never run. During the slide the row sits (frames left) * row height *
    // rows / frames pixels below its final y. With 3 frames and 4 rows of 21 that is 84, then 56,
    // then 28 pixels.
    if (frameCounter < skipCounter) {
      drawOptionList(paramArrayOfInt, paramInt2, paramInt3 + (skipCounter - frameCounter) * paramInt5 * paramArrayOfInt.length / paramInt1, paramInt4, paramInt5, true, 0);

      // The selection is held at the first option until the slide ends.
      counters[paramInt6] = 0;
    } else {
      drawOptionList(paramArrayOfInt, paramInt2, paramInt3, paramInt4, paramInt5, false, counters[paramInt6]);

      adjustScroll(paramInt6, 2, 0, paramArrayOfInt.length - 1, true);
    }
  }
}
