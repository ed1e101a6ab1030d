import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen Nokia canvas that also serves as the game loop and the listener for commands and
 * items. Nearly all state is static, so every instance reads and writes the same fields.
 */
public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback, CommandListener, ItemCommandListener, ItemStateListener {
    public static MIDlet midlet;
    public static GameCanvas2 instance;
    public static Font defaultFont;
    public Image background;
    public static boolean running = true;
    public static int frameTime = 80;
    /**
     * Taken once when the class is loaded, not when an instance is built, so it is measured from
     * first use of GameCanvas2.
     */
    public static long startTime = System.currentTimeMillis();
    private static boolean stateChanged = false;

    public static long lastTickTime = 0L;
    public static int keyHistory = 0;
    // main menu entries
    private static String[] someGameText = {"\u7528\u6237\u767b\u5f55", "\u7528\u6237\u6ce8\u518c", "\u6e38\u620f\u8bbe\u7f6e",
            "\u6e38\u620f\u4fe1\u606f", "\u8bbf\u95ee\u5b98\u7f51", "\u9000\u51fa\u6e38\u620f"};
    private static String[] str;
    private static int menuWidth = 0;
    private static int cursorX2 = 0;
    public static final String[] helpQuestions = {"Q1\uff1a\u5982\u4f55\u767b\u5f55\u6e38\u620f\uff1f",
            "Q2\uff1a\u4ec0\u4e48\u662f\u5feb\u6377\u952e\uff1f", "Q3\uff1a\u5982\u4f55\u6eda\u5c4f\uff1f",
            "Q4\uff1a\u9053\u5177\u6709\u4ec0\u4e48\u7528\u5904\uff1f",
            "Q5\uff1a\u4ec0\u4e48\u662fM\u5e01\uff1f\u5b83\u6709\u4ec0\u4e48\u7528\uff1f",
            "Q6\uff1a\u79ef\u5206\u6709\u4ec0\u4e48\u7528\uff1f",
            "Q7\uff1a\u4e3a\u4ec0\u4e48\u6211\u5728\u4ed8\u8d39\u533a\u4e0d\u80fd\u6e38\u620f\u4e86\uff1f",
            "Q8\uff1a\u5982\u4f55\u6dfb\u52a0\u6216\u5220\u9664\u597d\u53cb\uff1f"};
    /**
     * Parallel to helpQuestions: entry i answers question i, and both arrays hold eight entries.
     * Add or remove entries in pairs.
     */
    public static final String[] helpAnswers = {"A\uff1a1.\u9996\u5148\uff0c\u8bf7\u786e\u5b9a\u60a8\u662f\u5426\u4e0b\u8f7d\u4e86\u548c\u624b\u673a\u578b\u53f7\u5339\u914d\u7684\u6e38\u620f\u5ba2\u6237\u7aef\uff1b2.\u8bf7\u68c0\u67e5\u60a8\u624b\u673a\u7684\u4e0a\u7f51\u6a21\u5f0f\uff0c\u5e76\u5728\u6e38\u620f\u8bbe\u7f6e\u4e2d\uff0c\u66f4\u6362\u8fde\u63a5\u6a21\u5f0f\uff1b3.\u5982\u679c\u4f9d\u7136\u4e0d\u80fd\u767b\u9646\uff0c\u8bf7\u5230\u6211\u4eec\u7684WAP\u6216\u8005AEB\u7ad9\u70b9\u54a8\u8be2\u3002",
            "A\uff1a\u5feb\u6377\u952e\u662f\u4e3a\u4e86\u65b9\u4fbf\u7b54\u9898\u800c\u8bbe\u5b9a\u7684\u4e00\u9879\u529f\u80fd\uff0c\u5728\u56de\u7b54\u95ee\u9898\u7684\u8fc7\u7a0b\u4e2d\uff0c\u82e5\u5f00\u542f\u4e86\u5feb\u6377\u952e\uff0c\u5219\u6309\u952e1\u4ee3\u8868A\u9009\u9879\uff1b\u6309\u952e2\u4ee3\u8868B\u9009\u9879\uff1b\u6309\u952e3\u4ee3\u8868C\u9009\u9879\uff1b\u6309\u952e4\u4ee3\u8868D\u9009\u9879\uff1b\u6b64\u529f\u80fd\u5728\u201c\u6e38\u620f\u8bbe\u7f6e\u201d\u4e2d\u8c03\u6574\u3002",
            "A\uff1a\u4e00\u76f4\u6309\u4e0b\u6447\u6746\u4e0a\u65b9\u5411\u6216\u8005\u4e0b\u65b9\u5411\uff08\u62162\u30018\u952e\uff09\u5c31\u53ef\u4ee5\u5b9e\u73b0\u4e0a\u4e0b\u6eda\u5c4f\uff0c\u677e\u5f00\u540e\uff0c\u6eda\u5c4f\u7acb\u5373\u505c\u6b62\u3002",
            "A\uff1a\u5728\u7b54\u9898\u8fc7\u7a0b\u4e2d\uff0c\u9047\u5230\u56de\u7b54\u4e0d\u51fa\u6765\u7684\u95ee\u9898\u65f6\uff0c\u60a8\u53ef\u4ee5\u4f7f\u7528\u9053\u5177\u3002\u5728\u56de\u7b54\u8fc7\u7a0b\u4e2d\uff0c\u6309\u201c*\u201d\u952e\u547c\u51fa\uff08\u6536\u56de\uff09\u9053\u5177\u5217\u8868\uff0c\u4e0a\u4e0b\u952e\u63a7\u5236\u5149\u6807\uff0c5\u53f7\u952e\u4f7f\u7528\u3002",
            "A\uff1aM\u5e01\u662f\u6e38\u620f\u548cNOVA\u793e\u533a\u7684\u901a\u7528\u8d27\u5e01\u5355\u4f4d\u3002\u60a8\u5728NOVA\u95ee\u7b54\u4e2d\uff0c\u5982\u679c\u53c2\u52a0\u4ed8\u8d39\u533a\u7684\u5bf9\u6218\uff0c\u5c31\u8981\u6d88\u8017M\u5e01\u3002\u53c2\u52a0\u4ed8\u8d39\u533a\u7684\u5bf9\u6218\uff0c\u60a8\u53ef\u4ee5\u5f97\u5230\u79ef\u5206\u4ee5\u53ca\u5956\u54c1\u5238\uff0c\u5e76\u6709\u673a\u4f1a\u83b7\u5f97\u52a8\u6f2b\u5927\u5956\u3002",
            "A\uff1a\u5728\u4ed8\u8d39\u533a\u6e38\u620f\u540e\uff0c\u7cfb\u7edf\u4f1a\u6309\u7167\u73a9\u5bb6\u7684\u8868\u73b0\u7ed9\u73a9\u5bb6\u76f8\u5e94\u7684\u79ef\u5206\uff0c\u8fd9\u4e9b\u79ef\u5206\u53ef\u4ee5\u79ef\u7d2f\uff0c\u7136\u540e\u5728\u793e\u533a\u4e2d\u8fdb\u884c\u6392\u540d\uff0c\u6392\u540d\u9760\u524d\u7684\u73a9\u5bb6\u53ef\u4ee5\u5f97\u5230\u539f\u88c5\u7cbe\u7f8e\u624b\u529e\u3002",
            "A\uff1a\u4ed8\u8d39\u533a\u5185\u7684\u6240\u6709\u6e38\u620f\u9879\u76ee\u90fd\u8981\u6d88\u8017\u4e00\u5b9a\u91cf\u7684M\u5e01\uff0c\u60a8\u4e0d\u80fd\u8fdb\u884c\u6e38\u620f\u662f\u56e0\u4e3a\u60a8\u7684M\u5e01\u4e0d\u591f\uff0c\u53ef\u4ee5\u5728\u6e38\u620f\u5f00\u59cb\u65f6\u5145\u503c\u3002",
            "A\uff1a\u4e24\u4e2a\u9014\u5f84\u6dfb\u52a0\u597d\u53cb\uff1a1.\u5728\u201c\u6211\u7684\u7a7a\u95f4\u201d\u91cc\u7684\u201c\u6211\u7684\u597d\u53cb\u201d\u9879\u76ee\u4e2d\u6dfb\u52a0\uff0c\u9700\u8981\u8f93\u5165\u73a9\u5bb6\u7684\u540d\u79f0\uff1b2.\u5728\u6e38\u620f\u623f\u95f4\u4e2d\uff0c\u53ef\u4ee5\u6dfb\u52a0\u5149\u6807\u9009\u4e2d\u7684\u73a9\u5bb6\u4e3a\u597d\u53cb\uff1b\u5728\u201c\u6211\u7684\u597d\u53cb\u201d\u4e2d\uff0c\u53ef\u4ee5\u5220\u9664\u597d\u53cb\u3002"};
    public static int marker_y = 0;
    public static int score = 0;
    public static int lives = 0;
    public static int level = 0;
    public static int combo = 0;
    public static int starEffectScrollOffset = 0;
    /**
     * Three settings, each matched by the row at the same index in musicswitch_on_off_str_array.
     * Each row holds exactly two choices.
     */
    public static final String[] musicswitch_str_array = {"\u5feb\u6377\u952e", "\u58f0\u97f3", "\u7f51\u7edc\u8fde\u63a5"};
    public static final String[][] musicswitch_on_off_str_array = {{"\u5f00", "\u5173"}, {"\u5f00", "\u5173"},
            {"\u8fde\u63a51", "\u8fde\u63a52"}};
    public static int music_set = 0;
    public static boolean isAppActive = true;
    public static boolean updateRequested = false;
    public static Image battlingToolbarImage;
    public static Image shortcut_key_image;

    public static int battlingCounterImagePosIndex = 0;
    /**
     * These indices start at -1, which lies outside every array's range, so code must set them
     * before using them as indices.
     */
    public static int battlingMarkerPosIndex = -1;
    public static int battlingMarkerPosSubIndex = -1;
    public static int battlingCounterImageCenterIndex = -1;
    public static int battlingCounterImageDownIndex = -1;
    public static int battlingMarkerPosLastIndex = -1;

    public static int currentIndex = -1;
    public static int matchIndex = -1;
    /**
     * Nine slots, all starting at -1. The length equals homeImagePaths and tierByIndex, which also
     * have nine entries.
     */
    public static int matchMask[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    // prop descriptions, "|" separates the description from the key hint
    public static String[] shortcut_key_text_array = {"\u7a81\u7834\u5f53\u524d\u9898\u76ee\u3002|\u63095\u952e\u4f7f\u7528",
            "\u53bb\u6389\u4e00\u4e2a\u9519\u8bef\u7b54\u6848\u3002|\u63095\u952e\u4f7f\u7528",
            "\u968f\u673a\u906e\u4f4f\u5bf9\u65b9\u4e00\u4e2a\u9009\u9879\u3002|\u63095\u952e\u4f7f\u7528",
            "\u5c06\u95ee\u9898\u8f6c\u6362\u4e3a\u964d\u4e00\u6863\u96be\u5ea6\u7684\u5176\u4ed6\u95ee\u9898\u3002|\u63095\u952e\u4f7f\u7528"};
    public static int answeringPropSetIndex = 0;

    public static int answringAnimIndex = 0;
    public static int answeringAnimFrame = 0;
    /**
     * Starts at -1 rather than 0, which sets it apart from any real millisecond timestamp.
     */
    public static long boutTime = -1L;

    public static Graphics graphics;
    public static DirectGraphics directGraphics = null;

    public static int screenState = 0;
    public static int prevScreenState = 0;
    public static int cursorX = 0;
    public static int cursorY2 = 0;
    public static int selectedIndex = 0;
    public static int animTimer = 0;
    public static int keyInterval = 0;
    public static int startIndex = 0;
    public static int playerIndex = 0;
    public static int opponentIndex = 0;

    /**
     * Six hold flags, all false at class load.
     */
    public static boolean[] is_key_hold_sign_array = new boolean[6];
    public static short[] timingValues = {7, 50};
    private static boolean textScrolling = false;
    private static int scrollSpeed = 5;
    private static String inputText = "";
    private static int inputCursor = 0;
    private static int inputOffset = 0;

    public static int answerAnimDirection = 0;
    public static int answerAnimOffsetX = 0;
    public static int answerAnimOffsetY = 0;
    public static int current_animation_frame_index = 0;

    /**
     * Four packed RGB ints: 16777215 is 0xFFFFFF and 0 is 0x000000. Every value in
     * card_to_color_set_index falls in 0..3, within this array's length.
     */
    public static int[] imageColors = {0, 16777215, 16777215, 0};
    public static final int[] card_to_color_set_index = {0, 1, 3, 0};

    public static int index = 0;

    public static String resPackingFilePath = "/str.bin";
    public static String mapResFilePath     = "/map";
    public static String actorResFilePath   = "/actor";
    public static String animResFilePath    = "/anim.bin";

    public static final int[] card_rect_y_arr = {0, 2, 1, 3, 4};
    public static final int[] card_rect_x_arr = {0, 2, 6, 5, 3, 4};
    public static final int[] card_rect_x_and_y_set_index = {0, 2, 8, 5, 3, 4};
    public static final int[] card_rect_x_arr_2 = {1, 2};

    /**
     * Only the outer array exists. Each of the three rows stays null until it is assigned.
     */
    private static byte[][] rawData = new byte[3][];

    public static int x_offset = 0;
    public static int y_offset = 0;

    public static final short[][] corner_offsets_2 = {
            {-20, -20},
            {176, 0},
            {-20, 208},
            {176, 208}
    };

    public static boolean smile_cards_start_active = false;

    /**
     * Nine vertical offsets that rise from -2 to 3 and fall back to -3. A per-frame lookup must
     * wrap or clamp at length 9.
     */
    public static final short[] activeCardLift = {
            -2, 0, 1, 3, 3, 1, 0, -2, -3
    };

    /**
     * Five offsets. The first jumps by -24, and the motion settles to 0 by the final entry.
     */
    public static final short[] fallAnim = {
            -24, 12, 0, -8, 0
    };

    public static Message midlet_message;

    public static int scroll_offset = 0;
    public static int battlingScrollIndex;
    public static int dialogSelection = 0;
    public static int current_level = 0;

    private static Image iconSheet;
    private static Image titleImage;
    private static Image coverBg1;
    private static Image bottomImage;
    private static Image coverAruan;
    private static Image coverBg2;
    /**
     * Four frame slots that stay null until the images are loaded.
     */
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
    private static Image roundImage;
    private static Image imgBar;
    private static Image imgFrame;
    public static int retryCount = 3;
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
    private Image imgOverlay;
    private Image[] aFrames;
    private Image[] aFramesAlt;
    private Image[] cachedImages;
    private Image[] extraFrames;

    public static final String[] homeImagePaths = {"/myhome1.png", "/myhome2.png", "/myhome3.png", "/myhome4.png", "/myhome5.png",
            "/myhome6.png", "/myhome7.png", "/myhome8.png", "/myhome9.png"};
    public static final String[] levelImagePaths = {"/chu.png", "/zhong.png", "/gao.png"};
    public static final String[] modeImagePaths = {"/shijianjingsu.png", "/jingxianwenda.png"};
    /**
     * Built as part of static initialization, so the GameApp constructor runs the first time
     * GameCanvas2 is loaded.
     */
    public static GameApp gameApp = new GameApp();
    public static int listSelection = 0;
    public static int listOffset = 0;
    public static String[] listItems;
    public static String[] listDetails;
    public static boolean listLoaded = false;
    public static String[] messageLines;
    public static int messageLineIndex = 0;
    public static boolean messageVisible = true;
    public static int rankSelection = 0;
    public static int rankOffset = 0;
    public static int rankCount = 0;
    public static String[] rankNames;
    public static short[] rankScores;
    /**
     * Fixed once during static initialization. Reading DataTable.entries here also forces
     * DataTable to initialize first.
     */
    public static final int ENTRY_COUNT = DataTable.entries.length;
    public static int pageSize = 20;
    public static short[] itemCounts = new short[5];

    /**
     * Six thresholds in ascending order, from 5 to 100. Any search that depends on the order must
     * keep them sorted.
     */
    public static final short[] answer_key_array = {5, 15, 30, 50, 75, 100};

    public static long roundStartTime = 0L;
    /**
     * Seeded from the clock at class load, so each run gives a different sequence.
     */
    public static Random random = new Random(System.currentTimeMillis());

    public static int menu_selection = 0;
    public static int background_choosed = 1;

    public static int rect_width = 60;
    public static int rect_height = 15;
    public static int rect_x = 140;
    public static int rect_y = 60;
    public static int spreadGap = 112;
    public static int spreadOffset = 24;
    public static int answer_text_x_offset = 15;
    public static int answer_text_height = 8;
    public static int boxRight = 147;
    public static int boxBottom = 145;
    public static int boxMargin = 11;
    public static int boxTop = 33;
    public static int boxHeight = 108;

    public static int question_index = 0;
    public static int index_answer = 0;
    public static boolean time_over = false;
    public static int index_option;
    public static int answer_countdown;
    public static int line_height;
    public static int marker_x = 0;
    public static boolean key_active = false;
    // "00:00:00" clock layout
    public static final char[] CLOCK_TEMPLATE = {'0', '0', ':', '0', '0', ':', '0', '0'};
    public static char[] clockText = {'0', '0', ':', '0', '0', ':', '0', '0'};
    public static int clock_index = 0;
    public static long clock_ticker = 0L;
    public static boolean clockRunning = false;
    public static long clockStartTime = 0L;
    private static int tickCounter = 0;
    private static int tickLimit = 0;
    private static boolean firstTick = true;
    public static int animFrame = 0;
    public static int animDelay = 0;
    public static Image clockImage;
    public static int blinkTimer = 0;
    public static boolean[] optionFlags = new boolean[4];
    public static int remainingChances = 3;
    public static int chanceIndex = 0;
    public static long lastBlinkTime = 0L;
    public static boolean answerShown = false;
    public static boolean answerCorrect = false;
    public static boolean answerLocked = false;
    public static int lastAnswerCard = -1;
    public static int cardFocused = -1;
    public static int selectedCardRow = 0;
    public static int selectedCardColumn = 0;
    public static long cardAnimStart = 0L;
    public static int cardAnimX = 0;
    public static int cardAnimY = 0;
    public static int cardAnimStep = 0;
    public static int cardAnimFrame = 0;
    public static int panelWidth = 120;
    public static int panelHeight = 48;
    public static int panelPadding = 10;
    public static int panelLineHeight = 20;
    public static int panelTitleHeight = 15;
    public static int panelMarginX = 10;
    public static int panelMarginY = 20;
    public static int panelScroll = 0;
    public static int panelScrollMax = 0;
    public static boolean panelVisible = false;
    public static int resultRows = 3;
    public static int resultScore = 0;
    public static int resultBonus = 0;
    public static int resultRank = 0;
    public static int resultCoins = 0;
    public static int resultPoints = 0;
    public static Image resultImage;
    public static Image winImage;
    public static Image loseImage;
    public static Image drawImage;
    /**
     * Seven slots, all starting at -1. They are bytes, so any stored value must fit in -128..127.
     */
    public static byte[] slotStates = {-1, -1, -1, -1, -1, -1, -1};
    public static int slotIndex = 0;
    /**
     * Maps an index to a tier with a cap at 3. Indices 0, 1 and 2 map to themselves, and indices 3
     * through 8 all map to 3. Nine entries, so indices must stay within 0..8.
     */
    public static byte[] tierByIndex = {0, 1, 2, 3, 3, 3, 3, 3, 3};
    public static int tierIndex = 0;
    public static int pendingAction = -1;
    public static int pendingTarget = -1;
    public static boolean actionPending = false;
    public static int actionTimer = 0;
    /**
     * Maps i to 2 - i over 0..2. For example, 0 gives 2 and 2 gives 0.
     */
    public static final short[] reverseOrder = {2, 1, 0};
    /**
     * Four rows of three ints each. The first value in each row rises as 0, 16, 31, 47.
     */
    private static int[][] glyphRects = {{0, 10, 15}, {16, 9, 14}, {31, 11, 15}, {47, 13, 16}};
    public static Image hudIcon;
    public static Image hudIconAlt;
    public static Image hudPanel;
    public static Image hudBar;
    public static Image hudDigits;
    public static Image hudFrame;
    public static Image hudCorner;
    public static Image hudArrow;
    public static Image hudBadge;
    /**
     * Fifteen packed RGB colors. coolGradient has the same length, so code can step through either
     * array with one index.
     */
    public static int[] warmGradient = {4590863, 6885138, 5643808, 7154734, 10165023, 10230815, 7880512, 14625064, 9064272,
            10314340, 11630200, 12880267, 13802654, 15898779, 15391965};
    public static int[] coolGradient = {728637, 863067, 1715531, 2505823, 1589895, 1589896, 3623272, 2316738, 4544632, 5597577,
            6781594, 7834539, 8952503, 8692691, 12633292};
    public static int[] blueBarColors = {347028, 28901};
    /**
     * redOrangeColors holds the same two colors in reverse order. Changing one pair's values
     * without the other breaks that mirror.
     */
    public static int[] orangeRedColors = {16166410, 15539492};
    public static int[] redOrangeColors = {15539492, 16166410};
    public static int[] grayColors = {8092539, 13092807};
    private static int gradientStep = 0;
    private static int gradientOffset = 0;
    private static int gradientWidth = 0;
    private static int gradientHeight = 0;
    public static boolean soundPlaying = false;
    public static boolean soundEnabled = true;
    private static int currentSound = -1;
    private static Player[] players;
    /**
     * Four sound buffers that stay null until they are filled. players is also null at class load.
     */
    private static byte[][] soundData = new byte[4][];
    public static boolean vibrating = false;
    public static boolean vibrationEnabled = true;
    /**
     * seatValues, seatOffsets and seatTimers each hold eight entries. Any per-seat index must stay
     * within 0..7 for all three.
     */
    public static int[] seatValues = {0, 0, 0, 0, 0, 0, 0, 0};
    public static int[] seatOffsets = {0, 0, 0, 0, 0, 0, 0, 0};
    public static int[] seatTimers = {0, 0, 0, 0, 0, 0, 0, 0};
    public static int keyDown_state  = 0;
    public static int keyPress_state = 0;
    public static int keyUp_state = 0;
    public static int last_log_index = 0;
    private static int keysDown = 0;
    private static int keysPressed = 0;
    private static boolean keyRepeat = false;
    private static int keysPrev = 0;
    private static int repeatDelay = 2;
    private static int keysReleased = 0;
    private static boolean keyLocked = false;
    private static String[] tipTexts;
    private Image loadingImage;
    private static String[] prizeNames;
    private static short[] dataSizes;
    public static boolean enable_auto = false;
    /**
     * Frame index tables of four, three, four and four entries. The values are frame numbers, not
     * positions.
     */
    public static final int[] frameTableBasic = {0, 1, 4, 5};
    public static final int[] frameTableExtra = {15, 16, 17};
    public static final int[] frameTableAlt = {10, 0, 8, 9};
    public static final int[] frameTableHighlight = {11, 12, 10, 13};
    public static int modeSelection;
    // game mode titles and descriptions, "|" separates the title from the text
    public static String[] modeDescriptions = {"\u65f6\u95f4\u7ade\u901f|\u4e24\u4eba\u5bf9\u6218\uff0c\u5feb\u901f\u7b54\u9898\uff01\u53c8\u5feb\u53c8\u51c6\u5730\u7b54\u9898\u624d\u662f\u738b\u9053\uff01",
            "\u60ca\u9669\u6a21\u5f0f|\u6fc0\u6d41\u52c7\u8fdb\uff1f\u7b54\u5bf9\uff0c\u5229\u76ca\u9661\u589e\uff1b\u7b54\u9519\uff0c\u5219\u524d\u529f\u5c3d\u5f03\uff01"};

}
