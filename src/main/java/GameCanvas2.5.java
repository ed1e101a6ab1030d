import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.midlet.MIDlet;

public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback, CommandListener, ItemCommandListener,ItemStateListener{
    public static MIDlet midlet;
    public static GameCanvas2 instance;
    public static Font font;
    
    public static long startTime = System.currentTimeMillis();

    /** 主菜单项标签 */
    private static String[] menuLabels = { "用户登录", "用户注册", "游戏设置", "游戏信息", "访问官网","退出游戏" };

    private static String[] currentLabels;

    public static int selectedIndex = 0;

    public static int score = 0;

    public static int level = 0;

    public static int combo = 0;

    public static boolean active = true;

    public static boolean actionPending = false;

    public static int cursorIndex2 = 0;

    public static int focusIndex = -1;

    public static int focusCard = -1;

    /**
     * There are nine cells; -1 marks a cell with no state.
     */
    public static int[] cellStates = { -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    /** 帧计数器，切换屏幕时归零 */
    public static int frameTick = 0;

    /** 图形上下文 */
    public static Graphics graphics;

    /** 当前屏幕ID */
    public static int phase = 0;

    public static int fadeTarget = 0;

    public static int dirtyFlag = 0;

    private static boolean debugEnabled = false;

    private static int charSpacing = 5;

    private static String inputText = "";

    private static int playerRank = 0;

    private static int playerLevel = 0;

    public static int bonusCount = 0;

    public static int animPhase = 0;

    /** 加载文本的字符串文件路径 */
    public static String strFilePath = "/str.bin";

    /** 角色数据文件路径前缀 */
    public static String actorPath = "/actor";

    /** 动画数据文件路径 */
    public static String animFilePath = "/anim.bin";

    public static int offsetX = 0;

    public static int offsetY = 0;

    /** 四个角的坐标数组（{x, y}） */
    public static final short[][] cornerOffsets = {
            { -20,  -20 },  //0左上
            {  176, 0 }, //1 右上
            { -20,  208 },  //2 左下
            {  176, 208}   //3 右下
    };

    /** 上一个屏幕ID */
    public static int difficulty;

    public static int currentStage = 0;

    /** 上一个子屏幕ID */
    public static int currentWave = 0;

    private static Image iconSheet;

    private static Image titleImage;

    /** 封面背景图1 */
    private static Image coverBg1;

    private static Image bottomImage;

    private static Image coverAruan;

    private static Image coverQianzang;

    private static Image[] coverChaofengFrames = new Image[4];

    private static Image imgTitle;

    private static Image imgPanel;

    private static Image bgImage;

    private static Image bottomBarImage;

    private static Image coverFrameAlt;

    private static Image headerImage;

    private static Image backdrop;

    private static Image cursorImage;

    private static Image imgIcon7;

    private static Image digitSheet;

    private static Image buttonImage;

    private static Image iconImage;

    private static Image imgRound;

    private static Image imgBar;

    private static Image imgFrame;

    /**
     * This also sets the loading-bar spacing: dot i is at x = 3 + 16*i.
     */
    public static int difficultyCount = 3;

    private Image boardImage;

    private Image boardImageAlt;

    private Image arcImage;

    private Image badgeOff;

    private Image badgeOn;

    private Image arrowImage;

    private Image arrowImage2;

    private Image answerImage;

    private Image answerImageAlt;

    private Image cardNormal;

    private Image cardActive;

    private Image chakanziliao;

    private Image hudImage;

    private Image cornerImage;

    private Image[] headerIcons = new Image[3];

    private Image emptySeatIcon;

    private Image[] aFrames;

    private Image[] aFramesAlt;

    /** 通用图片加载器 */
    public static ImageLoader imageLoader = new ImageLoader();

    public static int pendingAnswer = 0;

    public static int roundIndex = 0;

    public static String[] footerLines;

    public static int optionIndex = 0;
   
    public static int homeVariant = 1;

    public static int bubbleX;

    public static int bubbleY;

    public static int animStep = 0;

    public static Image faceImage;

    public static int animTick = 0;

    public static int gridOffset = 0;

    public static int lastKeyCode = -1;

    public static boolean hintShown = false;

    public static int hintTimer = 0;

    public static Image cursorSprite;

    public static Image barImage;

    public static Image imageQ2;

    /** 背景音乐是否开启 */
    public static boolean bgmEnabled = true;

    public static int actionCode = 0;

    private Image imgOverlay;

    private static int[] counters = new int[30];

    /** 确认/拒绝按钮标签：是/否 */
    public static final String[] yesNoLabels = { "是", "否" };

    public static boolean needRefresh = true;

    private Image frameImage;

    private static boolean flagD = false;

    private static boolean flagE = false;

    private static boolean flagI = false;

    /** 网络客户端 */
    public NetworkClient client = null;

    /**
     * 追加文本并按字体宽度计算滚动长度
     */
    public void appendText(String text, int rank) {
        if (!debugEnabled) {
            animPhase = 0;
            debugEnabled = true;
        }
        inputText = inputText + text;
        // The scroll length in steps is the text width plus the 176-pixel screen width, each
        // divided by charSpacing. For example, a 100-pixel text gives 100/5 + 176/5 = 20 + 35 = 55
        // steps.
        playerLevel = font.charsWidth(inputText.toCharArray(), 0, inputText.toCharArray().length) / charSpacing;
        playerLevel += 176 / charSpacing;
        playerRank = rank;
    }

    /**
     * 加载封面图片
     */
    public void loadCoverImages2() {
        // One try covers all the loads, so the first failure leaves the later images unset and the
        // earlier ones loaded.
        try {
            backdrop = Image.createImage("/cover_bg.png");
            coverBg1 = Image.createImage("/cover_bg1.png");
            bottomImage = Image.createImage("/cover_chaofeng.png");
            for (int i = 0; i < coverChaofengFrames.length; i++) {
                coverChaofengFrames[i] = imageLoader.loadImage("/cover_chaofeng.png", 1, i + 1, coverChaofengFrames.length + 1, 0xFFFFFF);
            }
            imgTitle = imageLoader.loadImage("/title_OL.png", 1, 1, 1, 0xFFFFFF);
            imgPanel = Image.createImage("/title_OL.png");
            bgImage = imageLoader.loadImage("/title_OL.png", 1, 3, 4, 0xFFFFFF);
            coverAruan = Image.createImage("/cover_aruan.png");
            coverQianzang = Image.createImage("/cover_qianzang.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCoverImages() {
        backdrop = null;
        coverBg1 = null;
        bottomImage = null;
        for (int i = 0; i < coverChaofengFrames.length; i++) {
            coverChaofengFrames[i] = null;
        }
        imgTitle = null;
        imgPanel = null;
        bgImage = null;
        coverAruan = null;
        coverQianzang = null;
    }

    /**
     * Together with releaseRemainingImages this releases the same images as releaseCoverImages,
     * except backdrop.
     */
    private void releasePartialImages() {
        coverBg1 = null;
        for (int i = 0; i < coverChaofengFrames.length; i++) {
            coverChaofengFrames[i] = null;
        }
        imgTitle = null;
        bgImage = null;
    }

    private void releaseRemainingImages() {
        bottomImage = null;
        imgPanel = null;
        coverAruan = null;
        coverQianzang = null;
    }

    /**
     * 封面图片切换效果（两张图片之间的滑动过渡）
     *
     * @param img1 第一张图片
     * @param img2 第二张图片（覆盖在img1上）
     * @param isHorizontal 是否水平滑动（true=横向，false=纵向）
     * @param x 起始X坐标
     * @param y 起始Y坐标
     * @param currentProgress 当前进度（步进）
     * @param steps 总步数
     * @param blendWidth 混合带宽度（像素）
     */
    public void drawSlideImage(Image img1, Image img2, boolean isHorizontal, int x, int y,
            int currentProgress, int steps, int blendWidth) {
        int w = img1.getWidth();
        int h = img1.getHeight();
        if (currentProgress < steps / 2) {
            // 前半段：按进度裁剪显示img1
            if (isHorizontal) {
                graphics.setClip(x, y, w * currentProgress * 2 / steps, h);
            } else {
                graphics.setClip(x, y, w, h * currentProgress * 2 / steps);
            }
            graphics.drawImage(img1, x, y, 0);
        } else {
            // 后半段：在3/4处短暂显示imgTitle，否则显示img1
            if (currentProgress >= steps * 3 / 4 && currentProgress < steps * 3 / 4 + 2) {
                graphics.drawImage(imgTitle, x, y, 0);
            } else {
                graphics.drawImage(img1, x, y, 0);
            }
        }
        // 前半段在裁剪边缘叠加img2
        if (currentProgress < steps / 2) {
            if (isHorizontal) {
                // The img2 band is blendWidth pixels wide and ends at the current reveal edge.
                graphics.setClip(x + w * currentProgress * 2 / steps - blendWidth, y,
                        blendWidth, h);
            } else {
                graphics.setClip(x, y + h * currentProgress * 2 / steps - blendWidth, w,
                        blendWidth);
            }
            graphics.drawImage(img2, x, y, 0);
        }
        //恢复裁剪区域
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
    }

    /**
     * 把类型值映射为0~2的索引
     * @param input 类型值
     * @return 索引：小于3时原样返回，8返回0，其余返回2
     */
    public int toIndex(int input) {
        if (input < 3) {
            return input;
        }
        if (input <= 7) {
            return 2;
        }
        switch (input) {
            case 8:
                return 0;
            default:
                return 2;
        }
    }

    /**
     * 绘制提示文本面板并处理两个选项（打开网址或关闭连接）
     */
    private void drawMenu() {
        changeScreen(0);
        fillPanel(4, 52, 168, 126, 0xA6E6FF, 0xFFFFFF, 0x4CC0ED, 1, 1);
        drawFramedCard(5, 4, 72, 24, 5, 23, 1);
        graphics.setColor(0);

        // footerLines must be set before this screen is shown.
        for (int i = 0; i < footerLines.length; i++) {
            graphics.drawString(footerLines[i], 20, 70 + 20 * i, 0);
        }
        drawPageArrows(2, 3);

        // The client is closed only after platformRequest returns; if it throws
        // ConnectionNotFoundException, the connection and state stay as they were.
        if (isMenuTapped()) {
            try {
                MIDlet m = midlet;
                String url = Message.getDownloadUrl();
                m.platformRequest(url);
                client.close();
                client = null;
                releaseState();
            } catch (ConnectionNotFoundException e) {
            }
        }
        if (isConfirmTapped()) {
            client.close();
            client = null;
            releaseState();
        }

    }

    /**
     * 绘制加载动画（进度点与乌鸦帧）
     * @param index 当前进度
     * @param totalItems 总步数
     */
    private void drawButtons(int index, int totalItems) {
        int variant = index % totalItems;
        drawLoadingBar(variant, totalItems, 0);
        if (variant != 5) {
            if ((variant & 1) == 0) {
                drawRegionImage(imgBar, 32, 2, 25, 22, 0,difficultyCount + variant * (10 + 2 * difficultyCount), 93, 0);
                if ((variant & 3) == 0) {
                    drawRegionImage(imgBar, 82, 16, 6, 9, 0, difficultyCount + variant * (10 + 2 * difficultyCount) + 25, 100, 0);
                } else {
                    drawRegionImage(imgBar, 82, 7, 8, 9, 0, difficultyCount + variant * (10 + 2 * difficultyCount) + 25, 100, 0);
                }
            } else {
                drawRegionImage(imgBar, 57, 4, 25, 18, 0, difficultyCount + variant * (10 + 2 * difficultyCount), 95, 0);
                drawRegionImage(imgBar, 82, 7, 8, 9, 0, difficultyCount + variant * (10 + 2 * difficultyCount) + 25, 100, 0);
            }
        } else {
            drawRegionImage(imgBar, 0, 0, 32, 26, 0, difficultyCount + variant * (10 + 2 * difficultyCount), 91, 0);
            drawRegionImage(imgBar, 90, 4, 23, 22, 0, difficultyCount + variant * (10 + 2 * difficultyCount) + 28, 82, 0);
        }
    }

    /**
     * 绘制等待画面（网络请求中）
     * @param index 当前进度
     * @param totalItems 总步数
     */
    private void drawWaiting(int index, int totalItems) {
        // The dots are raised 17 pixels so that the crow at y 74 and the text at y 104 do not
        // overlap them.
        int variant = index % totalItems;
        drawLoadingBar(variant, totalItems, -17);
        drawRegionImage(imgBar, 0, 0, 32, 26, 0, difficultyCount + variant * (10 + 2 * difficultyCount), 74, 0);
        graphics.setColor(0);
        graphics.drawString("网络连接中，请稍候……",
                (88), 104, 0 | Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * 按加载步骤执行对应的初始化，并绘制加载动画
     * @param index 未使用
     * @param phase 加载步骤
     */
    private void handleState(int index, int phase) {
        // Each call runs one loading step, 0 to 12, and any higher value runs the final step. The
        // order matters: step 1 clears the sprite tables, step 2 reads actor data into
        // Sprite.frameIds, step 3 rebuilds every Sprite and links Sprite2 entries to them, and
        // step 5 calls reset on every sprite, so it needs step 3 first or it hits null entries.
        drawButtons(phase, 14);
        try {
            // Only homeVariant 7 or 8 reaches the send to screen 34; every other value goes to
            // screen 6 and the labeled break skips the send.
            stateSwitch:
            switch (phase) {
                case 0:
                    break;
                case 1:
                    releaseMenuAssets();
                    clearCaches();
                    break;
                case 2:
                    loadActorData(toIndex(homeVariant));
                    break;
                case 3:
                    loadAnimationData();
                    break;
                case 4:
                    break;
                case 5:
                    animTick = 0;
                    animStep = 0;
                    for (int i = 0; i < Sprite.sprites.length; i++) {
                        Sprite.sprites[i].reset();
                    }
                    break;
                case 6:
                    onIdle();
                    System.gc();
                    break;
                case 7:
                    loadCoverImages();
                    break;
                case 8:
                    loadMenuImages();
                    System.gc();
                    break;
                case 9:
                    break;
                case 10:
                    break;
                case 11:
                    break;
                case 12:
                    break;
                default:
                    // Dropping the loading images is harmless here because drawLoadingBar reloads
                    // both whenever imgBar is null.
                    imgBar = null;
                    imgFrame = null;
                    switch (homeVariant) {
                        case 7:
                            optionIndex = 0;
                            break;
                        case 8:
                            break;
                        default:
                            setScreen(6);
                            break stateSwitch;
                    }
                    client.send((short) 1400, intToBytes(1000));
                    setScreen(34);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 清空精灵索引与缓存 */
    public static void clearCaches() {
        // Each table may be null before loadIndex or loadAnimationData has run, so each one is
        // checked.
        if (Sprite.frameIds != null) {
            for (int i = 0; i < Sprite.frameIds.length; i++) {
                Sprite.frameIds[i] = -1;
            }
        }
        if (Sprite.cache != null) {
            for (int i = 0; i < Sprite.cache.length; i++) {
                Sprite.cache[i] = null;
            }
        }
        if (Sprite.sprites != null) {
            for (int i = 0; i < Sprite.sprites.length; i++) {
                Sprite.sprites[i] = null;
            }
        }
        // After asking for a collection, the thread pauses 100 ms; an interrupt only ends the
        // pause early.
        System.gc();
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
        }
    }

    /** 释放图片资源 */
    private void releaseBattleImages() {
        headerImage = null;
        bottomBarImage = null;
        coverFrameAlt = null;
        barImage = null;
        buttonImage = null;
        titleImage = null;
        faceImage = null;
        iconImage = null;
        imgRound = null;
        imageQ2 = null;
        cursorSprite = null;
    }

    /** 加载基础图片资源 */
    private void loadBattleImages() {
        try {
            chakanziliao = Image.createImage("/chakanziliao.png");
            answerImage = Image.createImage("/mianfeifufei.png");
            emptySeatIcon = Image.createImage("/wuren.png");
            answerImageAlt = imageLoader.loadTintedImage("/mianfeifufei.png", new int[]{0xFF0000}, new int[]{0xA3A2A2});
            imgOverlay = Image.createImage("/xiaoxixiaotu.png");
            badgeOff = Image.createImage("/shuidi.png");
            badgeOn = Image.createImage("/shuidi2.png");
            for (int i = 0; i < headerIcons.length; i++) {
                headerIcons[i] = Image.createImage("/fangjian" + (i + 1) + ".png");
            }
            cornerImage = Image.createImage("/wodefangjian02.png");
            frameImage = Image.createImage("/wodefangjian_guangbiao.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 离开当前阶段（清理资源） */
    public void leaveState(int phase) {
        drawLoadingBar(phase, 7, 0);
        try {
            switch (phase) {
                case 4:
                	releaseBattleImages();
                    break;
                case 10:
                	loadBattleImages();
                    break;
                case 6:
                    clearCaches();
                    break;
                case 14:
                	// Leaving step 14 removes the network handler first. actionCode 8 asks for a
                	// refresh, and any other value moves to the next action; both then go to
                	// screen 25.
                	client.setHandler(null);
                    flagE = false;
                    if (actionCode == 8) {
                        flagD = false;
                        needRefresh = true;
                    } else {
                        flagI = false;
                        advanceAction();
                    }
                	
                   setScreen(25);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The crow is drawn at the same x formula as the dots, here 3 + 16*phase.
        drawRegionImage(imgBar, 0, 0, 32, 26, 0, difficultyCount + phase * (10 + 2 * difficultyCount), 91, 0);
    }

    /** 进入阶段（加载资源） */
    public void enterState(int phase) {
        drawLoadingBar(phase, 7, 0);
        try {
            switch (phase) {
                case 0:
                    client = null;
                    break;
                // Step 2 loads the strings only once, while GameCanvas3.texts is still null.
                case 2:
                	actionCode =0;
                	counters[4]=0;
                    if (GameCanvas3.texts == null) {
                        loadStrings();
                    }
                    break;
                case 4:
                    releaseImages();
                    break;
                case 5:
                	releaseCoverImages();
                    break;
                case 6:
                    clearCaches();
                    break;
                case 7:
                	releaseImages3();
                    break;
                case 8:
                	System.gc();
                    break;
                case 10:
                	loadCoverImages2();
                    break;
                case 12:
                	loadIndex();
                    break;
                case 14:
                    setScreen(46);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawRegionImage(imgBar, 0, 0, 32, 26, 0, difficultyCount + phase * (10 + 2 * difficultyCount), 91, 0);
    }

    
    /** 读取动画数量并重建精灵索引数组 */
    private static void loadIndex() throws Exception {
        String s = animFilePath;
        DataInputStream d = new DataInputStream(s.getClass().getResourceAsStream(s));
        int n = d.readUnsignedShort();
        Sprite.frameIds = new int[n];
        for (int i = 0; i < n; i++){
        	Sprite.frameIds[i] = -1;
        }
        Sprite.sprites = new Sprite[n];
        d.close();
        d = null;
    }

    /**
     * 从资源加载角色数据文件
     *
     * @param mode 角色文件编号
     */
    private static void loadActorData(int mode) throws Exception {
        String s = actorPath + mode + ".bin";
        // getResourceAsStream returns null for a missing resource, so readInt then throws and the
        // exception goes to the caller.
        DataInputStream d = new DataInputStream(s.getClass().getResourceAsStream(s));
        int i = d.readInt();
        if (mode == i) {
            // Sprite.frameIds must already exist, since loadIndex creates it.
            for (i = 0; i < Sprite.frameIds.length; i++) {
        	Sprite.frameIds[i] = -1;
            }
            Sprite2.read(d);
        }
        d.close();
        d = null;
    }

    /**
     * 从资源加载动画数据文件
     * 加载后初始化所有精灵对象（Sprite），并重置动画状态
     */
    private static void loadAnimationData() throws Exception {
        DataInputStream d = new DataInputStream(animFilePath.getClass().getResourceAsStream(animFilePath));
        int n = d.readUnsignedShort();
        Sprite.sprites = new Sprite[n];
        for (int j = 0; j < n; j++) {
            Sprite.sprites[j] = new Sprite();
            Sprite.sprites[j].loadable = false;
            Sprite.sprites[j].id = j;
            Sprite.sprites[j].read(d);
        }
        // Linking only works after the actor data has created the Sprite2 entries; each frame is
        // set again so it points into the new Sprite.
        for (int j = 0; j < Sprite2.spriteCount; j++) {
            Sprite2 a2 = Sprite2.spriteArray[j];
            a2.sprite = Sprite.sprites[a2.spriteIndex];
            a2.setFrame(a2.frame, false);
            a2.reset();
        }
        d.close();
        d = null;
    }

    /** 从资源加载字符串文件 */
    private static void loadStrings() {
        try {
            DataInputStream d = new DataInputStream(strFilePath.getClass().getResourceAsStream(strFilePath));
            int n = d.readUnsignedShort();
            GameCanvas3.texts = new String[n];
            for (int i = 0; i < n; i++) {
                GameCanvas3.texts[i] = d.readUTF();
            }
            d.close();
            d = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据角索引设置起点坐标与偏移量
     *
     * @param index 四个角的索引（0左上,1右上,2左下,3右下）
     */
    public void setOffsets(int index) {
        bubbleX = cornerOffsets[index][0];
        bubbleY = cornerOffsets[index][1];
        // 以(140,120)为基准减去角坐标
        offsetX = 140 - cornerOffsets[index][0];
        offsetY = 120 - cornerOffsets[index][1];
    }

    /**
     * 按序读取short数组中的下一个值
     * 当计时器(hintTimer)达到数组长度时重置状态
     *
     * @param values short数组
     */
    public static void readShorts(short[] values) {
        if (hintTimer == values.length) {
            hintShown = false;
            hintTimer -= values.length;
        } else {
            gridOffset = values[hintTimer++];
        }
    }

    /**
     * 从图片中截取指定区域绘制
     * 封装Graphics.drawRegion
     * @param image 源图片
     * @param srcX 源X坐标
     * @param srcY 源Y坐标
     * @param width 截取宽度
     * @param height 截取高度
     * @param flip 变换方式（Sprite.TRANS_*）
     * @param destX 目标X坐标
     * @param destY 目标Y坐标
     * @param anchor 锚点位置（如Graphics.TOP|Graphics.LEFT）
     */
    public static void drawRegionImage(Image image, int srcX, int srcY, int width, int height,
            int flip, int destX, int destY, int anchor) {
        graphics.drawRegion(image, srcX, srcY, width, height, flip, destX, destY, anchor);
    }

    /**
     * 游戏渲染方法
     */
    public void render() {
        // 清屏（白色背景）
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, 176, 208);
        // On the first frame of this screen only, the HUD images are loaded and the screen moves
        // to 43.
        if (frameTick == 0) {
            loadHudImages();
            setScreen(43);
            return;
        }
    }

    /**
     * 绘制音乐提示界面
     * 显示"是否开启音乐？"并处理是/否选择
     */
    private void drawMusicPrompt() {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(0xFFFF);
        graphics.drawString("是否开启音乐？",
                88, 69, 0 | Graphics.TOP | Graphics.HCENTER);
        drawFooter(yesNoLabels[0], yesNoLabels[1]);

        // The two checks are independent; whichever is tapped sets the music flag, and both lead
        // to screen 1.
        if (isMenuTapped()) {
            bgmEnabled = true;
            setScreen(1);
        }
        if (isConfirmTapped()) {
            bgmEnabled = false;
            setScreen(1);
        }
    }

    /** 切换屏幕 */
    public void setScreen(int screen) {
        // 非特定屏幕重置输入相关状态
        if (screen != 8 && screen != 15 && phase != 25 && screen != 25 && screen != 35) {
            pendingAnswer = 0;
            roundIndex = 0;
            lastKeyCode = -1;
        } else if (screen == 8) {
            lastKeyCode = 0;
        } else if (screen == 15) {
            cursorIndex2 = 0;
        }
        difficulty = phase;
        phase = screen;
        needRefresh = true;
        // With frameTick at zero, the new screen runs its first-frame setup on its next frame.
        frameTick = 0;
    }

    /** 设置二级菜单 */
    public void setSubScreen(int subScreen) {
        // currentWave keeps the sub-screen that was current before this call.
        currentWave = fadeTarget;
        fadeTarget = subScreen;
    }

    /**
     * 加载HUD及加载动画图片资源
     */
    public void loadHudImages() {
    	  try {
              hudImage = Image.createImage("/010.png");
              imgBar = Image.createImage("/loading_wuya.png");
              imgFrame = Image.createImage("/loading_dian.png");
              arrowImage = Image.createImage("/wodefangjian04.png");
              arrowImage2 = Image.createImage("/jiantou.png");
          } catch (Exception e) {
          }
    }

    /** 绘制进度加载状态条 (y调整) */
    public static void drawLoadingBar(int count, int total, int y) {
        if (imgBar == null) {
            try {
            	  imgBar = Image.createImage("/loading_wuya.png");
                  imgFrame = Image.createImage("/loading_dian.png");
            } catch (IOException e) {
            }
        }
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 176, 208);
        for (int i = 0; i < count; ++i) {
            graphics.drawImage(imgFrame, difficultyCount + i * (10 + 2 * difficultyCount),  104 + y, Graphics.VCENTER | Graphics.LEFT);
        }
        graphics.setColor(0, 0, 0);
    }

    /**
     * 加载所有主界面图片资源
     */
    public void loadAllImages() {
        try {
            backdrop = Image.createImage("/cover_bg.png");
            cardActive = Image.createImage("/youxixinxi.png");
            chakanziliao = Image.createImage("/chakanziliao.png");
            digitSheet = Image.createImage("/numb.png");
            imgIcon7 = Image.createImage("/main_menu.png");
            iconSheet = Image.createImage("/question_item2.png");
            answerImage = Image.createImage("/mianfeifufei.png");
            cardNormal = Image.createImage("/wodefangjian_wenzi.png");
            emptySeatIcon = Image.createImage("/wuren.png");
            answerImageAlt = imageLoader.loadTintedImage("/mianfeifufei.png", new int[]{0xFF0000}, new int[]{0xA3A2A2});
            aFrames = new Image[12];
            aFramesAlt = new Image[12];
            for (int i = 0; i < aFrames.length; i++) {
                aFrames[i] = Image.createImage("/a" + (i + 1) + ".png");
                aFramesAlt[i] = imageLoader.loadImage("/a" + (i + 1) + ".png", 4, 0, 0, 0);
            }
            boardImage = Image.createImage("/wodefangjian01.png");
            boardImageAlt = imageLoader.loadTintedImage("/wodefangjian01.png", new int[]{0xF8B052, 0xFFFFFF}, new int[]{0xFFFFFF, 0xF8B052});
            imgOverlay = Image.createImage("/xiaoxixiaotu.png");
            badgeOff = Image.createImage("/shuidi.png");
            badgeOn = Image.createImage("/shuidi2.png");
            for (int i = 0; i < headerIcons.length; i++) {
                headerIcons[i] = Image.createImage("/fangjian" + (i + 1) + ".png");
            }
            cornerImage = Image.createImage("/wodefangjian02.png");
            cursorImage = Image.createImage("/ss.png");
            frameImage = Image.createImage("/wodefangjian_guangbiao.png");
            arcImage = Image.createImage("/arc.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 释放主菜单专用资源 */
    public void releaseMenuAssets() {
        backdrop = null;
        chakanziliao = null;
        imgIcon7 = null;
        emptySeatIcon = null;
        answerImage = null;
        imgOverlay = null;
        for (int i = 0; i < headerIcons.length; i++) {
            headerIcons[i] = null;
        }
        badgeOn = null;
        badgeOff = null;
        cornerImage = null;
        cursorImage = null;
        frameImage = null;
    }

 
}
