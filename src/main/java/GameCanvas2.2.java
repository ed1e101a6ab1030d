import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas that draws every frame into the off-screen image "background" through the
 * shared static "graphics"; paint() only copies that image to the screen. Which screen update()
 * draws is chosen by keyHistory.
 */
public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback, CommandListener, ItemCommandListener, ItemStateListener {
    public static MIDlet midlet;
    public static GameCanvas2 instance;
    public static Font font;
    public Image background;
    public static boolean running=true;
    public static int frameRate = 80;
    private static boolean initialized = false;
    public static long lastTickTime=0;
    public static int keyHistory=0;
    private static String[] currentLabels;
    private static int cursorX2 = 0;
    private static int cursorY = 0;
    public static int selectedIndex = 0;
    public static int score = 0;
    public static int lives = 0;
    public static int level = 0;
    public static int combo = 0;
    public static boolean active = true;
    public static boolean actionPending = false;
    public static Graphics graphics;
    public static final short[] bounceSteps = new short[]{-2, 0, 1, 3, 3, 1, 0, -2, -3};
    public static int difficulty;
    public static int currentStage = 0;
    private static Image backdrop;
    private static Image cursorImage;
    private static Image imgIcon7;
    private Image arrowImage2;
    public static int pendingAnswer = 0;
    public static String[] footerLines;
    public static int gridOffset = 0;
    public static int[] blueColors = {347028, 28901};
    public static int[] orangeColors = {16166410, 15539492};
    public static int[] redColors = {15539492, 16166410};
    public static int[] grayColors = {8092539, 13092807};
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
    private String inputText2 = "";
    private String hintText = "";
    public static final String[] yesNoLabels = {"\u662f", "\u5426"};
    public static boolean busy = false;
    public static boolean friendLoaded = false;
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
    private static int pendingSeq = 0;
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
    public static int scrollDir = 1;
    public static boolean animating = true;
    private Image frameImage;
    public static String eventName = "event";
    public static String[] friendNames;
    public static short[] avatarIds;
    public static boolean[] avatarFlags;
    public static String[] itemNames;
    public static short[] friendIds;
    public static short[] itemCounts;
    public static String[] goodsDescriptions;
    public static String[] goodsTitles;
    public static short[] goodsDiscounts;
    public static String[] goodsDetails;
    public static String lastSender;
    private static boolean flagD = false;
    private static boolean flagE = false;
    private static boolean flagF = false;
    private static boolean flagG = false;
    private String[] inputLines = {""};
    private static boolean askRetry = true;
    private static boolean flagI = false;
    private static boolean isFirstLogin = true;
    private static String[] chatLinesPublic = new String[50];
    private static String[] chatLinesPrivate = new String[50];
    private static String[] chatBuffer = new String[50];
    private static int publicChatTop = 0;
    private static int privateChatTop = 0;
    private static int chatCount = 0;
    private static StringBuffer[] chatPlayers;
    private static Message[] playerList;
    private static int[] playerCounts = new int[]{0, 0, 0};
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
    private Command blockCommand;
    private Command blankCommand = new Command("", 8, 2);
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
    private short[] rankScores;
    private byte[] answerCodes;
    private byte[] answerBuffer;
    private byte outgoingState;
    private short cursorIndex = 0;
    private int answerTime = 0;
    private short statusCode = 0;
    private int baseScore = 0;
    private int replyId = 0;
    private int requestId = 0;
    private short playerLevel = 0;
    private int lastScore = 0;
    private int bestScore = 0;
    private byte gameResult = 0;
    private short rankLevel = 0;
    private String playerName = null;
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
    public static Vector rankRecords = new Vector();
    public static Image firstPlaceImage;
    public static Image secondPlaceImage;
    public static Image thirdPlaceImage;
    public static Image buttonImage2;
    public static Image smallButtonImage;
    public static Image medalImage;
    public static Image nextRankImage;
    public static Image myRankImage;
    private static int drawX2 = 0;
    private static int drawY2 = 0;
    private int myRankValue;

    public GameCanvas2(MIDlet midlet1) {
        midlet = midlet1;
        instance = this;
        // The buffer is sized once, from the canvas size at construction. All drawing code below
        // writes to this image, never to the Graphics handed to paint().
        background=Image.createImage(getWidth(), getHeight());
        graphics = background.getGraphics();
        Message.setMode((short)1);
        // measureText() reads this font, so GameCanvas3.font has to be set before this canvas is
        // built.
        font=GameCanvas3.font;
        loadMidi();
    }

    /**
     * Frame loop. Each pass renders, pushes the frame to the screen and sleeps out what is left of
     * frameRate milliseconds. While initialized is true it only yields and renders nothing;
     * showNotify() clears the flag.
     */
    public void run() {
        while(running) {
            try {
                if(initialized) {
                    Thread.yield();
                    continue;
                }

                // Deadline taken before rendering, so the time spent drawing counts against the
                // frame. With frameRate 80 and a 30 ms render, the sleep is about 50 ms.
                long t=System.currentTimeMillis()+frameRate;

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

    public void hideNotify() {}

    public void showNotify() {
        initialized=false;
    }


    public void paint(Graphics g) {
        g.drawImage(background,0,0,0);
    }

    /**
     * Moves pendingAnswer with the keys, then keeps it within the indexes of currentLabels.
     * currentLabels must be non-empty, because the upper bound is length - 1. The result is copied
     * into currentStage before the screen for keyHistory is drawn.
     */
    public void update() {
        if (isKeyTapped(1) || isKeyTapped(64)) {
            pendingAnswer--;
        }
        else if (isKeyTapped(16) || isKeyTapped(4)) {
            pendingAnswer++;
        }
        pendingAnswer = GameCanvas2.wrapIndex(pendingAnswer, 0, currentLabels.length - 1);
        currentStage = pendingAnswer;
        switch (keyHistory) {
            case 0: {
                graphics.drawImage(backdrop, 0, 0, 0);
                for (int i = 0; i < currentLabels.length; ++i) {
                    if (i != pendingAnswer) {
                        // Labels sit 27 px apart and are centred at x 114 (HCENTER | TOP). The
                        // selected row below uses a taller tile, drawn 1 px higher.
                        drawRegionImage(imgIcon7, 8, 1, 102, 24, 0, 63, 17 + 27 * i, 0);
                        graphics.setColor(0);
                        graphics.drawString(currentLabels[i], 114, 18 + 27 * i, 1 | 0x10);
                    } else {
                        GameCanvas2.readShorts(bounceSteps);
                        drawRegionImage(imgIcon7, 10, 26, 104, 26, 0, 62, 16 + i * 27, 0);
                        // Bracket images on both sides of the selected row. The right one is drawn
                        // with transform 2, and gridOffset moves the two apart symmetrically.
                        drawRegionImage(imgIcon7, 1, 26, 8, 25, 0, 55 - gridOffset, 15 + i * 27, 0);
                        drawRegionImage(imgIcon7, 1, 26, 8, 25, 2, 163 + gridOffset, 15 + i * 27, 0);
                        graphics.setColor(0);
                        graphics.drawString(currentLabels[i], 114, 19 + 27 * i, 1 | 0x10);
                    }
                }
                break;
            }
            case 1:
            case 2: {
                drawFooterList(cursorX2, cursorY);
                break;
            }
            case 3: {
                drawMainMenu();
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
     * view. cursorY is the scroll offset: 0 at the top and negative when scrolled down.
     */
    private void drawFooterList(int offsetX, int offsetY) {
        graphics.setColor(6335999);
        graphics.fillRect(0, 0, 176, 208);
        drawBox(5, 5, 166, 184, 11, 12, 154, 170);
        graphics.setClip(17, 32, 150, 130);
        graphics.clipRect(17, 32, 150, 130);
        for (int i = 0; i < footerLines.length; ++i) {
            graphics.drawString(footerLines[i], 20 + offsetX, 36 + i * 26 + offsetY, 0);
        }
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        drawPageArrows(0, 15);
        if (isKeyTapped(1)) {
            cursorY += 26;
        }
        if (isKeyTapped(16)) {
            cursorY -= 26;
        }
        // Lowest offset shows the last line at the bottom. With 8 lines: 130 - 208 = -78.
        cursorY = GameCanvas2.clamp(cursorY, 130 - 26 * footerLines.length, 0);
        // Reset every frame, so key moves applied to pendingAnswer in update() do not build up
        // while this screen is shown.
        pendingAnswer = 0;
        if (cursorY != 0) {
            graphics.drawImage(arrowImage2, 82, 18, 0);//up arrow
        }
        // With five lines or fewer everything fits, so no down arrow is drawn.
        if (cursorY != 130 - 26 * footerLines.length && footerLines.length > 5) {
            drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 82, 167, 0);//down arrow
        }
    }

    /**
     * n2 selects a colour pair, 0 to 3. The second colour fills the whole screen and the first
     * colour is used for the triangles. Any other n2 keeps whatever colour was set before.
     */
    public void drawSectionBackground(int n2) {
        switch (n2) {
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
        switch (n2) {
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
     * Scrolling list of quizQuestions, 20 px per row, with a 5-row window that starts at row
     * level. score counts frames since the selection last changed, and lives holds the pixel width
     * of the selected text; both drive the sideways scroll below.
     */
    public void drawQuestionList() {
        drawSectionBackground(0);
        drawFramedCard(5, 4, 72, 24, 5, 0, 1);
        drawBox(5, 35, 166, 150, 11, 43, 154, 135);
        if (isKeyTapped(1) || isKeyTapped(64)) {
            pendingAnswer = 0;
            score = 0;
            selectedIndex--;
            selectedIndex = GameCanvas2.clamp(selectedIndex, 0, quizQuestions.length - 1);
            // Moving above the window pulls it up so the selection becomes the first visible row.
            if (selectedIndex < quizQuestions.length - 1 - 4 && level > selectedIndex) {
                level = selectedIndex;
            }
            lives = measureText(quizQuestions[selectedIndex]);
        } else if (isKeyTapped(16) || isKeyTapped(4)) {
            pendingAnswer = 0;
            score = 0;
            selectedIndex++;
            selectedIndex = GameCanvas2.clamp(selectedIndex, 0, quizQuestions.length - 1);
            // Moving below the window pulls it down so the selection becomes the fifth row.
            // Selecting index 6 gives level 2, which shows rows 2 to 6.
            if (selectedIndex > 4 && level < selectedIndex - 4) {
                level = selectedIndex - 4;
            }
            lives = measureText(quizQuestions[selectedIndex]);
        }
        graphics.setClip(13, 60, 150, 100);
        graphics.clipRect(13, 60, 150, 100);
        for (int i = 0; i < quizQuestions.length; ++i) {
            // Only rows level to level + 4 fall inside the 100 px clip.
            if (i < level || i > level + 4) {
                continue;
            }
            if (i != selectedIndex) {
                graphics.setColor(27, 79, 165);
                graphics.drawString(quizQuestions[i], 25, 62 + i * 20 - level * 20, 0);
            } else {
                graphics.setColor(96, 173, 255);
                graphics.fillRect(13, 60 + i * 20 - level * 20, 150, 20);
            }
            graphics.drawImage(cursorImage, 15, 63 + 20 * i - level * 20, 0);
        }
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        // Long text waits 5 frames, then slides left 1 px per frame until its right edge reaches x
        // 165. For a width of 200 the x stops at -35, which is reached after 65 frames.
        int textX = GameCanvas2.clamp(25 - GameCanvas2.clamp(score - 5, 0, score - 5), 165 - lives, 25);
        // Clip starts at x 25 so the sliding text never covers the cursor icon to its left.
        graphics.setClip(25, 60, 138, 100);
        graphics.clipRect(25, 60, 138, 100);
        graphics.setColor(255, 255, 255);
        graphics.drawString(quizQuestions[selectedIndex], textX, 62 + selectedIndex * 20 - level * 20, 0);
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        if (selectedIndex < quizQuestions.length - 1) {
            drawRegionImage(arrowImage2, 0, 0, 13, 7, 1, 82, 165, 0);//down arrow
        }
        if (selectedIndex > 0) {
            graphics.drawImage(arrowImage2, 82, 48, 0);//up arrow
        }
        drawPageArrows(0, 1);
        // Advances the sideways scroll one step per frame; key moves reset it to 0.
        ++score;
    }

    /**
     * combo is the y of the first line, and lines are 20 px apart in a 100 px view from y 60 to
     * 160. The top bound is 62. The bottom bound puts the last line at the bottom of the view:
     * with 10 lines, 62 - 100 = -38.
     */
    public void drawTextScroll() {
        drawSectionBackground(0);
        drawFramedCard(5, 4, 72, 24, 5, 0, 1);
        drawBox(5, 35, 166, 150, 11, 43, 154, 135);
        if (isKeyTapped(1) || isKeyTapped(64)) {
            combo += 20;
        } else if (isKeyTapped(16) || isKeyTapped(4)) {
            combo -= 20;
        }
        combo = GameCanvas2.clamp(combo, 62 - (20 * footerLines.length - 100), 62);
        graphics.setClip(18, 60, 140, 100);
        graphics.clipRect(18, 60, 140, 100);
        graphics.setColor(27, 79, 165);
        int i = 0;
        int y = combo;
        while (i < footerLines.length) {
            // Lines outside the view are skipped rather than drawn under the clip.
            if (y <= 160 && y >= 60) {
                graphics.drawString(footerLines[i], 23, y, 0x10 | 4);
            }
            ++i;
            y += 20;
        }
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        if (combo < 62) {
            graphics.drawImage(arrowImage2, 82, 48, 0);//up arrow
        }
        if (combo > 62 - (20 * footerLines.length - 100)) {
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
}
