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
import com.nokia.mid.ui.DirectUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen Nokia canvas that also serves as the game loop and the listener for commands and
 * items. Nearly all state is static, so every instance reads and writes the same fields.
 */
public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback, CommandListener, ItemCommandListener, ItemStateListener {
    public static MIDlet midlet;
    public static GameCanvas2 instance;
    public static Font defaultFont;
    public Image backBuffer;
    public static boolean running = true;
    public static int frameTime = 80;
    /**
     * Taken once when the class is loaded, not when an instance is built, so it is measured from
     * first use of GameCanvas2.
     */
    public static long startTime = System.currentTimeMillis();
    private static boolean stateChanged = false;

    public static long lastTickTime = 0L;
    public static int menuPath = 0;
    // main menu entries
    private static String[] someGameText = {"\u7528\u6237\u767b\u5f55", "\u7528\u6237\u6ce8\u518c", "\u6e38\u620f\u8bbe\u7f6e",
            "\u6e38\u620f\u4fe1\u606f", "\u8bbf\u95ee\u5b98\u7f51", "\u9000\u51fa\u6e38\u620f"};
    private static String[] str;
    private static int menuWidth = 0;
    private static int listScrollX = 0;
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
    public static int helpScrollTicks = 0;
    public static int helpTextWidth = 0;
    public static int helpTopRow = 0;
    public static int answerScrollY = 0;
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
    private static String tickerText = "";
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
    private static Image coverChaofeng;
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
    private static Image mainMenuImage;
    private static Image digitSheet;
    private static Image buttonImage;
    private static Image iconImage;
    private static Image roundImage;
    private static Image crowImage;
    private static Image dotImage;
    public static int retryCount = 3;
    private Image boardImage;
    private Image boardImageAlt;
    private Image arcImage;
    private Image badgeOff;
    private Image badgeOn;
    private Image arrowImage;
    private Image arrowImage2;
    private Image freePaidImage;
    private Image freePaidImageGrey;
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
     * Built as part of static initialization, so the ImageLoader constructor runs the first time
     * GameCanvas2 is loaded.
     */
    public static ImageLoader gameApp = new ImageLoader();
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

    public static int questionBoardX = 60;
    public static int questionTextY = 15;
    public static int questionWrapWidth = 140;
    public static int answerTextX = 60;
    public static int answerTextY = 112;
    public static int spreadOffset = 24;
    public static int answer_text_x_offset = 15;
    public static int answer_text_height = 8;
    public static int boxRight = 147;
    public static int boxBottom = 145;
    public static int boxMargin = 11;
    public static int answerButtonX = 33;
    public static int answerButtonY = 108;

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
    public static int scrollTextX = 0;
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
    private Image loadingImage;
    private static String[] prizeNames;
    private static short[] prizeCosts;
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

    public static Font font;
    public static int frameDelayMs = 80;
    private static boolean paused = false;
    private static String[] currentLabels;
    private static int listScrollY = 0;
    public static boolean active = true;
    public static final short[] bounceSteps = new short[]{-2, 0, 1, 3, 3, 1, 0, -2, -3};
    public static int previousScreen;
    public static int currentStage = 0;
    public static int highlightedRow = 0;
    public static String[] textLines;
    public static int bounceOffset = 0;
    public static int[] blueColors = {347028, 28901};
    public static int[] orangeColors = {16166410, 15539492};
    public static int[] redColors = {15539492, 16166410};
    public static String[] tipTexts = {"      \u60f3\u9a6c\u4e0a\u5f00\u59cb\u6e38\u620f\u5417\uff1f\u901a\u8fc7\u8fd9\u91cc\u76f4\u63a5\u53bb\u6e38\u620f\u5927\u5385\u5427\uff01",
            "      \u67e5\u770b\u548c\u6539\u53d8\u81ea\u5df1\u7684\u6863\u6848\u8d44\u6599\uff0c\u8ba9\u81ea\u5df1\u53d8\u7684\u4e0e\u4f17\u4e0d\u540c\u5427\u3002",
            "      \u5728\u8fd9\u91cc\u548c\u597d\u670b\u53cb\u4e00\u8d77\u5206\u4eab\u5feb\u4e50\u65f6\u5149\u3002",
            "      \u60f3\u8d62\u7684\u66f4\u52a0\u6f02\u4eae\u5417\uff1f\u6765\u8fd9\u91cc\u6574\u7406\u81ea\u5df1\u7684\u9053\u5177\u5427\uff01",
            "      \u6e38\u620f\u4e2d\u6709\u4ec0\u4e48\u4e8b\u4ef6\uff1f\u6709\u4ec0\u4e48\u901a\u77e5\uff1f\u5230\u8fd9\u91cc\u67e5\u770b\uff01",
            "      \u8fd9\u91cc\u53ef\u4ee5\u6539\u52a8\u6e38\u620f\u7684\u8bbe\u7f6e\uff0c\u6709\u9700\u8981\u7684\u8bdd\u8fdb\u6765\u770b\u770b\u5427\uff01",
            "      \u6d88\u8017\u5956\u54c1\u5238\u53c2\u52a0\u62bd\u5956\uff0c\u6709\u673a\u4f1a\u8d62\u5f97\u52a8\u6f2b\u5927\u5956\u5662\uff01",
            "      \u6e38\u620f\u7684M\u5e01\u7528\u5149\u4e86\u5417\uff1f\u9009\u62e9\u6b64\u9879\u53d1\u77ed\u4fe1\u8d2d\u4e70M\u5e01\u3002",
            "      \u9009\u62e9\u6b64\u9879\u9000\u51fa\u6e38\u620f\uff01"};
    public static String[] menuNames = {"\u6e38\u620f\u5927\u5385", "\u4e2a\u4eba\u8d44\u6599", "\u6211\u7684\u597d\u53cb",
            "\u9053\u5177\u88c5\u5907", "\u7cfb\u7edf\u4fe1\u606f", "\u6e38\u620f\u8bbe\u7f6e",
            "\u5728\u7ebf\u62bd\u5956", "\u6e38\u620f\u5145\u503c", "\u9000\u51fa\u6e38\u620f"};
    private static int[] counters = new int[30];
    private String outgoingText = "";
    private String chatTarget = "";
    public static final String[] yesNoLabels = {"\u662f", "\u5426"};
    public static boolean ownedItemsLoaded = false;
    public static boolean goodsLoaded = false;
    private static short tableCount;
    private static String currentPlayer;
    private static short avatarIndex;
    private static short altAvatar;
    private static byte gender;
    private static boolean altMode = false;
    private static Message[] seatObjects;
    private static String[] profileLabels = {"\u7528\u6237\u540d\uff1a ", "\u6027  \u522b\uff1a ", "\u5e74  \u9f84\uff1a ",
            "\u661f  \u5ea7\uff1a ", "\u5730  \u533a\uff1a ", "\u804c  \u4e1a\uff1a ", "\u7231  \u597d\uff1a ",
            "\u5728\u7ebf\u65f6\u95f4\uff1a", "M\u5e01\u6570\u91cf\uff1a", "\u5151\u5956\u70b9\uff1a",
            "\u79ef  \u5206\uff1a "};
    private static String[] profileLabelsShort = {"\u7528\u6237\u540d\uff1a ", "\u6027  \u522b\uff1a ", "\u5e74  \u9f84\uff1a ",
            "\u661f  \u5ea7\uff1a ", "\u5730  \u533a\uff1a ", "\u804c  \u4e1a\uff1a ", "\u7231  \u597d\uff1a ",
            "\u5728\u7ebf\u65f6\u95f4\uff1a"};
    private static int shownAvatar = 0;
    private static String[] friendInfo;
    private static final int[] detailFieldIndexes = new int[]{0, 2, 9, 10, 12, 11, 13, 5};
    public static String[] chatTagLabels = {"\u4e0e[", "]\u804a\u5929"};
    public static int comboCount = 0;
    private static String selectedName;
    private static String selectedTitle;
    private static short roomId;
    public static int matchCount = 0;
    public StringBuffer textBuffer;
    public static String[] detailLabels = {"\u53f7\u623f", "\u6e38\u620f\u4eba\u6570", "\u4eba", "/"};
    public static String[] levelNames = {"\u521d\u7ea7", "\u4e2d\u7ea7", "\u9ad8\u7ea7"};
    public static boolean needRefresh = true;
    public static int frameCounter = 0;
    public static int stripStep = 1;
    public static boolean stripAtRest = true;
    private Image frameImage;
    public static String eventName = "event";
    public static String[] friendNames;
    public static short[] avatarIds;
    public static boolean[] friendOnline;
    public static String[] itemNames;
    public static short[] ownedItemTypes;
    public static String[] goodsDescriptions;
    public static String[] goodsTitles;
    public static short[] goodsIds;
    public static String[] goodsDetails;
    public static String lastSender;
    private static boolean flagD = false;
    private static boolean flagE = false;
    private static boolean flagF = false;
    private static boolean flagG = false;
    private String[] inputLines = {""};
    private static boolean askRetry = true;
    private static boolean flagI = false;
    private static boolean awaitingMatchStart = true;
    private static String[] privateChatLines = new String[50];
    private static String[] publicChatLines = new String[50];
    private static String[] chatBuffer = new String[50];
    private static int privateLineCount = 0;
    private static int publicLineCount = 0;
    private static int chatCount = 0;
    private static StringBuffer[] chatPlayers;
    private static Message[] roomEntries;
    private static int[] roomCountsByLevel = new int[]{0, 0, 0};
    public Form currentForm;
    private Alert currentAlert;
    private Command loginCommand;
    private Command exitCommand;
    private Command registerCommand;
    private Command backCommand;
    private Command sendCommand;
    private Command cancelCommand;
    private Command saveProfileCommand;
    private Command addFriendCommand;
    private Command deleteCommand;
    private Command replyCommand;
    private Command sendCommand2;
    private Command hornCommand;
    private Command blankCommand = new Command("", Command.ITEM, 2);
    public Item[] formItems;
    public ChoiceGroup loginChoice;
    private String[] choiceLabels;
    private TextField usernameField;
    private TextField passwordField;
    private TextField repeatPasswordField;
    public static final String[] genderNames = {"\u7537", "\u5973"};
    public static final String[] zodiacNames = {"\u767d\u7f8a\u5ea7", "\u91d1\u725b\u5ea7", "\u53cc\u5b50\u5ea7",
            "\u5de8\u87f9\u5ea7", "\u72ee\u5b50\u5ea7", "\u5904\u5973\u5ea7", "\u5929\u5e73\u5ea7",
            "\u5929\u874e\u5ea7", "\u5c04\u624b\u5ea7", "\u9b54\u7faf\u5ea7", "\u6c34\u74f6\u5ea7",
            "\u53cc\u9c7c\u5ea7"};
    public static final String[] characterNames = {"\u52a8\u611f\u5c0f\u8d85\u4eba", "\u563b\u54c8\u5c0f\u5b50",
            "\u773c\u955c\u541b", "\u94c1\u94a9\u5c0f\u5b50", "DJ\u7279\u5de5", "\u5976\u5634\u5b9d\u5b9d",
            "\u51b0\u5c71\u7f8e\u5973", "\u7fe0\u82b1", "\u6027\u611f\u5973\u738b", "\u871c\u6843\u5c0f\u751c\u5fc3",
            "\u725b\u4ed4\u5973\u90ce", "\u5370\u7b2c\u5b89\u5c0f\u599e"};
    public static final String[] sectNames = {"\u65e0\u95e8\u65e0\u6d3e", "\u5b59\u609f\u7a7a", "\u6c99\u9c81",
            "\u5f17\u5229\u8428", "\u4eba\u9020\u4eba"};
    private ChoiceGroup genderChoice;
    private ChoiceGroup zodiacChoice;
    private ChoiceGroup avatarChoice;
    private ImageItem avatarItem;
    private TextField ageField;
    private TextField regionField;
    private TextField jobField;
    private TextField hobbyField;
    private byte[] answerCodes;
    private byte[] answerBuffer;
    private byte chosenOption;
    private short opponentProgress = 0;
    private int answerTime = 0;
    private short rightWrongDiff = 0;
    private int baseScore = 0;
    private int replyId = 0;
    private int answerTime2 = 0;
    private int stageNumber = 0;
    private int nextStageScore = 0;
    private byte gameResult = 0;
    private short rankLevel = 0;
    private String wonPrizeName = null;
    private short itemSetting = 0;
    private short actionCode2 = 0;
    private short actionArg = 0;
    private static String[] errorMessages = {"\u7269\u54c1\u4f7f\u7528\u5f02\u5e38", "\u7269\u54c1\u6570\u91cf\u4e0d\u8db3",
            "\u8be5\u6a21\u5f0f\u7981\u7528\u6b64\u9053\u5177", "\u7269\u54c1\u4f7f\u7528\u5f02\u5e38"};
    private int bonusScore = 0;
    private int experience = 0;
    private short rewardPoints = 0;
    private static short protocolState = 0;
    private static boolean resultsReady = false;
    public NetworkClient client = null;
    public static Vector systemInfoRecords = new Vector();
    public static Image firstPlaceImage;
    public static Image secondPlaceImage;
    public static Image thirdPlaceImage;
    public static Image buttonImage2;
    public static Image smallButtonImage;
    public static Image medalImage;
    public static Image nextRankImage;
    public static Image myRankImage;
    private static int rankScrollX = 0;
    private static int rankScrollY = 0;
    private int myRankValue;

    public GameCanvas2(MIDlet midlet1) {
        midlet = midlet1;
        instance = this;
        // The buffer is sized once, from the canvas size at construction. All drawing code below
        // writes to this image, never to the Graphics handed to paint().
        backBuffer=Image.createImage(getWidth(), getHeight());
        graphics = backBuffer.getGraphics();
        Message.setMode((short)1);
        // measureText() reads this font, so GameCanvas3.font has to be set before this canvas is
        // built.
        font=GameCanvas3.font;
        loadMidi();
    }

    /**
     * Frame loop. Each pass renders, pushes the frame to the screen and sleeps out what is left of
     * frameDelayMs milliseconds. While paused is true it only yields and renders nothing;
     * showNotify() clears the flag.
     */
    public void run() {
        while(running) {
            try {
                if(paused) {
                    Thread.yield();
                    continue;
                }

                // Deadline taken before rendering, so the time spent drawing counts against the
                // frame. With frameDelayMs 80 and a 30 ms render, the sleep is about 50 ms.
                long t=System.currentTimeMillis()+frameDelayMs;

                renderFrame(graphics);

                repaint();
                // serviceRepaints() blocks until paint() has copied the buffer, so the next
                // renderFrame() cannot draw over a frame still being shown.
                serviceRepaints();

                // When rendering overran the deadline, the thread still sleeps 10 ms so other
                // threads get to run.
                if(t-System.currentTimeMillis()>0) Thread.sleep(t-System.currentTimeMillis());
                else Thread.sleep(10);

                // Counts frames, not milliseconds.
                lastTickTime++;
            } catch(Throwable t) {}
        }
        // Reached only once running is false, as set by stopRunning(); the application is then
        // shut down.
        AskAndAnswer.instance.destroyApp(true);
        AskAndAnswer.instance=null;
    }

    private static void stopRunning() {
        running=false;
    }

    /**
     * A key held when a form takes the display is released on the form, so it is let go here.
     */
    public void hideNotify() {
        keysDown = 0;
    }

    public void showNotify() {
        paused=false;
    }


    public void paint(Graphics g) {
        g.drawImage(backBuffer,0,0,0);
    }

    /**
     * Moves highlightedRow with the keys, then keeps it within the indexes of currentLabels.
     * currentLabels must be non-empty, because the upper bound is length - 1. The result is copied
     * into currentStage before the screen for menuPath is drawn.
     */
    public void update() {
        if (isKeyTapped(1) || isKeyTapped(64)) {
            highlightedRow--;
        }
        else if (isKeyTapped(16) || isKeyTapped(4)) {
            highlightedRow++;
        }
        highlightedRow = GameCanvas2.wrapIndex(highlightedRow, 0, currentLabels.length - 1);
        currentStage = highlightedRow;
        switch (menuPath) {
            case 0: {
                graphics.drawImage(backdrop, 0, 0, 0);
                for (int i = 0; i < currentLabels.length; ++i) {
                    if (i != highlightedRow) {
                        // Labels sit 27 px apart and are centred at x 114 (HCENTER | TOP). The
                        // selected row below uses a taller tile, drawn 1 px higher.
                        drawRegionImage(mainMenuImage, 8, 1, 102, 24, 0, 63, 17 + 27 * i, 0);
                        graphics.setColor(0);
                        graphics.drawString(currentLabels[i], 114, 18 + 27 * i, Graphics.HCENTER | Graphics.TOP);
                    } else {
                        GameCanvas2.stepBounce(bounceSteps);
                        drawRegionImage(mainMenuImage, 10, 26, 104, 26, 0, 62, 16 + i * 27, 0);
                        // Bracket images on both sides of the selected row. The right one is drawn
                        // with transform 2, and bounceOffset moves the two apart symmetrically.
                        drawRegionImage(mainMenuImage, 1, 26, 8, 25, 0, 55 - bounceOffset, 15 + i * 27, 0);
                        drawRegionImage(mainMenuImage, 1, 26, 8, 25, 2, 163 + bounceOffset, 15 + i * 27, 0);
                        graphics.setColor(0);
                        graphics.drawString(currentLabels[i], 114, 19 + 27 * i, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                break;
            }
            case 1:
            case 2: {
                drawTextLines(listScrollX, listScrollY);
                break;
            }
            case 3: {
                drawSettingsMenu();
                break;
            }
            case 4: {
                drawQuestionList();
                break;
            }
            // Last case, so the missing break has no effect.
            case 65: {
                drawTextScroll();
            }
        }
        // Menu and confirm are handled after the screen is drawn, so the current frame is complete
        // before handleMenuAction() runs.
        if (isMenuTapped()) {
            handleMenuAction(4);
        } else if (isConfirmTapped()) {
            handleMenuAction(-4);
        }
    }

    /**
     * Lines are 26 px apart inside a 130 px high clip starting at y 32, so five lines fill the
     * view. listScrollY is the scroll offset: 0 at the top and negative when scrolled down.
     */
    private void drawTextLines(int offsetX, int offsetY) {
        graphics.setColor(6335999);
        graphics.fillRect(0, 0, 176, 208);
        drawBox(5, 5, 166, 184, 11, 12, 154, 170);
        graphics.setClip(17, 32, 150, 130);
        graphics.clipRect(17, 32, 150, 130);
        for (int i = 0; i < textLines.length; ++i) {
            graphics.drawString(textLines[i], 20 + offsetX, 36 + i * 26 + offsetY, 0);
        }
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        drawPageArrows(0, 15);
        if (isKeyTapped(1)) {
            listScrollY += 26;
        }
        if (isKeyTapped(16)) {
            listScrollY -= 26;
        }
        // Lowest offset shows the last line at the bottom. With 8 lines: 130 - 208 = -78.
        listScrollY = GameCanvas2.clamp(listScrollY, 130 - 26 * textLines.length, 0);
        // Reset every frame, so key moves applied to highlightedRow in update() do not build up
        // while this screen is shown.
        highlightedRow = 0;
        if (listScrollY != 0) {
            graphics.drawImage(arrowImage2, 82, 18, 0);//up arrow
        }
        // With five lines or fewer everything fits, so no down arrow is drawn.
        if (listScrollY != 130 - 26 * textLines.length && textLines.length > 5) {
            drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 82, 167, 0);//down arrow
        }
    }

    /**
     * colorSet selects a colour pair, 0 to 3. The second colour fills the whole screen and the
     * first colour is used for the triangles. Any other colorSet keeps whatever colour was set
     * before.
     */
    public void drawSectionBackground(int colorSet) {
        switch (colorSet) {
            case 0: {
                graphics.setColor(blueColors[1]);
                break;
            }
            case 1: {
                graphics.setColor(orangeColors[1]);
                break;
            }
            case 2: {
                graphics.setColor(redColors[1]);
                break;
            }
            case 3: {
                graphics.setColor(grayColors[1]);
            }
        }
        graphics.fillRect(0, 0, 176, 208);
        switch (colorSet) {
            case 0: {
                graphics.setColor(blueColors[0]);
                break;
            }
            case 1: {
                graphics.setColor(orangeColors[0]);
                break;
            }
            case 2: {
                graphics.setColor(redColors[0]);
                break;
            }
            case 3: {
                graphics.setColor(grayColors[0]);
            }
        }
        graphics.fillTriangle(0, -18, 0, 53, 95, 128);
        graphics.fillTriangle(0, 107, 0, 130, 81, 136);
        graphics.fillTriangle(0, 145, 0, 174, 92, 145);
        graphics.fillTriangle(0, 208, 0, 236, 92, 150);
        graphics.fillTriangle(104, 151, 104, 220, 141, 220);
        graphics.fillTriangle(113, 140, 176, 170, 176, 226);
        graphics.fillTriangle(117, 121, 176, 118, 176, 133);
        graphics.fillTriangle(110, 106, 176, 54, 176, 0);
        graphics.fillTriangle(110, 106, 176, 0, 137, 0);
        graphics.fillTriangle(101, 102, 49, 0, 85, 0);
    }

    /**
     * Scrolling list of helpQuestions, 20 px per row, with a 5-row window that starts at row
     * helpTopRow. helpScrollTicks counts frames since the selection last changed, and
     * helpTextWidth holds the pixel width of the selected text; both drive the sideways scroll
     * below.
     */
    public void drawQuestionList() {
        drawSectionBackground(0);
        drawFramedCard(5, 4, 72, 24, 5, 0, 1);
        drawBox(5, 35, 166, 150, 11, 43, 154, 135);
        if (isKeyTapped(1) || isKeyTapped(64)) {
            highlightedRow = 0;
            helpScrollTicks = 0;
            selectedIndex--;
            selectedIndex = GameCanvas2.clamp(selectedIndex, 0, helpQuestions.length - 1);
            // Moving above the window pulls it up so the selection becomes the first visible row.
            if (selectedIndex < helpQuestions.length - 1 - 4 && helpTopRow > selectedIndex) {
                helpTopRow = selectedIndex;
            }
            helpTextWidth = measureText(helpQuestions[selectedIndex]);
        } else if (isKeyTapped(16) || isKeyTapped(4)) {
            highlightedRow = 0;
            helpScrollTicks = 0;
            selectedIndex++;
            selectedIndex = GameCanvas2.clamp(selectedIndex, 0, helpQuestions.length - 1);
            // Moving below the window pulls it down so the selection becomes the fifth row.
            // Selecting index 6 gives helpTopRow 2, which shows rows 2 to 6.
            if (selectedIndex > 4 && helpTopRow < selectedIndex - 4) {
                helpTopRow = selectedIndex - 4;
            }
            helpTextWidth = measureText(helpQuestions[selectedIndex]);
        }
        graphics.setClip(13, 60, 150, 100);
        graphics.clipRect(13, 60, 150, 100);
        for (int i = 0; i < helpQuestions.length; ++i) {
            // Only rows helpTopRow to helpTopRow + 4 fall inside the 100 px clip.
            if (i < helpTopRow || i > helpTopRow + 4) {
                continue;
            }
            if (i != selectedIndex) {
                graphics.setColor(27, 79, 165);
                graphics.drawString(helpQuestions[i], 25, 62 + i * 20 - helpTopRow * 20, 0);
            } else {
                graphics.setColor(96, 173, 255);
                graphics.fillRect(13, 60 + i * 20 - helpTopRow * 20, 150, 20);
            }
            graphics.drawImage(cursorImage, 15, 63 + 20 * i - helpTopRow * 20, 0);
        }
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        // Long text waits 5 frames, then slides left 1 px per frame until its right edge reaches x
        // 165. For a width of 200 the x stops at -35, which is reached after 65 frames.
        int textX = GameCanvas2.clamp(25 - GameCanvas2.clamp(helpScrollTicks - 5, 0, helpScrollTicks - 5), 165 - helpTextWidth, 25);
        // Clip starts at x 25 so the sliding text never covers the cursor icon to its left.
        graphics.setClip(25, 60, 138, 100);
        graphics.clipRect(25, 60, 138, 100);
        graphics.setColor(255, 255, 255);
        graphics.drawString(helpQuestions[selectedIndex], textX, 62 + selectedIndex * 20 - helpTopRow * 20, 0);
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        if (selectedIndex < helpQuestions.length - 1) {
            drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 82, 165, 0);//down arrow
        }
        if (selectedIndex > 0) {
            graphics.drawImage(arrowImage2, 82, 48, 0);//up arrow
        }
        drawPageArrows(0, 1);
        // Advances the sideways scroll one step per frame; key moves reset it to 0.
        ++helpScrollTicks;
    }

    /**
     * answerScrollY is the y of the first line, and lines are 20 px apart in a 100 px view from
     * y 60 to 160. The top bound is 62. The bottom bound puts the last line at the bottom of the
     * view: with 10 lines, 62 - 100 = -38.
     */
    public void drawTextScroll() {
        drawSectionBackground(0);
        drawFramedCard(5, 4, 72, 24, 5, 0, 1);
        drawBox(5, 35, 166, 150, 11, 43, 154, 135);
        if (isKeyTapped(1) || isKeyTapped(64)) {
            answerScrollY += 20;
        } else if (isKeyTapped(16) || isKeyTapped(4)) {
            answerScrollY -= 20;
        }
        answerScrollY = GameCanvas2.clamp(answerScrollY, 62 - (20 * textLines.length - 100), 62);
        graphics.setClip(18, 60, 140, 100);
        graphics.clipRect(18, 60, 140, 100);
        graphics.setColor(27, 79, 165);
        int i = 0;
        int y = answerScrollY;
        while (i < textLines.length) {
            // Lines outside the view are skipped rather than drawn under the clip.
            if (y <= 160 && y >= 60) {
                graphics.drawString(textLines[i], 23, y, Graphics.TOP | Graphics.LEFT);
            }
            ++i;
            y += 20;
        }
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        if (answerScrollY < 62) {
            graphics.drawImage(arrowImage2, 82, 48, 0);//up arrow
        }
        if (answerScrollY > 62 - (20 * textLines.length - 100)) {
            drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 82, 165, 0);//down arrow
        }
        drawPageArrows(15, 1);
    }

    /**
     * Pixel width of s in the shared font; s must not be null.
     */
    public static int measureText(String s) {
        char[] toCharArray = s.toCharArray();
        return font.charsWidth(toCharArray, 0, toCharArray.length);
    }

	
	static private String menuLabels[] = {
		"用户登录",
		"用户注册",
		"游戏设置",
		"游戏信息",
		"访问官网",
		"退出游戏"
	};
	public static int settingsFocus;

	public static final String optionNames[] = {
		"快捷键","声音","网络连接",
	};

	/** 开关选项 */
	public static final String onOffLabels[][] = {
		{"开","关"},{"开","关"},{"连接1","连接2"}
	};
	public static int drawOffset = 0;

	public static Image optionCursorImage;
	public static Image optionLabelsImage;
	public static int optionCursor=0;
	public static int lastAction = -1;

	public static int currentChoice=-1;
	public static int actionRows[] = {
		-1,-1,-1,
		-1,-1,-1,
		-1,-1,-1
	};
	/** 当前屏幕已渲染的帧数（setScreen 时清零） */
	public static int frameTick=0;
	public static int currentScreen=0;
	public static int dataIndex=0;
	public static int resultTotal=0;
	private static Image coverLeft;
	private static Image coverRight;
	public static long timerStart = 0;

	public static int menuFocus=0;
	public static boolean shortcutKeysOn=false;
	public static int menuSize=3;

	public static boolean bgmEnabled=true;

	/** 渲染设置菜单 - 包含背景、选项绘制和交互处理 */
	public void drawSettingsMenu() {
		this.drawSectionBackground(0);
		//渲染标题牌
		drawFramedCard(5, 4, 72, 24, 5, 5, 1);

		//渲染菜单框
		drawBox(5,35,166,150,11,43,154,135);

		// 处理焦点切换
		if (isKeyTapped(1)) {// 键按（上）
			settingsFocus--;
		}else if (isKeyTapped(16)) {// 键按（下）
			settingsFocus++;
		}
		// Keeps the focus on one of the three options; it does not wrap.
		settingsFocus = clamp(settingsFocus, 0, 2);
		// 切换选项
		if (isKeyTapped(64) || isKeyTapped(4)) {
			if (settingsFocus ==0) {
				shortcutKeysOn = !shortcutKeysOn;
			}else if (settingsFocus == 1) {
				bgmEnabled = !bgmEnabled;
			}else if (settingsFocus ==2) {
				NetworkClient.setOnline(!NetworkClient.isOnline());
			}
		}

		for (int i = 0; i <3; i++) {
			// 绘制选中效果
			if (i == settingsFocus ) {
				graphics.setColor(0x60ADFF);
				// The highlight sits behind the value line (y 72 + 40i), not behind the title.
				graphics.fillRect( 13, 70 + (i * 40), 150, 20);
			}

			//渲染选项标题
			graphics.setColor(0x1B4FA5);
			graphics.drawString(optionNames[i], 18, 52 + (i * 40), 0);

			//渲染选项配置
			if (i == 0) {
				if (shortcutKeysOn) {
					// The current value is drawn in red: "on" at x 50, "off" at x 100.
					graphics.setColor(0xFF0000);
					graphics.drawString(onOffLabels[i][0], 50, 72 + (i * 40), 0);
					graphics.setColor(0x000000);
					graphics.drawString(onOffLabels[i][1], 100, 72 + (i * 40), 0);
				}else {
					graphics.setColor(0x000000);
					graphics.drawString(onOffLabels[i][0], 50, 72 + (i * 40), 0);
					graphics.setColor(0xFF0000);
					graphics.drawString(onOffLabels[i][1], 100, 72 + (i * 40), 0);
				}
			}
			else if (i == 1) {
				if (bgmEnabled ) {
					graphics.setColor(0xFF0000);
					graphics.drawString(onOffLabels[i][0], 50, 72 + (i * 40), 0);
					graphics.setColor(0x000000);
					graphics.drawString(onOffLabels[i][1], 100, 72 + (i * 40), 0);
				} else {
					graphics.setColor(0x000000);
					graphics.drawString(onOffLabels[i][0], 50, 72 + (i * 40), 0);
					graphics.setColor(0xFF0000);
					graphics.drawString(onOffLabels[i][1], 100, 72 + (i * 40), 0);
				}
			} else if (i == 2) {
				if (NetworkClient.isOnline()) {
					graphics.setColor(0xFF0000);
					graphics.drawString(onOffLabels[i][0], 50, 72 + (i * 40), 0);
					graphics.setColor(0x000000);
					graphics.drawString(onOffLabels[i][1], 100, 72 + (i * 40), 0);
				} else {
					graphics.setColor(0x000000);
					graphics.drawString(onOffLabels[i][0], 50, 72 + (i * 40), 0);
					graphics.setColor(0xFF0000);
					graphics.drawString(onOffLabels[i][1], 100, 72 + (i * 40), 0);
				}
			}
		}
		drawPageArrows(15,1);
	}
	
	/** 处理菜单动作 - 基于 menuPath 位掩码状态机 */
	public void handleMenuAction(int shift) {
		if (shift > 0) {
			// menuPath is a stack of 4-bit menu choices. Going deeper pushes the chosen row plus
			// one into the low nibble: from the main menu (0), row 0 gives 1; row 0 again under it
			// gives 0x11 = 17. A negative shift pops levels.
			menuPath <<= shift;
			menuPath |= (highlightedRow + 1) & 0xF;
		} else if (shift < 0) {
			menuPath >>= (-shift);
		}

		// The pending choice is consumed here, but kept in savedRow so an unknown state can be
		// undone below.
		int savedRow = highlightedRow;
		highlightedRow = 0;

		switch (menuPath) {
			case 0: // 主菜单
				currentLabels = menuLabels;
				active = true;
				break;
			case 1: // 用户登录
			case 2: { // 用户注册
				if (shift > 0) {
					if (client == null) {
						client = new NetworkClient("http://203.0.113.1:8585","8585");
						client.setListener(this);
					}
					client.connect(null);
					try { Thread.sleep(100); } catch (InterruptedException e) {}
					setScreen(24);
				} else {
					// Coming back to a login or register state drops a second level as well, so
					// the player lands on the main menu rather than on 1 or 2.
					handleMenuAction(-4);
				}
				break;
			}
			case 4: { // 游戏信息
				selectedIndex=0;
				helpScrollTicks=0;
				helpTopRow=0;
				helpTextWidth= measureText(helpQuestions[selectedIndex]);
				break;
			}
			case 5: { // 访问官网
				try {
					midlet.platformRequest("http://wap.studio.example");
					bgmEnabled=false;
					stopRunning();
				} catch (Exception e) {
					break;
				}
			}
			break;
			case 3: {// 游戏设置
				break;
			}
			case 6: // 退出游戏
					stopRunning();
				break;
			case 17: {
				buildLoginForm();
			}
			break;
			
			case 33: {
				buildRegisterForm();
			}
			break;
			case 0x41: {
				answerScrollY=62;
				splitText(helpQuestions[selectedIndex] + "\n" + helpAnswers[selectedIndex], 120, false);
				
			}
			break;
			
			default: // 未定义的状态，撤销移位
				// Undo the push and restore the choice, so states with no handler leave the menu
				// unchanged.
				if (shift > 0) {
			        menuPath >>= shift;
			        highlightedRow = savedRow;
			    }
				break;
    	}
    	// Centers the labels on the 208-pixel-high screen in 18-pixel rows. For example, six
    	// labels give (208 - 108) / 2 = 50.
    	menuFocus = (208 - 18 * currentLabels.length) >> 1; // 居中对齐
		frameTick = 0;
		drawOffset = 0;
	}
	
	/** 渲染封面场景 - 包含背景、左右封面和底部图片 */
	public void drawCoverScene() {
		graphics.drawImage(backdrop, 0, 0, 0); // 背景图
		// The images are bottom-aligned to the 208-pixel screen height.
		graphics.drawImage(coverQianzang, 100, 208 - coverQianzang.getHeight(), 0); // 右侧封面
		graphics.drawImage(coverAruan, 18, 208 - coverAruan.getHeight(), 0); // 左侧封面
		graphics.drawImage(coverChaofeng, 61, 208 - coverChaofeng.getHeight(), 0); // 底部图片
	}
	
	/** 渲染选项列表 - 包含帧切换、背景绘制和选项交互 */
	public void drawOptionList(int baseY, int label, int cellHeight, int spacing, int[] indices) {
		// 切换到新帧时初始化背景
		if (frameTick == 1) {
			for (int i = 0; i < indices.length; i++) {
				// actionRows maps an action id to its row on screen. Ids not listed in indices
				// stay -1, so comparisons with optionCursor below can only match actions that are
				// shown.
				actionRows[indices[i]] = i;
			}
			if (previousScreen == 7) {
				this.drawSectionBackground(0);
				graphics.drawImage(bottomBarImage, 9, 10, 0);
			} else {
				// 绘制网格背景
				graphics.setColor(255);
				// Sets one pixel in every 2x2 block of the 176x208 screen to overlay the previous
				// frame.
				// This runs only on the first frame of the list.
				for (int i = 0; i < 176; i += 2) {
					for (int j = 0; j < 208; j += 2) {
						graphics.drawLine(i, j, i, j);
					}
				}
			}
		}
		// 渲染选项标题
		drawSidePanel(baseY, label);
		//渲染选项面板和光标动画
		graphics.drawImage(optionCursorImage, 44, baseY + cellHeight + 13 + (16 + spacing) * optionCursor, 0);
		// Rows are 16 + spacing pixels apart, starting at baseY + cellHeight. With spacing 4, row
		// 2 is 40 pixels below row 0.
		drawRegionImage(optionCursorImage, 0, 0, 44, 19, 2, 88, baseY + cellHeight + 13 + (16 + spacing) * optionCursor, 0);

		//渲染选项图标
		for (int i = 0; i < indices.length; i++) {
			// Each action's label is a 63x15 strip in optionLabelsImage, found at y = 16 * id.
			drawRegionImage(optionLabelsImage, 0, 16 * indices[i], 63, 15, 0, 54, baseY + cellHeight + 15 + (16 + spacing) * i, 0);
		}
		if (bgmEnabled) {
			// The state icons are at y 112: x 0 for on and x 23 for off.
			drawRegionImage(optionLabelsImage, 0, 112, 15, 15, 0, 111, baseY + cellHeight + 15 + (16 + spacing) * actionRows[2], 0); // 开启状态图标
		}else
		{
			drawRegionImage(optionLabelsImage, 23, 112, 15, 15, 0, 111, baseY + cellHeight + 15 + (16 + spacing) * actionRows[2], 0); // 关闭状态图标
		}
		if (actionRows[1] !=-1) {
			if (shortcutKeysOn) {
				drawRegionImage(optionLabelsImage, 0, 112, 15, 15, 0, 111, baseY + cellHeight + 15 + (16 + spacing) * actionRows[1], 0); // 开启状态图标
			}else
			{
				drawRegionImage(optionLabelsImage, 23, 112, 15, 15, 0, 111, baseY + cellHeight + 15 + (16 + spacing) * actionRows[1], 0); // 关闭状态图标
			}
		}
			
		// 处理焦点切换
		if (isKeyTapped(1)) {// 键按（上）
			optionCursor--;
		} else if (isKeyTapped(16)) {// 键按（下）
			optionCursor++;
		}
		// 处理焦点循环
		if (optionCursor >= indices.length) {
			optionCursor -= indices.length;
		}
		if (optionCursor < 0) {
			optionCursor += indices.length;
		}
		// 限制焦点范围
		optionCursor = wrapIndex(optionCursor, 0, indices.length - 1);
		// 处理选择键
		if (isMenuTapped()) {
			if (optionCursor == actionRows[0]) {
				setScreen(previousScreen);
				timerStart = System.currentTimeMillis(); // 记录开始时间
				// All cells go back to -1 when the list is left, so the next first frame rebuilds
				// the mapping.
				for (int i = 0; i < actionRows.length; i++) {
					actionRows[i] = -1; // 清除动作行映射
				}
			}
			if (optionCursor == actionRows[2]) // 切换声音
			{
				bgmEnabled = !bgmEnabled;
				if (bgmEnabled) {
					playMusic(currentSound);
				} else {
					stopMusic();
				}
			}
			if (optionCursor == actionRows[1]) {// 切换快捷键
				shortcutKeysOn = !shortcutKeysOn;
			}
			if (optionCursor == actionRows[5]) {
				for (int i = 0; i < actionRows.length; i++) {
					actionRows[i] = -1; // 清除动作行映射
				}
			}
			if (optionCursor == actionRows[3]) {
				setScreen(1);
				for (int i = 0; i < actionRows.length; i++) {
					actionRows[i] = -1; // 清除动作行映射
				}
			}
			if (optionCursor == actionRows[4]) {// 退出
				stopRunning();
			}
		}
		// 处理菜单确认点击
		if (isConfirmTapped()) {
			// On screen 4, confirm pops one menu level; otherwise it goes back to the previous screen.
			if (currentScreen == 4) {
				handleMenuAction(-4);
			} else {
				setScreen(previousScreen);
				timerStart = System.currentTimeMillis(); // 记录开始时间
			}
			for (int i = 0; i < actionRows.length; i++) {
				actionRows[i] = -1; // 清除动作行映射
			}
		}
	}


    public static int focusIndex = -1;

    public static int answerIndex2 = -1;

    public static int lastCard = -1;

    public static int focusCard = -1;

    public static int activeCard = -1;

    public static int pendingState = 0;

    public static int currentSubScreen = 0;

    public static int resultPage = 0;

    public static int dialogIndex = 0;

    /** 开场动画步骤 */
    public static int introStep = 0;

    /** 动画每帧位移 */
    public static int animSteps = 0;

    /** 动画每帧位移B */
    public static int animStepsB = 0;

    /** 动画帧数 */
    public static int animFrames = 0;

    public static int nextState = 0;

    /** 是否显示滚动消息 */
    private static boolean tickerVisible = false;

    /** 滚动消息速度 */
    private static int tickerSpeed = 5;
    
    /** 滚动消息颜色 */
    private static int tickerColor = 0;
    
    /** 滚动消息显示帧数 */
    private static int tickerDuration = 0;
        
    /** 滚动消息帧计数 */
    public static int tickerAge = 0;
    
    /** 选项顺序数组 */
    public static final int[] IN_GAME_OPTION_ORDER = {0, 2, 1, 3, 4};
    
    /** 选项顺序数组 */
    public static final int[] OPTION_ORDER = {0, 2, 6, 5, 3, 4};   
    
    public static int previousSubScreen = 0;
    
    private static Image coverQianzang;
	
	public static ImageLoader imageLoader = new ImageLoader();

    public static int currentQuestion = 0;

    public static int handY;

    public static int timeBarFill;

    public static long itemWaitDeadline = 0L;

    public static long idleTime = 0L;

    public static int answeredCount = 0;

    public static int correctCount = 0;

    public static boolean itemUsed = false;

    public static int itemCursor = -1;

    public static boolean bounceActive = false;

    public static int actionCode = 0;

    /** 菜单顺序数组 */
    public static final int[] MENU_ORDER = {0, 1, 4, 5};      

	 private static boolean restartRequested = false;
	
    private short rightWrongDiff2 = 0;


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

        switch(currentScreen)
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
                update();
                break;
                // This is a one-frame setup screen: it resets the counters and cursors and moves
                // straight on to screen 7.
                case 6:
                    correctCount = 0;
                    answeredCount = 0;
                    setScreen(7);
                    currentQuestion = 0;
                    opponentProgress = 0;
                    setSubScreen(0);
                    idleTime = System.currentTimeMillis();
                    break;
            case 7:
                // Sprites are updated before the currentSubScreen step, so both sub-steps work on this
                // frame's sprite state.
                updateSprites();
                switch(currentSubScreen)
                {
                    case 0:
                        showQuestion();
                        activateGroup(0);
                        for(int i = 0; i < 4; ++i) {
                            Sprite2.sprites[i].showOnUpdate = false;
                        }

                        imageLoader.begin(0, 2);

                        break;
                    case 1:
                        // counters[0] counts up to limits[0]. The hint setup below runs only on
                        // the frame where the two become equal; once the counter passes the limit,
                        // the game screen is drawn instead.
                        if(ImageLoader.counters[0] > ImageLoader.limits[0]) {
                            renderFrame();
                            break;
                        }

                        ++ImageLoader.counters[0];
                        if(ImageLoader.counters[0] == ImageLoader.limits[0]) {
                            deactivateSprite(0);
                            resetBounce();
                            bounceActive = true;
                            // Masking with 3 keeps the value in 0..3 even when nextInt() returns a
                            // negative number.
                            setOffsets(random.nextInt() & 3);
                            timeBarFill = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                renderFrame();
                drawItemPanel(1, 6, 32, 21, 5, 30, 3);
                if(isKeyTapped(2048)) {
                itemCursor = -1;
                itemUsed = false;

                // 回到游戏中界面
                setScreen(7);
            }
                break;
            case 15:
                // Opened from the game (screen 7), the options are IN_GAME_OPTION_ORDER; from any
                // other screen, OPTION_ORDER.
                if(previousScreen == 7) {
                    drawOptionList(24, 151, 0, 5, IN_GAME_OPTION_ORDER);
                    break;
                }

                drawOptionList(24, 151, 0, 5, OPTION_ORDER);
                break;
                  case 24:
                drawWaiting(frameTick, 14);
                // Once frameTick passes 1000 on this screen, a timeout message with event 2001 is
                // built locally and handled through handleEvent like any other message.
                if(frameTick > 1000) {
                Message message = new Message();
                Message.setExitType((short)100);
                Message.setExitMessage("连接超时");
                message.put("event", new Short((short)2001));
                handleEvent(message);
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
                drawCoverScene();
                canvasGraphics.drawImage(imgPanel, 0, 10, 0);
                // frameTick & 1 switches between the first two blinkColors on every frame.
                ImageLoader.drawOutlinedText(canvasGraphics, "按任意键继续", ImageLoader.blinkColors[frameTick & 1], 0, 88, 187, Graphics.HCENTER | Graphics.TOP, 2);
                if(anyKeyTapped()) {
                    // Images are released before the full set is loaded, so the two sets are not
                    // held at the same time.
                    releaseRemainingImages();
                    loadAllImages();
                    setScreen(4);
                    menuPath = 0;
                    handleMenuAction(0);
                    loadUserRecord();

                    try {
                        titleImage = Image.createImage("/daoju.png");
                        optionCursorImage = Image.createImage("/zhongduanxuanze.png");
                        optionLabelsImage = Image.createImage("/zhongduanzi_OL.png");
                    } catch (IOException e) {
                     
                    }
                }

                break;
                case 32:
                drawListMenu(4, 52, 168, 84, 0, 0);
                break;
            case 33:
                switch(dialogIndex) {
                    case 0:
                        drawListMenu(4, 52, 168, 84, -1, -1);
                        break;
                    case 1:
                        drawChoiceMenu(4, 52, 168, 84, -1, -1, 0);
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
                 switch(resultPage) {
                    case 0:
                        // rankLevel -1 means there is no prize page, so the index moves on to the
                        // stage summary. The tap checks below already see resultPage 1 in this same
                        // frame.
                        if(rankLevel == -1) {
                            ++resultPage;
                            break;
                        }
                        drawBox(5, 47, 166, 108, 11, 56, 154, 94);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("您鸿运高照！ ", 17, 63, 0);
                        canvasGraphics.drawString("意外获得了 ", 67, 93, 0);
                        canvasGraphics.drawString(wonPrizeName, 62, 120, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 1:
                        drawSectionBackground(0);
                        drawBox(5, 47, 166, 127, 11, 55, 154, 112);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("第" + stageNumber + "阶段完成", 28, 60, 0);
                        canvasGraphics.drawString("当前积分：" + baseScore, 28, 92, 0);
                        canvasGraphics.drawString("下阶段分数：" + nextStageScore, 28, 124, 0);
                        canvasGraphics.drawString("是否继续？", 88, 146, Graphics.HCENTER | Graphics.TOP);
                        drawPageArrows(2, 3);
                        break;
                    default:
                        break;
            }
                        if(isMenuTapped()) {
                        switch(resultPage) {
                            case 0:
                                ++resultPage;
                                break;
                            case 1:
                                resultPage = 0;
                                setScreen(34);
                                client.send((short)1400, this.buildPacket(1002));
                                break;
                            default:
                                break;
                            }
                        }

                        // This runs after the menu-tap check, which resets resultPage to 0 on page
                        // 1. A frame with both taps therefore sends only packet 1002.
                        if(isConfirmTapped() && resultPage == 1) {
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
                    ImageLoader.drawOutlinedText(canvasGraphics, "重新游戏？", ImageLoader.blinkColors[frameTick & 1], 0, 88, 170, Graphics.HCENTER | Graphics.TOP, 2);
                    drawPageArrows(2, 3);
                } else {
                    drawSeatScreen(true);
                }

                if(isConfirmTapped()) {
                    actionCode = 69907;
                    this.leaveMenu();
                    restartRequested = false;
                }

                // Clearing askRetry switches the drawing above to the seat screen without the
                // retry prompt.
                if(isMenuTapped()) {
                    askRetry = false;
                    this.client.notifyPlayAgain(null);
                }
                break;

            case 38:
                drawFrame(4, 52, 168, 84);
                break;
                 case 39:
                     drawFrame(4, 32, 168, 114);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("答题时间： " + answerTime, 10, 50, 0);
                canvasGraphics.drawString("正误差数： " + rightWrongDiff, 10, 70, 0);
                canvasGraphics.drawString("基本分数： " + baseScore, 10, 90, 0);
                canvasGraphics.drawString("等待其他玩家答题……", 10, 110, 0);
            break;
                 case 40:
                  drawSectionBackground(0);

                switch(resultPage) {
                    case 0:
                        drawBox(5, 47, 166, 127, 11, 55, 154, 112);
                        if(gameResult == 1) {
                            canvasGraphics.setColor(16711680);
                        } else {
                            canvasGraphics.setColor(347028);
                        }

                        canvasGraphics.drawString("游戏结果： 第 " + gameResult, 88, 90, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 1:
                        drawBox(0, 36, 176, 135, 4, 44, 168, 120);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("答题时间：（秒）", 14, 53, 0);
                        canvasGraphics.drawString("" + answerTime, 39, 80, Graphics.HCENTER | Graphics.TOP);
                        canvasGraphics.drawString("：", 88, 80, 0);
                        canvasGraphics.drawString("" + answerTime2, 127, 80, Graphics.HCENTER | Graphics.TOP);
                        
                        canvasGraphics.drawString("正误差数： ", 14, 109, 0);
                        canvasGraphics.drawString("" + rightWrongDiff, 39, 137, Graphics.HCENTER | Graphics.TOP);
                       
                        canvasGraphics.drawString("：", 88, 137, 0);
                        canvasGraphics.drawString("" + rightWrongDiff2, 127, 137, Graphics.HCENTER | Graphics.TOP);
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
                       
                        canvasGraphics.drawString(rewardPoints + " 点", 80, 115, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 4:
                        drawBox(5, 47, 166, 108, 11, 56, 154, 94);
                        canvasGraphics.setColor(347028);
                        canvasGraphics.drawString("您鸿运高照！ ", 17, 63, 0);
                        canvasGraphics.drawString("意外获得了 ", 67, 93, 0);
                        canvasGraphics.drawString(wonPrizeName, 62, 120, Graphics.HCENTER | Graphics.TOP);
                        break;
                    default:
                        break;
                }
                        drawPageArrows(0, 15);
                        if(isMenuTapped()) {
                        switch(resultPage) {
                            case 0:
                            case 1:
                            case 2:
                                ++resultPage;
                                break;
                            case 3:
                                if(rankLevel != -1) {
                                    ++resultPage;
                                    break;
                                }
                            // Page 3 falls through into this case when rankLevel is -1, so the
                            // prize page is skipped and the player goes straight to the retry
                            // screen.
                            case 4:
                                resultPage = 0;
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
                canvasGraphics.drawString("等待物品资料", 88, 80, Graphics.HCENTER | Graphics.TOP);
                // The wait ends once the clock passes itemWaitDeadline, even if no item data has
                // arrived, and play returns to screen 7.
                if(System.currentTimeMillis() > itemWaitDeadline) {
                    setScreen(7);
                }
                break;

            case 42:
                drawFrame(4, 52, 168, 84);
                canvasGraphics.setColor(0);
                // actionCode2 is negated and clamped to 0..3, the indexes of errorMessages. A code
                // of -2 shows entry 2, and a zero or positive code shows entry 0.
                canvasGraphics.drawString(errorMessages[clamp(-actionCode2, 0, 3)], 88, 80, Graphics.HCENTER | Graphics.TOP);
                if(anyKeyTapped()) {
                    setScreen(7);
                    // The deadline is restarted when the error is dismissed.
                    timerStart = System.currentTimeMillis();
                }
                break;

            case 43:
                drawMusicPrompt();
                break;

            case 44:
                drawDownloadPrompt();
                break;

            case 45:
                leaveState(frameTick);
                break;

            case 46:
                // 开场动画
                switch(introStep) {
                    case 0:
                        // Each step sets its sizes on its first frame, frameTick 1. The steps
                        // advance by re-entering screen 46 with the next introStep.
                        if(frameTick == 1) {
                            // 设置动画总帧数
                            animFrames = 16;
                            // 计算移动步长
                            animSteps = coverBg1.getHeight() / animFrames + 1;
                            animStepsB = coverChaofeng.getHeight() / animFrames + 1;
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
                            introStep = 1;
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
                            introStep = 2;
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
                            introStep = 3;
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
                            canvasGraphics.drawImage(coverChaofengFrames[frameIndex], 61, 208 - coverChaofeng.getHeight(), 0);
                        } else if(frameTick >= 3 * animFrames) {
                            setScreen(46);
                            introStep = 4;
                        } else {
                            drawCoverScene();
                        }
                        break;

                    case 4:
                        if(frameTick == 1) {
                            animFrames = 20;
                        }
                        drawCoverScene();
                        drawSlideImage(imgPanel, bgImage, true, 0, 10, frameTick, animFrames, 30);
                        if(frameTick >= animFrames) {
                            releasePartialImages();
                            setScreen(29);
                            introStep = 0;
                        }
                        break;
                }
                // 按任意键跳过动画
                if(anyKeyTapped()) {
                    // Skipping frees the same images as the normal end of step 4 and resets
                    // introStep. A later visit to screen 46 therefore starts again from the first
                    // step.
                    releasePartialImages();
                    introStep = 0;
                    setScreen(29);
                }
                break;

            case 47:
            drawTextLines(listScrollX, listScrollY);
            if(isMenuTapped()) {
                this.client.notifyWelcomeRead(null);
                setScreen(25);
            }

            break;
            default:
                break;
        }

// 显示滚动消息
        if (tickerVisible) {
            // On screen 7 the ticker is drawn 74 pixels lower.
            if(currentScreen != 7) {
                drawTicker(0);
            } else {
                // 游戏界面中下移显示
                drawTicker(74);
            }
        }

// 增加帧计数器
        ++frameTick;
        ++tickerAge;
        
// 重置裁剪区域
        canvasGraphics.setClip(0 - canvasGraphics.getTranslateX(), 0 - canvasGraphics.getTranslateY(),
            this.getWidth(), this.getHeight());
        canvasGraphics.clipRect(0 - canvasGraphics.getTranslateX(), 0 - canvasGraphics.getTranslateY(),
            this.getWidth(), this.getHeight());
         
// 绘制覆盖图片（若存在）
        if (GameCanvas3.extraFrame != null) {
            // The overlay is laid out for 240x320, so it is re-centred from the device origin by
            // undoing the translation set above. On a 240x320 screen it lands at the device's
            // top-left corner.
            canvasGraphics.drawImage(GameCanvas3.extraFrame,
                ((this.getWidth() - 240) >> 1) - canvasGraphics.getTranslateX(),
                ((this.getHeight() - 320) >> 1) - canvasGraphics.getTranslateY(), 0);
        }

// 按键512时打开输入
        if (isKeyTapped(512) && client != null && 
            !Message.selfName().equals("") && currentScreen != 24) {
            buildSendForm(chatTarget, outgoingText);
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
        graphics.setColor(tickerColor);
        // The text starts at the right edge and moves left tickerSpeed pixels per frame. With the
        // default of 5 it is at x 76 after 20 frames.
        graphics.drawString(tickerText, 176 - tickerSpeed * tickerAge, 7 + outputY, 0);
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        // Once tickerAge passes tickerDuration, the ticker turns itself off and clears its text and
        // frame limit for the next message.
        if (tickerAge > tickerDuration) {
            tickerVisible = false;
            tickerAge = 0;
            tickerText = "";
            tickerDuration = 0;
        }
    }


    public static int dirtyFlag = 0;


    public static int bonusCount = 0;

    /** 加载文本的字符串文件路径 */
    public static String strFilePath = "/str.bin";

    /** 角色数据文件路径前缀 */
    public static String actorPath = "/actor";

    /** 动画数据文件路径 */
    public static String animFilePath = "/anim.bin";

    public static int handTravelX = 0;

    public static int handTravelY = 0;

    /** 四个角的坐标数组（{x, y}） */
    public static final short[][] cornerOffsets = {
            { -20,  -20 },  //0左上
            {  176, -20 }, //1 右上
            { -20,  208 },  //2 左下
            {  176, 208}   //3 右下
    };

    private static Image imgRound;

    /**
     * The left margin of the loading-bar dots and crow: dot i is at x = 3 + 16*i.
     */
    public static int loadingBarMargin = 3;

    private Image emptySeatIcon;

    public static int roundIndex = 0;
   
    public static int gameMode = 1;

    public static int handX;

    public static int animStep = 0;

    public static Image faceImage;

    public static int animTick = 0;

    public static int bounceIndex = 0;

    public static Image cursorSprite;

    public static Image barImage;

    public static Image imageQ2;

    /**
     * 追加文本并按字体宽度计算滚动长度
     */
    public void appendText(String text, int color) {
        if (!tickerVisible) {
            tickerAge = 0;
            tickerVisible = true;
        }
        tickerText = tickerText + text;
        // The scroll length in steps is the text width plus the 176-pixel screen width, each
        // divided by tickerSpeed. For example, a 100-pixel text gives 100/5 + 176/5 = 20 + 35 = 55
        // steps.
        tickerDuration = font.charsWidth(tickerText.toCharArray(), 0, tickerText.toCharArray().length) / tickerSpeed;
        tickerDuration += 176 / tickerSpeed;
        tickerColor = color;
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
            coverChaofeng = Image.createImage("/cover_chaofeng.png");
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
        coverChaofeng = null;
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
        coverChaofeng = null;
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
    private void drawDownloadPrompt() {
        drawSectionBackground(0);
        drawBar(4, 52, 168, 126, 0xA6E6FF, 0xFFFFFF, 0x4CC0ED, 1, 1);
        drawFramedCard(5, 4, 72, 24, 5, 23, 1);
        graphics.setColor(0);

        // textLines must be set before this screen is shown.
        for (int i = 0; i < textLines.length; i++) {
            graphics.drawString(textLines[i], 20, 70 + 20 * i, 0);
        }
        drawPageArrows(2, 3);

        // The client is closed only after platformRequest returns; if it throws
        // ConnectionNotFoundException, the connection and state stay as they were.
        if (isMenuTapped()) {
            try {
                midlet.platformRequest(Message.getDownloadUrl());
                client.close();
                client = null;
                returnToStart();
            } catch (ConnectionNotFoundException e) {
            }
        }
        if (isConfirmTapped()) {
            client.close();
            client = null;
            returnToStart();
        }

    }

    /** 连接关闭后回到开始画面 */
    private void returnToStart() {
        setScreen(1);
    }

    /**
     * 绘制加载动画（进度点与乌鸦帧）
     * @param index 当前进度
     * @param totalItems 总步数
     */
    private void drawLoadingAnimation(int index, int totalItems) {
        int variant = index % totalItems;
        drawLoadingBar(variant, totalItems, 0);
        if (variant != 5) {
            if ((variant & 1) == 0) {
                drawRegionImage(crowImage, 32, 2, 25, 22, 0,loadingBarMargin + variant * (10 + 2 * loadingBarMargin), 93, 0);
                if ((variant & 3) == 0) {
                    drawRegionImage(crowImage, 82, 16, 6, 9, 0, loadingBarMargin + variant * (10 + 2 * loadingBarMargin) + 25, 100, 0);
                } else {
                    drawRegionImage(crowImage, 82, 7, 8, 9, 0, loadingBarMargin + variant * (10 + 2 * loadingBarMargin) + 25, 100, 0);
                }
            } else {
                drawRegionImage(crowImage, 57, 4, 25, 18, 0, loadingBarMargin + variant * (10 + 2 * loadingBarMargin), 95, 0);
                drawRegionImage(crowImage, 82, 7, 8, 9, 0, loadingBarMargin + variant * (10 + 2 * loadingBarMargin) + 25, 100, 0);
            }
        } else {
            drawRegionImage(crowImage, 0, 0, 32, 26, 0, loadingBarMargin + variant * (10 + 2 * loadingBarMargin), 91, 0);
            drawRegionImage(crowImage, 90, 4, 23, 22, 0, loadingBarMargin + variant * (10 + 2 * loadingBarMargin) + 28, 82, 0);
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
        drawRegionImage(crowImage, 0, 0, 32, 26, 0, loadingBarMargin + variant * (10 + 2 * loadingBarMargin), 74, 0);
        graphics.setColor(0);
        graphics.drawString("网络连接中，请稍候……",
                88, 104, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * 按加载步骤执行对应的初始化，并绘制加载动画
     * @param index 未使用
     * @param step 加载步骤
     */
    private void handleState(int index, int step) {
        // Each call runs one loading step, 0 to 12, and any higher value runs the final step. The
        // order matters: step 1 clears the sprite tables, step 2 reads actor data into
        // Sprite.usedSpriteIds, step 3 rebuilds every Sprite and links Sprite2 entries to them,
        // and step 5 loads every sprite's image, so it needs step 3 first or it hits null entries.
        drawLoadingAnimation(step, 14);
        try {
            // Only gameMode 7 or 8 reaches the send to screen 34; every other value goes to
            // screen 6 and the labeled break skips the send.
            stateSwitch:
            switch (step) {
                case 0:
                    break;
                case 1:
                    releaseMenuAssets();
                    clearCaches();
                    break;
                case 2:
                    loadActorData(toIndex(gameMode));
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
                        Sprite.sprites[i].loadImage();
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
                    // both whenever crowImage is null.
                    crowImage = null;
                    dotImage = null;
                    switch (gameMode) {
                        case 7:
                            currentQuestion = 0;
                            break;
                        case 8:
                            break;
                        default:
                            setScreen(6);
                            break stateSwitch;
                    }
                    client.send((short) 1400, buildPacket(1000));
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
        if (Sprite.usedSpriteIds != null) {
            for (int i = 0; i < Sprite.usedSpriteIds.length; i++) {
                Sprite.usedSpriteIds[i] = -1;
            }
        }
        if (Sprite.images != null) {
            for (int i = 0; i < Sprite.images.length; i++) {
                Sprite.images[i] = null;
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
    private void loadRoomImages() {
        try {
            chakanziliao = Image.createImage("/chakanziliao.png");
            freePaidImage = Image.createImage("/mianfeifufei.png");
            emptySeatIcon = Image.createImage("/wuren.png");
            freePaidImageGrey = imageLoader.loadTintedImage("/mianfeifufei.png", new int[]{0xFF0000}, new int[]{0xA3A2A2});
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

    /** 离开对局的分步处理（屏幕45）：释放对局图片、加载房间图片，最后回到屏幕25 */
    public void leaveState(int step) {
        drawLoadingBar(step, 7, 0);
        try {
            switch (step) {
                case 4:
                	releaseBattleImages();
                    break;
                case 10:
                	loadRoomImages();
                    break;
                case 6:
                    clearCaches();
                    break;
                case 14:
                	// Leaving step 14 removes the network handler first. Menu path 8 only asks for
                	// a refresh, and any other path goes up one menu level; both then go to
                	// screen 25.
                	client.setHandler(null);
                    flagE = false;
                    if (actionCode == 8) {
                        flagD = false;
                        needRefresh = true;
                    } else {
                        introShown = false;
                        leaveMenu();
                    }
                	
                   setScreen(25);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The crow is drawn at the same x formula as the dots, here 3 + 16*step.
        drawRegionImage(crowImage, 0, 0, 32, 26, 0, loadingBarMargin + step * (10 + 2 * loadingBarMargin), 91, 0);
    }

    /** 启动时的分步处理（屏幕1），最后进入开场动画（屏幕46） */
    public void enterState(int step) {
        drawLoadingBar(step, 7, 0);
        try {
            switch (step) {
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
        drawRegionImage(crowImage, 0, 0, 32, 26, 0, loadingBarMargin + step * (10 + 2 * loadingBarMargin), 91, 0);
    }

    
    /** 读取动画数量并重建精灵索引数组 */
    private static void loadIndex() throws Exception {
        DataInputStream d = new DataInputStream(animFilePath.getClass().getResourceAsStream(animFilePath));
        int n = d.readUnsignedShort();
        Sprite.usedSpriteIds = new int[n];
        for (int i = 0; i < n; i++){
        	Sprite.usedSpriteIds[i] = -1;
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
            // Sprite.usedSpriteIds must already exist, since loadIndex creates it.
            for (i = 0; i < Sprite.usedSpriteIds.length; i++) {
        	Sprite.usedSpriteIds[i] = -1;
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
            Sprite2 a2 = Sprite2.sprites[j];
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
        handX = cornerOffsets[index][0];
        handY = cornerOffsets[index][1];
        // 以(140,120)为基准减去角坐标
        handTravelX = 140 - cornerOffsets[index][0];
        handTravelY = 120 - cornerOffsets[index][1];
    }

    /**
     * 按序读取short数组中的下一个值
     * 当索引(bounceIndex)达到数组长度时重置状态
     *
     * @param values short数组
     */
    public static void stepBounce(short[] values) {
        if (bounceIndex == values.length) {
            bounceActive = false;
            bounceIndex -= values.length;
        } else {
            bounceOffset = values[bounceIndex++];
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
     * @param flip 变换方式（javax.microedition.lcdui.game.Sprite.TRANS_*）
     * @param destX 目标X坐标
     * @param destY 目标Y坐标
     * @param anchor 锚点位置（如Graphics.TOP|Graphics.LEFT）
     */
    public static void drawRegionImage(Image image, int srcX, int srcY, int width, int height,
            int flip, int destX, int destY, int anchor) {
        graphics.drawRegion(image, srcX, srcY, width, height, flip, destX, destY, anchor);
    }

    /**
     * 启动画面（屏幕0）：首帧加载HUD图片后转到屏幕43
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
                88, 69, Graphics.TOP | Graphics.HCENTER);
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
        if (screen != 8 && screen != 15 && currentScreen != 25 && screen != 25 && screen != 35) {
            highlightedRow = 0;
            roundIndex = 0;
            itemCursor = -1;
        } else if (screen == 8) {
            itemCursor = 0;
        } else if (screen == 15) {
            optionCursor = 0;
        }
        previousScreen = currentScreen;
        currentScreen = screen;
        needRefresh = true;
        // With frameTick at zero, the new screen runs its first-frame setup on its next frame.
        frameTick = 0;
    }

    /** 设置游戏画面（屏幕7）的子步骤 */
    public void setSubScreen(int subScreen) {
        // previousSubScreen keeps the sub-screen that was current before this call.
        previousSubScreen = currentSubScreen;
        currentSubScreen = subScreen;
    }

    /**
     * 加载HUD及加载动画图片资源
     */
    public void loadHudImages() {
    	  try {
              hudImage = Image.createImage("/010.png");
              crowImage = Image.createImage("/loading_wuya.png");
              dotImage = Image.createImage("/loading_dian.png");
              arrowImage = Image.createImage("/wodefangjian04.png");
              arrowImage2 = Image.createImage("/jiantou.png");
          } catch (Exception e) {
          }
    }

    /** 绘制进度加载状态条 (y调整) */
    public static void drawLoadingBar(int count, int total, int y) {
        if (crowImage == null) {
            try {
            	  crowImage = Image.createImage("/loading_wuya.png");
                  dotImage = Image.createImage("/loading_dian.png");
            } catch (IOException e) {
            }
        }
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 176, 208);
        for (int i = 0; i < count; ++i) {
            graphics.drawImage(dotImage, loadingBarMargin + i * (10 + 2 * loadingBarMargin),  104 + y, Graphics.VCENTER | Graphics.LEFT);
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
            mainMenuImage = Image.createImage("/main_menu.png");
            iconSheet = Image.createImage("/question_item2.png");
            freePaidImage = Image.createImage("/mianfeifufei.png");
            cardNormal = Image.createImage("/wodefangjian_wenzi.png");
            emptySeatIcon = Image.createImage("/wuren.png");
            freePaidImageGrey = imageLoader.loadTintedImage("/mianfeifufei.png", new int[]{0xFF0000}, new int[]{0xA3A2A2});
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
        mainMenuImage = null;
        emptySeatIcon = null;
        freePaidImage = null;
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

	public static Image sharedImage;
	public static int propCount;
	public static String[] itemTextLines;
	public static String[] chatLines;
	public static boolean inputFocus = true;
	public static int firstRow;
	public static int correctIndex;
	public static int lockedRow;
	public static String[] questionTexts;
	public static short[] questionIds;
	// The answers of the local questions, by question id.
	public static byte[] answerValues;
	public static int timeLimitSeconds = 15;
	public static int scrollOffset;
	public static int roundQuestionCount;
	public static int pulseCounter;
	public static boolean answerPending;
	public static long deadlineMillis;
	public static boolean opponentFinished;
	private static int remainingSeconds;
	private static boolean blinkOn = true;
	public static int drawX;
	public static int drawY;
	public static int bonusPoints;
	public static boolean showingResult;
	public static int activeItemType = -1;
	public static int removedRow = -1;
	public static int elapsedMillis;
	public static int pendingItem = -1;

	/**
	 * Drops references so the images can be garbage collected. Static and instance images are both
	 * cleared; bottomBarImage, headerImage, buttonImage, iconImage, barImage and faceImage are not
	 * touched and stay loaded.
	 */
	private void releaseImages3()
	{
		backdrop = null;
		cardActive = null;
		chakanziliao = null;
		digitSheet = null;
		mainMenuImage = null;
		iconSheet = null;
		freePaidImage = null;
		cardNormal = null;
		emptySeatIcon = null;
		freePaidImageGrey = null;
		aFrames = null;
		aFramesAlt = null;
		boardImage = null;
		boardImageAlt = null;
		imgOverlay = null;
		badgeOff = null;
		badgeOn = null;
		for(int i = 0; i < headerIcons.length; ++i)
			headerIcons[i] = null;

		cornerImage = null;
		cursorImage = null;
		frameImage = null;
		arcImage = null;
		titleImage = null;
		sharedImage = null;
		optionLabelsImage = null;
	}

	// Splits text into lines no wider than maxWidth, into itemTextLines when toItemText is set and
	// into textLines otherwise; '&' marks where the answer rows begin, '#' flags a line and is
	// moved to its front.
	public static void splitText(String text, int maxWidth, boolean toItemText)
	{
		// The first pass only counts lines so the array can be sized; the second pass must break
		// at the same points or it would index past the array. On empty text the array gets one
		// element that stays null.
		int start = 0;
		int lineWidth = 0;
		String s = text;
		int lineCount = 1;

		for(int i = 0; i < s.length(); ++i)
		{
			if(s.charAt(i) == '&' || s.charAt(i) == '|' || s.charAt(i) == '\n' || lineWidth >= maxWidth)
			{
				// firstRow is set before lineCount is incremented, so it is the index of the line
				// that follows the '&', the first answer row.
				if(s.charAt(i) == '&')
					firstRow = lineCount;

				++lineCount;
				lineWidth = 0;
			}

			lineWidth += font.charWidth(s.charAt(i));
		}

		if(toItemText)
		{
			itemTextLines = new String[lineCount];
		} else
		{
			textLines = new String[lineCount];
		}

		int line = 0;
		int pos = 0;
		int width = 0;
		while(pos < s.length())
		{
			// A '#' adds no width here and is dropped from the line by the prefixing below;
			// answerLocked is reused as a per-line flag and is cleared after each line.
			while(pos < s.length() && s.charAt(pos) != '&' && s.charAt(pos) != '|' && s.charAt(pos) != '\n' && width < maxWidth)
			{
				if(s.charAt(pos) != '#' || answerLocked)
				{
					width += font.charWidth(s.charAt(pos));
				} else
				{
					answerLocked = true;
				}
				pos++;
			}
			if(toItemText)
			{
				itemTextLines[line] = s.substring(start, pos);
				if(answerLocked)
					itemTextLines[line] = "#" + s.substring(start, s.indexOf('#', start)) + s.substring(s.indexOf('#', start) + 1, pos);
			} else
			{
				textLines[line] = s.substring(start, pos);
				if(answerLocked)
					textLines[line] = "#" + s.substring(start, s.indexOf('#', start)) + s.substring(s.indexOf('#', start) + 1, pos);
			}

			line++;
			answerLocked = false;
			width = 0;
			// The separator is consumed so it does not start the next line, but a width break
			// leaves the current character for the next line.
			if(pos < s.length() && (s.charAt(pos) == '&' || s.charAt(pos) == '|' || s.charAt(pos) == '\n'))
			{
				pos++;
			}

			start = pos;
		}
	}

	public static void splitLines(String text, int maxWidth)
	{
		int start = 0;
		int lineWidth = 0;
		String s = text;
		int lineCount = 1;

		for(int i = 0; i < s.length(); ++i)
		{
			if(s.charAt(i) == '\n' || lineWidth >= maxWidth)
			{
				++lineCount;
				lineWidth = 0;
			}

			lineWidth += font.charWidth(s.charAt(i));
		}

		chatLines = new String[lineCount];
		int line = 0;
		int pos = 0;
		int width = 0;
		while(pos < s.length())
		{
			while(pos < s.length() && s.charAt(pos) != '\n' && width < maxWidth)
			{
				width += font.charWidth(s.charAt(pos));
				pos++;
			}
			chatLines[line] = s.substring(start, pos);
			line++;
			width = 0;
			if(pos < s.length() && s.charAt(pos) == '\n')
			{
				pos++;
			}

			start = pos;
		}
	}

	public void showQuestion()
	{
		if(gameMode == 8)
		{
			splitText(questionTexts[currentQuestion], questionWrapWidth, false);
		} else if(gameMode == 7)
		{
			splitText(questionTexts[currentQuestion], questionWrapWidth, false);
			correctIndex = answerCodes[currentQuestion];
		} else
		{
			splitText(GameCanvas3.texts[questionIds[currentQuestion]], questionWrapWidth, false);
			shuffleChoices();
		}
		resetScrollText();
		setSubScreen(1);
		// Subtraction binds tighter than the shift, so this centres the lines on the 208-pixel
		// screen: 4 lines give (208 - 88) >> 1 = 60.
		menuFocus = 208 - 22 * textLines.length >> 1;
		inputFocus = true;
		timerStart = System.currentTimeMillis();
		elapsedMillis = 0;
		highlightedRow = 0;
		activeItemType = -1;
		removedRow = -1;
		drawSectionBackground(0);
		graphics.drawImage(bottomBarImage, (176 - bottomBarImage.getWidth()) / 2, 208 - bottomBarImage.getHeight(), 0);
		if(gameMode != 7)
		{
			graphics.drawImage(headerImage, questionBoardX - 59, 3 + scrollOffset, 0);
			graphics.drawImage(barImage, 0, 87, 0);
			drawRegionImage(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(), 2, barImage.getWidth(), 87, 0);
		} else
		{
			drawPanel(3, 3, 172, 72);
			drawBarPair(12, 78);
			drawBarPair(12, 92);
			if(gameMode == 7)
			{
				drawTimerBar(opponentProgress, roundQuestionCount, 0, 78, 255);
			} else
			{
				drawTimerBar(pulseCounter, roundQuestionCount, 0, 78, 255);
			}

			drawTimerBar(answeredCount, roundQuestionCount, 0, 92, 16711680);
		}
	}

	public void drawPanel(int x, int y, int w, int h)
	{
		graphics.setColor(0);
		graphics.fillRoundRect(x, y, w, h, 11, 11);
		graphics.setColor(16777215);
		graphics.fillRoundRect(x + 4, y + 4, w - 8, h - 8, 7, 7);
	}

	/**
	 * Swaps each of the four answer rows with a random one of the four, keeping correctIndex
	 * (1-based) pointing at the right text. This needs textLines to hold at least firstRow + 4
	 * lines.
	 */
	public void shuffleChoices()
	{
		correctIndex = answerValues[questionIds[currentQuestion]];

		for(int row = firstRow; row < firstRow + 4; ++row)
		{
			// Math.abs(Integer.MIN_VALUE) stays negative, but the & 3 still keeps the result in
			// 0..3.
			int swap = Math.abs(random.nextInt()) & 3;
			String tmp = textLines[row];
			textLines[row] = textLines[firstRow + swap];
			textLines[firstRow + swap] = tmp;
			if(row - firstRow + 1 == correctIndex)
			{
				correctIndex = swap + 1;
			} else if(swap + 1 == correctIndex)
			{
				correctIndex = row - firstRow + 1;
			}
		}

	}

	public void resetBounce()
	{
		bounceActive = false;
		bounceIndex = 0;
	}

	public void renderFrame()
	{
		paintScene(graphics);
		drawStatic();
		drawSpritesOf(0);

		int i;
		for(i = 0; i < 3; ++i)
			if(Sprite2.sprites[i].mode == 1 && !Sprite2.sprites[i + 1].visible)
				deactivateSprite(i + 1);

		if(Sprite2.sprites[3].playedOnce && Sprite2.sprites[3].visible)
		{
			drawChoices();
		} else
		{
			graphics.drawImage(cursorSprite, handX, handY, 0);
			// Moves about a tenth of handTravelX per frame: handX 20 and handTravelX 30 give
			// (200 + 30) / 10 = 23.
			handX = (handX * 10 + handTravelX) / 10;
			handY = (handY * 10 + handTravelY) / 10;
			if(gameMode != 7)
			{
				timeBarFill += 40;
				timeBarFill = clamp(timeBarFill, 0, 166);
				drawProgressBar(timeBarFill, 164, 0, 87);
			}
		}

		drawSpritesExcept(0);
		if(showingResult)
		{
			updateTransition();
		} else
		{
			updateFrame();
		}
	}

	public void paintScene(Graphics g)
	{
		g.setColor(16777215);
		g.fillRect(0, 0, 176, 208);
		if(!Sprite2.resultActor.visible)
		{
			drawSectionBackground(0);
		} else
		{
			if(answerCorrect)
			{
				// Bit 1 of frameTick alternates the background every two frames: ticks 0 and 1 use
				// 1, ticks 2 and 3 use 2.
				if((frameTick & 2) == 0)
				{
					drawSectionBackground(1);
				} else
				{
					drawSectionBackground(2);
				}
			} else
			{
				drawSectionBackground(3);
			}
		}

		if(!Sprite2.resultActor.visible || answerCorrect)
		{
			if(answerCorrect && Sprite2.resultActor.visible)
				g.drawImage(coverFrameAlt, (176 - coverFrameAlt.getWidth()) / 2, 208 - coverFrameAlt.getHeight(), 0);
			else
				g.drawImage(bottomBarImage, (176 - bottomBarImage.getWidth()) / 2, 208 - bottomBarImage.getHeight(), 0);
		}

		scrollOffset = 0;
		g.drawImage(headerImage, questionBoardX - 59, 3 + scrollOffset, 0);
		g.setColor(0);

		for(int row = 0; row < firstRow; ++row)
		{
			g.drawString(textLines[row], questionBoardX - 45, questionTextY + scrollOffset + 22 * row, 0);
		}

	}

	public void drawChoices()
	{
		int yShift = 0;

		for(int j = firstRow; j < textLines.length; ++j)
		{
			if(j - firstRow == highlightedRow)
			{
				if(inputFocus || !answerPending)
				{
					drawRegionImage(buttonImage, 0, 0, 111, 28, 0, answerButtonX - 1, answerButtonY - 5 + 24 * (j - firstRow), 0);
					drawRegionImage(iconImage, 17, 3, 19, 19, 0, answerButtonX + 2, answerButtonY - 1 + 24 * (j - firstRow), 0);
					drawRegionImage(iconImage, 13 * (j - firstRow), 33, 12, 12, 0, answerButtonX + 5, answerButtonY + 3 + 24 * (j - firstRow), 0);
					graphics.setColor(255, 0, 0);
					yShift = -2;
				}

				if(!inputFocus && answerPending)
				{
					drawRegionImage(buttonImage, 0, 29, 109, 26, 0, answerButtonX, answerButtonY - 2 + 24 * (j - firstRow), 0);
					drawRegionImage(iconImage, 37, 5, 16, 16, 0, answerButtonX + 2, answerButtonY + 3 + 24 * (j - firstRow), 0);
					drawRegionImage(iconImage, 11 * (j - firstRow), 22, 10, 10, 0, answerButtonX + 5, answerButtonY + 5 + 24 * (j - firstRow), 0);
					graphics.setColor(255, 0, 0);
					yShift = 1;
				}
			} else
			{
				graphics.setColor(0);
				drawRegionImage(iconImage, 0, 5, 16, 16, 0, answerButtonX + 2, answerButtonY + 2 + 24 * (j - firstRow), 0);
				drawRegionImage(iconImage, 11 * (j - firstRow), 22, 10, 10, 0, answerButtonX + 5, answerButtonY + 5 + 24 * (j - firstRow), 0);
				yShift = 0;
			}

			if(removedRow != j - firstRow)
			{
				if(nextState != 4 || j - firstRow != lockedRow)
				{
					graphics.drawString(textLines[j], answerTextX, answerTextY + yShift + 24 * (j - firstRow), 0);
					continue;
				}
			}
		}

		// The pressed button and cursor show for one frame: answerPending is cleared once both
		// are drawn.
		if(!inputFocus && answerPending)
		{
			graphics.drawImage(cursorSprite, answerButtonX + 95, answerButtonY + 8 + 24 * highlightedRow, 0);
			answerPending = false;
		} else
		{
			graphics.drawImage(cursorSprite, answerButtonX + 95, answerButtonY + 2 + 24 * highlightedRow, 0);
		}

	}

	public void drawBarPair(int height, int y)
	{
		int halfHeight = height / 2;
		drawRegionImage(barImage, 0, 0, barImage.getWidth(), halfHeight, 0, 0, y, 0);
		drawRegionImage(barImage, 0, 0, barImage.getWidth(), halfHeight, 1, 0, y + halfHeight, 0);
		drawRegionImage(barImage, 0, 0, barImage.getWidth(), halfHeight, 2, barImage.getWidth(), y, 0);
		drawRegionImage(barImage, 0, 0, barImage.getWidth(), halfHeight, 3, barImage.getWidth(), y + halfHeight, 0);
	}

	public void drawStatic()
	{
		switch(gameMode)
		{
			case 7:
				drawBarPair(12, 78);
				drawBarPair(12, 92);
				drawTimerBar(opponentProgress, roundQuestionCount, 0, 78, 255);
				drawTimerBar(answeredCount, roundQuestionCount, 0, 92, 16711680);
				break;
			default:
				graphics.drawImage(barImage, 0, 87, 0);
				drawRegionImage(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(), 2, barImage.getWidth(), 87, 0);
		}
	}

	/**
	 * w is scaled to a 164-pixel bar: w 10 with max 25 gives 164 * 10 / 25 = 65. max must be
	 * nonzero whenever w is. The four single white pixels round the bar's corners.
	 */
	public void drawProgressBar(int w, int max, int x, int y)
	{
		x += 5;
		y += 4;
		if(w != 0)
		{
			w = 164 * w / max;
			graphics.setColor(254, 46, 33);
			graphics.fillRect(x, y, w, 5);
			graphics.setColor(251, 28, 11);
			graphics.drawLine(x, y + 5, w + x - 1, y + 5);
			graphics.setColor(216, 22, 12);
			graphics.fillRect(x, y + 6, w, 2);
			graphics.setColor(255, 255, 255);
			graphics.drawLine(x, y, x, y);
			graphics.drawLine(x, y + 7, x, y + 7);
			graphics.drawLine(x + w - 1, y, x + w - 1, y);
			graphics.drawLine(x + w - 1, y + 7, x + w - 1, y + 7);
		}
	}

	public void drawTimerBar(int w, int max, int x, int y, int color)
	{
		x += 5;
		y += 4;
		if(w != 0)
		{
			// Same scaling as drawProgressBar. The shorter top and bottom lines round the ends.
			// The colour is 0xRRGGBB, so 255 is blue and 16711680 is red.
			w = 164 * w / max;
			graphics.setColor(color);
			graphics.fillRect(x, y + 1, w, 2);
			graphics.drawLine(x + 1, y, x + w - 2, y);
			graphics.drawLine(x + 1, y + 3, x + w - 2, y + 3);
		}
	}

	public void updateTimer()
	{
		if(gameMode == 8)
		{
			timeLimitSeconds = 25;
			if((currentScreen == 7 || currentScreen == 8) && Sprite2.sprites[3].playedOnce)
			{
				// Elapsed time only builds up while the screen is 7 or 8 and sprite 3 has played
				// once.
				// Resetting timerStart each call keeps the same interval from being counted
				// twice.
				elapsedMillis = (int)(elapsedMillis + (System.currentTimeMillis() - timerStart));
				timerStart = System.currentTimeMillis();
			}

			int elapsed = elapsedMillis / 1000;
			// With timeLimitSeconds 25, elapsedMillis 21400 gives elapsed 21 and remaining 4.
			int remaining = timeLimitSeconds - elapsed;
			if(currentScreen == 7 && Sprite2.sprites[3].playedOnce)
				if(gameMode == 7)
				{
					drawTimerBar(opponentProgress, roundQuestionCount, 0, 78, 255);
					drawTimerBar(answeredCount, roundQuestionCount, 0, 92, 16711680);
				} else
				{
					drawProgressBar(remaining, timeLimitSeconds, 0, 87);
				}

			remainingSeconds = remaining;
		} else
		{
			// The cast applies before the division, and integer division truncates toward zero. So
			// anything under one second left, in either direction, reads as 0 and takes the
			// timeout branch.
			remainingSeconds = (int)(deadlineMillis - System.currentTimeMillis()) / 1000;
		}

		if(remainingSeconds <= 0)
		{
			Sprite2.timer.visible = false;
			Sprite2.timer.setValue(0, false);
			stopMusic();
			if(gameMode == 7)
			{
				setScreen(35);
				currentQuestion = 0;
				// These are the same packets finishQuestion sends when a variant 7 round ends; the
				// two places should stay in step.
				client.send((short)1400, buildPacket(1002));
				client.sendCommands(new short[] { 10, 4 }, new short[] { 1000, 1400 }, new byte[][] { null, buildPacket(1003) });
				opponentFinished = false;
			} else
			{
				if(gameMode == 8 && remainingSeconds == -1)
					canSendAnswer = true;
				// On timeout the highlighted row is submitted, converted to the 1-based answer
				// number.
				selectOption(highlightedRow + 1);
			}
		} else if(remainingSeconds <= 5)
		{
			if(currentScreen == 8)
				setScreen(7);
			playMusic(3);
			if(remainingSeconds >= 1)
			{
				Sprite2.timer.visible = true;
				// The timer counts up as time runs out: 5 seconds left shows 0, 1 second shows 4.
				Sprite2.timer.setValue(5 - remainingSeconds, false);
			}
		} else
		{
			Sprite2.timer.visible = false;
			Sprite2.timer.loop = false;
		}
	}

	public void applyPendingItem()
	{
		if(pendingItem != -1)
		{
			if(gameMode < 7)
			{
				applyItem(pendingItem);
			} else
			{
				setScreen(41);
				// Both paths clear pendingItem: for the lower modes, applyItem does it.
				itemSetting = (short)(pendingItem + 1);
				client.send((short)1400, buildPacket(1100));
				pendingItem = -1;
			}
		}

	}

	public void handleInput()
	{
		if(inputFocus)
		{
			// This key returns early for every variant while more than 5 seconds remain; only
			// variant 8 acts on it.
			if(isKeyTapped(2048) && remainingSeconds > 5)
			{
				if(gameMode == 8)
				{
					// With timeLimitSeconds 25 this is now + 19000 - elapsedMillis, the moment
					// when 6 seconds will remain.
					itemWaitDeadline = System.currentTimeMillis() + (timeLimitSeconds - 6) * 1000 - elapsedMillis;
					setScreen(41);
					client.send((short)1005, null);
				}
				return;
			}

			if(shortcutKeysOn)
			{
				if(isKeyTapped(128) || isKeyTapped(1) || isKeyTapped(2) || isKeyTapped(64))
				{
					inputFocus = false;
					int buttonIndex = toButtonIndex(keysPressed);
					if(buttonIndex != removedRow + 1)
					{
						selectOption(buttonIndex);
					}
				}
			} else
			{
				// At an edge, the bounds leave out removedRow so the highlight never rests on that
				// row.
				int least = removedRow == 0 ? 1 : 0;
				int most = removedRow == 3 ? 2 : 3;
				if(!isKeyTapped(1) && !isKeyTapped(64))
				{
					if(isKeyTapped(16) || isKeyTapped(4))
					{
						// The first key pair moves the highlight back and this pair moves it
						// forward, skipping removedRow.
						++highlightedRow;
						highlightedRow = wrapIndex(highlightedRow, least, most);
						if(highlightedRow == removedRow)
						{
							++highlightedRow;
						}
					}
				} else
				{
					--highlightedRow;
					highlightedRow = wrapIndex(highlightedRow, least, most);
					if(highlightedRow == removedRow)
					{
						--highlightedRow;
					}
				}

				if(isMenuTapped())
				{
					// The answer is not submitted at once. Each later frame advances
					// ImageLoader.counters[1] until it reaches limits[1], and only then selectOption
					// fires. This leaves a few frames for the pressed button to show.
					inputFocus = false;
					answerPending = true;
					imageLoader.begin(1, 2);
					canSendAnswer = true;
				}
			}
		} else if(ImageLoader.counters[1] >= ImageLoader.limits[1])
		{
			selectOption(highlightedRow + 1);
		} else
		{
			++ImageLoader.counters[1];
		}

	}

	public void updateFrame()
	{
		if(gameMode != 7 || opponentFinished)
			updateTimer();

		applyPendingItem();
		// On screen 8 the timer and any pending key still run, but new input is ignored.
		if(currentScreen == 8)
		{
			return;
		}

		handleInput();
	}

	public void updateTransition()
	{
		// Frames up to 5 animate the result and the next frame ends the question. frameTick == 1
		// in animateSlide is where the animation is set up.
		if(frameTick > 5)
		{
			finishQuestion();
		} else
		{
			animateSlide();
		}

	}

	public void finishQuestion()
	{
		if(gameMode == 8)
		{
			Sprite2.resultActor.visible = false;
			setSubScreen(0);
			++currentQuestion;
			if(answerCorrect)
			{
				if(!resultsReady)
				{
					setSubScreen(0);
					bounceActive = false;
					bounceOffset = 0;
				} else
				{
					setScreen(36);
					resultsReady = false;
				}
			} else
			{
				askRetry = true;
				setScreen(37);
			}

			showingResult = false;
		} else if(gameMode == 7)
		{
			Sprite2.resultActor.visible = false;
			++currentQuestion;
			// The round ends after its last question; currentQuestion goes back to 0 for the
			// next round.
			if(currentQuestion >= roundQuestionCount)
			{
				setScreen(35);
				currentQuestion = 0;
				client.send((short)1400, buildPacket(1002));
				client.sendCommands(new short[] {
					10, 4
				}, new short[] {
					1000, 1400
				}, new byte[][] {
					null, buildPacket(1003)
				});
			} else
			{
				setSubScreen(0);
			}

			showingResult = false;
		}

	}

	public void animateSlide()
	{
		if(answerCorrect)
		{
			if(frameTick == 1)
			{
				playMusic(2);
				activateGroup(1);
				drawX = 42;
				drawY = 28;
			}

			// Correct answers use the 36x43 face at x 37 and wrong ones the face at x 0. Both
			// slide 2 pixels per frame, from 42 toward 52 over the five frames.
			drawRegionImage(faceImage, 37, 0, 36, 43, 0, drawX, drawY, 0);
			drawX += 2;
		} else
		{
			if(frameTick == 1)
			{
				playMusic(1);
				activateGroup(1);
				drawX = 42;
				drawY = 28;
				bonusPoints = animStep;
			}

			drawRegionImage(faceImage, 0, 0, 36, 43, 0, drawX, drawY, 0);
			drawX += 2;
		}

	}

    private static String[] mainMenuItems = {"用户登录", "用户注册", "游戏设置", "游戏信息", "访问官网", "退出游戏"};
    private static String[] menuItemsAlt;
    public static boolean enabledFlag = true;
    public static boolean pendingFlag = false;
    public static int retryFlagB = 0;
    public static int filledCells = 0;
    public static int writeIndex = 0;
    private static Image itemImage4;
    private static boolean canSendAnswer = true;
    public static int detailX = 0;
    public static int detailY = 0;
    public static int buttonLabelWidth = 120;
    public static int scrollTextY = 0;
    public static int scrollCharStep = 3;
    public static int revealedLines = 0;
    public static int scrollCharBase = 0;
    public static int revealedChars = 0;
    public static int failCount = 0;
    public static Image iconA;
    public static Image iconB;
    public static Image iconC;
    public static Image iconD;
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
    public static Image shadowImage;
    public static Image remainingImage;
    public static boolean altKeyMode = false;


    /**
     * Must run whenever itemTextLines changes, or the reveal continues with counters from the
     * previous text.
     */
    public static void resetScrollText() {
        revealedLines = 0;
        scrollCharBase = 0;
        revealedChars = 0;
        failCount = 0;
        scrollCharStep = 3;
    }


    // Draws the finished lines, then reveals the current line a few characters per frame.
    public static void drawScrollingText() {
        for (int i = 0; i < revealedLines; i++) {
            graphics.drawString(itemTextLines[i], scrollTextX, scrollTextY + 20 * i, 0);
        }
        if (revealedLines != itemTextLines.length) {
            // revealedChars counts revealed characters across all lines and scrollCharBase counts
            // the characters of finished lines, so their difference is the visible part of the
            // current line. With lines of 5 and 4 characters and a step of 3, frames show 0, then 3
            // of line one; then 6 passes 5, and line two starts with 1 character shown.
            graphics.drawString(itemTextLines[revealedLines].substring(0, revealedChars - scrollCharBase), scrollTextX, scrollTextY + 20 * revealedLines, 0);
            revealedChars += scrollCharStep;
            if (revealedChars >= scrollCharBase + itemTextLines[revealedLines].length()) {
                scrollCharBase += itemTextLines[revealedLines].length();
                revealedLines++;
            }
        }

    }


    private void drawItemGrid(int cols, int rows, int cellWidth, int cellHeight, int baseX, int baseY, int count) {
        if (currentScreen == 8) {
            int previousIndex = itemCursor;
            if (isMenuTapped()) {
                bounceIndex = 0;
                bounceActive = true;
                itemUsed = false;
            }
            // Up/left and down/right move the selection by one, clamped rather than wrapped. From
            // the start value -1, either direction selects item 0. With count 0 the range
            // collapses to 0.
            if (isKeyTapped(64) || isKeyTapped(1)) {
                itemCursor--;
                itemCursor = clamp(itemCursor, 0, Math.max(0, count - 1));
            } else if (isKeyTapped(4) || isKeyTapped(16)) {
                itemCursor++;
                itemCursor = clamp(itemCursor, 0, Math.max(0, count - 1));
            }
            // The description text is rebuilt and its reveal restarted only when the selection
            // changes, and only when there is an item to describe.
            if (previousIndex != itemCursor && count > 0) {
                String header = itemNames[itemCursor] + " : |  " + itemCounts[itemCursor] + "个|";
                splitText(header + shortcut_key_text_array[ownedItemTypes[itemCursor]], buttonLabelWidth - 40, true);
                resetScrollText();
            }
        }
        for (int index = 0; index < ownedItemTypes.length; index++) {
            if (index == itemCursor) {
                // Icons sit two per column in the sheet (id/2 column, id%2 row). Selected icons
                // are 20x20 at a 21 px pitch starting at x 38, others 18x18 at 19 px; id 5
                // selected reads from (80, 21).
                drawRegionImage(iconSheet, 38 + 21 * (ownedItemTypes[index] / 2), 21 * (ownedItemTypes[index] % 2), 20, 20, 0, baseX + 5 + index % cols * cellWidth + 2 + bounceOffset, baseY + 7 + index / cols * cellHeight + 2 + bounceOffset, 0);
                if (bounceActive) {
                    stepBounce(cursorOrder);
                } else if (!itemUsed) {
                    pendingItem = ownedItemTypes[itemCursor];
                    itemCounts[itemCursor]--;
                    itemUsed = true;
                }
                // Text positions follow the panel origin, so the description slides in with the
                // panel.
                detailX = baseX + 33;
                scrollTextX = baseX + 56;
                detailY = baseY;
                scrollTextY = baseY + 24;
                drawScrollingText();
            } else {
                drawRegionImage(iconSheet, 19 * (ownedItemTypes[index] / 2), 19 * (ownedItemTypes[index] % 2), 18, 18, 0, baseX + 5 + index % cols * cellWidth + 2, baseY + 7 + index / cols * cellHeight + 2, 0);
            }
        }
    }

    public void drawItemPanel(int cols, int rows, int cellWidth, int cellHeight, int x, int y, int duration) {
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
        drawItemGrid(cols, rows, cellWidth, cellHeight, panelX, y, itemNames.length);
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
    public static int toButtonIndex(int keyBit) {
        switch (keyBit) {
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
                activeItemType = itemType;
                removedRow = pickRandomIndex();
                break;
            case 2:
                activeItemType = itemType;
                removedRow = Math.abs(random.nextInt()) % 4;
                animStep = 0;
                break;
            default:
                break;
        }
        pendingItem = -1;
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
        // In mode 8 the choice is sent once: canSendAnswer is cleared here and nothing in
        // this method sets it again.
        if (gameMode == 8) {
            if (canSendAnswer) {
                Sprite2.timer.visible = false;
                Sprite2.timer.setValue(0, false);
                canSendAnswer = false;
                setScreen(35);
                chosenOption = (byte)option;
                client.send((short)1400, buildPacket(1001));
            }
        } else {
            // Option 0 always counts as correct. highlightedRow stores the correct choice 0-based.
            if (correctIndex == option || option == 0) {
                answerCorrect = true;
                correctCount++;
                highlightedRow = correctIndex - 1;
            } else {
                answerCorrect = false;
            }
            answeredCount++;
            showingResult = true;
            frameTick = 0;
            if (gameMode == 7) {
                // Variant 7 records each answer by question position.
                answerBuffer[currentQuestion] = (byte)option;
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
                int width = ((charX + digitMetrics[index][1]) < (clipX + clipWidth) ? (charX + digitMetrics[index][1]) - left : (clipX + clipWidth) - left);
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
                int width = ((charX + digitMetrics[index][1]) < (clipX + clipWidth) ? (charX + digitMetrics[index][1]) - left : (clipX + clipWidth) - left);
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
        // hideOnUpdate is true only during this one update call. Afterwards the group is active,
        // unpaused and marked showOnUpdate.
        for (int i = 0; i < Sprite2.spriteCount; i++) {
            if (Sprite2.sprites[i].groupId == index) {
                Sprite2.sprites[i].hideOnUpdate = true;
                Sprite2.sprites[i].update();
                Sprite2.sprites[i].hideOnUpdate = false;
                Sprite2.sprites[i].paused = false;
                Sprite2.sprites[i].active = true;
                Sprite2.sprites[i].showOnUpdate = true;
            }
        }

    }

    public void deactivateSprite(int index) {
        Sprite2.sprites[index].hideOnUpdate = false;
        Sprite2.sprites[index].stepIndex = 0;
        Sprite2.sprites[index].paused = false;
        Sprite2.sprites[index].active = true;
        Sprite2.sprites[index].showOnUpdate = true;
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
            if (gameMode == 8) {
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
     * Of the images loaded for a round, only headerImage and titleImage keep their references.
     */
    public static void releaseImages() {
        iconSheet = null;
        iconFive = (iconOne = (iconTwo = (iconThree = (barImage = (faceImage = (shadowImage = (iconFour = (bottomBarImage = (coverFrameAlt = (buttonImage = (iconImage = (digitSheet = (itemImage4 = (cursorSprite = (remainingImage = (iconB = (iconA = (optionCursorImage = (optionLabelsImage = (iconD = (iconC = null)))))))))))))))))))));
    }

    // Keys that went down since the previous frame.
    private static synchronized void updateKeyEdges() {
        // Call once per frame before any isKeyTapped check. A second call in the same frame clears
        // every tap, because keysPrev already equals keysDown.
        keysPressed = ~keysPrev & keysDown;
        keysPrev = keysDown;
    }

    /**
     * Run after updateKeyEdges. A key pressed and released between two frames stays in keysDown
     * until here, so that frame still sees it as tapped.
     */
    private static synchronized void clearReleasedKeys() {
        keysDown &= ~keysReleased;
        keysReleased = 0;
    }

    public void keyPressed(int keyCode) {
        synchronized (GameCanvas2.class) {
            keysDown |= keyCodeToFlag(keyCode);
        }
    }

    // A key released before its press was seen by a frame is cleared later, so the press is not lost.
    // The key thread and the frame thread change the key bits under one lock.
    public void keyReleased(int keyCode) {
        synchronized (GameCanvas2.class) {
            if ((keysPrev & keyCodeToFlag(keyCode)) != 0) {
                keysDown &= ~keyCodeToFlag(keyCode);
            } else {
                keysReleased |= keyCodeToFlag(keyCode);
            }
        }
    }

    public static boolean isKeyHeld(int mask) {
        return (keysDown & mask) != 0;
    }

    public static boolean isKeyTapped(int mask) {
        return (keysPressed & mask) != 0;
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
            case KEY_POUND:
                return 512;

            case -7:
                return 8192;

            case -6:
                return 4096;

            case KEY_STAR:
                return 2048;

            case KEY_NUM0:
                return 1024;

            case KEY_NUM1:
                return 128;

            case KEY_NUM2:
            case -1:
                return 1;

            case KEY_NUM3:
                return 2;

            case KEY_NUM4:
            case -3:
                return 64;

            case KEY_NUM5:
            case -5:
                return 256;

            case KEY_NUM6:
            case -4:
                return 4;

            case KEY_NUM7:
                return 32;

            case KEY_NUM8:
            case -2:
                return 16;

            case KEY_NUM9:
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
                in.readFully(soundData[i]);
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
        // The track is already playing.
        if ((GameCanvas2.currentSound == trackId) && (GameCanvas2.players[trackId].getState() == Player.STARTED)) {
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

  public static int interfaceStartX = 0;
  public static int timerCounter = 0;
  public static int timerCounter2 = 0;
  private Image cardNormal1;
  private Image cardActive1;
  private Image headerImage2;
  private Image middleImage2;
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
  private static int marqueeStep = 0;
  private static int marqueeOverflow = 0;
  private static boolean marqueeNeeded = false;
  private static String[] messageTitles;
  public static boolean privateTabShown = false;
  public static final int[] rankOrder = { 15, 16, 17 };
  public static final int[] statOrder = { 10, 0, 8, 9 };
  public static final int[] iconOrder = { 11, 12, 10, 13 };
  public static int slideEndTick;
  private String strHint = "";

  /**
   * Draws the screen for actionCode, then handles the menu and confirm taps; a few codes (69905,
   * 69906, 69908) read keys themselves first. Codes not listed draw nothing but still take taps.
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
      drawPlayerPanel(5, 46, 8);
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
      drawSettingsMenu();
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
      Message systemMessage = buildSystemInfoEvent(counters[28]);

      switch (Message.getChatStyle()) {
      case 14:
        break;
      case 11:
        // Style 11 leaves this menu level and still draws the message below.
        leaveMenu();
        break;
      default:
        leaveMenu();
        // Any style other than 11 or 14 leaves this menu level and the switch without drawing.
        // The menu and confirm checks after the switch still run.
        break dispatch;
      }

      drawSystemMessage(systemMessage);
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
      moveCursor(14, 1, 0, ((Short)Message.getField(Message.getSlot(Message.tableList, counters[12]), 1)).shortValue() - 1, false);
      drawImageCorners(25 + counters[14] * 35, 40 + 48 * (counters[12] - counters[13]), 25 + counters[14] * 35 + 41, 40 + 48 * (counters[12] - counters[13]) + 41);
      break;
    case 69906:
      if ((isKeyTapped(64)) || (isKeyTapped(4))) {
        // The two keys switch between the chat lists, and counters[4] follows the choice.
        // counters[18] goes back to 0 so the new list is not shown at the old list's scroll
        // offset.
        privateTabShown = !privateTabShown;
        if (privateTabShown)
          counters[4] = 1;
        else {
          counters[4] = 0;
        }
        counters[18] = 0;
      }

      drawSectionBackground(0);
      drawBox(5, 3, 166, 185, 11, 11, 154, 170);
      graphics.setColor(16676470);
      graphics.fillRect(11, 38, 154, 2);
      drawChatTabs(privateTabShown, 0, 0);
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
      drawSectionBackground(0);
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
      drawSectionBackground(0);
      drawBox(12, 43, 152, 127, 17, 50, 142, 114);
      drawFramedCard(5, 4, 72, 24, 5, 22, 1);
      drawPageArrows(15, 1);
      short iconIndex = ownedItemTypes[counters[20]];
      // The icon sheet holds 18-pixel icons in 19-pixel cells, two per column. Index 5 is read
      // from x 38, y 19.
      drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 30, 59, 0);
      graphics.setColor(1789607);
      graphics.drawString(itemNames[counters[20]], 68, 60, 0);
      for (int i = 0; i < textLines.length; i++)
        graphics.drawString(textLines[i], 32, 90 + i * 24, 0);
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
      drawGiftCountPicker();
      break;
    case 16673:
      drawBuyCountPicker();
      break;
    case 786:
      // The dialog image is the animation frame chosen by the avatar id of entry counters[5].
      drawItemDialog(aFrames[avatarIds[counters[5]]], friendNames[counters[5]]);
      break;
    case 1809:
      drawListScreen();
      break;
    case 787:
      drawSectionBackground(0);
      drawBar(4, 52, 168, 84, 10938111, 16777215, 5030125, 1, 1);
      drawFramedCard(5, 4, 72, 24, 5, 16, 1);

      graphics.setColor(0);
      for (int i = 0; i < textLines.length; i++) {
        graphics.drawString(textLines[i], 20, 80 + 20 * i, 0);
      }

      drawPageArrows(2, 3);
      break;
    default:
      break;
    }

    if (isMenuTapped()) {
      enterMenu();
    }

    if (isConfirmTapped())
      leaveMenu();
  }

  // Stores how far the text runs past 110 pixels, if it does.
  private void startMarquee(String text)
  {
    // marqueeOverflow holds the full pixel width in the current font until the part past 110 is
    // split off.
    marqueeOverflow = font.charsWidth(text.toCharArray(), 0, text.toCharArray().length);
    if (marqueeOverflow > 110) {
      marqueeNeeded = true;
      marqueeOverflow -= 110;
    } else {
      marqueeNeeded = false;
    }

    marqueeStep = -2;
  }

  private void drawMessageList()
  {
    drawSectionBackground(0);
    drawFramedCard(5, 4, 72, 24, 5, 0, 1);

    drawBox(5, 31, 166, 156, 11, 39, 154, 142);

    if (messageTitles == null)
    {
      graphics.drawString("没有任何消息！", 88, 60, Graphics.HCENTER | Graphics.TOP);
      // counters[4] is set to -1 to mark that there are no messages.
      counters[4] = -1;
      drawPageArrows(15, 1);
      return;
    }

    drawPageArrows(0, 1);

    // At most six message rows of 22 pixels are drawn. The highlight bar sits on the selected row
    // counters[28] minus the first visible row counters[29].
    int n = Math.min(messageTitles.length, 6);

    for (int i = 0; i < n; i++)
      graphics.drawImage(imgOverlay, 16, 46 + 22 * i, 0);

    graphics.setColor(6335999);
    graphics.fillRect(45, 46 + 22 * (counters[28] - counters[29]), 115, 20);

    graphics.setClip(46, 47, 113, 130);
    graphics.clipRect(46, 47, 113, 130);
    drawList(messageTitles, 47, 48, 6, 9, true, 28, 29);
    graphics.setClip(0, 0, 176, 208);
    graphics.clipRect(0, 0, 176, 208);

    // marqueeStep counts calls since startMarquee reset it to -2.
    marqueeStep += 1;
  }

  // A kept system message: who sent it and its text.
  private void drawSystemMessage(Message message)
  {
    drawSectionBackground(0);
    drawFramedCard(5, 4, 72, 24, 5, 0, 1);
    drawBox(5, 31, 166, 156, 11, 39, 154, 142);
    drawPageArrows(15, 1);
    graphics.setColor(1789607);
    graphics.drawString(Message.getChatSender(), 19, 46, 0);
    splitText(Message.getChatText(), 120, false);
    for (int i = 0; i < textLines.length; i++)
      graphics.drawString(textLines[i], 19, 72 + 22 * i, 0);
  }

  private void drawHelpScreen()
  {
    drawSectionBackground(0);
    drawBox(5, 45, 166, 130, 11, 53, 154, 116);
    drawFramedCard(5, 4, 72, 24, 5, 11, 1);
    drawPageArrows(0, 1);

    for (int i = 0; i < textLines.length; i++)
      graphics.drawString(textLines[i], 17, 60 + 22 * i, 0);
  }

  private void drawPanelBackground()
  {
    drawSectionBackground(0);
    drawBox(5, 31, 166, 156, 11, 39, 154, 142);
    drawFramedCard(5, 4, 72, 24, 5, 24, 1);
  }

  private void drawListScreen()
  {
    drawPanelBackground();
    drawPageArrows(0, 15);
    graphics.setColor(1789607);
    for (int i = 0; i < textLines.length; i++)
      graphics.drawString(textLines[i], 19, 59 + 28 * i, 0);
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

  private void drawPrizeScreen(boolean handleInput)
  {
    drawPanelBackground();
    graphics.setColor(16676470);
    graphics.fillRect(13, 151, 151, 2);
    graphics.setColor(1789607);
    graphics.drawString("奖品名称 | 奖券数量", 19, 44, 0);
    graphics.drawString("持有兑奖券" + Message.getCouponCount() + "张", 19, 157, 0);
    drawList(prizeNames, 14, 73, 3, 8, handleInput, 26, 27);
    drawPageArrows(10, 1);
    // counters[4] becomes 0 when the coupons held reach the selected prize's entry in prizeCosts,
    // and 1 otherwise. The insufficient-coupon dialog also draws this screen, so the same check
    // runs there.
    if (isMenuTapped())
      if (Message.getCouponCount() >= prizeCosts[counters[26]])
        counters[4] = 0;
      else
        counters[4] = 1;
  }

  private void drawFriendSelect()
  {
    drawSectionBackground(0);
    drawBox(5, 31, 166, 156, 11, 58, 154, 122);
    drawFramedCard(5, 4, 72, 24, 5, 21, 1);
    drawPageArrows(10, 1);
    graphics.drawString("选择好友", 18, 38, 0);

    drawList(friendNames, 23, 65, 4, 7, true, 22, 23);
  }

  private void drawGiftConfirm()
  {
    drawSectionBackground(0);
    drawBox(12, 42, 152, 128, 18, 50, 140, 114);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(0, 1);
    short iconIndex = ownedItemTypes[counters[20]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);

    graphics.setColor(1789607);
    graphics.drawString("赠送    个", 53, 104, 0);

    graphics.drawString(counters[25] + "", 97, 104, Graphics.HCENTER | Graphics.TOP);

    graphics.setColor(16711680);
    graphics.drawString("确定向" + friendNames[counters[22]] + "赠送？", 88, 130, Graphics.HCENTER | Graphics.TOP);
  }

  private void drawBuyConfirm()
  {
    drawSectionBackground(0);
    drawBox(12, 42, 152, 128, 18, 50, 140, 114);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(0, 1);
    short iconIndex = goodsIds[counters[24]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);

    graphics.setColor(1789607);
    graphics.drawString("购买    个", 53, 104, 0);

    graphics.drawString(counters[25] + "", 97, 104, Graphics.HCENTER | Graphics.TOP);

    graphics.setColor(16711680);
    graphics.drawString("确定购买？", 88, 130, Graphics.HCENTER | Graphics.TOP);
  }

  private void drawGiftCountPicker()
  {
    drawSectionBackground(0);
    drawBox(12, 42, 152, 128, 18, 50, 140, 114);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(0, 1);
    short iconIndex = ownedItemTypes[counters[20]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);

    // counters[25], the count drawn between the arrows, wraps within 0..100.
    moveCursor(25, 2, 0, 100, true);

    graphics.setColor(1789607);
    graphics.drawString("赠送    个", 53, 104, 0);
    graphics.setColor(16711680);
    graphics.drawString(counters[25] + "", 97, 104, Graphics.HCENTER | Graphics.TOP);

    graphics.drawImage(arrowImage2, 90, 94, 0);
    drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 90, 125, 0);
  }

  private void drawBuyCountPicker()
  {
    drawSectionBackground(0);
    drawBox(12, 42, 152, 128, 18, 50, 140, 114);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(0, 1);
    short iconIndex = goodsIds[counters[24]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);

    moveCursor(25, 2, 0, 100, true);

    graphics.setColor(1789607);
    graphics.drawString("购买    个", 53, 104, 0);
    graphics.setColor(16711680);
    graphics.drawString(counters[25] + "", 97, 104, Graphics.HCENTER | Graphics.TOP);

    graphics.drawImage(arrowImage2, 90, 94, 0);
    drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 90, 125, 0);
  }

  private void drawItemDetail()
  {
    drawSectionBackground(0);
    drawBox(12, 42, 152, 140, 18, 50, 140, 126);
    drawFramedCard(5, 4, 72, 24, 5, 20, 1);
    drawPageArrows(14, 1);
    short iconIndex = goodsIds[counters[24]];
    drawRegionImage(iconSheet, 19 * (iconIndex / 2), 19 * (iconIndex % 2), 18, 18, 0, 79, 58, 0);
    graphics.setColor(1789607);
    graphics.drawString(goodsTitles[counters[24]], 57, 85, 0);
    for (int i = 0; i < textLines.length; i++)
      graphics.drawString(textLines[i], 28, 107 + i * 22, 0);
    // counters[24] is adjusted between 0 and the last goods index. Keys 64 or 4 then draw the
    // detail text of the selected goods.
    moveCursor(24, 1, 0, goodsIds.length - 1, true);

    if ((isKeyTapped(64)) || (isKeyTapped(4)))
      splitText(goodsDetails[counters[24]], 120, false);

    graphics.drawImage(cornerImage, 60, 61, 0);
    drawRegionImage(cornerImage, 0, 0, 7, 13, 2, 108, 61, 0);
  }

  private void drawItemList(boolean handleInput)
  {
    drawSectionBackground(0);
    drawBox(5, 31, 166, 156, 11, 39, 154, 142);
    drawFramedCard(5, 4, 72, 24, 5, 19, 1);
    drawPageArrows(0, 1);

    drawList(itemNames, 47, 44, 5, 6, handleInput, 20, 21);
  }

  private void drawRoomPlayers(int x, int y)
  {
    if (chatPlayers == null) return;
    drawList(chatPlayers, x, y, 4, 5, true, 16, 17);

    if (isMenuTapped())
      chatTarget = Message.getSlot(Message.userList, counters[16]).getString("0");
  }

  private void drawChatTabs(boolean privateTab, int x, int y)
  {
    int lineCount = 0;String[] lines = null;

    if (privateTab) {
      lines = privateChatLines;
      lineCount = privateLineCount;

      graphics.setColor(16711680);
      graphics.drawString("私聊", 127, 16, 0);
      graphics.setColor(347028);
      graphics.drawString("公聊", 23, 16, 0);
    }
    else {
      lines = publicChatLines;
      lineCount = publicLineCount;

      graphics.setColor(347028);
      graphics.drawString("私聊", 127, 16, 0);
      graphics.setColor(16711680);
      graphics.drawString("公聊", 23, 16, 0);
    }

    // With no entries, only the tab labels are drawn: no text, no scrolling and no arrows.
    if (lineCount == 0) return;

    StringBuffer history = new StringBuffer();
    // Entries are joined from the highest index down, one per line, then wrapped at 120 pixels
    // into chatLines.
    for (int j = lineCount - 1; j >= 0; j--) {
      history.append(lines[j]);
      if (j != 0)
        history.append("\n");
    }
    splitLines(history.toString(), 120);

    graphics.setClip(13, 40, 150, 135);
    graphics.clipRect(13, 40, 150, 135);
    graphics.setColor(347028);
    // Shows at most five lines, starting at counters[18]. If the offset is past the end, the count
    // is negative and nothing is drawn.
    int k = Math.min(5, chatLines.length - counters[18]);
    for (int j = 0; j < k; j++) {
      graphics.drawString(chatLines[(j + counters[18])], x + 20, y + 44 + j * 25, 0);
    }
    // Scrolling stops once the last five lines are on screen. It stays at 0 when there are five
    // lines or fewer.
    moveCursor(18, 2, 0, Math.max(0, chatLines.length - 5), false);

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

  private void drawChatHistory(int x, int y, int rows)
  {
    if (chatCount == 0) return;

    StringBuffer history = new StringBuffer();
    for (int i = chatCount - 1; i >= 0; i--) {
      history.append(chatBuffer[i]);
      if (i != 0)
        history.append("\n");
    }
    splitLines(history.toString(), 120);

    graphics.setColor(347028);

    // Shows at most rows lines, starting at counters[19].
    int j = Math.min(rows, chatLines.length - counters[19]);
    for (int i = 0; i < j; i++) {
      // A null line keeps its row but draws nothing.
      if (chatLines[(i + counters[19])] == null) continue;
      graphics.drawString(chatLines[(i + counters[19])], x + 25, y + 55 + i * 25, 0);
    }

    moveCursor(19, 2, 0, Math.max(0, chatLines.length - rows), false);
    if (chatLines.length > rows) {
      if (counters[19] != 0) {
        graphics.drawImage(arrowImage2, 82, 40, 0);
      }
      if (counters[19] != chatLines.length - rows)
        drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 82, 178, 0);
    }
  }

  // Slides the option row in over frames frames, then draws it in place and lets it scroll.
  private void drawScrollRow(int[] labels, int frames, int x, int y, int width, int rowPitch, int cursorSlot)
  {
    if (needRefresh) {
      slideEndTick = frameTick + frames;

      needRefresh = false;
    }

    // A zero frame count leaves slideEndTick equal to frameTick, so the slide branch and its
    // division by frames never run. During the slide the row sits (frames left) * row height *
    // rows / frames pixels below its final y. With 3 frames and 4 rows of 21 that is 84, then 56,
    // then 28 pixels.
    if (frameTick < slideEndTick) {
      drawLabelList(labels, x, y + (slideEndTick - frameTick) * rowPitch * labels.length / frames, width, rowPitch, true, 0);

      // The selection is held at the first option until the slide ends.
      counters[cursorSlot] = 0;
    } else {
      drawLabelList(labels, x, y, width, rowPitch, false, counters[cursorSlot]);

      moveCursor(cursorSlot, 2, 0, labels.length - 1, true);
    }
  }

    public static int frameCount = 0;
    public static int tickCount = 0;
    public static int keyState = 0;
    private Image[] stripImages;
    private Image[] stripHighlights;
    public static int savedX;
    public static int savedY;
    public static int messageCount = 0;
    public static int noticeCount = 0;
    private static boolean matchReady = false;
    private static boolean inRoom = false;
    private static boolean matching = false;
    private static int detailScroll = 0;

    /**
     * Each label number selects a 14-pixel row of hudImage, and 13 pixels of it are drawn. Label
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
            drawRegionImage(hudImage, 0, 14 * labels[row], 49, 13, 0, x + 5, y + 5 + rowHeight * row, 0);
        }
    }

    /**
     * Draws a strip of the given size under the box and a one-pixel line down its right edge.
     */
    private void drawShadow(int x, int y, int width, int height, int size) {
        graphics.setColor(2767169);
        graphics.fillRect(x, y + height, width, size);
        graphics.drawLine(x + width, y + size, x + width, y + height + size - 1);
    }

    private void drawIconStrip(Graphics graphics, int frames, int spacing, String[] paths, int clipX, int clipY, int clipWidth, int clipHeight,
            int visibleCount, int highlightLift, boolean horizontal, int firstOffset, int cursor, String[] captions, int captionWidth) {
        // Images are loaded only after a menu change sets needRefresh. An image that fails to load
        // stays null in stripImages.
        if (needRefresh) {
            stripImages = new Image[paths.length];
            stripHighlights = new Image[paths.length];
            for (int index = 0; index < paths.length; index++) {
                try {
                    stripImages[index] = Image.createImage(paths[index]);
                } catch (IOException ex) {}
                stripHighlights[index] = imageLoader.loadImage(paths[index], 5, 769, 0, 0);
            }
            needRefresh = false;
            // The caption is refreshed on reload and on every scroll, so it always matches the
            // cursor after the move.
            splitText(captions[counters[cursor]], captionWidth, false);
        }
        int shift = 0;
        // The cursor moves at once and wraps. The strip is then drawn offset and slides back into
        // place over the following frames.
        moveCursor(cursor, horizontal ? 1 : 2, 0, paths.length - 1, true);
        if (isKeyTapped(64) && horizontal || isKeyTapped(1) && !horizontal) {
            imageLoader.begin(4, frames);
            stripAtRest = false;
            // Integer step per frame. Spacing 40 over 5 frames gives 8, and any remainder is lost.
            stripStep = spacing / frames;
            splitText(captions[counters[cursor]], captionWidth, false);
        } else if (isKeyTapped(4) && horizontal || isKeyTapped(16) && !horizontal) {
            imageLoader.begin(4, frames);
            stripAtRest = false;
            stripStep = -spacing / frames;
            splitText(captions[counters[cursor]], captionWidth, false);
        }
        // Slide the strip while the scroll timer runs.
        if (ImageLoader.counters[4] < ImageLoader.limits[4]) {
            ImageLoader.counters[4]++;
            // The shift is the step times the frames still left, so it reaches zero when the timer
            // meets its target. With step 8 and three frames left it is -24. The clamp keeps it
            // within one spacing.
            shift = clamp(stripStep * (ImageLoader.counters[4] - ImageLoader.limits[4]), -spacing, spacing);
        } else {
            // The highlight is drawn only while idle, so no icon is lifted during a slide.
            stripAtRest = true;
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        // One more icon than visible is drawn, so a partly shown icon at the edge is filled in
        // during a slide.
        drawIcons(stripImages, stripHighlights, counters[cursor] - firstOffset, clipX + 4, clipY + 4, spacing, highlightLift, visibleCount + 1, horizontal, shift, cursor);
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
            if (slot + first == counters[cursor] && stripAtRest) {
                offset = lift;
                // Indices wrap, so the strip is circular. The highlight goes under the cursor
                // icon, and the icon is then drawn moved by lift.
                graphics.drawImage(highlights[wrapIndex(first + slot, 0, images.length - 1)], x + shift + spacing * slot, y, 0);
            }
            int index = wrapIndex(first + slot, 0, images.length - 1);
            if (horizontal) {
                graphics.drawImage(images[index], x + shift + spacing * slot + offset, y + offset, 0);
            } else {
                graphics.drawImage(images[index], x + offset, y + shift + spacing * slot + offset, 0);
            }
        }
    }

    /**
     * Pushes the current selection as a new lowest 4-bit digit of actionCode, then runs the entry
     * action for the new path. For example, picking index 2 at the top level and then index 0
     * twice gives 0x311 (785). A selection must stay within 0..14, or the pushed digit would spill
     * into the parent digit.
     */
    private void enterMenu() {
        actionCode <<= 4;
        actionCode |= counters[4] + 1;
        counters[4] = 0;
        needRefresh = true;
        // The case values are full paths written in decimal, such as 273 = 0x111 and 17895697 =
        // 0x1111111. Paths with no entry action are listed so they skip the default, which would
        // pop straight back out.
        switch (actionCode) {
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
                counters[8] = 0;
                counters[9] = 0;
                break;
            case 2:
                counters[10] = 0;
                counters[11] = 0;
                friendInfo = buildDetailLines(Message.myInfo);
                break;
            case 3:
                counters[5] = 0;
                counters[6] = 0;
                setScreen(24);
                this.client.requestFriends(null);
                break;
            case 4:
                counters[20] = 0;
                counters[21] = 0;
                if (!ownedItemsLoaded) {
                    this.client.requestOwnedItems(null);
                    setScreen(24);
                }
                break;
            case 5:
                counters[28] = 0;
                counters[29] = 0;
                messageTitles = loadSystemInfoTitles();
                if (messageTitles != null) {
                    startMarquee(messageTitles[counters[28]]);
                }
                break;
            case 7:
                counters[26] = 0;
                counters[27] = 0;
                this.client.requestPrizes(null);
                setScreen(24);
                break;
            case 8:
                {
                    StringBuffer buffer = new StringBuffer("    \u60a8\u5f53\u524d\u6709M\u5e01");
                    buffer.append(Message.getCoins());
                    buffer.append("\u4e2a\u3002\u53d1\u9001\u77ed\u4fe1\u5c06\u5f97\u523020\u4e2aM\u5e01\u3002\n\u8be5\u6761\u77ed\u4fe12\u5143\u3002");
                    splitText(buffer.toString(), 120, false);
                    break;
                }
            case 9:
                setScreen(1);
                actionCode = 0;
                counters[4] = 0;
                // After this the client is null, so every client call in the menu needs a new
                // client first.
                this.client.close();
                this.client = null;
                break;
            case 17:
                counters[5] = 0;
                counters[6] = 0;
                counters[7] = 0;
                // Room number is built from two counters, four rooms per row and 1-based. Row 1,
                // column 2 gives room 7.
                this.client.enterHall((short) (counters[8] * 4 + counters[9] + 1), null);
                // The mode is 6 plus the hall number mod 4. A non-negative hall id gives 6..9, and
                // the match setup below sizes the opponent list from it.
                gameMode = 6 + Message.getHallId() % 4;
                setScreen(24);
                break;
            case 33:
                buildProfileForm();
                break;
            case 113:
                if (prizeNames.length > 0) {
                    this.client.drawPrize(prizeNames[counters[26]], null);
                    break;
                }
                leaveMenu();
                break;
            case 129:
                {
                    if (NetworkClient.canRequest(Message.getUserId(), Message.getSessionKey())) {
                        this.client.requestBonus(null);
                    }
                    leaveMenu();
                    break;
                }
            case 273:
                counters[12] = 0;
                counters[13] = 0;
                if (selectedName != null) {
                    this.client.joinRoom(Message.getHallId(), roomId, null);
                    this.client.sendCommands(new short[]{10, 5}, new short[]{1000, 1012}, new byte[][]{null, null});
                    inRoom = true;
                    setScreen(24);
                    break;
                }
                // Pops the digit directly rather than through leaveMenu, so no return action runs
                // for the parent.
                actionCode >>= 4;
                break;
            case 785:
                {
                    if (friendNames.length <= 0) {
                        leaveMenu();
                        break;
                    }
                    counters[10] = 0;
                    counters[11] = 0;
                    String friend = friendNames[counters[5]];
                    this.client.requestFriendInfo(friend, null);
                    setScreen(24);
                    break;
                }
            case 786:
                if (friendNames.length <= 0) {
                    leaveMenu();
                    break;
                }
                counters[19] = 0;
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
                    buffer.append(friendNames[counters[5]]);
                    buffer.append(" ]\uff1f");
                    splitText(buffer.toString(), 120, false);
                    break;
                }
            case 788:
                buildAddFriendForm();
                break;
            case 1041:
                if (itemNames.length == 0) {
                    leaveMenu();
                    break;
                }
                splitText(goodsDescriptions[counters[20]], 120, false);
                break;
            case 1042:
                counters[24] = 0;
                if (!goodsLoaded) {
                    setScreen(24);
                    this.client.requestShopGoods(null);
                    break;
                }
                splitText(goodsDetails[counters[24]], 120, false);
                break;
            case 1043:
                counters[22] = 0;
                counters[23] = 0;
                if (itemNames.length == 0) {
                    leaveMenu();
                    break;
                }
                setScreen(24);
                this.client.requestFriends(null);
                break;
            case 12577:
                buildEditForm(outgoingText);
                break;
            case 12593:
                // The confirmation dialog sits two levels under the friend list, so two pops
                // return to it.
                this.client.deleteFriend(friendNames[counters[5]], null);
                leaveMenu();
                leaveMenu();
                break;
            case 16673:
                counters[25] = 0;
                break;
            case 69906:
                {
                    privateTabShown = false;
                    counters[18] = 0;
                    this.client.sendCommands(new short[]{10, 4}, new short[]{1000, 1020}, new byte[][]{null, null});
                    break;
                }
            case 69907:
            case 17895697:
                this.client.startMatch(null);
                switch (gameMode) {
                    case 7:
                        seatObjects = new Message[2];
                        break;
                    case 8:
                        seatObjects = new Message[1];
                        break;
                    default:
                        break;
                }
                matching = true;
                matchReady = false;
                break;
            case 69908:
                {
                    loadImages();
                    this.client.requestRank(Message.getTableId(), Message.getHallId(), (byte) (gameMode == 8 ? 0 : 1), null);
                    setScreen(24);
                    break;
                }
            case 1118481:
                loadSeat(Message.select(Message.getSlot(Message.tableList, counters[12]), counters[14]));
                break;
            case 1118497:
            case 17895969:
                buildEditForm(privateTabShown, chatTarget, outgoingText);
                break;
            case 1118498:
                counters[16] = 0;
                counters[17] = 0;
                this.client.requestRoomPlayers(null);
                setScreen(24);
                break;
            case 4268305:
                // Goods ids are kept 0-based and sent 1-based.
                this.client.buyGoods((short) (goodsIds[counters[24]] + 1), (short) counters[25], null);
                leaveMenu();
                leaveMenu();
                leaveMenu();
                // Clearing the cache makes the next entry to path 4 request the owned items again.
                ownedItemsLoaded = false;
                setScreen(25);
                break;
            case 4272401:
                this.client.giveItem((short) (ownedItemTypes[counters[20]] + 1), (short) counters[25], friendNames[counters[22]], null);
                leaveMenu();
                leaveMenu();
                leaveMenu();
                ownedItemsLoaded = false;
                setScreen(25);
                break;
            case 17895698:
                loadSeat(Message.select(Message.getSlot(Message.tableList, counters[12]), counters[14]));
                if (!currentPlayer.equals("")) {
                    this.client.requestPlayerInfo(currentPlayer, null);
                    setScreen(24);
                } else {
                    leaveMenu();
                }
                counters[10] = 0;
                counters[11] = 0;
                break;
            case 17895699:
                loadSeat(Message.select(Message.getSlot(Message.tableList, counters[12]), counters[14]));
                if (!currentPlayer.equals("")) {
                    this.client.invitePlayer(currentPlayer, null);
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
        if (actionCode != 0) {
            counters[4] = (actionCode & 0xf) - 1;
        }
        int previousPath = actionCode;
        actionCode >>= 4;
        needRefresh = true;
        switch (actionCode) {
            case 0:
                needRefresh = true;
                break;
            case 2:
                counters[10] = 0;
                counters[11] = 0;
                friendInfo = buildDetailLines(Message.myInfo);
                break;
            case 3:
                counters[5] = 0;
                counters[6] = 0;
                setScreen(24);
                this.client.requestFriends(null);
                break;
            case 4:
                if (!ownedItemsLoaded) {
                    counters[20] = 0;
                    counters[21] = 0;
                    setScreen(24);
                    this.client.requestOwnedItems(null);
                }
                break;
            case 7:
                counters[26] = 0;
                counters[27] = 0;
                break;
            case 8:
                {
                    StringBuffer buffer = new StringBuffer("    \u60a8\u5f53\u524d\u6709M\u5e01");
                    buffer.append(Message.getCoins());
                    buffer.append("\u4e2a\u3002\u53d1\u9001\u77ed\u4fe1\u5c06\u5f97\u523020\u4e2aM\u5e01\u3002\n\u8be5\u6761\u77ed\u4fe12\u5143\u3002");
                    splitText(buffer.toString(), 120, false);
                    break;
                }
            case 17:
                {
                    inRoom = false;
                    this.client.leaveRoom(null);
                    setScreen(24);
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
                setScreen(45);
                break;
            case 69906:
                {
                    privateTabShown = false;
                    counters[18] = 0;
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
            if (isKeyTapped(64)) {
                counters[slot]--;
            }
            if (isKeyTapped(4)) {
                counters[slot]++;
            }
        }
        if ((axes & 2) != 0) {
            if (isKeyTapped(1)) {
                counters[slot]--;
            }
            if (isKeyTapped(16)) {
                counters[slot]++;
            }
        }
        if (wrap) {
            counters[slot] = wrapIndex(counters[slot], min, max);
        } else {
            counters[slot] = clamp(counters[slot], min, max);
        }
    }

    /**
     * Keeps the cursor within the window from counters[topSlot] to counters[topSlot] + pageSize. The
     * window moves by one when the cursor steps past either edge.
     */
    private void moveScrolledCursor(int slot, int topSlot, int axes, int pageSize, int min, int max, boolean wrap) {
        if ((axes & 1) != 0) {
            if (isKeyTapped(64)) {
                if (counters[slot] == counters[topSlot]) {
                    counters[topSlot]--;
                }
                counters[slot]--;
            }
            if (isKeyTapped(4)) {
                if (counters[slot] == counters[topSlot] + pageSize) {
                    counters[topSlot]++;
                }
                counters[slot]++;
            }
        }
        if ((axes & 2) != 0) {
            if (isKeyTapped(1)) {
                if (counters[slot] == counters[topSlot]) {
                    counters[topSlot]--;
                }
                counters[slot]--;
            }
            if (isKeyTapped(16)) {
                if (counters[slot] == counters[topSlot] + pageSize) {
                    counters[topSlot]++;
                }
                counters[slot]++;
            }
        }
        if (wrap) {
            counters[slot] = wrapIndex(counters[slot], min, max);
        } else {
            // Math.max(0, max) keeps an empty list (max of -1) at index 0. The window top is kept
            // at or below max - pageSize, so the last page stays full.
            counters[slot] = clamp(counters[slot], min, Math.max(0, max));
            counters[topSlot] = clamp(counters[topSlot], 0, Math.max(0, max - pageSize));
        }
    }

    /**
     * Moves straight to a path and runs its entry action. The last digit is split off into the
     * cursor, so enterMenu can push it back. For example, 0x111 leaves actionCode at 0x11 with
     * cursor 0, and enterMenu then rebuilds 0x111 and runs case 273.
     */
    private void openMenuPath(int path) {
        actionCode = path;
        counters[4] = (path & 0xf) - 1;
        actionCode >>= 4;
        enterMenu();
        needRefresh = true;
    }

    /**
     * Fills the box, then draws a one-pixel line topInset below the top and another bottomInset
     * above the bottom edge.
     */
    private void drawBar(int x, int y, int width, int height, int fillColor, int topColor, int bottomColor, int topInset, int bottomInset) {
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(topColor);
        graphics.drawLine(x, y + topInset, width + x - 1, y + topInset);
        graphics.setColor(bottomColor);
        graphics.drawLine(x, y + height - bottomInset, width + x - 1, y + height - bottomInset);
    }

    /**
     * Draws only the bottom and right edges. Each corner is cut by a diagonal of corner pixels.
     */
    private void drawBevelEdge(int x, int y, int width, int height, int corner) {
        graphics.drawLine(x, y + height - corner, x + corner, y + height);
        graphics.drawLine(x + corner, y + height, x + width - corner, y + height);
        graphics.drawLine(x + width - corner, y + height, x + width - 1, y + height - corner + 1);
        graphics.drawLine(x + width - corner - 1, y + height, x + width - 1, y + height - corner);
        graphics.drawLine(x + width - 1, y + height - corner, x + width - 1, y + corner);
        graphics.drawLine(x + width - 1, y + corner, x + width - corner, y + 1);
    }

    /**
     * Card layout: icon at (4, 11), a 35-pixel square portrait box at x + 24 and a 100-pixel info
     * panel at x + 62. Selection changes only the colours and the icon.
     */
    private void drawCard(int x, int y, int width, int height, boolean selected) {
        if (!selected) {
            drawBar(x, y, width, height, 10938111, 16777215, 5030125, 1, 1);
            graphics.setColor(16777215);
            graphics.fillRect(x + 24, y + 2, 35, 35);
            imageLoader.drawFrame(x + 24, y + 2, 35, 1, 2247053);
            graphics.setColor(13824767);
            graphics.fillRect(x + 62, y + 2, 100, 35);
            graphics.drawImage(badgeOff, x + 4, y + 11, 0);
            graphics.setColor(5802684);
        } else {
            drawBar(x, y, width, height, 14722815, 16777215, 11816173, 1, 1);
            graphics.setColor(16777215);
            graphics.fillRect(x + 24, y + 2, 35, 35);
            imageLoader.drawFrame(x + 24, y + 2, 35, 1, 9249420);
            graphics.setColor(15186431);
            graphics.fillRect(x + 62, y + 2, 100, 35);
            graphics.drawImage(badgeOn, x + 4, y + 11, 0);
            graphics.setColor(11425980);
        }
        // Single-pixel marks on the portrait box corners.
        graphics.drawLine(x + 24, y + 2, x + 24, y + 2);
        graphics.drawLine(x + 24 + 34, y + 2, x + 24 + 34, y + 2);
        graphics.drawLine(x + 24, y + 2 + 35, x + 24, y + 2 + 34);
        graphics.drawLine(x + 24 + 34, y + 2 + 35, x + 24 + 34, y + 2 + 34);
    }

	public static int[] colorPalette = { 0, 16777215, 16777215, 0 };
	public static Message gameController;

	public static final String[] hintImagePaths = { "/shijianjingsu.png",
			"/jingxianwenda.png" };
	public static int auxValue;
	private static int marqueeSpeed = 2;
	private static boolean pendingSave = false;

	/**
	 * Draws a table entry: a card with its four seats.
	 * 
	 * @param table
	 *            The table data.
	 * @param x
	 *            Starting X coordinate.
	 * @param y
	 *            Starting Y coordinate.
	 * @param w
	 *            Width of the card.
	 * @param h
	 *            Height of the card.
	 * @param selected
	 *            Whether this table is currently selected.
	 */
	private void drawSeatRow(Message table, int x, int y, int w, int h,
			boolean selected) {
		if (!selected) {
			drawBar(x, y, w, h, 10938111, 16777215, 5030125, 1, 1);
			// 绘制小板框
			graphics.setColor(16777215);
			// Four 35 px slots starting 25 px in cover 140 px, leaving room for the badge at x +
			// 4.
			graphics.fillRect(x + 25, y + 2, 35 * 4, 35);
			for (int i = 0; i < 4; i++) {
				// 绘制小背景块
				imageLoader.drawFrame(x + 25 + i * 35, y + 2, 35, 1, 2247053);
				// 绘制板内框
				graphics.setColor(5802684);
				graphics.drawLine(x + 25 + i * 35, y + 2, x + 25 + i * 35, y
						+ 2);
				graphics.drawLine(x + 25 + i * 35 + 35, y + 2, x + 25 + i * 35
						+ 35, y + 2);
				graphics.drawLine(x + 25 + i * 35, y + 2 + 35, x + 25 + i * 35,
						y + 2 + 35);
				graphics.drawLine(x + 25 + i * 35 + 35, y + 2 + 35, x + 25 + i
						* 35 + 35, y + 2 + 35);
			}
			graphics.drawImage(badgeOff, x + 4, y + 11, 0);
		} else {
			drawBar(x, y, w, h, 14722815, 16777215, 11816173, 1, 1);
			// 绘制小板框
			graphics.setColor(16777215);
			graphics.fillRect(x + 25, y + 2, 35 * 4, 35);
			for (int i = 0; i < 4; i++) {
				// 绘制小背景块
				imageLoader.drawFrame(x + 25 + i * 35, y + 2, 35, 1, 9249420);
				// 绘制板内框
				graphics.setColor(11425980);
				graphics.drawLine(x + 25 + i * 35, y + 2, x + 25 + i * 35, y
						+ 2);
				graphics.drawLine(x + 25 + i * 35 + 35, y + 2, x + 25 + i * 35
						+ 35, y + 2);
				graphics.drawLine(x + 25 + i * 35, y + 2 + 35, x + 25 + i * 35,
						y + 2 + 35);
				graphics.drawLine(x + 25 + i * 35 + 35, y + 2 + 35, x + 25 + i
						* 35 + 35, y + 2 + 35);
			}
			graphics.drawImage(badgeOn, x + 4, y + 11, 0);
		}
		// 绘制每个席位
		for (int i = 0; i < 4; i++) {
			// Value 1 of the table is its seat count. Positions at or beyond it get the empty
			// icon, drawn 1 px inside the slot.
			if (i >= ((Short) Message.getField(table, 1)).shortValue()) {
				graphics.drawImage(emptySeatIcon, x + 26 + i * 35, y + 3, 0);
			} else {
				drawSlot(Message.getSlot(table, i), x + 25 + i * 35, y + 2);
			}
		}
	}

	private void drawSlot(Message seat, int x, int y) {
		// Overwrites the static currentPlayer, avatarIndex, altAvatar and gender, so any later
		// reader sees the last seat loaded.
		loadSeat(seat);
		// 如果该位置已经被占
		if (!currentPlayer.equals("")) {
			// A nonzero altAvatar picks aFrames and zero picks aFramesAlt. drawNameTag uses the
			// same rule with alt.
			if (altAvatar != 0) {
				graphics.drawImage(aFrames[avatarIndex], x, y, 0);
			} else {
				graphics.drawImage(aFramesAlt[avatarIndex], x, y, 0);
			}
			// 如果是自己，则显示选择框
			if (currentPlayer.equals(Message.selfName())) {
				graphics.setColor(16711680);
				graphics.drawRect(x, y, 35, 35);
				// Three nested red rectangles grow 1 px outward each, giving a 3 px frame around
				// the 35 px avatar.
				graphics.drawRect(x - 1, y - 1, 37, 37);
				graphics.drawRect(x - 2, y - 2, 39, 39);
			}
		}
	}

	private void drawPlayerPanel(int x, int y, int tabIndex) {
		moveCursor(tabIndex, 1, 0, 1, true);
		drawSectionBackground(0);
		// 绘制标签
		drawTab(counters[tabIndex] + 1 & 1, x, y - 15, 19 << 1, 20, tabIndex);
		drawBox(x, y, 166, 143, x + 44, y + 9, 115, 125);
		drawTab(counters[tabIndex], x, y - 15, 19 << 1, 20, tabIndex);

		// vertical strip of the two game modes, captioned from modeDescriptions
		drawIconStrip(graphics, 2, 50, hintImagePaths, 6, 60, 2 + 21 + 21,
				100, 2, -3, false, 0, 3 + 3 + 3, modeDescriptions, 96);
		// title card at the top
		drawFramedCard(5, 4, 72, 24, 5, 1, 0);
		// 绘制左右箭头
		drawPageArrows(0, 1);
		graphics.setColor(0);
		drawLines(graphics, textLines, 58, 64, 7 + 7 + 7);
	}

	private void drawLines(Graphics graphics, String[] lines, int x, int y,
			int lineHeight) {
		for (int i = 0; i < lines.length; ++i) {
			graphics.drawString(lines[i], x, y + i * lineHeight, 0);
		}

	}

	private void drawFramedCard(int x, int y, int w, int h, int radius, int row,
			int active) {
		Image frameImage;
		Image labelImage;
		if (active == 0) {
			frameImage = this.boardImage;
			labelImage = this.cardNormal;
		} else {
			frameImage = this.boardImageAlt;
			labelImage = this.cardActive;
		}
		this.imageLoader.drawScaled(frameImage, frameImage, 0, 0,
				frameImage.getWidth(), frameImage.getHeight(), x, y, w, h, 0);
		// Label rows in the sheet are 14 px apart with 13 px drawn, so row 2 starts at y 28.
		drawRegionImage(labelImage, 0, row * 14, labelImage.getWidth(), 13, 0,
				x + 12, y + 5, 0);
		this.graphics.setColor(0);
		drawBevelEdge(x, y, w + 1, h, radius);
	}

	/** Tabs */
	private void drawTab(int side, int x, int y, int w, int h, int index) {
		if (side == 1) {
			// This right-hand tab is highlighted when counters[index] is 1, and the left one when
			// it is 0.
			if (counters[index] == 1) {
				drawBar(x + 128, y, w, h, 10938111, 16777215, 10938111, 1, 1);
				drawRegionImage(freePaidImage, 0, 0, 25, 13, 0, x + 128 + 6,
						y + 2, 0);
			} else {
				drawBar(x + 128, y, w, h, 14277081, 16777215, 14277081, 1, 1);
				drawRegionImage(freePaidImageGrey, 0, 0, 25, 13, 0, x + 128 + 6,
						y + 2, 0);
			}
			graphics.setColor(16777215);
			graphics.drawLine(x + 128, y + 1, x + 128 + w - 1, y + 1);
		} else {
			if (counters[index] == 0) {
				drawBar(x, y, w, h, 10938111, 16777215, 10938111, 1, 1);
				drawRegionImage(freePaidImage, 0, 7 * 2, 25, 13, 0, x + 6, y + 2,
						0);
			} else {
				drawBar(x, y, w, h, 14277081, 16777215, 14277081, 1, 1);
				drawRegionImage(freePaidImageGrey, 0, 7 * 2, 25, 13, 0, x + 6,
						y + 2, 0);
			}
			graphics.setColor(16777215);
			graphics.drawLine(x, y + 1, x + w - 1, y + 1);
		}

	}

	private void drawPageArrows(int leftRow, int rightRow) {
		// The HUD sheet uses the same 14 px row pitch as the card labels.
		drawRegionImage(this.hudImage, 0, leftRow * 14, 27, 13, 0, 4, 192, 0);
		drawRegionImage(this.hudImage, 0, rightRow * 14, 27, 13, 0, 147,
				192, 0);
	}

	/** Edge hints */
	private void drawFooter(String left, String right) {
		graphics.drawString(left, 4, 188, 0);
		graphics.drawString(right, 172, 188, Graphics.TOP | Graphics.RIGHT);
	}

	private void drawPlayerList(boolean selected) {

		drawSectionBackground(0);
		drawList(friendNames, 4, 40, Math.min(friendNames.length, 3), 1,
				selected, 5, 6);
		drawFramedCard(5, 4, 72, 24, 5, 2, 1);
		// 绘制左右箭头
		drawPageArrows(5, 1);
	}

	public Message[] loadTables() {
		// The tableList entry must hold a Short, and it is unboxed straight into tableCount.
		tableCount = ((Short) Message.tableList.get("tableNumber"));
		Message[] tables = new Message[tableCount];
		for (int i = 0; i < tables.length; i++) {
			tables[i] = Message.getSlot(Message.tableList, i);
		}
		return tables;
	}

	private void drawTableScreen(boolean selected) {
		drawSectionBackground(0);
		Message[] tables = loadTables();
		drawList(tables, 4, 40, Math.min(tableCount, 3), 3, selected, 12, 13);
		// 绘制帧
		if (gameMode == 7) {
			drawFramedCard(5, 4, 72, 24, 5, 1, 1);
		} else if (gameMode == 8) {
			drawFramedCard(5, 4, 72, 24, 5, 6, 1);
		}
		// counters[12] is the selected table index and must be below tableCount.
		drawTableInfo(tables[counters[12]]);
		// 绘制左右箭头
		drawPageArrows(5, 1);
	}

	private void drawTableInfo(Message table) {
		short maxSeat = ((Short) Message.getField(table, 1)).shortValue();
		// 具体处于第几个位置，每8帧提高一个
		int seq = frameTick % (maxSeat * 8) / 8;
		loadSeat(Message.getSlot(table, seq));
		// 设置文字颜色
		graphics.setColor(65535);
		StringBuffer sb = new StringBuffer();
		sb.append(seq + 1);
		sb.append("号 ");
		if (currentPlayer.equals("")) {
			sb.append("无人");
		} else {
			sb.append(currentPlayer);
		}
		graphics.drawString(sb.toString(), 88, 188, Graphics.HCENTER
				| Graphics.TOP);
	}

	private void drawSelectionBox(int x, int y) {
		graphics.setColor(2247054);
		graphics.drawRect(x, y, 35, 35);
	}

	private void drawNameTag(int x, int y, int index, String name, int alt,
			int shown) {
		// Nothing is drawn when shown is 0.
		if (shown != 0) {
			if (alt != 0) {
				graphics.setColor(2247054);
				graphics.drawImage(aFrames[index], x, y, 0);
			} else {
				graphics.setColor(6250335);
				graphics.drawImage(aFramesAlt[index], x, y, 0);
			}
			graphics.drawString(name, x + 18, y + 40, Graphics.HCENTER
					| Graphics.TOP);
		}
	}

	private void loadSeat(Message seat) {
		currentPlayer = ((String) Message.getField(seat, 1));
		avatarIndex = ((Short) Message.getField(seat, 3));
		altAvatar = ((Short) Message.getField(seat, 2));
		gender = ((Byte) Message.getField(seat, 0));
	}

	private void drawSeatScreen(boolean selected) {
		drawSectionBackground(0);
		// 绘制主框
		drawBox(5, 59, 166, 88, 11, 67, 154, 73);
		// Variant 8 shows only the local player, centred. Other variants put the local player on
		// the left and another player on the right.
		if (gameMode == 8) {
			// 绘制图标
			drawFramedCard(5, 4, 72, 24, 5, 6, 1);
			drawSelectionBox(68, 72);
			if (selected) {
				drawNameTag(68, 72, Message.getAvatar(), Message.selfName(), 1,
						1);
			} else {
				drawNameTag(68, 72, Message.getAvatar(), Message.selfName(), 0,
						1);
			}
		} else {
			// 绘制图标
			drawFramedCard(5, 4, 72, 24, 5, 1, 1);
			drawSelectionBox(22, 72);
			drawSelectionBox(115, 72);
			if (selected) {
				drawNameTag(22, 72, Message.getAvatar(), Message.selfName(), 1,
						1);
			} else {
				drawNameTag(22, 72, Message.getAvatar(), Message.selfName(), 0,
						1);
			}
			// 绘制其他在座玩家
			for (int i = 0; i < seatObjects.length; ++i) {
				if (seatObjects[i] != null) {
					loadSeat(seatObjects[i]);
					if (!currentPlayer.equals(Message.selfName())) {
						if (!altMode) {
							drawNameTag(115, 72, avatarIndex, currentPlayer,
									0, gender);
						} else {
							drawNameTag(115, 72, avatarIndex, currentPlayer,
									altAvatar, gender);
						}
					}
				}
			}
		}
	}

	/** Draw lists depending on mode */
	private void drawList(Object[] data, int x, int y, int visibleCount,
			int mode, boolean handleInput, int selectedSlot, int topSlot) {
		int oldSelection = 0;

		// The loop bounds row, not row + counters[topSlot], so counters[topSlot] + visibleCount
		// must not pass data.length or the data lookups below go out of bounds.
		for (int row = 0; row < data.length && row < visibleCount; ++row) {
			// 根据情况画出选择开关
			switch (mode) {
			case 0:
				if (counters[topSlot] + row == counters[selectedSlot]) {
					graphics.setColor(6335999);
					graphics.fillRect(x - 7, y + row * 24 - 2, 154, 20);
				}
				graphics.setColor(0);
				graphics.drawString((String) data[row + counters[topSlot]], x,
						y + row * 24, 0);
				break;
			case 1:
				// With x 4 the card is 176 - 8 = 168 px wide, and rows are 44 px apart.
				drawCard(x, y + 44 * row, 176 - 2 * x, 40,
						counters[topSlot] + row == counters[selectedSlot]);
				// friendOnline and avatarIds are read at the same absolute index as data, so they
				// must stay parallel to the list passed in.
				if (friendOnline[counters[topSlot] + row]) {
					graphics.drawImage(aFrames[avatarIds[counters[topSlot]
							+ row]], x + 24, y + 2 + 44 * row, 0);
				} else {
					graphics.drawImage(aFramesAlt[avatarIds[counters[topSlot]
							+ row]], x + 24, y + 2 + 44 * row, 0);
				}
				this.drawColoredText(graphics,
						(String) data[row + counters[topSlot]], x + 65, y + 5
								+ 44 * row, 0, 5198160, counters[topSlot]
								+ row == counters[selectedSlot], 0);

				break;
			case 2:
				graphics.drawImage(this.headerIcons[0], x + row * 28, y, 0);
				break;
			case 3:
				drawSeatRow((Message) data[row + counters[topSlot]], x, y
						+ row * 48, 168, 40, counters[topSlot] + row == counters[selectedSlot]);
				graphics.setColor(0);
				this.drawColoredText(graphics,
						(new StringBuffer()).append(row + counters[topSlot] + 1).toString(),
						x + 12, y + 14 + 48 * row, 0, 5198160,
						counters[topSlot] + row == counters[selectedSlot], Graphics.TOP
								| Graphics.HCENTER);
				break;
			case 4:
				// Rows come from Message.tableList, and data is used only for its length.
				drawSeatRow(Message.getSlot(Message.tableList, row + counters[topSlot]), x, y
						+ row * 48, 168, 40, counters[topSlot] + row == counters[selectedSlot]);
				break;
			case 5:
				if (counters[topSlot] + row == counters[selectedSlot]) {
					graphics.setColor(6335999);
					graphics.fillRect(x - 7, y + row * 24 - 2, 154, 20);
				}
				graphics.setColor(1789607);
				graphics.drawString(((StringBuffer) data[row
						+ counters[topSlot]]).toString(), x, y + row * 24, 0);
				break;
			case 6: {
				short iconIndex = ownedItemTypes[row + counters[topSlot]];
				if (counters[topSlot] + row == counters[selectedSlot]) {
					graphics.setColor(6335999);
					graphics.fillRect(x - 33, y + row * 29 - 1, 148, 20);
					// Icons sit in two rows of the sheet, even indexes on top and odd below. For
					// iconIndex 3 the normal 18x18 cell is at (19, 19) and the selected 20x20 cell
					// at (59, 21).
					drawRegionImage(iconSheet, 19 * 2 + 21 * (iconIndex / 2),
							21 * (iconIndex % 2), 20, 20, 0, x - 30,
							y - 1 + row * 29, 0);
				} else {
					drawRegionImage(iconSheet, 19 * (iconIndex / 2),
							19 * (iconIndex % 2), 18, 18, 0, x - 29,
							y + row * 29, 0);
				}
				graphics.setColor(1789607);
				graphics.drawString((String) data[row + counters[topSlot]], x,
						y + row * 29, 0);
				graphics.setColor(16711680);
				graphics.drawString(
						(new StringBuffer()).append(
								itemCounts[row + counters[topSlot]])
								.append("个").toString(), x + 71,
						y + row * 29, 0);
				break;
			}
			case 7:
				if (counters[topSlot] + row == counters[selectedSlot]) {
					graphics.setColor(16764558);
					graphics.fillRect(x - 7, y + row * 28 - 3, 142, 22);
				}
				graphics.setColor(1789607);
				graphics.drawString(
						(new StringBuffer()).append("朋友 ").append(
								(String) data[row + counters[topSlot]])
								.toString(), x, y + row * 28, 0);
				break;
			case 8:
				if (counters[topSlot] + row == counters[selectedSlot]) {
					graphics.setColor(6335999);
					graphics.fillRect(x, y + row * 29, 148, 20);
				}
				graphics.setColor(1789607);
				// The text comes from prizeNames and prizeCosts, so data here only sets the row
				// count and must be the same length as both.
				graphics.drawString(prizeNames[row + counters[topSlot]],
						x + 6, y + 2 + row * 29, 0);
				graphics.drawString(
						(new StringBuffer()).append(
								prizeCosts[row + counters[topSlot]])
								.toString(), 143, y + 2 + row * 29,
						Graphics.TOP | Graphics.HCENTER);
				break;
			// Marquee for the selected row, with the shift growing by marqueeSpeed per
			// marqueeStep. With marqueeSpeed 2 and marqueeOverflow 10, steps 1 to 5 shift
			// by 2 to 10. Steps 6 and 7 stay at 10 because 14 <= 10 + 4. Step 8 keeps the text
			// there and calls startMarquee.
			case 9:
				graphics.setColor(1789607);
				if (counters[topSlot] + row == counters[selectedSlot]) {
					if (marqueeNeeded && marqueeStep > 0) {
						if (marqueeStep * marqueeSpeed <= marqueeOverflow) {
							graphics.drawString(
									(String) data[counters[selectedSlot]], x
											- marqueeStep * marqueeSpeed, y
											+ row * 22, 0);
						} else {
							if (marqueeStep * marqueeSpeed <= marqueeOverflow
									+ marqueeSpeed * 2) {
								graphics.drawString(
										(String) data[counters[selectedSlot]], x
												- marqueeOverflow, y + row * 22, 0);
							} else {
								graphics.drawString(
										(String) data[counters[selectedSlot]], x
												- marqueeOverflow, y + row * 22, 0);
								startMarquee((String) data[counters[selectedSlot]]);
							}
						}
					} else {
						graphics.drawString((String) data[counters[selectedSlot]], x, y
								+ row * 22, 0);
					}
				} else {
					graphics.drawString((String) data[row + counters[topSlot]],
							x, y + row * 22, 0);
				}
			}
		}
		if (handleInput) {
			switch (mode) {
			case 0:
			case 1:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
				moveScrolledCursor(selectedSlot, topSlot, 2, visibleCount - 1, 0, data.length - 1, false);
				break;
			case 2:
			case 4:
				moveScrolledCursor(selectedSlot, topSlot, 1, visibleCount - 1, 0, data.length - 1, false);
				break;
			case 9:
				oldSelection = counters[selectedSlot];
				moveScrolledCursor(selectedSlot, topSlot, 2, visibleCount - 1, 0, data.length - 1, false);
				// Text is re-measured only when the selection moved. messageTitles must be indexed
				// like data in this mode.
				if (oldSelection != counters[selectedSlot]) {
					startMarquee(messageTitles[counters[selectedSlot]]);
				}
			}
		}

	}

	private void drawColoredText(Graphics graphics, String text, int x,
			int y, int selectedColor, int normalColor, boolean selected,
			int anchor) {
		if (selected) {
			graphics.setColor(selectedColor);
		} else {
			graphics.setColor(normalColor);
		}
		graphics.drawString(text, x, y, anchor);
	}

	/** Player panel */
	private void drawPlayerPage() {
		// shownAvatar is set by buildInfoLines or buildDetailLines, which has to run before this
		// page is drawn.
		drawPanelWithImage(aFrames[shownAvatar]);

		// The first arrow appears unless the first entry is selected, and the transformed copy
		// appears unless the last entry is selected.
		if (counters[10] != 0) {
			graphics.drawImage(this.arrowImage2, 82, 65, 0);
		}

		if (counters[10] != friendInfo.length - 1) {
			drawRegionImage(this.arrowImage2, 0, 0, 13, 7, 1, 82, 178, 0);
		}

		drawList(friendInfo, 17, 81, 4, 0, true, 10, 11);
	}

	private String[] buildInfoLines() {
		String[] lines = new String[profileLabelsShort.length];
		// The array is copied so the appends below replace entries only in the copy and profileLabelsShort
		// keeps its bare labels for the next call. profileLabelsShort needs at least 8 entries.
		System.arraycopy(profileLabelsShort, 0, lines, 0, lines.length);
		shownAvatar = Message.getPlayerAvatar();
		lines[0] += Message.getPlayerName();
		lines[1] += (GameCanvas2.genderNames[Message.getPlayerGender()]);
		lines[2] += Message.getPlayerAge();
		lines[3] += (GameCanvas2.zodiacNames[Message.getPlayerZodiac()]);
		lines[4] += Message.getPlayerRegion();
		lines[5] += Message.getPlayerJob();
		lines[6] += Message.getPlayerHobby();
		lines[7] += Message.getPlayerOnlineMinutes();
		lines[7] += ("分");
		return lines;
	}

	public static int totalScore = 0;
	public static int roundCount = 0;
	public static final String[] homeFrameNames = {
		"/myhome1.png", "/myhome2.png", "/myhome3.png", "/myhome4.png", "/myhome5.png", 
		"/myhome6.png", "/myhome7.png", "/myhome8.png", "/myhome9.png"
	};
	public static final String[] difficultyImagePaths = {
		"/chu.png", "/zhong.png", "/gao.png"
	};
	public static int friendCount = 3;
	public static int targetCursor = -1;
	public static int goodsIndex = 0;
	public static int pageIndex = 0;
	public static int marginX = 10;
	public static int marginY = 20;
	public static int lineHeight = 15;
	public static int padding = 10;
	public static int rowHeight = 20;
	public static int scrollPos = 0;
	public StringBuffer statusBuilder;
	private static boolean lobbyEntered = false;
	private static boolean lobbyRequested = false;
	private static boolean introShown = false;
	
	private String[] buildDetailLines(Message message)
	{
		String[] lines;
		// Identity comparison: only the Message.myInfo object itself takes the own-profile branch.
		if (message == Message.myInfo)
		{
			// The labels are copied first because each += below replaces an array element; applied
			// to profileLabels directly, the shared labels would grow on every call.
			// profileLabels needs at least 11 entries.
			lines = new String[profileLabels.length];
			System.arraycopy(profileLabels, 0, lines, 0, lines.length);
			
			lines[0] += Message.getUserName();
			
			lines[1] += genderNames[Message.getGender()];
			
			lines[2] += Message.getAge();
			
			lines[3] += zodiacNames[Message.getZodiac()];
			
			lines[4] += Message.getRegion();
			
			lines[5] += Message.getJob();
			
			lines[6] += Message.getHobby();
			lines[7] += Message.getOnlineMinutes();
			lines[7] += "\u5206";
			
			lines[8] += Message.getCoins();
			
			lines[9] += Message.getCouponCount();
			lines[10] += Message.getScore();
			// Both branches also set shownAvatar from the shown player as a side effect.
			shownAvatar = Message.getAvatar();
		} else
		{
			// Each output line i takes player field detailFieldIndexes[i], so profileLabelsShort must
			// have no more than 8 entries or the loop reads past that table.
			lines = new String[profileLabelsShort.length];
			System.arraycopy(profileLabelsShort, 0, lines, 0, lines.length);
			shownAvatar = ((Short)Message.getField(message, 3)).shortValue();
			for(int i = 0; i < lines.length; i++)
			{
				// Fields 0, 11, 12 and 13 are strings, 2 and 10 are byte indexes into genderNames
				// and zodiacNames, 9 is a byte shown as a number and 5 is a long with a unit
				// appended. Fields 3, 4, 6, 7 and 8 are not in the table and would add nothing.
				switch(detailFieldIndexes[i])
				{
				case 0:
				case 11:
				case 12:
				case 13:
					lines[i] += (String)Message.getField(message, detailFieldIndexes[i]);
					break;
					
				case 2:
					lines[i] += genderNames[((Byte)Message.getField(message, detailFieldIndexes[i])).byteValue()];
					break;
					
				case 9:
					lines[i] += ((Byte)Message.getField(message, detailFieldIndexes[i])).toString();
					break;
					
				case 10:
					lines[i] += zodiacNames[((Byte)Message.getField(message, detailFieldIndexes[i])).byteValue()];
					break;
					
				case 3:
				case 4:
				case 6:
				case 7:
				case 8:
				default:
					break;
					
				case 5:
					lines[i] += ((Long)Message.getField(message, detailFieldIndexes[i])).toString();
					lines[i] += "\u5206";
					break;
				}
			}

		}
		return lines;
	}
	
	private void drawItemDialog(Image image, String s)
	{
		drawSectionBackground(0);
		drawBox(5, 6, 166, 181, 15, 50, 146, 125);
		graphics.setColor(0xffffff);
		graphics.fillRect(12, 11, 33, 33);
		graphics.setColor(0x22498e);
		graphics.drawRect(11, 10, 35, 35);
		graphics.drawImage(image, 12, 11, 0);
		graphics.setColor(0);
		// The name is wrapped between the two chatTagLabels parts.
		graphics.drawString((new StringBuffer()).append(chatTagLabels[0]).append(s).append(chatTagLabels[1]).toString(), 52, 19, 0);
		drawChatHistory(0, 0, 5);
		drawPageArrows(6, 1);
	}

	
	private void drawPanelWithImage(Image image)
	{
		drawSectionBackground(0);
		drawBar(5, 31, 166, 156, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		drawFramedCard(5, 4, 72, 24, 5, 9, 1);
		graphics.setColor(0xffffff);
		graphics.fillRect(12, 35, 33, 33);
		graphics.drawImage(image, 11, 34, 0);
		graphics.setColor(0x22498e);
		graphics.drawRect(11, 34, 35, 35);
		graphics.setColor(0x4bc0ec);
		graphics.drawLine(11, 73, 154, 73);
		graphics.drawLine(11, 175, 154, 175);
		graphics.setColor(0xffffff);
		graphics.drawLine(11, 74, 154, 74);
		graphics.drawLine(11, 176, 154, 176);
	}

	
	private void drawFrame(int x, int y, int width, int height)
	{
		drawSectionBackground(0);
		drawBar(x, y, width, height, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
	}

	private void drawChoiceMenu(int x, int y, int width, int height, int confirmScreen, int menuScreen, int inviteMode)
	{
		drawSectionBackground(0);
		drawBar(x, y, width, height, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		drawFramedCard(5, 4, 72, 24, 5, 17, 1);
		graphics.setColor(0);
		for(int i2 = 0; i2 < textLines.length; i2++)
		{
			graphics.drawString(textLines[i2], 20, 80 + 20 * i2, 0);
		}

		drawPageArrows(2, 3);
		if(isMenuTapped())
		{
			// inviteMode 0 answers the invite from lastSender: the menu tap accepts and the
			// confirm tap declines. inviteMode 1 only navigates.
			switch(inviteMode)
			{
			case 0:
				client.acceptInvite(lastSender, null);
				break;

			case 1:
				break;
			}
			// -1 returns to the screen saved in previousScreen and reopens actionCode when that
			// screen is 25. 0 goes to screen 1. Any other value sends the menu tap to menuScreen
			// but the confirm tap to confirmScreen.
			switch(confirmScreen)
			{
			case -1: 
				setScreen(previousScreen);
				if(previousScreen == 25)
				{
					openMenuPath(actionCode);
				}
				break;

			case 0:
				setScreen(1);
				break;

			default:
				setScreen(menuScreen);
				break;
			}
		}
		if(isConfirmTapped())
		{
			switch(inviteMode)
			{
			case 0:
				client.declineInvite(lastSender, null);
				break;

			case 1:
				break;
			}

			switch(confirmScreen)
			{
			case -1: 
				setScreen(previousScreen);
				if(previousScreen == 25)
				{
					openMenuPath(actionCode);
				}
				break;

			case 0:
				setScreen(1);
				break;

			default:
				setScreen(confirmScreen);
				break;
			}
		}
	}
	

	private void drawListMenu(int x, int y, int width, int height, int confirmScreen, 
			int menuScreen)
	{
		drawSectionBackground(0);
		drawBar(x, y, width, height, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		drawFramedCard(5, 4, 72, 24, 5, 23, 1);
		graphics.setColor(0);
		for(int i2 = 0; i2 < textLines.length; i2++)
		{
			graphics.drawString(textLines[i2], 20, 80 + 20 * i2, 0);
		}

		drawPageArrows(0, 15);
		if(isMenuTapped())
		{
			switch(confirmScreen)
			{
				case -1:
					setScreen(previousScreen);
					break;
		
				case 0:
					setScreen(1);
					break;

				default:
					setScreen(menuScreen);
					break;
			}
		}
		if(isConfirmTapped())
		{
			switch(confirmScreen)
			{
				case -1:
					setScreen(previousScreen);
					break;
		
				case 0:
					setScreen(1);
					break;

				default:
					setScreen(confirmScreen);
					break;
			}
		}
	}
	
	
	private void drawHomeScene()
	{
		drawSectionBackground(0);
		imageLoader.fillRoundPanel(12, 92, 152, 95, 15, 15, 0xffffff, 0, 2);
		graphics.drawImage(arcImage, 61, 82, 0);
		drawBar(1, 32, 174, 47, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		graphics.drawImage(arrowImage, 2, 52, 0);
		drawRegionImage(arrowImage, 0, 0, 7, 13, 2, 167, 52, 0);
		drawFramedCard(5, 4, 72, 24, 5, 0, 0);
		drawIconStrip(graphics, 3, 39, homeFrameNames, 7, 36, 158, 48, 4, -3, true, 1, 4, tipTexts, 130);
		// pulse offset bouncing 0..3..0 with the frame counter
		// The low three bits cycle 0 to 7 and fold to 0,1,2,3,3,2,1,0. For example, frameTick 13
		// gives 5, which folds to 2.
		int tick = frameTick & 7;
		int pulse = tick >= 4 ? 7 - tick : tick;
		if(stripAtRest)
		{
			drawImageCorners(46 - pulse, 36 - pulse, 83 + pulse, 77 + pulse);
			ImageLoader.drawOutlinedText(graphics, menuNames[counters[4]], 0xffffff, 0xff0000, 18, 98, 0, 2);
			
			// each line drawn twice: shadow first, then text
			for(int line = 0; line < textLines.length; line++)
			{
				graphics.setColor(0xd5d5d5);
				// The shadow is drawn 1 px right and 1 px below the text, in grey, before the text
				// itself.
				graphics.drawString(textLines[line], 18, 105 + (line + 1) * 20, 0);
				graphics.setColor(0xff);
				graphics.drawString(textLines[line], 17, 104 + (line + 1) * 20, 0);
			}
		}
		drawPageArrows(0, 15);
	}

	
	public void drawBox(int x, int y, int width, int height, int borderX, int borderY, int borderWidth, int borderHeight)
	{
		drawBar(x, y, width, height, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		drawBorder(borderX, borderY, borderWidth, borderHeight);
	}

	public void drawBorder(int x, int y, int width, int height)
	{
		imageLoader.drawCornerBox(cornerImage, cornerImage, 0, 0, 6, 6, x, y, width, height, 0xffffff);
		graphics.setColor(0xfe7676);
		// The edges are 2 px thick and start 6 px in from each corner, where the 6x6 corner pieces
		// end. Widths or heights under 12 give a negative size, and MIDP fillRect then draws
		// nothing.
		graphics.fillRect(x + 6, y, width - 12, 2);
		graphics.fillRect(x + 6, y + height - 2, width - 12, 2);
		graphics.fillRect(x, y + 6, 2, height - 12);
		graphics.fillRect(x + width - 2, y + 6, 2, height - 12);
	}
	
	public Message[] getRoomsByLevel(byte level)
	{
		// The array is sized from roomCountsByLevel, not from the matches found. Fewer matches leave
		// null slots at the end, and more matches than the count throw. level must be 0 to 2.
		Message rooms[] = new Message[roomCountsByLevel[level]];
		// matchCount is reset on every call and ends as the number of slots actually filled.
		matchCount = 0;
		for(int i = 0; i < roomEntries.length; i++)
		{
			if(level == ((Byte)Message.getField(roomEntries[i], 8)).byteValue())
			{
				rooms[matchCount++] = roomEntries[i];
			}
		}

		return rooms;
	}
	
	private void drawFriendScene()
	{
		drawSectionBackground(0);
		imageLoader.fillRoundPanel(42, 100, 127, 76, 15, 15, 0xffffff, 0, 2);
		drawBar(38, 68, 131, 27, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		drawBar(8, 58, 27, 119, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		graphics.drawImage(arrowImage2, 14, 50, 0);
		drawRegionImage(arrowImage2, 0, 0, arrowImage2.getWidth(), arrowImage2.getHeight(), 1, 14, 178, 0);
		drawFramedCard(5, 4, 72, 24, 5, 1, 0);
		if(gameMode == 7)
		{
			drawFramedCard(33, 31, 72, 24, 5, 1, 1);
		} else
		if(gameMode == 8)
		{
			drawFramedCard(33, 31, 72, 24, 5, 6, 1);
		}
		
		drawIconStrip(graphics, 5, 35, difficultyImagePaths, 9, 69, 31, 90, 3, 0, false, 0, 7, tipTexts, 130);
		if(isKeyTapped(1) || isKeyTapped(16))
		{
			// Selection and scroll start both go back to zero on these taps.
			counters[5] = 0;
			counters[6] = 0;
		}
		Message[] rooms = getRoomsByLevel((byte)counters[7]);
		// At most four entries are drawn, even when more match.
		drawList(rooms, 48, 71, Math.min(matchCount, 4), 2, true, 5, 6);
		if(rooms.length > 0)
		{
			// The null check covers slots left empty when roomCountsByLevel is larger than the real
			// number of matches. counters[5] must stay below rooms.length.
			if(rooms[counters[5]] != null)
			{
				drawEntryInfo(rooms[counters[5]], 58, 110);
				roomId = ((Short)Message.getField(rooms[counters[5]], 0)).shortValue();
				selectedName = (String)Message.getField(rooms[counters[5]], 4);
				selectedTitle = (String)Message.getField(rooms[counters[5]], 5);
			} else
			{
				selectedName = null;
			}
			int tick = frameTick & 7;
			// This is the same fold as in drawHomeScene with the comparison reversed, so both give
			// the same offsets.
			int pulse = tick < 4 ? tick : 7 - tick;
			// Entries are 29 px apart and the highlight sits at the selected index minus the first
			// visible one. For example, selected 3 with first 1 puts the left edge at 43 + 58 =
			// 101, minus the pulse.
			drawImageCorners(43 + 29 * (counters[5] - counters[6]) - pulse, 70 - pulse, 70 + 29 * (counters[5] - counters[6]) + pulse, 92 + pulse);
		} else
		{
			// An empty list clears the selection, so roomId -1 and a null name mark that no room
			// is chosen.
			roomId = -1;
			selectedName = null;
		}
		if(stripAtRest)
		{
			imageLoader.drawFrame(10, 70, 22, 2, 0xff7814);
		}
		drawPageArrows(0, 1);
	}

	
	private void drawEntryInfo(Message message, int x, int y)
	{
		graphics.setColor(0);
		byte level = ((Byte)Message.getField(message, 8)).byteValue();
		short tablesPlaying = ((Short)Message.getField(message, 2)).shortValue();
		short tablesTotal = ((Short)Message.getField(message, 3)).shortValue();
		byte playersInRoom = ((Byte)Message.getField(message, 9)).byteValue();
		String title = (String)Message.getField(message, 1);
		graphics.drawString(title, x, y, 0);
		statusBuilder = new StringBuffer();
		statusBuilder.append(detailLabels[1]);
		statusBuilder.append(playersInRoom);
		statusBuilder.append(detailLabels[2]);
		graphics.drawString(statusBuilder.toString(), x, y + 20, 0);
		statusBuilder = new StringBuffer();
		statusBuilder.append(levelNames[level]);
		statusBuilder.append("  ");
		statusBuilder.append(tablesPlaying);
		statusBuilder.append(detailLabels[3]);
		statusBuilder.append(tablesTotal);
		graphics.drawString(statusBuilder.toString(), x, y + 40, 0);
	}

	public void drawImageCorners(int left, int top, int right, int bottom)
	{
		// The one frame image is placed at all four corners of the rectangle from (left,top) to
		// (right,bottom). The right and bottom copies are shifted back by the image size so they
		// end exactly at right and bottom.
		int width = frameImage.getWidth();
		int height = frameImage.getHeight();
		graphics.drawImage(frameImage, left, top, 0);
		drawRegionImage(frameImage, 0, 0, width, height, 1, left, bottom - height, 0);
		drawRegionImage(frameImage, 0, 0, width, height, 2, right - width, top, 0);
		drawRegionImage(frameImage, 0, 0, width, height, 3, right - width, bottom - height, 0);
	}

	/*
	 * Dispatches a server event by its event code. What each code carries: 2001 the exit type and
	 * text, 2002 login accepted with the own profile and the welcome, 2004 the notice on connect,
	 * 2005 and 2211 the owned items, 2007 the friend list, 2009 the friends' details, 2011 the
	 * match start with its seats, 2012 the room's tables or the rank, 2016 a player's info, 2018 a
	 * chat or system message, 2021 the shop's goods, 2023 the rooms of a hall, 2024 the room left,
	 * 2107 the room's new chat lines, 2203 the seats of the own table, 2301 the prizes, 2302 the
	 * draw's result, 2400 the round's data, 2503 the room's players, 20000 a message that ends the
	 * session; 2008 and 2010 are only taken once lobbyRequested is set.
	 */
	public void handleEvent(Message message)
	{
		short eventCode = ((Short)message.get("event")).shortValue();
		try
		{		
			switch(eventCode)
			{
				default:
					break;
					
				case 2400:
					handleGameStart(message);
					break;
				
				case 2107:
					appendChats();
					break;
				case 20000:
					showMessageText();
					break;

				case 2012:
					checkPhase24();
					break;

				case 2007:
					loadFriendList();
					break;
					
				case 2001:
					handleExitGame();
					break;

				case 2004:
					showNotice();
					break;

				case 2211:
				// 2211 and 2005 share one handler.
				case 2005:
					loadOwnedItems();
					break;

				case 2021:
					loadGoods();
					break;

				case 2016:
					refreshInfoLines();
					break;

				case 2503:
					buildUserNames();
					break;

				case 2009:
					loadFriendInfo();
					break;
					

				case 2301:
					loadPrizes();
					break;
					
				case 2302:
					handlePrizeResult();
					break;

					
				case 2203:
					prepareSeats();
					break;


				case 2002:
					handleLoginAccepted();
					break;
					

				case 2023:
					loadRooms();
					break;
					

				case 2010:
					// 2010 is taken only once lobbyRequested is set, and only this branch sets it.
					// Handling it sets lobbyEntered, which in turn lets 2008 through, so a 2008
					// arriving earlier is dropped.
					if(!lobbyRequested)
						return;
					goToDefaultState();
					lobbyEntered = true;
					lobbyRequested = true;
					short areas[] = new short[2];
					areas[0] = 2;
					areas[1] = 2;
					short codes[] = new short[2];
					codes[0] = 1012;
					codes[1] = 1013;
					byte payloads[][] = {
						null, null
					};
					// This sends two requests, 1012 and 1013, each in area 2 and with no payload.
					client.sendCommands(areas, codes, payloads);
					break;
					
				case 2008:
					if(!lobbyEntered)
						return;
					returnToMain();
					break;
					
					
				case 2024:
					requestPlayerList();
					break;
					
				case 2011:
					// Cleared here, so further 2011s are ignored until handleGameStart sets it
					// again at the end of a round.
					if(awaitingMatchStart){
						awaitingMatchStart = false;
						requestSeatSetup();
						if (!introShown)
						{
							setScreen(2);
							introShown = true;
						} else
						{
							client.send((short)1400, buildPacket(1000));
						}
						
					}
					break;
					
				case 2018:
					handleChatMessage();
					break;
				}
			}
			catch (IOException ioexception)
			{
				ioexception.printStackTrace();
			}
	}

	private void handleExitGame()
	{
		switch(Message.getExitType())
		{
			// Every exit type except 2 closes the connection and sets client to null. Code after
			// this must check client before using it. Type 2 keeps the connection and shows screen
			// 44.
			default:
				if(client != null)
				{
					client.close();
					client = null;
				}
				splitText(Message.getExitMessage(), 120, false);
				setScreen(32);
				break;

			case 2:
				splitText(Message.getExitMessage(), 120, false);
				setScreen(44);
				break;
			}
	}

	private void handleChatMessage()
	{
		switch(Message.getChatStyle())
		{
			default:
				break;

			case 8:
				String privateLine = Message.getChatSender() + "\u5bf9\u4f60\u8bf4\uff1a " + Message.getChatText();
				// appendChatLine returns the new count, which must be stored back or the next line
				// overwrites the same slot.
				privateLineCount = appendChatLine(privateLine, privateChatLines, privateLineCount);
				privateLine = "[\u79c1\u804a] " + privateLine;
				// A private message is kept out of the text area only on screen 25 with action
				// 69906 when privateTabShown is true. The broadcast case below uses the same test
				// with privateTabShown false.
				if(currentScreen != 25 || actionCode != 69906 || privateTabShown != true)
				{
					appendText(privateLine, 0);
				}
				chatTarget = Message.getChatSender();
				break;

			case 5:
				String friendLine = Message.getChatSender() + "\u5bf9\u4f60\u8bf4\uff1a " + Message.getChatText();
				chatCount = appendChatLine(friendLine, chatBuffer, chatCount);
				counters[19] = 0;
				if(currentScreen != 25 || actionCode != 786)
				{
					appendText(friendLine, 0);
				}
				chatTarget = Message.getChatSender();
				break;

			case 7:
				String hornLine = "[\u5587\u53ed] " + Message.getChatSender() + "\u8bf4: " + Message.getChatText();
				if(currentScreen != 25 || actionCode != 69906 || privateTabShown != false)
				{
					appendText(hornLine, 0);
				}
				publicLineCount = appendChatLine(hornLine, publicChatLines, publicLineCount);
				break;

			case 11:
				saveSystemInfo();
				splitText(Message.getChatText(), 120, false);
				// The return screen is read before setScreen(33) and stored after it. From screen
				// 24 the return screen saved earlier is kept rather than 24 itself. The case -1
				// branches in drawChoiceMenu go back to this stored screen.
				int i = currentScreen == 24 ? previousScreen : currentScreen;
				setScreen(33);
				previousScreen = i;
				dialogIndex = 1;
				lastSender = Message.getChatSender();
				break;

			case 14:
				saveSystemInfo();
				if(currentScreen != 7)
				{
					// The notice is appended while screen 25 with action 8 is set, and only after
					// that does screen 45 take over.
					setScreen(25);
					openMenuPath(8);
					appendText("[\u7cfb\u7edf\u516c\u544a] " + Message.getChatText(), 0);
					client.sendCommand((short)5, (short)1000, null);
					setScreen(45);
				} else
				{
					String noticeLine = "[\u7cfb\u7edf\u516c\u544a] " + Message.getChatText();
					appendText(noticeLine, 0);
					publicLineCount = appendChatLine(noticeLine, publicChatLines, publicLineCount);
				}
				break;

			case 6:
				String broadcastLine = "[\u7cfb\u7edf\u516c\u544a] " + Message.getChatText();
				appendText(broadcastLine, 0);
				publicLineCount = appendChatLine(broadcastLine, publicChatLines, publicLineCount);
				break;

			case 1:
				// The credentials are saved before the login form is rebuilt.
				saveUserRecord(Message.getUserName(), Message.getPassword());
				buildLoginForm();
				break;

			case 4:
				appendText("[\u7cfb\u7edf] " + Message.getChatText(), 0);
				break;
			}
	}

	private void handleLoginAccepted()
	{
		// The credentials are saved before the join message is shown and before the client is
		// marked online.
		saveUserRecord(Message.getUserName(), Message.getPassword());
		splitText(Message.getJoinMessage(), 120, false);
		setScreen(47);
		client.sendCommand((short)5, (short)1000, null);
		client.setOnline(true);
	}

    public static int buttonLabelHeight = 48;
    public static int hudPadding = 10;
    public static int rightColumnWidth = 20;
    public static int leftColumnWidth = 15;
    public static int chatRowHeight = 10;
    public static int buttonWidth = 20;
    public static int buttonHeight = 0;
    public static int buttonGap = 0;
    public static int formTabCount = 3;
    private Command itemCommand = new Command("", Command.ITEM, 2);

    // --- Private methods ---

    private void loadFriendList() {
        // Each parallel array is reallocated to exactly the reported count, and entry i of each
        // describes the same friend.
        short num = (Short) Message.friendList.get("friendsNumber");
        GameCanvas2.friendNames = null;
        GameCanvas2.friendNames = new String[num];
        GameCanvas2.avatarIds = null;
        GameCanvas2.avatarIds = new short[num];
        GameCanvas2.friendOnline = null;
        GameCanvas2.friendOnline = new boolean[num];
        for (int i = 0; i < num; ++i) {
            GameCanvas2.friendNames[i] = (String) Message.getField(Message.getSlot(Message.friendList, i), 0);
            GameCanvas2.avatarIds[i] = (Short) Message.getField(Message.getSlot(Message.friendList, i), 1);
            // Only a byte value of exactly 1 counts as true.
            GameCanvas2.friendOnline[i] = ((Byte) Message.getField(Message.getSlot(Message.friendList, i), 2)).byteValue() == 1;
        }
        setScreen(25);
    }

    private void loadFriendInfo() {
        for (int i = 0; i < Message.friendDetails.size(); i++) {
            Message detail = (Message) Message.friendDetails.elementAt(i);
            String friendName = (String) Message.getField(detail, 0);
            // counters[5] is the selected friend's index into friendNames, and the match is made
            // by name. If no detail matches, friendInfo keeps its previous lines.
            if (GameCanvas2.friendNames[counters[5]].equals(friendName)) {
                GameCanvas2.friendInfo = buildDetailLines(detail);
                break;
            }
        }
        setScreen(25);
    }

    private void refreshInfoLines() {
        GameCanvas2.friendInfo = buildInfoLines();
        setScreen(25);
    }

    private void loadGoods() {
        short num = (Short) Message.shopGoods.get("goodsNumber");
        GameCanvas2.goodsTitles = null;
        GameCanvas2.goodsTitles = new String[num];
        GameCanvas2.goodsIds = null;
        GameCanvas2.goodsIds = new short[num];
        GameCanvas2.goodsDetails = null;
        GameCanvas2.goodsDetails = new String[num];
        for (int i = 0; i < num; ++i) {
            GameCanvas2.goodsTitles[i] = (String) Message.getField(Message.getSlot(Message.shopGoods, i), 0);
            GameCanvas2.goodsIds[i] = (Short) Message.getField(Message.getSlot(Message.shopGoods, i), 2);
            // Each value is stored one lower than the value received.
            GameCanvas2.goodsIds[i]--;
            GameCanvas2.goodsDetails[i] = (String) Message.getField(Message.getSlot(Message.shopGoods, i), 1);
        }
        GameCanvas2.goodsLoaded = true;
        // counters[24] indexes the list rebuilt above, so it must be below the new goods count.
        // With zero goods this lookup has no entry.
        splitText(GameCanvas2.goodsDetails[GameCanvas2.counters[24]], 120, false);
        setScreen(25);
    }

    private void loadOwnedItems() {
        short num = (Short) Message.ownedGoods.get("goodsNumber");
        GameCanvas2.itemNames = null;
        GameCanvas2.itemNames = new String[num];
        GameCanvas2.ownedItemTypes = null;
        GameCanvas2.ownedItemTypes = new short[num];
        GameCanvas2.itemCounts = null;
        GameCanvas2.itemCounts = new short[num];
        GameCanvas2.goodsDescriptions = null;
        GameCanvas2.goodsDescriptions = new String[num];
        for (int i = 0; i < num; ++i) {
            GameCanvas2.itemNames[i] = (String) Message.getField(Message.getSlot(Message.ownedGoods, i), 0);
            GameCanvas2.ownedItemTypes[i] = (Short) Message.getField(Message.getSlot(Message.ownedGoods, i), 2);
            // Stored one lower because the value is used directly as an index into shortcut_key_text_array
            // below.
            GameCanvas2.ownedItemTypes[i]--;
            GameCanvas2.itemCounts[i] = (Short) Message.getField(Message.getSlot(Message.ownedGoods, i), 4);
            GameCanvas2.goodsDescriptions[i] = (String) Message.getField(Message.getSlot(Message.ownedGoods, i), 1);
        }
        // On screen 41 the item screen opens on the first owned item. Screen 7 is left
        // unchanged. Any other screen marks ownedItemsLoaded and returns to screen 25.
        if (GameCanvas2.currentScreen == 41) {
            resetBounce();
            setScreen(8);
            if (GameCanvas2.ownedItemTypes != null && GameCanvas2.ownedItemTypes.length > 0) {
                GameCanvas2.itemCursor = 0;
                // For a first item "X" with count 3 this gives "X : |  3个|", followed by that
                // item's text. It wraps at buttonLabelWidth - 40, which is 80 with the default
                // width.
                String header = GameCanvas2.itemNames[0] + " : |  " + GameCanvas2.itemCounts[0] + "个|";
                splitText(header + GameCanvas2.shortcut_key_text_array[GameCanvas2.ownedItemTypes[0]], GameCanvas2.buttonLabelWidth - 40, true);
            }
            GameCanvas2.itemUsed = true;
            GameCanvas2.resetScrollText();
        } else if (GameCanvas2.currentScreen != 7) {
            GameCanvas2.ownedItemsLoaded = true;
            setScreen(25);
        }
    }

    private void loadRooms() {
        short num = (Short) Message.roomList.get("roomNumber");
        // The room list is replaced wholesale on every load.
        roomEntries = new Message[num];
        // Counts are zeroed first so they reflect only this list, not earlier loads.
        for (int j = 0; j < roomCountsByLevel.length; j++) {
            roomCountsByLevel[j] = 0;
        }
        for (int i = 0; i < num; i++) {
            byte roomIndex = (Byte) Message.getField(Message.getSlot(Message.roomList, i), 8);
            // Field 8 indexes the three-entry roomCountsByLevel, so it must be 0, 1 or 2.
            roomCountsByLevel[roomIndex]++;
            roomEntries[i] = Message.getSlot(Message.roomList, i);
        }
        setScreen(25);
    }

    private void checkPhase24() {
        if (GameCanvas2.currentScreen == 24) {
            setScreen(25);
        }
    }

    private void requestPlayerList() {
        this.client.sendCommand((short) 5, (short) 1000, null);
        setScreen(25);
    }

    private void prepareSeats() {
        // Nothing happens on screens 45 and 8.
        if (GameCanvas2.currentScreen != 45 && GameCanvas2.currentScreen != 8) {
            altMode = true;
            // The screen switch is skipped when already on screen 25 or 37, but the seats are still
            // refreshed.
            if (GameCanvas2.currentScreen != 25 && GameCanvas2.currentScreen != 37) {
                setScreen(25);
            }
            // The byte count is widened to short. A negative count makes the loop run zero times.
            short seatCount = ((Byte) Message.seatList.get("seatNumber")).byteValue();
            for (int i = 0; i < seatCount; i++) {
                // seatObjects must already have room for seatCount entries.
                seatObjects[i] = Message.getSlot(Message.seatList, i);
            }
            return;
        }
    }

    private void requestSeatSetup() {
        short seatCount = ((Byte) Message.seatList.get("seatNumber")).byteValue();
        // Seats are copied before the request is sent, so polling starts with the current seat
        // data.
        for (int i = 0; i < seatCount; i++) {
            seatObjects[i] = Message.getSlot(Message.seatList, i);
        }
        flagE = false;
        this.client.sendCommand((short) 5, (short) 1013, null);
        this.client.setPollInterval(1000);
    }

    private void goToDefaultState() {
        setScreen(25);
    }

    private void showMessageText() {
        frameTick = 0;
        splitText(Message.getMessageText(), 120, false);
        setScreen(32);
    }

    private void buildUserNames() {
        short userCount = Message.userList.getShort("userNumber");
        GameCanvas2.chatPlayers = new StringBuffer[userCount];
        for (int i = 0; i < userCount; i++) {
            GameCanvas2.chatPlayers[i] = new StringBuffer();
            GameCanvas2.chatPlayers[i].append(Message.getSlot(Message.userList, i).getString("0"));
            // Users whose field "1" is 1 get the "(游戏中)" suffix after their name.
            if (Message.getSlot(Message.userList, i).getByte("1") == 1) {
                GameCanvas2.chatPlayers[i].append("(游戏中)");
            }
        }
        if (GameCanvas2.currentScreen == 24) {
            setScreen(25);
        }
    }

    /**
     * Type 1 entries go to the public buffer. Type 3 entries go to the private buffer with "对" and
     * the target name added before "说：".
     */
    private void appendChats() {
        byte count = Message.chatList.getByte("chatNumber");
        for (int i = 0; i < count; i++) {
            StringBuffer chatLine = new StringBuffer();
            String[] chatList = null;
            int lineCount = 0;
            chatLine.append(Message.getSlot(Message.chatList, i).getString("2"));
            if (Message.getSlot(Message.chatList, i).getByte("0") == 1) {
                chatList = publicChatLines;
                lineCount = publicLineCount;
            } else if (Message.getSlot(Message.chatList, i).getByte("0") == 3) {
                chatList = privateChatLines;
                lineCount = privateLineCount;
                chatLine.append("对");
                chatLine.append(Message.getSlot(Message.chatList, i).getString("3"));
            }
            chatLine.append("说：");
            chatLine.append(Message.getSlot(Message.chatList, i).getString("4"));
            // The returned top is written back only to the counter of the buffer that was used, so
            // the next message continues after it.
            int result = appendChatLine(chatLine.toString(), chatList, lineCount);
            if (Message.getSlot(Message.chatList, i).getByte("0") == 1) {
                publicLineCount = result;
            } else if (Message.getSlot(Message.chatList, i).getByte("0") == 3) {
                privateLineCount = result;
            }
        }
    }

    private void loadPrizes() {
        short num = (Short) Message.prizeList.get("prizeNumber");
        GameCanvas2.prizeNames = null;
        GameCanvas2.prizeNames = new String[num];
        GameCanvas2.prizeCosts = null;
        GameCanvas2.prizeCosts = new short[num];
        for (int i = 0; i < num; i++) {
            GameCanvas2.prizeNames[i] = (String) Message.getField(Message.getSlot(Message.prizeList, i), 0);
            GameCanvas2.prizeCosts[i] = (Short) Message.getField(Message.getSlot(Message.prizeList, i), 3);
        }
        setScreen(25);
    }

    /**
     * Results -1 and -2 are stored as 1 and 2 in counters[4]. Result 0 stores 0 and builds the
     * prize text from the entry at counters[26]. Any other result leaves counters[4] as it was,
     * and enterMenu runs in every case.
     */
    private void handlePrizeResult() {
        switch (Message.getPrizeResult()) {
            case -2:
            case -1:
                GameCanvas2.counters[4] = -Message.getPrizeResult();
                break;
            case 0:
                GameCanvas2.counters[4] = 0;
                // counters[26] must index prizeNames as loaded by loadPrizes.
                splitText("恭喜您获得了奖品" + GameCanvas2.prizeNames[GameCanvas2.counters[26]] +
                        "，请到官方网站www.gamecenter.example确认！", 120, false);
                break;
        }
        enterMenu();
    }

    private void showNotice() {
        splitText(Message.getNoticeText(), 124, false);
        setScreen(4);
    }

    private void returnToMain() {
        setScreen(25);
    }

    // Keeps at most 50 lines; once full, the oldest line is dropped
    private int appendChatLine(String text, String[] chatList, int position) {
        // Below the cap the line fills the next free slot. For example, position 49 writes slot 49
        // and returns 50.
        if (position < 50) {
            chatList[position] = text;
            position++;
        } else {
            // At the cap every line moves one slot toward index 0 and the new text takes the last
            // slot. At position 50, slot 0 is lost and the top stays 50.
            String[] chatCopy = new String[chatList.length];
            System.arraycopy(chatList, 0, chatCopy, 0, chatList.length);
            for (int i = 0; i < chatCopy.length - 1; i++) {
                chatCopy[i] = chatList[i + 1];
            }
            chatCopy[chatCopy.length - 1] = text;
            System.arraycopy(chatCopy, 0, chatList, 0, chatCopy.length);
            chatCopy = null;
        }
        // Keeps the returned top within 0..50, so the next call either appends or scrolls.
        return clamp(position, 0, 50);
    }

    // --- CommandListener / ItemCommandListener ---

    public void commandAction(Command cmd, Displayable screen) {
        if (cmd == this.loginCommand) {
            // The login path creates the client only once and reuses it afterwards.
            if (this.client == null) {
                this.client = new NetworkClient("http://203.0.113.10:8585", "8585");
                this.client.setListener(this);
            }
            // Reads items 0 and 1 as TextFields, so the current form must be the login form.
            Message.setCredentials(((TextField) this.currentForm.get(0)).getString(), ((TextField) this.currentForm.get(1)).getString());
            this.client.send((short) 1002, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            setScreen(24);
        } else if (cmd == this.registerCommand) {
            // Empty fields are checked before the passwords are compared, so an incomplete form
            // always gets the "incomplete" alert.
            if (this.passwordField.getString().equals("") || this.repeatPasswordField.getString().equals("") || this.usernameField.getString().equals("")) {
                this.currentAlert = new Alert("错误提示", "信息不完整", null, AlertType.ERROR);
                // The alert stays until dismissed. setCurrent(alert, form) then returns to the form
                // with its input intact.
                this.currentAlert.setTimeout(Alert.FOREVER);
                Display.getDisplay(AskAndAnswer.instance).setCurrent(this.currentAlert, this.currentForm);
            } else if (!this.passwordField.getString().equals(this.repeatPasswordField.getString())) {
                this.currentAlert = new Alert("错误提示", "密码输入前后不一致", null, AlertType.ERROR);
                this.currentAlert.setTimeout(Alert.FOREVER);
                Display.getDisplay(AskAndAnswer.instance).setCurrent(this.currentAlert, this.currentForm);
            } else {
                // Registration always builds a fresh client and replaces any existing one.
                this.client = new NetworkClient("http://203.0.113.10:8585", "8585");
                this.client.setListener(this);
                Message.setRegisterInfo(this.usernameField.getString(), this.passwordField.getString(), "", "");
                this.client.send((short) 1018, null);
                Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
                setScreen(24);
            }
        } else if (cmd == this.sendCommand2) {
            this.outgoingText = ((TextField) this.currentForm.get(0)).getString();
            // The recipient is the friend selected by counters[5], and the text comes from item 0
            // of the edit form.
            this.client.sendPrivateMessage(this.outgoingText, GameCanvas2.friendNames[GameCanvas2.counters[5]], null);
            StringBuffer m = new StringBuffer("你对");
            m.append(GameCanvas2.friendNames[GameCanvas2.counters[5]]);
            m.append("说：");
            m.append(this.outgoingText);
            // Your own message is echoed into chatBuffer under the same 50-line cap, and chatCount
            // tracks its top.
            GameCanvas2.chatCount = appendChatLine(m.toString(), GameCanvas2.chatBuffer, GameCanvas2.chatCount);
            GameCanvas2.counters[19] = 0;
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            leaveMenu();
        } else if (cmd == this.replyCommand) {
            this.outgoingText = ((TextField) this.currentForm.get(1)).getString();
            // Sends type 3 when privateTabShown is set and type 1 otherwise. Only the type 3 case
            // leaves the menu.
            this.client.sendChat(GameCanvas2.privateTabShown ? (byte) 3 : (byte) 1, this.chatTarget, this.outgoingText, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            if (GameCanvas2.privateTabShown) leaveMenu();
        } else if (cmd == this.hornCommand) {
            this.outgoingText = ((TextField) this.currentForm.get(1)).getString();
            this.client.sendChat((byte) 0, this.chatTarget, this.outgoingText, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            leaveMenu();
            // Always leaves one menu level, and a second when privateTabShown is set.
            if (GameCanvas2.privateTabShown) leaveMenu();
        } else if (cmd == this.saveProfileCommand) {
            // The age text is parsed as a byte. The field is NUMERIC with at most 2 characters, so
            // any number it takes fits a byte; an empty field or a lone minus sign saves age 0.
            byte age = 0;
            try {
                age = Byte.parseByte(this.ageField.getString());
            } catch (NumberFormatException e) {
            }
            this.client.updateProfile((byte) this.genderChoice.getSelectedIndex(), (short) this.avatarChoice.getSelectedIndex(), age, (byte) this.zodiacChoice.getSelectedIndex(), this.jobField.getString(), this.regionField.getString(), this.hobbyField.getString(), (short) 0, (short) 0, (short) 0, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            setScreen(25);
            leaveMenu();
        } else if (cmd == this.addFriendCommand) {
            Message.setAddFriendName(((TextField) this.currentForm.get(0)).getString());
            this.client.send((short) 1101, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            setScreen(25);
            leaveMenu();
        } else if (cmd == this.deleteCommand) {
            Message.setDeleteFriendName(((TextField) this.currentForm.get(0)).getString());
            this.client.send((short) 1104, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            setScreen(25);
            leaveMenu();
        } else if (cmd == this.exitCommand) {
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            handleMenuAction(-4);
        } else if (cmd == this.backCommand) {
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            leaveMenu();
        } else if (cmd == this.sendCommand) {
            // Reads item 1 as a TextField, so the current form must hold a text field at that
            // index.
            this.outgoingText = ((TextField) this.currentForm.get(1)).getString();
            this.client.sendPrivateMessage(this.outgoingText, this.chatTarget, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
        } else if (cmd == this.cancelCommand) {
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
        }
    }

    public void commandAction(Command command, Item item) {
        if (command == this.itemCommand) {
            // Returns the display to the form that owns the item.
            Display.getDisplay(AskAndAnswer.instance).setCurrent(this.currentForm);
        }
    }

    // --- Form builder methods ---

    public void buildLoginForm() {
        // Exactly one option is selected.
        this.loginChoice = new ChoiceGroup(null, ChoiceGroup.EXCLUSIVE);
        this.loginChoice.append("记住密码", null);
        this.loginChoice.append("不记住密码", null);
        // The TextField constructor throws IllegalArgumentException when the initial text is
        // longer than the maximum size. A stored username must fit 16 characters and a stored
        // password 15.
        this.formItems = new Item[]{
            new TextField("用户名", Message.getUserName(), 16, TextField.ANY),
            new TextField("密码", Message.getPassword(), 15, TextField.PASSWORD),
            this.loginChoice
        };
        this.currentForm = new Form("用户登陆", this.formItems);
        this.loginCommand = new Command("确定", Command.OK, 1);
        (this.currentForm).addCommand(this.loginCommand);
        this.exitCommand = new Command("退出", Command.CANCEL, 1);
        (this.currentForm).addCommand(this.exitCommand);
        showForm();
    }

    private void buildProfileForm() {
        this.choiceLabels = genderNames;
        this.genderChoice = new ChoiceGroup("性别", ChoiceGroup.POPUP, this.choiceLabels, null);
        // setSelectedIndex throws IndexOutOfBoundsException for a stored value outside the list,
        // so the gender must be 0 or 1.
        this.genderChoice.setSelectedIndex(Message.getGender(), true);
        this.choiceLabels = zodiacNames;
        this.zodiacChoice = new ChoiceGroup("星座", ChoiceGroup.POPUP, this.choiceLabels, null);
        this.zodiacChoice.setSelectedIndex(Message.getZodiac(), true);
        this.choiceLabels = characterNames;
        this.avatarChoice = new ChoiceGroup("头像", ChoiceGroup.POPUP, this.choiceLabels, null);
        this.avatarChoice.setSelectedIndex(Message.getAvatar(), true);
        this.avatarItem = null;
        // aFrames must already be loaded and hold at least as many images as characterNames has
        // entries.
        this.avatarItem = new ImageItem(characterNames[this.avatarChoice.getSelectedIndex()],
            this.aFrames[this.avatarChoice.getSelectedIndex()], ImageItem.LAYOUT_CENTER, "图像暂缺");
        // The stored age must be at most two digits, or the NUMERIC field rejects it with
        // IllegalArgumentException.
        this.ageField = new TextField("年龄", new StringBuffer().append(Message.getAge()).toString(), 2, TextField.NUMERIC);
        this.regionField = new TextField("地区", Message.getRegion(), 10, TextField.ANY);
        this.jobField = new TextField("职业", Message.getJob(), 10, TextField.ANY);
        this.hobbyField = new TextField("爱好", Message.getHobby(), 30, TextField.ANY);
        this.formItems = new Item[]{this.genderChoice, this.avatarChoice, this.avatarItem,
            this.ageField, this.zodiacChoice, this.regionField, this.jobField, this.hobbyField};
        this.currentForm = new Form("完善我的资料", this.formItems);
        this.saveProfileCommand = new Command("修改", Command.OK, 1);
        (this.currentForm).addCommand(this.saveProfileCommand);
        this.backCommand = new Command("退出", Command.CANCEL, 1);
        (this.currentForm).addCommand(this.backCommand);
        showForm();
    }

    private void buildRegisterForm() {
        this.usernameField = new TextField("用户名", "", 16, TextField.ANY);
        this.passwordField = new TextField("密码", "", 15, TextField.PASSWORD);
        this.repeatPasswordField = new TextField("重复密码", "", 15, TextField.PASSWORD);
        this.formItems = new Item[]{this.usernameField, this.passwordField, this.repeatPasswordField};
        this.currentForm = new Form("注册用户", this.formItems);
        this.registerCommand = new Command("注册", Command.OK, 1);
        (this.currentForm).addCommand(this.registerCommand);
        this.exitCommand = new Command("退出", Command.CANCEL, 1);
        (this.currentForm).addCommand(this.exitCommand);
        showForm();
    }

    private void buildAddFriendForm() {
        this.formItems = new Item[]{new TextField("添加好友名称", "", 16, TextField.ANY)};
        this.currentForm = new Form("添加好友", this.formItems);
        this.addFriendCommand = new Command("添加", Command.OK, 1);
        (this.currentForm).addCommand(this.addFriendCommand);
        this.backCommand = new Command("退出", Command.CANCEL, 1);
        (this.currentForm).addCommand(this.backCommand);
        showForm();
    }

    private void buildEditForm(String initialText) {
        this.formItems = new Item[]{new TextField("请输入要编辑的内容：", initialText, 36, TextField.ANY)};
        this.currentForm = new Form("编辑信息", this.formItems);
        this.sendCommand2 = new Command("发送", Command.OK, 1);
        (this.currentForm).addCommand(this.sendCommand2);
        this.backCommand = new Command("退出", Command.CANCEL, 1);
        (this.currentForm).addCommand(this.backCommand);
        showForm();
    }

    public static int itemIndex = 0;
    public static int selectedRow = -1;
    public static int questionIndex = 0;
    public static int questionCount = 0;


    public void showForm() {
        this.currentForm.setCommandListener(this);
        this.currentForm.setItemStateListener(this);
        Display.getDisplay(AskAndAnswer.instance).setCurrent(this.currentForm);
    }

    private void buildSendForm(String fromName, String content) {
        this.formItems = new Item[]{
            new TextField("发送对象：", fromName, 16, TextField.ANY),
            new TextField("请输入要编辑的内容：", content, 36, TextField.ANY)
        };
        this.currentForm = new Form("编辑信息", this.formItems);
        // The text fields limit input to 16 and 36 characters.
        this.sendCommand = new Command("发送", Command.OK, 1);
        this.currentForm.addCommand(this.sendCommand);
        this.cancelCommand = new Command("退出", Command.CANCEL, 1);
        this.currentForm.addCommand(this.cancelCommand);
        this.showForm();
    }

    /**
     * When fixedRecipient is true the recipient is fromName. Otherwise it is the label 所有人, and
     * the horn command is added.
     */
    private void buildEditForm(boolean fixedRecipient, String fromName, String content) {
        if (fixedRecipient) {
            this.formItems = new Item[]{
                new TextField("发送对象：", fromName, 16, TextField.UNEDITABLE),
                new TextField("请输入要编辑的内容：", content, 36, TextField.ANY)
            };
        } else {
            this.formItems = new Item[]{
                new TextField("发送对象：", "所有人", 16, TextField.UNEDITABLE),
                new TextField("请输入要编辑的内容：", content, 36, TextField.ANY)
            };
        }
        this.currentForm = new Form("编辑信息", this.formItems);
        this.replyCommand = new Command("发送", Command.OK, 1);
        this.currentForm.addCommand(this.replyCommand);
        if (!fixedRecipient) {
            this.hornCommand = new Command("喇叭", Command.OK, 1);
            this.currentForm.addCommand(this.hornCommand);
        }
        this.backCommand = new Command("退出", Command.CANCEL, 1);
        this.currentForm.addCommand(this.backCommand);
        this.showForm();
    }

    public void handleGameStart(Message event) throws IOException {
        byte[] eventData = (byte[])event.get("eventData");
        DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(eventData));
        short eventType = inputStream.readShort();
        // This state value is kept in a static field, and buildPacket later uses it to choose the
        // body layout, so replies follow the state of the last event received.
        currentState = inputStream.readShort();

        // states 5 to 8 are folded back onto 1..4
        if (currentState > 4) {
            // Only one fold is applied. For example, 6 becomes 2, but 9 becomes 5, which matches
            // no case, so the event is read and ignored.
            currentState -= 4;
        }
        stateSwitch:
        switch (currentState) {
            case 1:
                switch(eventType) {
                    case 2000:
                        roundQuestionCount = readCount(inputStream);
                        questionTexts = null;
                        questionTexts = new String[roundQuestionCount];
                        answerCodes = null;
                        answerBuffer = null;
                        answerCodes = new byte[roundQuestionCount];
                        answerBuffer = new byte[roundQuestionCount];

                        for (int i = 0; i < roundQuestionCount; i++) {
                            questionTexts[i] = readString(inputStream);
                            answerCodes[i] = inputStream.readByte();

                            // Every slot starts at -1, and buildPacket sends these bytes as they
                            // are until something changes them.
                            answerBuffer[i] = -1;
                        }
                        // The arrays are sized and filled before the reply is built, because
                        // buildPacket(1001) writes answerBuffer for roundQuestionCount entries.
                        setScreen(6);
                        
                        this.client.send((short)1400, this.buildPacket(1001));
                      this.opponentProgress = 0;
                        break;
                    case 2001:
                       this.opponentProgress = inputStream.readShort();
                        // The opponentFinished guard makes sure the 7-second deadline is set only
                        // once, however many further 2001 events arrive with a progress past the
                        // last question.
                        if (this.opponentProgress >= roundQuestionCount && !opponentFinished && currentScreen == 7) {
                        	opponentFinished = true;
                            deadlineMillis = System.currentTimeMillis() + 7000L;
                        } else if (currentScreen == 7) {
                            this.client.sendCommand((short)4, (short)1400, this.buildPacket(1001));
                        }
                        break;
                    case 2002:
                    	// The reads must follow the sender's field order exactly: int, short, int.
                    	this.answerTime = inputStream.readInt();
                    	this.rightWrongDiff = inputStream.readShort();
                    	this.baseScore = inputStream.readInt();
                        setScreen(39);
                        break;
                    case 2003:
                    	// Wire order: int, short, int, byte, short, a zero-terminated string, int,
                    	// int, short. A mismatch shifts every later field.
                    	this.answerTime2 = inputStream.readInt();
                    	this.rightWrongDiff2 = inputStream.readShort();
                    	this.replyId = inputStream.readInt();
                    	this.gameResult = inputStream.readByte();
                    	this.rankLevel = inputStream.readShort();
                        this.wonPrizeName = readString(inputStream);
                    	this.bonusScore = inputStream.readInt();
                    	this.experience = inputStream.readInt();
                    	this.rewardPoints = inputStream.readShort();
                        setScreen(40);

                        awaitingMatchStart = true;
                        this.client.sendCommands(new short[]{5}, new short[]{1000}, new byte[][]{null});
                        break;
                }

                break;

            case 2:
                switch(eventType) {
                    case 2000:
                        roundQuestionCount = readCount(inputStream);
                        questionTexts = null;
                        questionTexts = new String[roundQuestionCount];
                        rankScores = null;
                        rankScores = new short[roundQuestionCount];
                        
                        // In this state each player entry is a short score followed by a name,
                        // which is the reverse of the name-then-byte order used in state 1.
                        for (int i = 0; i < roundQuestionCount; i++) {
                        rankScores[i] = inputStream.readShort();
                        questionTexts[i] = readString(inputStream);
                        }
                        setScreen(6);
                        
                        this.client.sendCommands(new short[]{5}, new short[]{1000}, new byte[][]{null});
                        break stateSwitch;
                    case 2001:
                        // A plain break only leaves the inner switch, so 2001 falls through to the
                        // shared tail below. The other events use break stateSwitch to skip that
                        // tail.
                        break;
                    case 2002:
                    	this.stageNumber = inputStream.readInt();
                    	this.baseScore = inputStream.readInt();
                    	this.nextStageScore = inputStream.readInt();
                    	this.rankLevel = inputStream.readShort();
                        this.wonPrizeName = readString(inputStream);
                    	resultsReady = true;
                        // A plain break, like 2001 above, so after these fields are stored the
                        // shared next-question tail still runs.
                        break;
                    case 2003:
                    	answerCorrect = false;
                        answeredCount++;
                        showingResult = true;
                        frameTick = 0;
                        setScreen(7);
                        awaitingMatchStart = true;
                        break stateSwitch;
                    case 2004:
                        awaitingMatchStart = true;
                        break stateSwitch;
                    case 2100:
                    	actionCode2 = inputStream.readShort();
                    	actionArg = inputStream.readShort();

                        switch (actionCode2) {

                        // Codes -3 to -1 all lead to screen 42. Code 2 stores the argument as the
                        // removed row and goes to screen 7. Any other code leaves only actionCode2
                        // and actionArg changed.
                        case (-3):
                        case (-2):
                        case (-1):
                            setScreen(42);
                            break;

                        case (2):
                            activeItemType = 1;
                            removedRow = actionArg;
                            setScreen(7);
                            timerStart = System.currentTimeMillis();
                            break;
                        default:

                        }
                        break stateSwitch;
                    default:
                        break stateSwitch;
                }
                // events 2001 and 2002 move on to the next question
                answerCorrect = true;
                correctCount++;
                // This jumps straight to the last question rather than advancing by one.
                questionIndex = questionCount - 1;
                answeredCount++;
                showingResult = true;
                frameTick = 0;
                setScreen(7);
                break;
        }
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
    }
    private static short currentState = 0;

    /**
     * The packet is the 2-byte id, then a body chosen by currentState and id. For example, state
     * 1, id 1001 with 3 players is 2 + 2 + 3 = 7 bytes. State 2, id 1001 is 3 bytes, and id 1100
     * is 4. Any other combination is the id alone.
     */
    public byte[] buildPacket(int id) {
            byte[] outputBuffer = null;
            try {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(byteOut);

                out.writeShort(id);
                switch (currentState) {
                case 1:
                	switch (id) {
                    case 1001:
                    	out.writeShort(currentQuestion);

                        // 写入答案数组
                        for (int i = 0; i < roundQuestionCount; i++) {
                        	out.writeByte(answerBuffer[i]);
                        }
                        break;
                    case 1002:
                    	out.writeShort(roundQuestionCount);

                        // 写入答案数组
                        for (int i = 0; i < roundQuestionCount; i++) {
                        	out.writeByte(answerBuffer[i]);
                        }
                        break;
                    }
                	
                	break;
                case 2:
                	switch (id) {
                	case 1001:
                		out.writeByte(chosenOption);
                    	break;
                	case 1100:
                		out.writeShort(itemSetting);
                		break;
                	}
                	break;
                }
                // The bytes are taken before the streams are closed. If a write fails earlier, the
                // IOException is swallowed and null is returned.
                outputBuffer = byteOut.toByteArray();

                if (out != null) {
                    out.close();
                    out = null;
                }
                if (byteOut != null) {
                    byteOut.close();
                    byteOut = null;
                }

            } catch (IOException e) { }
            return outputBuffer;
    }

    /**
     * Negative counts are rejected so that the array sizes built from them cannot be negative. The
     * largest count accepted is 32767.
     */
    private static int readCount(DataInputStream in) throws IOException {
        short count = in.readShort();
        if (count < 0) {
            throw new IOException("Invalid count: " + count);
        }
        return count;
    }

    /**
     * Strings arrive as 2-byte chars ending in a char 0. The terminator is consumed but not
     * appended, and running out of data throws EOFException.
     */
    public static final String readString(DataInputStream in) throws IOException {
        StringBuffer sb = new StringBuffer();
        char c;
        while ((c = in.readChar()) != 0)
            sb.append(c);
        return sb.toString();
    }

    // 将用户信息保存到本地
    public void saveUserRecord(String username, String password) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("usersname", true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
            // Record layout: UTF name, UTF password (or an empty string unless choice 0 is
            // selected; before the login form is first built, its default choice 0 counts), then
            // a boolean. loadUserRecord reads it back in the same order.
            dos.writeUTF(username);
            if (loginChoice == null || loginChoice.getSelectedIndex() == 0) {
                dos.writeUTF(password);
            } else {
                dos.writeUTF("");
            }
            dos.writeBoolean(NetworkClient.isOnline());
            dos.flush();
            byte[] record = byteArrayOutputStream.toByteArray();
            // A fresh store has no record yet, so one is added first. The same record id 1 is then
            // overwritten on every save.
            if (recordStore.getNumRecords() < 1) {
                recordStore.addRecord(record, 0, record.length);
            }
            recordStore.setRecord(1, record, 0, record.length);
            recordStore.closeRecordStore();
            dos.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    
    // 读取本地数据
    public void loadUserRecord() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("usersname", true);
            // With an empty store, the credentials and the saved flag are left unchanged.
            if (recordStore.getNumRecords() > 0) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                String username = (dataInputStream.readUTF());
                String password = dataInputStream.readUTF();
                Message.setCredentials(username, password);
                
                NetworkClient.setOnline(dataInputStream.readBoolean());
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static String[] loadSystemInfoTitles() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("rms_systeminfo", true);
            int numRecords = recordStore.getNumRecords();
            // On an empty store, systemInfoRecords is not cleared and keeps any entries from an
            // earlier call.
            if (numRecords < 1) {
                recordStore.closeRecordStore();
                return null;
            } else {
                String[] titles = new String[numRecords];
                systemInfoRecords.removeAllElements();
                // Records are read from the highest id down, so the newest comes first. With 3
                // records, id 3 goes to index 0 and id 1 to index 2. systemInfoRecords is filled in
                // the same order, so both share indexes.
                for (int i = numRecords; i >= 1; i--) {
                	Vector info = new Vector();
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(i));
                    DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

                    // Each record holds a short, a UTF string, a UTF string, a short, and a UTF
                    // string. The element positions 0 to 4 in each Vector follow that order.
                    short style = dataInputStream.readShort();
                    info.addElement(new Short(style));
                    String title = (dataInputStream.readUTF());
                    titles[numRecords - i] = title;
                    info.addElement(title);
                    info.addElement(dataInputStream.readUTF());
                    info.addElement(new Short(dataInputStream.readShort()));
                    info.addElement(dataInputStream.readUTF());
                    dataInputStream.close();
                    byteArrayInputStream.close();
                    
                    systemInfoRecords.addElement(info);

                }
                recordStore.closeRecordStore();
                return titles;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the system message just received in rms_systeminfo, each a record as
     * loadSystemInfoTitles reads it: its style, title, sender, id and text.
     */
    public static void saveSystemInfo() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("rms_systeminfo", true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(byteArrayOutputStream);
            dos.writeShort(Message.getChatStyle());
            dos.writeUTF(Message.getChatTitle());
            dos.writeUTF(Message.getChatSender());
            dos.writeShort(Message.getChatId());
            dos.writeUTF(Message.getChatText());
            byte[] record = byteArrayOutputStream.toByteArray();
            recordStore.addRecord(record, 0, record.length);
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id indexes systemInfoRecords as filled by loadSystemInfoTitles, and it must be below its
     * size. Element positions must match the read order there.
     */
    public static Message buildSystemInfoEvent(int id) {
    	Vector info = (Vector) systemInfoRecords.elementAt(id);
        Message.setChatStyle(((Short) info.elementAt(0)).shortValue());
        Message.setChatTitle((String) info.elementAt(1));
        Message.setChatSender((String) info.elementAt(2));
        Message.setChatId(((Short) info.elementAt(3)).shortValue());
        Message.setChatText((String) info.elementAt(4));
        Message event = new Message();
        event.put("event", new Short((short) 2018));
        return event;
    }

/*
排行榜
*/

    public void drawRankScreen() {
        drawBorderFrame(0, 0);
        // The scrolled panels are drawn only inside the inner area. The full 176x208 clip is
        // restored before the fixed arrows are drawn.
        graphics.setClip(4, 17, 168, 172);
        graphics.clipRect(4, 17, 168, 172);
        drawRankPanels(rankScrollX, rankScrollY + 8);
        drawRankLabels(rankScrollX, rankScrollY + 8);
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        drawPageArrows(15, 1);

        if (isKeyTapped(16) || isKeyHeld(16)) {
            // Each frame a key is tapped or held moves the content 9 pixels, which the clamp below
            // keeps in range.
            rankScrollY -= 9;
        }
        if (isKeyTapped(1) || isKeyHeld(1)) {
            rankScrollY += 9;
        }
        // The panel content ends 289 pixels below rankScrollY. At -104 its bottom sits at 185, just
        // inside the clip edge at 17 + 172 = 189, so -104 is the furthest scroll needed.
        rankScrollY = clamp(rankScrollY, -104, 0);
        // The top arrow shows only when content is scrolled above the view. The bottom arrow shows
        // while more remains below.
        if (rankScrollY != 0) {
            graphics.drawImage(arrowImage2, 88, 6, Graphics.HCENTER | Graphics.TOP);
        }
        if (rankScrollY != -104) {
            int width = arrowImage2.getWidth();
            int height = arrowImage2.getHeight();
            drawRegionImage(arrowImage2, 0, 0, width, height, 1, 88 - arrowImage2.getWidth() / 2 - 1, 193, Graphics.TOP | Graphics.LEFT);
        }
    }

/*
绘制边框
*/
    private void drawBorderFrame(int x, int y) {
        // Three nested rectangles, each inset 2 pixels: 176x208, then 172x204, then 168x200,
        // leaving a two-colour border.
        graphics.setColor(239, 25, 35);
        graphics.fillRect(x, y, 176, 208);
        graphics.setColor(16777215);	//白色  正在绘制边框
        graphics.fillRect(x + 2, y + 2, 172, 204);
        graphics.setColor(16234504);
        graphics.fillRect(x + 4, y + 4, 168, 200);
    }
    public void loadImages() {
        try {

            nextRankImage = Image.createImage("/qianyiming.png");
            myRankImage = Image.createImage("/wodepaiming.png");
            firstPlaceImage = Image.createImage("/diyiwei.png");
            secondPlaceImage = Image.createImage("/dierwei.png");
            thirdPlaceImage = Image.createImage("/disanwei.png");
            buttonImage2 = Image.createImage("/jiao.png");
            smallButtonImage = Image.createImage("/xiaojiao.png");
            medalImage = Image.createImage("/chengji.png");
            // If any image fails to load, the remaining ones stay unset and myRankValue is not
            // reset.
            myRankValue = -1;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void releaseImages2() {
        nextRankImage = null;
        myRankImage = null;
        firstPlaceImage = null;
        secondPlaceImage = null;
        thirdPlaceImage = null;
        buttonImage2 = null;
        smallButtonImage = null;
        medalImage = null;
    }

    private void drawRankPanels(int x, int y) {
        imageLoader.drawFramedBox(buttonImage2, buttonImage2, 0, 0, 5, 5, x + 7, y + 9, 162, 103, 16777215, 2, 16739697);
        imageLoader.drawFramedBox(buttonImage2, buttonImage2, 0, 0, 5, 5, x + 7, y + 123, 162, 56, 16777215, 2, 16739697);
        imageLoader.drawFramedBox(buttonImage2, buttonImage2, 0, 0, 5, 5, x + 7, y + 182, 162, 48, 16777215, 2, 16739697);
        imageLoader.drawFramedBox(buttonImage2, buttonImage2, 0, 0, 5, 5, x + 7, y + 233, 162, 48, 16777215, 2, 16739697);
        graphics.drawImage(medalImage, x + 26, y + 44, 0);
        graphics.drawImage(medalImage, x + 26, y + 90, 0);
        graphics.drawImage(medalImage, x + 26, y + 157, 0);
        graphics.drawImage(medalImage, x + 26, y + 208, 0);
        graphics.drawImage(medalImage, x + 26, y + 259, 0);
        imageLoader.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 22, 84, 8, 16762803, 2);
        imageLoader.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 72, 84, 8, 16762803, 2);
        imageLoader.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 133, 84, 8, 16762803, 2);
        imageLoader.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 189, 84, 8, 16762803, 2);
        imageLoader.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 240, 84, 8, 16762803, 2);
        graphics.drawImage(nextRankImage, x + 15, y + 18, 0);
        graphics.drawImage(myRankImage, x + 10, y + 65, 0);
        graphics.drawImage(firstPlaceImage, x + 17, y + 122, 0);

        graphics.drawImage(secondPlaceImage, x + 17, y + 181, 0);

        graphics.drawImage(thirdPlaceImage, x + 17, y + 232, 0);
    }

    private void drawRankLabels(int x, int y) {
        graphics.setColor(16711680);
        String[] titles = Message.getRankNames();
        int[] values = Message.getRankScores();
        // Only the first three titles are drawn. values must be at least as long as titles.
        for (int i = 0; i < titles.length; i++) {
            switch (i) {

                case 0:
                    graphics.drawString(titles[i], x + 121, y + 128, Graphics.HCENTER | Graphics.TOP);
                    drawNumber(graphics, x + 97, y + 158, values[i], 2);
                    break;
                case 1:
                    graphics.drawString(titles[i], x + 121, y + 184, Graphics.HCENTER | Graphics.TOP);
                    drawNumber(graphics, x + 97, y + 209, values[i], 2);
                    break;
                case 2:
                    graphics.drawString(titles[i], x + 121, y + 235, Graphics.HCENTER | Graphics.TOP);
                    drawNumber(graphics, x + 97, y + 260, values[i], 2);
                    break;
                default:
                    break;

            }
        }

        // A value of -1 means there is no rank or score, so a text label is shown or the number is
        // skipped.
        if (Message.getMyRank() != -1) {
            graphics.drawString("第 " + Integer.toString(Message.getMyRank()) + " 名", x + 121, y + 67, Graphics.HCENTER | Graphics.TOP);
        } else {
            graphics.drawString("无名次", x + 121, y + 67, Graphics.HCENTER | Graphics.TOP);
        }
        if (this.myRankValue != -1) {
            drawNumber(graphics, x + 97, y + 91, this.myRankValue, 2);
        }
        graphics.drawString(Message.getPrevName(), x + 121, y + 17, Graphics.HCENTER | Graphics.TOP);
        if (Message.getPrevScore() != -1) {
            drawNumber(graphics, x + 97, y + 45, Message.getPrevScore(), 2);
        }
    }


    public void itemStateChanged(Item item) {
        if (item == avatarChoice) {
            this.avatarItem.setLabel(characterNames[this.avatarChoice.getSelectedIndex()]);
            this.avatarItem.setImage(this.aFrames[this.avatarChoice.getSelectedIndex()]);
        }
    }
}
