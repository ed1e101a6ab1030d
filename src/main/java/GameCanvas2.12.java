import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class GameCanvas2 extends FullCanvas implements Runnable, GameConstants, CommandListener,
        ItemCommandListener, ItemStateListener {

    // Game state fields
    public static int score = 0;
    public static int level = 0;
    public static int combo = 0;
    public static int currentChoice = -1;
    public static int frameTick = 0;
    public static int phase = 0;
    public static int levelIndex = 0;
    public static int resultTotal = 0;
    public static int cursorX = 0;

    // UI and layout fields
    public static int[] colorPalette = {0, 16777215, 16777215, 0};
    private Image[] avatarImages;
    public static int bubbleX;
    public static int bubbleY;

    // Friend screen fields
    public static int friendCount = 3;
    public static int animTick = 0;
    public static int friendCursor = -1;
    public static int activeRow = -1;
    public static int goodsIndex = 0;
    public static int colOffset = 0;
    public static int actionCount = 0;
    public static int correctCount = 0;
    public static int detailX = 0;
    public static int detailY = 0;

    // Layout values
    public static int buttonLabelWidth = 120;
    public static int buttonLabelHeight = 48;
    public static int hudPadding = 10;
    public static int rightColumnWidth = 20;
    public static int leftColumnWidth = 15;
    public static int chatRowHeight = 10;
    public static int buttonWidth = 20;
    public static int buttonHeight = 0;
    public static int buttonGap = 0;
    public static boolean chatEnabled = false;
    public static int formTabCount = 3;
    public static int actionFlagR = 0;
    public static int lastKeyCode = -1;

    // Prize data
    private static String[] prizeNames;
    private static short[] dataSizes;
    public static boolean hasSave = false;
    /**
     * Each index in counters has its own meaning. For example, 5 is the selected friend, 24 the
     * shown goods entry and 26 the prize entry.
     */
    private static int[] counters = new int[30];
    private String inputText2 = "";
    private String hintText = "";

    // Boolean flags
    public static boolean busy = false;
    public static boolean friendLoaded = false;
    private static boolean altMode = false;

    // List state arrays
    private static Message[] seatObjects;
    private static String[] friendInfo;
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
    private static boolean flagE = false;

    // Chat and player info
    private static String[] chatLinesPublic = new String[50];
    private static String[] chatLinesPrivate = new String[50];
    private static String[] chatBuffer = new String[50];
    private static int publicChatTop = 0;
    private static int privateChatTop = 0;
    private static int chatCount = 0;
    private static StringBuffer[] chatPlayers;
    private static Message[] playerList;
    /**
     * One counter per room type, indexed by room field 8.
     */
    private static int[] playerCounts = {0, 0, 0};

    // Form display and dialogs
    public Form currentForm;
    private Alert currentAlert;

    // Commands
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
    /**
     * Type 8 is Command.ITEM.
     */
    private Command itemCommand = new Command("", 8, 2);

    // Form items
    public Item[] formItems;
    public ChoiceGroup loginChoice;
    private String[] choiceLabels;
    private TextField usernameField;
    private TextField passwordField;
    private TextField repeatPasswordField;
    public static final String[] genderNames = {"男", "女"};
    private ChoiceGroup genderChoice;
    private ChoiceGroup zodiacChoice;
    private ChoiceGroup avatarChoice;
    private ImageItem avatarItem;
    private TextField ageField;
    private TextField regionField;
    private TextField jobField;
    private TextField hobbyField;

    // NetworkClient for server comm
    public NetworkClient client = null;

    // --- Private methods ---

    private void loadFriendList() {
        // Each parallel array is reallocated to exactly the reported count, and entry i of each
        // describes the same friend.
        short num = (Short) Message.friendList.get("friendsNumber");
        GameCanvas2.friendNames = null;
        GameCanvas2.friendNames = new String[num];
        GameCanvas2.avatarIds = null;
        GameCanvas2.avatarIds = new short[num];
        GameCanvas2.avatarFlags = null;
        GameCanvas2.avatarFlags = new boolean[num];
        for (int i = 0; i < num; ++i) {
            GameCanvas2.friendNames[i] = (String) Message.friendField(Message.friendAt(i), 0);
            GameCanvas2.avatarIds[i] = (Short) Message.friendField(Message.friendAt(i), 1);
            // Only a byte value of exactly 1 counts as true.
            GameCanvas2.avatarFlags[i] = ((Byte) Message.friendField(Message.friendAt(i), 2)).byteValue() == 1;
        }
        setScreen(25);
    }

    private void loadFriendInfo() {
        for (int i = 0; i < Message.friendDetails.size(); i++) {
            Message detail = Message.friendDetailAt(i);
            String info = (String) Message.detailField(detail, 0);
            // counters[5] is the selected friend's index into friendNames, and the match is made
            // by name. If no detail matches, friendInfo keeps its previous lines.
            if (GameCanvas2.friendNames[counters[5]].equals(info)) {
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
        GameCanvas2.goodsDiscounts = null;
        GameCanvas2.goodsDiscounts = new short[num];
        GameCanvas2.goodsDetails = null;
        GameCanvas2.goodsDetails = new String[num];
        for (int i = 0; i < num; ++i) {
            GameCanvas2.goodsTitles[i] = (String) Message.goodsField(Message.shopGoodsAt(i), 0);
            GameCanvas2.goodsDiscounts[i] = (Short) Message.goodsField(Message.shopGoodsAt(i), 2);
            // Each value is stored one lower than the value received.
            GameCanvas2.goodsDiscounts[i]--;
            GameCanvas2.goodsDetails[i] = (String) Message.goodsField(Message.shopGoodsAt(i), 1);
        }
        GameCanvas2.friendLoaded = true;
        // counters[24] indexes the list rebuilt above, so it must be below the new goods count.
        // With zero goods this lookup has no entry.
        splitText(GameCanvas2.goodsDetails[GameCanvas2.counters[24]], 120, false);
        setScreen(25);
    }

    private void loadGoodsDetails() {
        short num = (Short) Message.ownedGoods.get("goodsNumber");
        GameCanvas2.itemNames = null;
        GameCanvas2.itemNames = new String[num];
        GameCanvas2.friendIds = null;
        GameCanvas2.friendIds = new short[num];
        GameCanvas2.itemCounts = null;
        GameCanvas2.itemCounts = new short[num];
        GameCanvas2.goodsDescriptions = null;
        GameCanvas2.goodsDescriptions = new String[num];
        for (int i = 0; i < num; ++i) {
            GameCanvas2.itemNames[i] = (String) Message.goodsField(Message.ownedGoodsAt(i), 0);
            GameCanvas2.friendIds[i] = (Short) Message.goodsField(Message.ownedGoodsAt(i), 2);
            // Stored one lower because the value is used directly as an index into propItemTexts
            // below.
            GameCanvas2.friendIds[i]--;
            GameCanvas2.itemCounts[i] = (Short) Message.goodsField(Message.ownedGoodsAt(i), 4);
            GameCanvas2.goodsDescriptions[i] = (String) Message.goodsField(Message.ownedGoodsAt(i), 1);
        }
        // In phase 41 the item screen opens on the first owned item. Phase 7 leaves the screen
        // unchanged. Any other phase marks busy and returns to screen 25.
        if (GameCanvas2.phase == 41) {
            resetHint();
            setScreen(8);
            if (GameCanvas2.friendIds != null && GameCanvas2.friendIds.length > 0) {
                GameCanvas2.lastKeyCode = 0;
                // For a first item "X" with count 3 this gives "X : |  3个|", followed by that
                // item's text. It wraps at buttonLabelWidth - 40, which is 80 with the default
                // width.
                String welcome = GameCanvas2.itemNames[0] + " : |  " + GameCanvas2.itemCounts[0] + "个|";
                splitText(welcome + GameCanvas2.propItemTexts[GameCanvas2.friendIds[0]], GameCanvas2.buttonLabelWidth - 40, true);
            }
            GameCanvas2.chatEnabled = true;
            GameCanvas2.resetScrollText();
        } else if (GameCanvas2.phase != 7) {
            GameCanvas2.busy = true;
            setScreen(25);
        }
    }

    private void loadRooms() {
        short num = (Short) Message.roomList.get("roomNumber");
        // The room list is replaced wholesale on every load.
        playerList = new Message[num];
        // Counts are zeroed first so they reflect only this list, not earlier loads.
        for (int j = 0; j < playerCounts.length; j++) {
            playerCounts[j] = 0;
        }
        for (int i = 0; i < num; i++) {
            byte roomIndex = (Byte) Message.roomField(Message.roomAt(i), 8);
            // Field 8 indexes the three-entry playerCounts, so it must be 0, 1 or 2.
            playerCounts[roomIndex]++;
            playerList[i] = Message.roomAt(i);
        }
        setScreen(25);
    }

    private void checkPhase24() {
        if (GameCanvas2.phase == 24) {
            setScreen(25);
        }
    }

    private void requestPlayerList() {
        NetworkClient networkClient = this.client;
        NetworkClient networkClient2 = this.client;
        networkClient.sendCommand((short) 5, (short) 1000, null);
        setScreen(25);
    }

    private void prepareSeats() {
        // Nothing happens in phases 45 and 8.
        if (GameCanvas2.phase != 45 && GameCanvas2.phase != 8) {
            altMode = true;
            // The screen switch is skipped when already in phase 25 or 37, but the seats are still
            // refreshed.
            if (GameCanvas2.phase != 25 && GameCanvas2.phase != 37) {
                setScreen(25);
            }
            // The byte count is widened to short. A negative count makes the loop run zero times.
            short seatCount = (short) ((Byte) Message.seatList.get("seatNumber")).byteValue();
            for (int i = 0; i < seatCount; i++) {
                // seatObjects must already have room for seatCount entries.
                seatObjects[i] = Message.seatAt(Message.seatList, i);
            }
            return;
        }
    }

    private void requestSeatSetup() {
        short seatCount = (short) ((Byte) Message.seatList.get("seatNumber")).byteValue();
        // Seats are copied before the request is sent, so polling starts with the current seat
        // data.
        for (int i = 0; i < seatCount; i++) {
            seatObjects[i] = Message.seatAt(Message.seatList, i);
        }
        flagE = false;
        NetworkClient networkClient = this.client;
        NetworkClient networkClient2 = this.client;
        networkClient.sendCommand((short) 5, (short) 1013, null);
        this.client.startPolling(1000);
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
            GameCanvas2.chatPlayers[i].append(Message.userAt(i).getString("0"));
            // Users whose field "1" is 1 get the "(游戏中)" suffix after their name.
            if (Message.userAt(i).getByte("1") == 1) {
                GameCanvas2.chatPlayers[i].append("(游戏中)");
            }
        }
        if (GameCanvas2.phase == 24) {
            setScreen(25);
        }
    }

    /**
     * Type 1 entries go to the private buffer. Type 3 entries go to the public buffer with "对" and
     * the target name added before "说：".
     */
    private void appendChats() {
        byte count = Message.chatList.getByte("chatNumber");
        for (int i = 0; i < count; i++) {
            StringBuffer chatLine = new StringBuffer();
            String[] chatList = null;
            // This local shadows the static chatCount, so the counter for chatBuffer is not
            // touched here.
            int chatCount = 0;
            chatLine.append("");
            chatLine.append(Message.chatAt(i).getString("2"));
            if (Message.chatAt(i).getByte("0") == 1) {
                chatList = chatLinesPrivate;
                chatCount = privateChatTop;
            } else if (Message.chatAt(i).getByte("0") == 3) {
                chatList = chatLinesPublic;
                chatCount = publicChatTop;
                chatLine.append("对");
                chatLine.append(Message.chatAt(i).getString("3"));
            }
            chatLine.append("说：");
            chatLine.append(Message.chatAt(i).getString("4"));
            // The returned top is written back only to the counter of the buffer that was used, so
            // the next message continues after it.
            int result = appendChatLine(chatLine.toString(), chatList, chatCount);
            if (Message.chatAt(i).getByte("0") == 1) {
                privateChatTop = result;
            } else if (Message.chatAt(i).getByte("0") == 3) {
                publicChatTop = result;
            }
        }
    }

    private void loadPrizes() {
        short num = (Short) Message.prizeList.get("prizeNumber");
        GameCanvas2.prizeNames = null;
        GameCanvas2.prizeNames = new String[num];
        GameCanvas2.dataSizes = null;
        GameCanvas2.dataSizes = new short[num];
        for (int i = 0; i < num; i++) {
            GameCanvas2.prizeNames[i] = (String) Message.prizeField(Message.prizeAt(i), 0);
            GameCanvas2.dataSizes[i] = (Short) Message.prizeField(Message.prizeAt(i), 3);
        }
        setScreen(25);
    }

    /**
     * Results -1 and -2 are stored as 1 and 2 in counters[4]. Result 0 stores 0 and builds the
     * prize text from the entry at counters[26]. Any other result leaves counters[4] as it was,
     * and dispatchAction runs in every case.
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
        dispatchAction();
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
            Message.setLoginInfo(((TextField) this.currentForm.get(0)).getString(), ((TextField) this.currentForm.get(1)).getString());
            NetworkClient networkClient = this.client;
            NetworkClient networkClient2 = this.client;
            networkClient.sendRequest((short) 1002, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            setScreen(24);
        } else if (cmd == this.registerCommand) {
            // Empty fields are checked before the passwords are compared, so an incomplete form
            // always gets the "incomplete" alert.
            if (this.passwordField.getString().equals("") || this.repeatPasswordField.getString().equals("") || this.usernameField.getString().equals("")) {
                this.currentAlert = new Alert("错误提示", "信息不完整", null, AlertType.ERROR);
                // -2 is Alert.FOREVER, so the alert stays until dismissed. setCurrent(alert, form)
                // then returns to the form with its input intact.
                this.currentAlert.setTimeout(-2);
                Display.getDisplay(AskAndAnswer.instance).setCurrent(this.currentAlert, this.currentForm);
            } else if (!this.passwordField.getString().equals(this.repeatPasswordField.getString())) {
                this.currentAlert = new Alert("错误提示", "密码输入前后不一致", null, AlertType.ERROR);
                this.currentAlert.setTimeout(-2);
                Display.getDisplay(AskAndAnswer.instance).setCurrent(this.currentAlert, this.currentForm);
            } else {
                // Registration always builds a fresh client and replaces any existing one.
                this.client = new NetworkClient("http://203.0.113.10:8585", "8585");
                this.client.setListener(this);
                Message.setRegisterInfo(this.usernameField.getString(), this.passwordField.getString(), "", "");
                NetworkClient networkClient = this.client;
                NetworkClient networkClient2 = this.client;
                networkClient.sendRequest((short) 1018, null);
                Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
                setScreen(24);
            }
        } else if (cmd == this.sendCommand2) {
            this.inputText2 = ((TextField) this.currentForm.get(0)).getString();
            // The recipient is the friend selected by counters[5], and the text comes from item 0
            // of the edit form.
            this.client.sendPrivateMessage(this.inputText2, GameCanvas2.friendNames[GameCanvas2.counters[5]], null);
            StringBuffer m = new StringBuffer("你对");
            m.append(GameCanvas2.friendNames[GameCanvas2.counters[5]]);
            m.append("说：");
            m.append(this.inputText2);
            // Your own message is echoed into chatBuffer under the same 50-line cap, and chatCount
            // tracks its top.
            GameCanvas2.chatCount = appendChatLine(m.toString(), GameCanvas2.chatBuffer, GameCanvas2.chatCount);
            GameCanvas2.counters[19] = 0;
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            advanceAction();
        } else if (cmd == this.replyCommand) {
            this.inputText2 = ((TextField) this.currentForm.get(1)).getString();
            // Sends type 3 when hasSave is set and type 1 otherwise. Only the type 3 case advances
            // the action.
            this.client.sendChat(GameCanvas2.hasSave ? (byte) 3 : (byte) 1, this.hintText, this.inputText2, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            if (GameCanvas2.hasSave) advanceAction();
        } else if (cmd == this.blockCommand) {
            this.inputText2 = ((TextField) this.currentForm.get(1)).getString();
            this.client.sendChat((byte) 0, this.hintText, this.inputText2, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            advanceAction();
            // Always advances once, and a second time when hasSave is set.
            if (GameCanvas2.hasSave) advanceAction();
        } else if (cmd == this.saveProfileCommand) {
            // The age text is parsed as a byte, and an empty field makes parseByte throw
            // NumberFormatException. The field is NUMERIC with at most 2 characters, so any
            // accepted value fits a byte.
            this.client.updateProfile((byte) this.genderChoice.getSelectedIndex(), (short) this.avatarChoice.getSelectedIndex(), Byte.parseByte(this.ageField.getString()), (byte) this.zodiacChoice.getSelectedIndex(), this.jobField.getString(), this.regionField.getString(), this.hobbyField.getString(), (short) 0, (short) 0, (short) 0, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            setScreen(25);
            advanceAction();
        } else if (cmd == this.addFriendCommand) {
            Message.setAddFriendName(((TextField) this.currentForm.get(0)).getString());
            NetworkClient networkClient = this.client;
            NetworkClient networkClient2 = this.client;
            networkClient.sendRequest((short) 1101, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            setScreen(25);
            advanceAction();
        } else if (cmd == this.deleteCommand) {
            Message.setDeleteFriendName(((TextField) this.currentForm.get(0)).getString());
            NetworkClient networkClient = this.client;
            NetworkClient networkClient2 = this.client;
            networkClient.sendRequest((short) 1104, null);
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            setScreen(25);
            advanceAction();
        } else if (cmd == this.exitCommand) {
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            handleMenuAction(-4);
        } else if (cmd == this.backCommand) {
            Display.getDisplay(AskAndAnswer.instance).setCurrent(AskAndAnswer.mainScreen);
            advanceAction();
        } else if (cmd == this.sendCommand) {
            // Reads item 1 as a TextField, so the current form must hold a text field at that
            // index.
            this.inputText2 = ((TextField) this.currentForm.get(1)).getString();
            this.client.sendPrivateMessage(this.inputText2, this.hintText, null);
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
        // Type 1 is ChoiceGroup.EXCLUSIVE, so exactly one option is selected.
        this.loginChoice = new ChoiceGroup(null, 1);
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
        Message m = Message.currentUser;
        this.choiceLabels = genderNames;
        // Type 4 is ChoiceGroup.POPUP.
        this.genderChoice = new ChoiceGroup("性别", 4, this.choiceLabels, null);
        // setSelectedIndex throws IndexOutOfBoundsException for a stored value outside the list,
        // so the gender must be 0 or 1.
        this.genderChoice.setSelectedIndex(Message.getGender(), true);
        this.choiceLabels = zodiacNames;
        this.zodiacChoice = new ChoiceGroup("星座", 4, this.choiceLabels, null);
        this.zodiacChoice.setSelectedIndex(Message.getZodiac(), true);
        this.choiceLabels = avatarNames;
        this.avatarChoice = new ChoiceGroup("头像", 4, this.choiceLabels, null);
        this.avatarChoice.setSelectedIndex(Message.getAvatar(), true);
        this.avatarItem = null;
        // avatarImages must already be loaded and hold at least as many images as avatarNames has
        // entries. Layout 3 is ImageItem.LAYOUT_CENTER.
        this.avatarItem = new ImageItem(avatarNames[this.avatarChoice.getSelectedIndex()],
            this.avatarImages[this.avatarChoice.getSelectedIndex()], 3, "图像暂缺");
        // The stored age must be at most two digits, or the NUMERIC field rejects it with
        // IllegalArgumentException.
        this.ageField = new TextField("年龄", new StringBuffer().append("").append(Message.getAge()).toString(), 2, TextField.NUMERIC);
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

}
