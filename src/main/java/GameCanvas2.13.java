import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback, CommandListener, ItemCommandListener, ItemStateListener {
    public Image background;
    public static boolean running = true;
    public static int selectedIndex = 0;
    public static int level = 0;
    public static int pageIndex = 0;
    public static int itemIndex = 0;
    public static final String[][] onOffLabels = {
        {"开", "关"}, {"开", "关"}, {"连接1", "连接2"}
    };
    public static int focusIndex = -1;
    public static int selectedRow = -1;
    public static int[] cellStates = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static int frameTick = 0;
    public static Graphics graphics;
    public static DirectGraphics directGraphics = null;
    public static int phase = 0;
    public static int cursorX = 0;
    public static int animPhase = 0;
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int frameCounter = 0;
    private Image arrowImage2;
    private Image[] aFrames;
    public static TextView textView = new TextView();
    public static int questionIndex = 0;
    public static int optionIndex = 0;
    public static int questionCount = 0;
    public static String[] modeNames;
    public static long deadlineTime = 0L;
    public static int playerCount = 0;
    public static long deadlineMillis = 0L;
    public static boolean finished2 = false;
    public static boolean answerPending2 = false;
    public static boolean answerCorrect = false;
    public static int friendCursor = -1;
    public static int activeRow = -1;
    public static int actionCount = 0;
    public static int correctCount = 0;
    private static boolean isFirstLogin = true;
    public Form currentForm;
    private Command backCommand;
    private Command sendCommand;
    private Command cancelCommand;
    private Command replyCommand;
    private Command blockCommand;
    public Item[] formItems;
    public ChoiceGroup loginChoice;
    private ChoiceGroup avatarChoice;
    private ImageItem avatarItem;


    public void showForm() {
        ((Displayable)this.currentForm).setCommandListener(this);
        this.currentForm.setItemStateListener(this);
        Display.getDisplay(AskAndAnswer.instance).setCurrent(this.currentForm);
    }

    private void buildSendForm(String fromName, String content) {
        this.formItems = new Item[]{
            new TextField("发送对象：", fromName, 16, TextField.ANY),
            new TextField("请输入要编辑的内容：", content, 36, TextField.ANY)
        };
        this.currentForm = new Form("编辑信息", this.formItems);
        // In MIDP, type 4 is Command.OK and 3 is Command.CANCEL. The text fields limit input to 16
        // and 36 characters.
        this.sendCommand = new Command("发送", 4, 1);
        ((Displayable)this.currentForm).addCommand(this.sendCommand);
        this.cancelCommand = new Command("退出", 3, 1);
        ((Displayable)this.currentForm).addCommand(this.cancelCommand);
        this.showForm();
    }

    /**
     * When fromEditable is true the recipient is fixed to fromName. Otherwise it is a fixed label,
     * and the extra command is added.
     */
    private void buildEditForm(boolean fromEditable, String fromName, String content) {
        if (fromEditable) {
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
        this.replyCommand = new Command("发送", 4, 1);
        ((Displayable)this.currentForm).addCommand(this.replyCommand);
        if (!fromEditable) {
            this.blockCommand = new Command("喇叭", 4, 1);
            ((Displayable)this.currentForm).addCommand(this.blockCommand);
        }
        this.backCommand = new Command("退出", 3, 1);
        ((Displayable)this.currentForm).addCommand(this.backCommand);
        this.showForm();
    }

    public void handleEvent(Message event) throws IOException {
        byte[] eventData = (byte[])event.get("eventData");
        DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(eventData));
        short eventType = inputStream.readShort();
        // This state value is kept in a static field, and buildPacket later uses it to choose the
        // body layout, so replies follow the state of the last event received.
        currentState = inputStream.readShort();

        // states above 4 are folded back onto 1..4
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
                        playerCount = readCount(inputStream);
                        modeNames = null;
                        modeNames = new String[playerCount];
                        answerCodes = null;
                        answerBuffer = null;
                        answerCodes = new byte[playerCount];
                        answerBuffer = new byte[playerCount];

                        for (int i = 0; i < playerCount; i++) {
                            modeNames[i] = readString(inputStream);
                            answerCodes[i] = inputStream.readByte();

                            // Every slot starts at -1, and buildPacket sends these bytes as they
                            // are until something changes them.
                            answerBuffer[i] = -1;
                        }
                        // The arrays are sized and filled before the reply is built, because
                        // buildPacket(1001) writes answerBuffer for playerCount entries.
                        setScreen(6);
                        
                        this.client.sendEvent((short)1400, this.buildPacket(1001));
                      this.cursorIndex = 0;
                        break;
                    case 2001:
                       this.cursorIndex = inputStream.readShort();
                        // The finished2 guard makes sure the 7-second deadline is set only once,
                        // however many further 2001 events arrive with an index past the last
                        // player.
                        if (this.cursorIndex >= playerCount && !finished2 && phase == 7) {
                        	finished2 = true;
                            deadlineMillis = System.currentTimeMillis() + 7000L;
                        } else if (phase == 7) {
                            this.client.sendEventTo((short)4, (short)1400, this.buildPacket(1001));
                        }
                        break;
                    case 2002:
                    	// The reads must follow the sender's field order exactly: int, short, int.
                    	this.answerTime = inputStream.readInt();
                    	this.statusCode = inputStream.readShort();
                    	this.baseScore = inputStream.readInt();
                        setScreen(39);
                        break;
                    case 2003:
                    	// Wire order: int, short, int, byte, short, a zero-terminated string, int,
                    	// int, short. A mismatch shifts every later field.
                    	this.requestId = inputStream.readInt();
                    	this.playerLevel2 = inputStream.readShort();
                    	this.replyId = inputStream.readInt();
                    	this.gameResult = inputStream.readByte();
                    	this.rankLevel = inputStream.readShort();
                        this.playerName = readString(inputStream);
                    	this.bonusScore = inputStream.readInt();
                    	this.experience = inputStream.readInt();
                    	this.rewardPoints = inputStream.readShort();
                        setScreen(40);

                        isFirstLogin = true;
                        this.client.sendBatch(new short[]{5}, new short[]{1000}, new byte[][]{null});
                        break;
                }

                break;

            case 2:
                switch(eventType) {
                    case 2000:
                        playerCount = readCount(inputStream);
                        modeNames = null;
                        modeNames = new String[playerCount];
                        rankScores = null;
                        rankScores = new short[playerCount];
                        
                        // In this state each player entry is a short score followed by a name,
                        // which is the reverse of the name-then-byte order used in state 1.
                        for (int i = 0; i < playerCount; i++) {
                        rankScores[i] = inputStream.readShort();
                        modeNames[i] = readString(inputStream);
                        }
                        setScreen(6);
                        
                        this.client.sendBatch(new short[]{5}, new short[]{1000}, new byte[][]{null});
                        break stateSwitch;
                    case 2001:
                        // A plain break only leaves the inner switch, so 2001 falls through to the
                        // shared tail below. The other events use break stateSwitch to skip that
                        // tail.
                        break;
                    case 2002:
                    	this.lastScore = inputStream.readInt();
                    	this.baseScore = inputStream.readInt();
                    	this.bestScore = inputStream.readInt();
                    	this.rankLevel = (short)inputStream.readShort();
                        this.playerName = readString(inputStream);
                    	resultsReady = true;
                        // A plain break, like 2001 above, so after these fields are stored the
                        // shared next-question tail still runs.
                        break;
                    case 2003:
                    	answerCorrect = false;
                        actionCount++;
                        answerPending2 = true;
                        frameTick = 0;
                        setScreen(7);
                        isFirstLogin = true;
                        break stateSwitch;
                    case 2004:
                        isFirstLogin = true;
                        break stateSwitch;
                    case 2100:
                    	actionCode2 = inputStream.readShort();
                    	actionArg = inputStream.readShort();

                        switch (actionCode2) {

                        // Codes -3 to -1 all lead to screen 42. Code 2 also stores the argument as
                        // the active row. Any other code leaves only actionCode2 and actionArg
                        // changed.
                        case (-3):
                        case (-2):
                        case (-1):
                            setScreen(42);
                            break;

                        case (2):
                            friendCursor = 1;
                            activeRow = actionArg;
                            setScreen(7);
                            // This records the current time, not a time in the future.
                            deadlineTime = System.currentTimeMillis();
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
                actionCount++;
                answerPending2 = true;
                frameTick = 0;
                setScreen(7);
                break;
        }
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
    }
    private short cursorIndex = 0;
    private int answerTime = 0;
    private short statusCode = 0;
    private int baseScore = 0;
    private static short currentState = 0;
    private byte outgoingState;

    private int replyId = 0;
    private int requestId = 0;
    private short playerLevel2 = 0; 
    private int lastScore = 0;
    private int bestScore = 0;
    private byte gameResult = 0;
    private short rankLevel = 0;
    private String playerName = null;
    private short itemSetting = 0;
    private short actionCode2 = 0;
    private short actionArg = 0;
    private int bonusScore = 0;
    private int experience = 0;
    private short rewardPoints = 0;
    private short[] rankScores;
    private byte[] answerCodes;
    private byte[] answerBuffer;
    private static boolean resultsReady = false;
    public NetworkClient client = null;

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
                    	out.writeShort(optionIndex);

                        // 写入答案数组
                        for (int i = 0; i < playerCount; i++) {
                        	out.writeByte(answerBuffer[i]);
                        }
                        break;
                    case 1002:
                    	out.writeShort(playerCount);

                        // 写入答案数组
                        for (int i = 0; i < playerCount; i++) {
                        	out.writeByte(answerBuffer[i]);
                        }
                        break;
                    }
                	
                	break;
                case 2:
                	switch (id) {
                	case 1001:
                		out.writeByte(outgoingState);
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
            // selected), then a boolean. loadUserRecord reads it back in the same order.
            dos.writeUTF(username);
            if (loginChoice.getSelectedIndex() == 0) {
                dos.writeUTF(password);
            } else {
                dos.writeUTF("");
            }
            dos.writeBoolean(NetworkClient.getSavedFlag());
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
                String passwod = dataInputStream.readUTF();
                Message.setCredentials(username, passwod);
                
                NetworkClient.setSavedFlag(dataInputStream.readBoolean());
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static Vector rankRecords = new Vector();
    public static String[] loadRankNames() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("rms_systeminfo", true);
            int numRecords = recordStore.getNumRecords();
            // On an empty store, rankRecords is not cleared and keeps any entries from an earlier
            // call.
            if (numRecords < 1) {
                return null;
            } else {
                String[] rankNames = new String[numRecords];
                rankRecords.removeAllElements();
                // Records are read from the highest id down, so the newest comes first. With 3
                // records, id 3 goes to index 0 and id 1 to index 2. rankRecords is filled in the
                // same order, so both share indexes.
                for (int i = numRecords; i >= 1; i--) {
                	Vector rank = new Vector();
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(i));
                    DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

                    // Each record holds a short, a UTF string, a UTF string, a short, and a UTF
                    // string. The element positions 0 to 4 in each Vector follow that order.
                    short rankLevel = dataInputStream.readShort();
                    rank.addElement(new Short(rankLevel));
                    String rankName = (dataInputStream.readUTF());
                    rankNames[numRecords - i] = rankName;
                    rank.addElement(rankName);
                    rank.addElement(dataInputStream.readUTF());
                    rank.addElement(new Short(dataInputStream.readShort()));
                    rank.addElement(dataInputStream.readUTF());
                    dataInputStream.close();
                    byteArrayInputStream.close();
                    
                    rankRecords.addElement(rank);

                }
                recordStore.closeRecordStore();
                return rankNames;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * id indexes rankRecords as filled by loadRankNames, and it must be below its size. Element
     * positions must match the read order there.
     */
    public static Message buildRankEvent(int id) {
    	Vector rank = (Vector) rankRecords.elementAt(id);
    	short level1 = ((Short) rank.elementAt(0)).shortValue();
        Message.setRankLevel(level1);
        String rankName = (String) rank.elementAt(1);
        Message.setRankName(rankName);
        String levelName = (String) rank.elementAt(2);
        Message.setLevelName(levelName);
        short powerValue = ((Short) rank.elementAt(3)).shortValue();
        Message.setPowerValue(powerValue);
        String extra = (String) rank.elementAt(4);
        Message.setExtra(extra);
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
        drawRankPanels(drawX2, drawY2 + 8);
        drawRankLabels(drawX2, drawY2 + 8);
        graphics.setClip(0, 0, 176, 208);
        graphics.clipRect(0, 0, 176, 208);
        drawPageArrows(15, 1);

        if (isKeyTapped(16) || isKeyHeld(16)) {
            // Each frame a key is tapped or held moves the content 9 pixels, which the clamp below
            // keeps in range.
            drawY2 -= 9;
        }
        if (isKeyTapped(1) || isKeyHeld(1)) {
            drawY2 += 9;
        }
        // The panel content ends 289 pixels below drawY2. At -104 its bottom sits at 185, just
        // inside the clip edge at 17 + 172 = 189, so -104 is the furthest scroll needed.
        drawY2 = clamp(drawY2, -104, 0);
        // The top arrow shows only when content is scrolled above the view. The bottom arrow shows
        // while more remains below.
        if (drawY2 != 0) {
            graphics.drawImage(arrowImage2, 88, 6, Graphics.HCENTER | Graphics.TOP);
        }
        if (drawY2 != -104) {
            int width = arrowImage2.getWidth();
            int height = arrowImage2.getHeight();
            drawRegion(arrowImage2, 0, 0, width, height, 1, 88 - arrowImage2.getWidth() / 2 - 1, 193, Graphics.TOP | Graphics.LEFT);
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

    public static Image firstPlaceImage, secondPlaceImage, thirdPlaceImage, buttonImage2, smallButtonImage, medalImage, nextRankImage, myRankImage;
    private static int drawX2 = 0;  //下面两个是移动的变量
    private static int drawY2 = 0;
    private int myRankValue;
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
        textView.drawFramedBox(buttonImage2, buttonImage2, 0, 0, 5, 5, x + 7, y + 9, 162, 103, 16777215, 2, 16739697);
        textView.drawFramedBox(buttonImage2, buttonImage2, 0, 0, 5, 5, x + 7, y + 123, 162, 56, 16777215, 2, 16739697);
        textView.drawFramedBox(buttonImage2, buttonImage2, 0, 0, 5, 5, x + 7, y + 182, 162, 48, 16777215, 2, 16739697);
        textView.drawFramedBox(buttonImage2, buttonImage2, 0, 0, 5, 5, x + 7, y + 233, 162, 48, 16777215, 2, 16739697);
        graphics.drawImage(medalImage, x + 26, y + 44, 0);
        graphics.drawImage(medalImage, x + 26, y + 90, 0);
        graphics.drawImage(medalImage, x + 26, y + 157, 0);
        graphics.drawImage(medalImage, x + 26, y + 208, 0);
        graphics.drawImage(medalImage, x + 26, y + 259, 0);
        textView.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 22, 84, 8, 16762803, 2);
        textView.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 72, 84, 8, 16762803, 2);
        textView.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 133, 84, 8, 16762803, 2);
        textView.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 189, 84, 8, 16762803, 2);
        textView.drawStrip(smallButtonImage, 0, 0, 5, 8, x + 79, y + 240, 84, 8, 16762803, 2);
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
        graphics.drawString(Message.getNickname(), x + 121, y + 17, Graphics.HCENTER | Graphics.TOP);
        if (Message.getMyScore() != -1) {
            drawNumber(graphics, x + 97, y + 45, Message.getMyScore(), 2);
        }
    }


    public void itemStateChanged(Item arg0) {
        if (arg0 == avatarChoice) {
            ((Item) this.avatarItem).setLabel(avatarLabels[this.avatarChoice.getSelectedIndex()]);
            this.avatarItem.setImage(this.aFrames[this.avatarChoice.getSelectedIndex()]);
        }
    }
}
