import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;

/**
 * Main canvas for the 176x208 game layout. Each renderFrame call draws one frame of the screen
 * chosen by phase, then advances frameTick and animPhase.
 */
public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback, CommandListener,ItemCommandListener, ItemStateListener {


    public static GameCanvas2 instance;
    
    /** 字体 */
    public static Font font;
    
    public Image background;
    
    public static int frameRate = 80;
    
    public static int keyHistory = 0;
       
    private static int cursorX2 = 0;

    private static int cursorY = 0;

    public static int selectedIndex = 0;

    public static int score = 0;

    public static int level = 0;

    public static int combo = 0;

    public static boolean active = true;

    public static boolean actionPending = false;

    public static Image chatImage;

    public static Image cursorImage2;

    public static int focusIndex = -1;

    public static int answerIndex2 = -1;

    public static int lastAction = -1;

    public static int currentChoice = -1;

    public static int lastCard = -1;

    public static int focusCard = -1;

    public static int activeCard = -1;

    /**
     * Nine cells, each starting at -1.
     */
    public static int[] cellStates = {-1, -1, -1, -1, -1, -1, -1, -1, -1};

    public static int pendingState = 0;

    /** 帧计时器 */
    public static int frameTick = 0;

    /** 图形上下文 */
    public static Graphics graphics;

    /** 直接图形 */
    public static DirectGraphics directGraphics = null;

    /** 当前界面 */
    public static int phase = 0;

    public static int fadeTarget = 0;

    public static int menuIndex = 0;

    public static int dialogIndex = 0;

    /** 开场动画步骤 */
    public static int levelIndex = 0;

    /** 动画每帧位移 */
    public static int animSteps = 0;

    /** 动画每帧位移B */
    public static int animStepsB = 0;

    /** 动画帧数 */
    public static int animFrames = 0;

    public static int nextState = 0;

    /** 是否显示滚动消息 */
    private static boolean debugEnabled = false;

    /** 滚动消息速度 */
    private static int playerLevel = 5;

    /** 滚动消息文本 */
    private static String inputText = "";   
    
    /** 滚动消息颜色 */
    private static int playerRank = 0;
    
    /** 滚动消息显示帧数 */
    private static int charSpacing = 0;
        
    /** 滚动消息帧计数 */
    public static int animPhase = 0;
    
    /** 选项顺序数组 */
    public static final int[] ROW_ORDER = {0, 2, 1, 3, 4};
    
    /** 选项顺序数组 */
    public static final int[] COL_ORDER = {0, 2, 6, 5, 3, 4};   
       
    public static int difficulty;
    
    public static int currentWave = 0;
       
    private static Image titleImage;
    
    private static Image coverBg1;
    
    private static Image bottomImage;
    
    private static Image coverAruan;
    
    private static Image coverQianzang;
    
    private static Image[] coverChaofengFrames = new Image[4];
    
    private static Image imgPanel;
    
    private static Image bgImage;
    
    /** 背景图片 */
    private static Image backdrop;
    
    private static Image buttonImage;
    
    private static Image iconImage;

    private Image arcImage;

    private Image badgeOn;

    private Image arrowImage;

	private Image answerImage;
	
	private Image[] cachedImages;
	
	public static ImageLoader imageLoader = new ImageLoader();

    public static int optionIndex = 0;

    public static long deadlineTime = 0;
    
    public static Random random = new Random(System.currentTimeMillis());

    public static int bubbleY;

    public static int actionIndex;

    public static long networkTime = 0L;

    public static long idleTime = 0L;

    public static int actionCount = 0;

    public static int correctCount = 0;

    public static boolean chatEnabled = false;

    public static int lastKeyCode = -1;

    public static boolean hintShown = false;

    public static int actionCode = 0;

    /** 菜单顺序数组 */
    public static final int[] MENU_ORDER = {0, 1, 4, 5};      
    
    private String inputText2 = "";

    private String hintText = "";

    private static boolean altMode = false;

	 private static boolean restartRequested = false;
	
	/** 是否重新游戏 */
	 private static boolean askRetry = true;
	
	private short cursorIndex = 0;
	
	/** 答题时间 */
	private int answerTime = 0;
	
	/** 正误差数 */
	private short statusCode = 0;
	
	/** 基础分数 */
	private int baseScore = 0;
	
	private int requestId = 0;
	
    private short playerLevel2 = 0;
    
    private int lastScore = 0;
    
    private int bestScore = 0;
    
    /** 游戏结果 */
    private byte gameResult = 0;
    
	private short rankLevel = 0;
	
	private String playerName = null;
        
    private short actionCode2 = 0;
      
	/** 错误信息 */
	private static String[] errorMessages = {"物品使用异常", "物品数量不足", "该模式禁用此道具","物品使用异常"};
	  
	/** 额外分数 */
	private int bonusScore = 0;
	
	/** 经验值 */
	private int experience = 0;
		
	/** 兑奖点 */
	private short rewardPoints = 0;

    public NetworkClient client = null;


    /**
     * 主渲染方法，使用全局状态变量
     * 负责处理帧计时、按键更新，并绘制主游戏画面
     *
     * @param canvasGraphics 图形上下文
     */
    public void renderFrame(Graphics canvasGraphics)
    {
        graphics = canvasGraphics;
        directGraphics = DirectUtils.getDirectGraphics(canvasGraphics);
        canvasGraphics.setFont(font);
        // This is called before any isKeyTapped check in this frame.
        updateKeyEdges();
        // Graphics.translate adds to the current origin, so the existing translation is subtracted
        // first. This centres the 176x208 layout on any screen size; a 240-wide display gives an x
        // offset of (240-176)>>1 = 32.
        canvasGraphics.translate(((getWidth() - 176) >> 1) - canvasGraphics.getTranslateX(),
        ((getHeight() - 208) >> 1) - canvasGraphics.getTranslateY());

        switch(phase)
        {
            case 0:
                render();
                break;
            case 1:
                enterState(frameTick);
                break;
            case 2:
                canvasGraphics.setColor(14844064);
                canvasGraphics.fillRect(0, 0, 176, 208);
                handleState(nextState, frameTick);
                break;
            case 3:
                canvasGraphics.setColor(14844064);
                canvasGraphics.fillRect(0, 0, 176, 208);
                break;
            case 4:
                drawHomeScreen();
                break;
                // This is a one-frame setup screen: it resets the counters and cursors and moves
                // straight on to screen 7.
                case 6:
                    correctCount = 0;
                    actionCount = 0;
                    setScreen(7);
                    optionIndex = 0;
                    cursorIndex = 0;
                    setSubScreen(0);
                    idleTime = System.currentTimeMillis();
                    break;
            case 7:
                // Sprites are updated before the fadeTarget step, so both sub-steps work on this
                // frame's sprite state.
                updateSprites();
                switch(fadeTarget)
                {
                    case 0:
                        showQuestion();
                        activateGroup(0);
                        for(int i = 0; i < 4; ++i) {
                            Player.players[i].selected = false;
                        }

                        imageLoader.begin(0, 2);

                        break;
                    case 1:
                        // counters[0] counts up to limits[0]. The hint setup below runs only on
                        // the frame where the two become equal; once the counter passes the limit,
                        // the game screen is drawn instead.
                        if(ImageLoader.counters[0] > ImageLoader.limits[0]) {
                            drawGameScreen();
                            break;
                        }

                        ++ImageLoader.counters[0];
                        if(ImageLoader.counters[0] == ImageLoader.limits[0]) {
                            deactivateSprite(0);
                            resetHint();
                            hintShown = true;
                            // Masking with 3 keeps the value in 0..3 even when nextInt() returns a
                            // negative number.
                            setOffsets(random.nextInt() & 3);
                            actionIndex = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                drawGameScreen();
                drawPanel(1, 6, 32, 21, 5, 30, 3);
                if(isKeyTapped(2048)) {
                lastKeyCode = -1;
                chatEnabled = false;

                // 回到游戏中界面
                setScreen(7);
            }
                break;
            case 15:
                // Difficulty 7 lists its options in ROW_ORDER; every other difficulty uses
                // COL_ORDER.
                if(difficulty == 7) {
                    drawOptionList(24, 151, 0, 5, ROW_ORDER);
                    break;
                }

                drawOptionList(24, 151, 0, 5, COL_ORDER);
                break;
                  case 24:
                drawWaiting(frameTick, 14);
                // Once frameTick passes 1000 on this screen, a timeout message with event 2001 is
                // built locally and handled through handleEvent2 like any other message.
                if(frameTick > 1000) {
                Message message = new Message();
                Message.setCode((short)100);
                Message.setText("连接超时");
                message.put("event", new Short((short)2001));
                handleEvent2(message);
                }

                break;
            case 25:
                dispatchState();
                break;
            case 26:
                drawPlayerList(false);
                // The row is aligned to the bottom edge. With 4 entries, 208 - 4*21 = 124, so the
                // four 21-pixel rows end at the foot of the screen.
                drawScrollRow(MENU_ORDER, 3, 0, 208 - MENU_ORDER.length * 21, 61, 21, 4);
                break;
            case 29:
                drawFooterIcons();
                canvasGraphics.drawImage(imgPanel, 0, 10, 0);
                // frameTick & 1 switches between the first two blinkColors on every frame.
                ImageLoader.drawText(canvasGraphics, "按任意键继续", ImageLoader.blinkColors[frameTick & 1], 0, 88, 187, 1 | 0x10, 2);
                if(anyKeyTapped()) {
                    // Images are released before the full set is loaded, so the two sets are not
                    // held at the same time.
                    releaseRemainingImages();
                    loadAllImages();
                    setScreen(4);
                    keyHistory = 0;
                    handleMenuAction(0);
                    loadUserRecord();

                    try {
                        titleImage = Image.createImage("/daoju.png");
                        chatImage = Image.createImage("/zhongduanxuanze.png");
                        cursorImage2 = Image.createImage("/zhongduanzi_OL.png");
                    } catch (IOException e) {
                     
                    }
                }

                break;
                case 32:
                drawTab(4, 52, 168, 84, 0, 0);
                break;
            case 33:
                switch(dialogIndex) {
                    case 0:
                        drawTab(4, 52, 168, 84, -1, -1);
                        break;
                    case 1:
                        drawPrompt(4, 52, 168, 84, -1, -1, 0);
                        break;
                    default:
                        break;
                }
                break;

            case 34:
                drawFrame(4, 52, 168, 84);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("等待服务器出题", 10, 80, 0);
                break;
           case 35:
                paintScene(canvasGraphics);
                drawStatic();
                drawSpritesOf(0);
                drawChoices();
                drawSpritesExcept(0);
                drawBox(5, 47, 166, 127, 11, 54, 155, 113);
                canvasGraphics.setColor(347028);
                canvasGraphics.drawString("结果校验中……", 25, 77, 0);
                canvasGraphics.drawString("请稍候", 65, 115, 0);
                break;
           case 36:
                 switch(menuIndex) {
                    case 0:
                        // rankLevel -1 means there is no prize page, so the index moves on to the
                        // stage summary. The tap checks below already see menuIndex 1 in this same
                        // frame.
                        if(rankLevel == -1) {
                            ++menuIndex;
                            break;
                        }
                        drawBox(5, 47, 166, 108, 11, 56, 154, 94);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("您鸿运高照！ ", 17, 63, 0);
                        canvasGraphics.drawString("意外获得了 ", 67, 93, 0);
                        canvasGraphics.drawString(playerName, 62, 120, 1 | 0x10);
                        break;
                    case 1:
                        drawBackground(0);
                        drawBox(5, 47, 166, 127, 11, 55, 154, 112);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("第" + lastScore + "阶段完成", 28, 60, 0);
                        canvasGraphics.drawString("当前积分：" + baseScore, 28, 92, 0);
                        canvasGraphics.drawString("下阶段分数：" + bestScore, 28, 124, 0);
                        canvasGraphics.drawString("是否继续？", 88, 146, 1 | 0x10);
                        drawPageArrows(2, 3);
                        break;
                    default:
                        break;
            }
                        if(isMenuTapped()) {
                        switch(menuIndex) {
                            case 0:
                                ++menuIndex;
                                break;
                            case 1:
                                menuIndex = 0;
                                setScreen(34);
                                client.send((short)1400, this.buildPacket(1002));
                                break;
                            default:
                                break;
                            }
                        }

                        // This runs after the menu-tap check, which resets menuIndex to 0 on page
                        // 1. A frame with both taps therefore sends only packet 1002.
                        if(isConfirmTapped() && menuIndex == 1) {
                            askRetry = true;
                            setScreen(37);
                            client.send((short)1400, this.buildPacket(1003));
                        }
            break;

            case 37:
                // This runs only on the first frame of screen 37, so the command and the ready
                // notice are sent once per entry rather than every frame.
                if(frameTick == 1) {
                    client.sendCommand((short)5, (short)1000, null);
                    // restartRequested stays true until the confirm key is tapped on this screen.
                    restartRequested = true;
                    this.client.notifyReady(null);
                    altMode = false;
                }

                if(askRetry) {
                    drawSeatScreen(false);
                    canvasGraphics.setColor(16777215);
                    ImageLoader.drawText(canvasGraphics, "重新游戏？", ImageLoader.blinkColors[frameTick & 1], 0, 88, 170, 1 | 0x10, 2);
                    drawPageArrows(2, 3);
                } else {
                    drawSeatScreen(true);
                }

                if(isConfirmTapped()) {
                    actionCode = 69907;
                    this.advanceAction();
                    restartRequested = false;
                }

                // Clearing askRetry switches the drawing above to the seat screen without the
                // retry prompt.
                if(isMenuTapped()) {
                    askRetry = false;
                    this.client.notifyQuit(null);
                }
                break;

            case 38:
                drawFrame(4, 52, 168, 84);
                break;
                 case 39:
                     drawFrame(4, 32, 168, 114);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("答题时间： " + answerTime, 10, 50, 0);
                canvasGraphics.drawString("正误差数： " + statusCode, 10, 70, 0);
                canvasGraphics.drawString("基本分数： " + baseScore, 10, 90, 0);
                canvasGraphics.drawString("等待其他玩家答题……", 10, 110, 0);
            break;
                 case 40:
                  drawBackground(0);

                switch(menuIndex) {
                    case 0:
                        drawBox(5, 47, 166, 127, 11, 55, 154, 112);
                        if(gameResult == 1) {
                            canvasGraphics.setColor(16711680);
                        } else {
                            canvasGraphics.setColor(347028);
                        }

                        canvasGraphics.drawString("游戏结果： 第 " + gameResult, 88, 90, 1 | 0x10);
                        break;
                    case 1:
                        drawBox(0, 36, 176, 135, 4, 44, 168, 120);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("答题时间：（秒）", 14, 53, 0);
                        canvasGraphics.drawString("" + answerTime, 39, 80, 1 | 0x10);
                        canvasGraphics.drawString("：", 88, 80, 0);
                        canvasGraphics.drawString("" + requestId, 127, 80, 1 | 0x10);
                        
                        canvasGraphics.drawString("正误差数： ", 14, 109, 0);
                        canvasGraphics.drawString("" + statusCode, 39, 137, 1 | 0x10);
                       
                        canvasGraphics.drawString("：", 88, 137, 0);
                        canvasGraphics.drawString("" + playerLevel2, 127, 137, 1 | 0x10);
                        break;
                    case 2:
                        drawBox(0, 40, 176, 108, 4, 48, 168, 94);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("基本分数： " + baseScore, 15, 58, 0);
                        canvasGraphics.drawString("额外分数： " + bonusScore, 15, 87, 0);
                        canvasGraphics.drawString("经验值  ： " + experience, 15, 114, 0);
                       
                        break;
                    case 3:
                        drawBox(0, 40, 176, 108, 4, 48, 168, 94);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("获得兑奖点", 14, 58, 0);
                       
                        canvasGraphics.drawString(rewardPoints + " 点", 80, 115, 1 | 0x10);
                        break;
                    case 4:
                        drawBox(5, 47, 166, 108, 11, 56, 154, 94);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("您鸿运高照！ ", 17, 63, 0);
                        canvasGraphics.drawString("意外获得了 ", 67, 93, 0);
                        canvasGraphics.drawString(playerName, 62, 120, 1 | 0x10);
                        break;
                    default:
                        break;
                }
                        drawPageArrows(0, 15);
                        if(isMenuTapped()) {
                        switch(menuIndex) {
                            case 0:
                            case 1:
                            case 2:
                                ++menuIndex;
                                break;
                            case 3:
                                if(rankLevel != -1) {
                                    ++menuIndex;
                                    break;
                                }
                            // Page 3 falls through into this case when rankLevel is -1, so the
                            // prize page is skipped and the player goes straight to the retry
                            // screen.
                            case 4:
                                menuIndex = 0;
                                askRetry = true;
                                setScreen(37);
                                client.sendCommand((short)5, (short)1000, null);
                                break;
                            default:
                                break;
                        }
                        }
                break;
            case 41:
                drawFrame(4, 52, 168, 84);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("等待物品资料", 88, 80, 1 | 0x10);
                // The wait ends once the clock passes networkTime, even if no item data has
                // arrived, and play returns to screen 7.
                if(System.currentTimeMillis() > networkTime) {
                    setScreen(7);
                }
                break;

            case 42:
                drawFrame(4, 52, 168, 84);
                canvasGraphics.setColor(0);
                // actionCode2 is negated and clamped to 0..3, the indexes of errorMessages. A code
                // of -2 shows entry 2, and a zero or positive code shows entry 0.
                canvasGraphics.drawString(errorMessages[clamp(-actionCode2, 0, 3)], 88, 80, 1 | 0x10);
                if(anyKeyTapped()) {
                    setScreen(7);
                    // The deadline is restarted when the error is dismissed.
                    deadlineTime = System.currentTimeMillis();
                }
                break;

            case 43:
                drawMusicPrompt();
                break;

            case 44:
                drawMenu();
                break;

            case 45:
                leaveState(frameTick);
                break;

            case 46:
                // 开场动画
                switch(levelIndex) {
                    case 0:
                        // Each step sets its sizes on its first frame, frameTick 1. The steps
                        // advance by re-entering screen 46 with the next levelIndex.
                        if(frameTick == 1) {
                            // 设置动画总帧数
                            animFrames = 16;
                            // 计算移动步长
                            animSteps = coverBg1.getHeight() / animFrames + 1;
                            animStepsB = bottomImage.getHeight() / animFrames + 1;
                        }
                        {
                            int targetY = animSteps * frameTick; // 当前目标Y坐标
                            if(targetY < coverBg1.getHeight()) {
                                // 动画进行中，逐步上移
                                canvasGraphics.drawImage(coverBg1, 0, -targetY, 0);
                                canvasGraphics.drawImage(backdrop, 0, coverBg1.getHeight() - targetY, 0);
                            } else {
                                // 动画结束，显示静态背景
                                canvasGraphics.drawImage(backdrop, 0, 0, 0);
                            }
                        }
                        // animFrames*5/4 holds the finished picture for a quarter of the slide
                        // time. For 16 frames the step ends at frame 20; for 4 frames it ends at
                        // frame 5.
                        if(frameTick >= animFrames * 5 / 4) {
                            // 停留1/4周期后进入下一阶段
                            setScreen(46);
                            levelIndex = 1;
                        }
                        break;

                    case 1:
                        if(frameTick == 1) {
                            animFrames = 4;
                            animSteps = 150 / animFrames + 1;
                        }
                        canvasGraphics.drawImage(backdrop, 0, 0, 0);
                        {
                            int targetX1 = animSteps * frameTick;
                            // With animSteps 38 the image is drawn at x -12, 26 and 64. At frame 4
                            // the target reaches 152 and the image snaps to its rest position of
                            // 100.
                            if(targetX1 < 150) {
                                // 从左向右移入
                                canvasGraphics.drawImage(coverQianzang, targetX1 - 50, 208 - coverQianzang.getHeight(), 0);
                            } else {
                                // 静止状态
                                canvasGraphics.drawImage(coverQianzang, 100, 208 - coverQianzang.getHeight(), 0);
                            }
                        }
                        if(frameTick >= animFrames * 5 / 4) {
                            setScreen(46);
                            levelIndex = 2;
                        }
                        break;

                    case 2:
                        if(frameTick == 1) {
                            animFrames = 4;
                            animSteps = 158 / animFrames + 1;
                        }
                        canvasGraphics.drawImage(backdrop, 0, 0, 0);
                        canvasGraphics.drawImage(coverQianzang, 100, 208 - coverQianzang.getHeight(), 0);
                        {
                            // With animSteps 40 the image is drawn at x 136, 96 and 56. At frame 4
                            // the target reaches 16 and the image snaps to its rest position of
                            // 18.
                            int targetX2 = 176 - animSteps * frameTick;
                            if(targetX2 > 18) {
                                // 从右向左移入
                                canvasGraphics.drawImage(coverAruan, targetX2, 208 - coverAruan.getHeight(), 0);
                            } else {
                                // 静止状态
                                canvasGraphics.drawImage(coverAruan, 18, 208 - coverAruan.getHeight(), 0);
                            }
                        }
                        if(frameTick >= animFrames * 5 / 4) {
                            setScreen(46);
                            levelIndex = 3;
                        }
                        break;

                    case 3:
                        if(frameTick == 1) {
                            // With four frames, animFrames is 5. Frames below 5 show the still
                            // scene, frames 5..8 play the sprites, frames 9..14 show the footer
                            // icons, and frame 15 starts the next step.
                            animFrames = coverChaofengFrames.length + 1;
                        }
                        if(frameTick < animFrames) {
                            canvasGraphics.drawImage(backdrop, 0, 0, 0);
                            canvasGraphics.drawImage(coverQianzang, 100, 208 - coverQianzang.getHeight(), 0);
                            canvasGraphics.drawImage(coverAruan, 18, 208 - coverAruan.getHeight(), 0);
                        } else if(frameTick >= animFrames && frameTick <= 2 * animFrames - 2) {
                            // 反向播放帧动画
                            canvasGraphics.drawImage(backdrop, 0, 0, 0);
                            canvasGraphics.drawImage(coverQianzang, 100, 208 - coverQianzang.getHeight(), 0);
                            canvasGraphics.drawImage(coverAruan, 18, 208 - coverAruan.getHeight(), 0);
                            // With animFrames 5, frames 5..8 give indices 3..0. The four
                            // coverChaofengFrames play in reverse and the index never leaves the
                            // array.
                            int frameIndex = 2 * animFrames - 2 - frameTick;
                            canvasGraphics.drawImage(coverChaofengFrames[frameIndex], 61, 208 - bottomImage.getHeight(), 0);
                        } else if(frameTick >= 3 * animFrames) {
                            setScreen(46);
                            levelIndex = 4;
                        } else {
                            drawFooterIcons();
                        }
                        break;

                    case 4:
                        if(frameTick == 1) {
                            animFrames = 20;
                        }
                        drawFooterIcons();
                        drawSlideImage(imgPanel, bgImage, true, 0, 10, frameTick, animFrames, 30);
                        if(frameTick >= animFrames) {
                            releasePartialImages();
                            setScreen(29);
                            levelIndex = 0;
                        }
                        break;
                }
                // 按任意键跳过动画
                if(anyKeyTapped()) {
                    // Skipping frees the same images as the normal end of step 4 and resets
                    // levelIndex. A later visit to screen 46 therefore starts again from the first
                    // step.
                    releasePartialImages();
                    levelIndex = 0;
                    setScreen(29);
                }
                break;

            case 47:
            drawCursorScreen(cursorX2, cursorY);
            if(isMenuTapped()) {
                this.client.notifyCancel(null);
                setScreen(25);
            }

            break;
            default:
                break;
        }

// 显示滚动消息
        if (debugEnabled) {
            // On screen 7 the ticker is drawn 74 pixels lower.
            if(phase != 7) {
                drawTicker(0);
            } else {
                // 游戏界面中下移显示
                drawTicker(74);
            }
        }

// 增加帧计数器
        ++frameTick;
        ++animPhase;
        
// 重置裁剪区域
        canvasGraphics.setClip(0 - canvasGraphics.getTranslateX(), 0 - canvasGraphics.getTranslateY(),
            this.getWidth(), this.getHeight());
        canvasGraphics.clipRect(0 - canvasGraphics.getTranslateX(), 0 - canvasGraphics.getTranslateY(),
            this.getWidth(), this.getHeight());
         
// 绘制覆盖图片（若存在）
        if (GameCanvas3.overlay != null) {
            // The overlay is laid out for 240x320, so it is re-centred from the device origin by
            // undoing the translation set above. On a 240x320 screen it lands at the device's
            // top-left corner.
            canvasGraphics.drawImage(GameCanvas3.overlay,
                ((this.getWidth() - 240) >> 1) - canvasGraphics.getTranslateX(),
                ((this.getHeight() - 320) >> 1) - canvasGraphics.getTranslateY(), 0);
        }

// 按键512时打开输入
        if (isKeyTapped(512) && client != null && 
            !Message.getValue().equals("") && phase != 24) {
            showInput(hintText, inputText2);
        }

// 清除按键状态
        clearReleasedKeys();
    }
 
     /**
     * 绘制滚动消息条
     *
     * @param outputY 消息条的Y坐标偏移量
     */
    private void drawTicker(int outputY)
    {
        graphics.setColor(10937854);
        graphics.fillRect(0, 4 + outputY, 176, 24);
        graphics.setColor(2247053);
        graphics.drawLine(0, 4 + outputY, 176, 4 + outputY);
        graphics.drawLine(0, 28 + outputY, 176, 28 + outputY);
        // Drawing is limited to the strip between the two border lines; afterwards the clip goes
        // back to the full 176x208 area.
        graphics.setClip(6, 6 + outputY, 163, 18);
        graphics.clipRect(6, 6 + outputY, 163, 18);
        graphics.setColor(playerRank);
        // The text starts at the right edge and moves left playerLevel pixels per frame. With the
        // default of 5 it is at x 76 after 20 frames.
        graphics.drawString(inputText, 176 - playerLevel * animPhase, 7 + outputY, 0);
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        // Once animPhase passes charSpacing, the ticker turns itself off and clears its text and
        // frame limit for the next message.
        if (animPhase > charSpacing) {
            debugEnabled = false;
            animPhase = 0;
            inputText = "";
            charSpacing = 0;
        }
    }
    
    
}
