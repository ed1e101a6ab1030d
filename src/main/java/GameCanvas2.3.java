import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.midlet.MIDlet;

public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback,CommandListener, ItemCommandListener, ItemStateListener {
	
	public static MIDlet midlet;
	public Image background;
	public static int keyHistory = 0;
	
	static private String menuLabels[] = {
		"用户登录",
		"用户注册",
		"游戏设置",
		"游戏信息",
		"访问官网",
		"退出游戏"
	};

	static private String[] currentLabels;
	public static int selectedIndex=0;
	public static int score;
	public static int lives;
	public static int level;
	public static int combo;
	public static int hintCount;

	public static final String optionNames[] = {
		"快捷键","声音","网络连接",
	};

	/** 开关选项 */
	public static final String onOffLabels[][] = {
		{"开","关"},{"开","关"},{"连接1","连接2"}
	};
	public static int drawOffset = 0;
	public static boolean active = true;
	public static boolean actionPending = false;

	public static Image chatImage;
	public static Image cursorImage2;
	public static int cursorIndex2=0;
	public static int lastAction = -1;

	public static int currentChoice=-1;
	public static int cellStates[] = {
		-1,-1,-1,
		-1,-1,-1,
		-1,-1,-1
	};
	/** 当前渲染的帧数 */
	public static int frameTick=0;
	public static Graphics graphics;
	public static int phase=0;
	public static int dataIndex=0;
	public static int resultTotal=0;
	public static int difficulty;
	private static Image bottomImage;
	private static Image coverLeft;
	private static Image coverRight;
	private static Image bottomBarImage;

	private static Image backdrop;
	public static int pendingAnswer = 0;
	public static long deadlineTime = 0;

	public static int menuFocus=0;
	public static boolean multiChoice=false;
	public static int menuSize=3;

	public static boolean bgmEnabled=true;
	private static int currentSound=-1;
	public NetworkClient client = null;

	/** 渲染设置菜单 - 包含背景、选项绘制和交互处理 */
	public void drawMainMenu() {
		this.setStep(0);
		//渲染菜单背景图片
		drawFramedCard(5, 4, 72, 24, 5, 5, 1);

		//渲染菜单框
		drawBox(5,35,166,150,11,43,154,135);

		// 处理焦点切换
		if (isKeyTapped(1)) {// 键按（上）
			hintCount--;
		}else if (isKeyTapped(16)) {// 键按（下）
			hintCount++;
		}
		// Keeps the focus on one of the three options; it does not wrap.
		hintCount = clamp(hintCount, 0, 2);
		// 切换选项
		if (isKeyTapped(64) || isKeyTapped(4)) {
			if (hintCount ==0) {
				multiChoice = !multiChoice;
			}else if (hintCount == 1) {
				bgmEnabled = !bgmEnabled;
			}else if (hintCount ==2) {
				NetworkClient.setOnline(!NetworkClient.isOnline());
			}
		}

		for (int i = 0; i <3; i++) {
			// 绘制选中效果
			if (i == hintCount ) {
				graphics.setColor(0x60ADFF);
				// The highlight sits behind the value line (y 72 + 40i), not behind the title.
				graphics.fillRect( 13, 70 + (i * 40), 150, 20);
			}

			//渲染选项标题
			graphics.setColor(0x1B4FA5);
			graphics.drawString(optionNames[i], 18, 52 + (i * 40), 0);

			//渲染选项配置
			if (i == 0) {
				if (multiChoice) {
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
	
	/** 处理菜单动作 - 基于 keyHistory 位掩码状态机 */
	public void handleMenuAction(int shift) {
		if (shift > 0) {
			// keyHistory is a stack of 4-bit menu choices. Going deeper pushes the chosen row plus
			// one into the low nibble: from the main menu (0), row 0 gives 1; row 0 again under it
			// gives 0x11 = 17. A negative shift pops levels.
			keyHistory <<= shift;
			keyHistory |= (pendingAnswer + 1) & 0xF;
		} else if (shift < 0) {
			keyHistory >>= (-shift);
		}

		// The pending choice is consumed here, but kept in len so an unknown state can be undone
		// below.
		int len = pendingAnswer;
		pendingAnswer = 0;

		switch (keyHistory) {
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
				score=0;
				level=0;
				lives= parseCount(quizQuestions[selectedIndex]);
				break;
			}
			case 5: { // 访问官网
				try {
					midlet.platformRequest("http://wap.studio.example");
					bgmEnabled=false;
					exitGame();
				} catch (Exception e) {
					break;
				}
			}
			break;
			case 3: {// 游戏设置
				break;
			}
			case 6: // 退出游戏
					exitGame();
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
				combo=62;
				splitText(quizQuestions[selectedIndex] + "\n" + quizAnswers[selectedIndex], 120, false);
				
			}
			break;
			
			default: // 未定义的状态，撤销移位
				// Undo the push and restore the choice, so states with no handler leave the menu
				// unchanged.
				if (shift > 0) {
			        keyHistory >>= shift;
			        pendingAnswer = len;
			    }
				break;
    	}
    	// Centers the labels on the 208-pixel-high screen in 18-pixel rows. For example, six
    	// labels give (208 - 108) / 2 = 50.
    	menuFocus = (208 - 18 * currentLabels.length) >> 1; // 居中对齐
		frameTick = 0;
		drawOffset = 0;
	}
	
	/** 渲染菜单底部图标 - 包含背景、左右封面和底部图片 */
	public void drawFooterIcons() {
		graphics.drawImage(backdrop, 0, 0, 0); // 背景图
		// The images are bottom-aligned to the 208-pixel screen height.
		graphics.drawImage(coverRight, 100, 208 - coverRight.getHeight(), 0); // 右侧封面
		graphics.drawImage(coverLeft, 18, 208 - coverLeft.getHeight(), 0); // 左侧封面
		graphics.drawImage(bottomImage, 61, 208 - bottomImage.getHeight(), 0); // 底部图片
	}
	
	/** 渲染选项列表 - 包含帧切换、背景绘制和选项交互 */
	public void drawOptionList(int baseY, int label, int cellHeight, int spacing, int[] indices) {
		// 切换到新帧时初始化背景
		if (frameTick == 1) {
			for (int i = 0; i < indices.length; i++) {
				// cellStates maps an action id to its row on screen. Ids not listed in indices
				// stay -1, so comparisons with cursorIndex2 below can only match actions that are
				// shown.
				cellStates[indices[i]] = i;
			}
			if (difficulty == 7) {
				this.setStep(0);
				graphics.drawImage(bottomBarImage, 9, 10, 0);
			} else {
				// 绘制网格背景
				graphics.setColor(255);
				// Sets every second pixel of the 176x208 screen to overlay the previous frame.
				// This runs only on the first frame of the list.
				for (int i = 0; i < 176; i += 2) {
					for (int j = 0; j < 208; j += 2) {
						graphics.drawLine(i, j, i, j);
					}
				}
			}
		}
		// 渲染选项标题
		drawItemHeader(baseY, label);
		//渲染选项面板和光标动画
		graphics.drawImage(chatImage, 44, baseY + cellHeight + 13 + (16 + spacing) * cursorIndex2, 0);
		// Rows are 16 + spacing pixels apart, starting at baseY + cellHeight. With spacing 4, row
		// 2 is 40 pixels below row 0.
		drawRegionImage(chatImage, 0, 0, 44, 19, 2, 88, baseY + cellHeight + 13 + (16 + spacing) * cursorIndex2, 0);

		//渲染选项图标
		for (int i = 0; i < indices.length; i++) {
			// Each action's label is a 63x15 strip in cursorImage2, found at y = 16 * id.
			drawRegionImage(cursorImage2, 0, 16 * indices[i], 63, 15, 0, 54, baseY + cellHeight + 15 + (16 + spacing) * i, 0);
		}
		if (bgmEnabled) {
			// The state icons are at y 112: x 0 for on and x 23 for off.
			drawRegionImage(cursorImage2, 0, 112, 15, 15, 0, 111, baseY + cellHeight + 15 + (16 + spacing) * cellStates[2], 0); // 开启状态图标
		}else
		{
			drawRegionImage(cursorImage2, 23, 112, 15, 15, 0, 111, baseY + cellHeight + 15 + (16 + spacing) * cellStates[2], 0); // 关闭状态图标
		}
		if (cellStates[1] !=-1) {
			if (multiChoice) {
				drawRegionImage(cursorImage2, 0, 112, 15, 15, 0, 111, baseY + cellHeight + 15 + (16 + spacing) * cellStates[1], 0); // 开启状态图标
			}else
			{
				drawRegionImage(cursorImage2, 23, 112, 15, 15, 0, 111, baseY + cellHeight + 15 + (16 + spacing) * cellStates[1], 0); // 关闭状态图标
			}
		}
			
		// 处理焦点切换
		if (isKeyTapped(1)) {// 键按（上）
			cursorIndex2--;
		} else if (isKeyTapped(16)) {// 键按（下）
			cursorIndex2++;
		}
		// 处理焦点循环
		if (cursorIndex2 >= indices.length) {
			cursorIndex2 -= indices.length;
		}
		if (cursorIndex2 < 0) {
			cursorIndex2 += indices.length;
		}
		// 限制焦点范围
		cursorIndex2 = wrapIndex(cursorIndex2, 0, indices.length - 1);
		// 处理选择键
		if (isMenuTapped()) {
			if (cursorIndex2 == cellStates[0]) {
				setScreen(difficulty);
				deadlineTime = System.currentTimeMillis(); // 记录开始时间
				// All cells go back to -1 when the list is left, so the next first frame rebuilds
				// the mapping.
				for (int i = 0; i < cellStates.length; i++) {
					cellStates[i] = -1; // 重置宫格状态
				}
			}
			if (cursorIndex2 == cellStates[2]) // 切换声音
			{
				bgmEnabled = !bgmEnabled;
				if (bgmEnabled) {
					playMusic(currentSound);
				} else {
					stopMusic();
				}
			}
			if (cursorIndex2 == cellStates[1]) {// 切换快捷键
				multiChoice = !multiChoice;
			}
			if (cursorIndex2 == cellStates[5]) {
				for (int i = 0; i < cellStates.length; i++) {
					cellStates[i] = -1; // 重置宫格状态
				}
			}
			if (cursorIndex2 == cellStates[3]) {
				setScreen(1);
				for (int i = 0; i < cellStates.length; i++) {
					cellStates[i] = -1; // 重置宫格状态
				}
			}
			if (cursorIndex2 == cellStates[4]) {// 退出
				exitGame();
			}
		}
		// 处理菜单确认点击
		if (isConfirmTapped()) {
			// In phase 4, confirm pops one menu level; otherwise it starts the game.
			if (phase == 4) {
				handleMenuAction(-4);
			} else {
				setScreen(difficulty);
				deadlineTime = System.currentTimeMillis(); // 记录开始时间
			}
			for (int i = 0; i < cellStates.length; i++) {
				cellStates[i] = -1; // 重置宫格状态
			}
		}
	}
	
}
