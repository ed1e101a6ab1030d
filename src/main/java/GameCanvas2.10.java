import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;

public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback,
		CommandListener, ItemCommandListener, ItemStateListener {

	public static long startTime = System.currentTimeMillis();
	public static int selectedIndex = 0;
	public static int score = 0;
	public static int combo = 0;
	public static int frameTick = 0;
	public static Graphics graphics;
	public static int[] colorPalette = { 0, 16777215, 16777215, 0 };
	public static Message gameController;
	private static Image iconSheet;
	private Image boardImage;
	private Image boardImageAlt;
	private Image badgeOff;
	private Image badgeOn;
	private Image arrowImage2;
	private Image answerImage;
	private Image answerImageAlt;
	private Image cardNormal;
	private Image cardActive;
	private Image hudImage;
	private Image[] headerIcons = new Image[3];
	private Image emptySeatIcon;

	private Image[] aFrames;
	private Image[] aFramesAlt;

	public static final String[] hintImagePaths = { "/shijianjingsu.png",
			"/jingxianwenda.png" };
	public static ImageLoader imageLoader = new ImageLoader();
	public static String[] footerLines;
	public static int homeVariant = 1;
	public static int auxValue;

	private static int scrollOffset2 = 0;
	private static int difficultyLevel = 2;
	private static int levelProgress = 0;
	private static boolean pendingSave = false;
	private static String[] fileNames;
	private static String[] prizeNames;
	private static short dataSizes[];
	/**
	 * Holds pairs of list state indexed by drawList: counters[id] is the selected absolute index
	 * and counters[itemId] is the first visible row. This file uses the pairs 10/11, 12/13 and
	 * 5/6.
	 */
	private static int counters[] = new int[30];
	private static short tableCount;
	/** Player information */
	private static String currentPlayer;
	private static short avatarIndex;
	private static short altAvatar;
	private static byte gender;
	private static boolean altMode = false; // true 时按 altAvatar 选择头像图集

	private static Message[] seatObjects;

	private static int pendingSeq = 0;

	private static String[] friendInfo;

	public static String[] friendNames;

	public static short[] avatarIds;

	public static boolean[] avatarFlags;

	public static short[] friendIds;

	public static short[] itemCounts;

	public static final String[] genderNames = { "男", "女" };

	/**
	 * Draws a seat entry.
	 * 
	 * @param seat
	 *            The seat data.
	 * @param x
	 *            Starting X coordinate.
	 * @param y
	 *            Starting Y coordinate.
	 * @param w
	 *            Width of the seat panel.
	 * @param h
	 *            Height of the seat panel.
	 * @param selected
	 *            Whether this seat is currently selected.
	 */
	private void drawSeatRow(Message seat, int x, int y, int w, int h,
			boolean selected) {
		if (!selected) {
			fillPanel(x, y, w, h, 10938111, 16777215, 5030125, 1, 1);
			// 绘制小板框
			graphics.setColor(16777215);
			// Four 35 px slots starting 25 px in cover 140 px, leaving room for the badge at x +
			// 4.
			graphics.fillRect(x + 25, y + 2, 35 * 4, 35);
			for (int i = 0; i < 4; i++) {
				// 绘制小背景块
				imageLoader.fillBar(x + 25 + i * 35, y + 2, 35, 1, 2247053);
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
			fillPanel(x, y, w, h, 14722815, 16777215, 11816173, 1, 1);
			// 绘制小板框
			graphics.setColor(16777215);
			graphics.fillRect(x + 25, y + 2, 35 * 4, 35);
			for (int i = 0; i < 4; i++) {
				// 绘制小背景块
				imageLoader.fillBar(x + 25 + i * 35, y + 2, 35, 1, 9249420);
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
			if (i >= ((Short) Message.getValue(seat, 1)).shortValue()) {
				graphics.drawImage(emptySeatIcon, x + 26 + i * 35, y + 3, 0);
			} else {
				drawSlot(Message.getSlot(seat, i), x + 25 + i * 35, y + 2);
			}
		}
	}

	private void drawSlot(Message seat, int x, int y) {
		// Overwrites the static currentPlayer, avatarIndex, altAvatar and gender, so any later
		// reader sees the last seat loaded.
		loadTableState(seat);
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
		adjustScroll(tabIndex, 1, 0, 1, true);
		clearScreen(0);
		// 绘制标签
		drawTab(counters[tabIndex] + 1 & 1, x, y - 15, 19 << 1, 20, tabIndex);
		drawBox(x, y, 166, 143, x + 44, y + 9, 115, 125);
		drawTab(counters[tabIndex], x, y - 15, 19 << 1, 20, tabIndex);

		// scroll list of main options
		drawScrollList(graphics, 2, 50, hintImagePaths, 6, 60, 2 + 21 + 21,
				100, 2, -3, false, 0, 3 + 3 + 3, modeDescriptions, 96);
		// bottom title card
		drawFramedCard(5, 4, 72, 24, 5, 1, 0);
		// 绘制左右箭头
		drawPageArrows(0, 1);
		graphics.setColor(0);
		drawLines(graphics, footerLines, 58, 64, 7 + 7 + 7);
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
		drawRoundedFrame(x, y, w + 1, h, radius);
	}

	/** Tabs */
	private void drawTab(int side, int x, int y, int w, int h, int index) {
		if (side == 1) {
			// This right-hand tab is highlighted when counters[index] is 1, and the left one when
			// it is 0.
			if (counters[index] == 1) {
				fillPanel(x + 128, y, w, h, 10938111, 16777215, 10938111, 1, 1);
				drawRegionImage(answerImage, 0, 0, 25, 13, 0, x + 128 + 6,
						y + 2, 0);
			} else {
				fillPanel(x + 128, y, w, h, 14277081, 16777215, 14277081, 1, 1);
				drawRegionImage(answerImageAlt, 0, 0, 25, 13, 0, x + 128 + 6,
						y + 2, 0);
			}
			graphics.setColor(16777215);
			graphics.drawLine(x + 128, y + 1, x + 128 + w - 1, y + 1);
		} else {
			if (counters[index] == 0) {
				fillPanel(x, y, w, h, 10938111, 16777215, 10938111, 1, 1);
				drawRegionImage(answerImage, 0, 7 * 2, 25, 13, 0, x + 6, y + 2,
						0);
			} else {
				fillPanel(x, y, w, h, 14277081, 16777215, 14277081, 1, 1);
				drawRegionImage(answerImageAlt, 0, 7 * 2, 25, 13, 0, x + 6,
						y + 2, 0);
			}
			graphics.setColor(16777215);
			graphics.drawLine(x, y + 1, x + w - 1, y + 1);
		}

	}

	private void drawPageArrows(int upRow, int downRow) {
		// The HUD sheet uses the same 14 px row pitch as the card labels.
		drawRegionImage(this.hudImage, 0, upRow * 14, 27, 13, 0, 4, 192, 0);
		drawRegionImage(this.hudImage, 0, downRow * 14, 27, 13, 0, 147,
				192, 0);
	}

	/** Edge hints */
	private void drawFooter(String left, String right) {
		graphics.drawString(left, 4, 188, 0);
		graphics.drawString(right, 172, 188, Graphics.TOP | Graphics.RIGHT);
	}

	private void drawPlayerList(boolean selected) {

		clearScreen(0);
		drawList(friendNames, 4, 40, Math.min(friendNames.length, 3), 1,
				selected, 5, 6);
		drawFramedCard(5, 4, 72, 24, 5, 2, 1);
		// 绘制左右箭头
		drawPageArrows(5, 1);
	}

	public Message[] loadTables() {
		// The settings entry must hold a Short, and it is unboxed straight into tableCount.
		tableCount = ((Short) Message.settings.get("tableNumber"));
		Message[] tables = new Message[tableCount];
		for (int i = 0; i < tables.length; i++) {
			tables[i] = Message.getEntry(i);
		}
		return tables;
	}

	private void drawTableScreen(boolean selected) {
		clearScreen(0);
		String[] numbers = new String[100];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = "" + i;
		}
		Message[] tables = loadTables();
		drawList(tables, 4, 40, Math.min(tableCount, 3), 3, selected, 12, 13);
		// 绘制帧
		if (homeVariant == 7) {
			drawFramedCard(5, 4, 72, 24, 5, 1, 1);
		} else if (homeVariant == 8) {
			drawFramedCard(5, 4, 72, 24, 5, 6, 1);
		}
		// counters[12] is the selected table index and must be below tableCount.
		drawTableInfo(tables[counters[12]]);
		// 绘制左右箭头
		drawPageArrows(5, 1);
	}

	private void drawTableInfo(Message table) {
		short maxSeat = ((Short) Message.getValue(table, 1)).shortValue();
		// 具体处于第几个位置，每8帧提高一个
		int seq = frameTick % (maxSeat * 8) / 8;
		loadTableState(Message.getSlot(table, seq));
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
			int creatorThread) {
		// Nothing is drawn when creatorThread is 0.
		if (creatorThread != 0) {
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

	private void loadTableState(Message seat) {
		currentPlayer = ((String) Message.getRaw(seat, 1));
		avatarIndex = ((Short) Message.getRaw(seat, 3));
		altAvatar = ((Short) Message.getRaw(seat, 2));
		gender = ((Byte) Message.getRaw(seat, 0));
	}

	private void drawSeatScreen(boolean selected) {
		clearScreen(0);
		// 绘制主框
		drawBox(5, 59, 166, 88, 11, 67, 154, 73);
		// Variant 8 shows only the local player, centred. Other variants put the local player on
		// the left and another player on the right.
		if (homeVariant == 8) {
			// 绘制图标
			drawFramedCard(5, 4, 72, 24, 5, 6, 1);
			drawSelectionBox(68, 72);
			if (selected) {
				drawNameTag(68, 72, Message.selfIcon(), Message.selfName(), 1,
						1);
			} else {
				drawNameTag(68, 72, Message.selfIcon(), Message.selfName(), 0,
						1);
			}
		} else {
			// 绘制图标
			drawFramedCard(5, 4, 72, 24, 5, 1, 1);
			drawSelectionBox(22, 72);
			drawSelectionBox(115, 72);
			if (selected) {
				drawNameTag(22, 72, Message.selfIcon(), Message.selfName(), 1,
						1);
			} else {
				drawNameTag(22, 72, Message.selfIcon(), Message.selfName(), 0,
						1);
			}
			// 绘制其他在座玩家
			for (int i = 0; i < seatObjects.length; ++i) {
				if (seatObjects[i] != null) {
					loadTableState(seatObjects[i]);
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
			int mode, boolean handleInput, int id, int itemId) {
		int oldSelection = 0;

		// The loop checks row only against data.length, so counters[itemId] + visibleCount must
		// not pass data.length or the data lookups below go out of bounds.
		for (int row = 0; row < data.length && row < visibleCount; ++row) {
			// 根据情况画出选择开关
			switch (mode) {
			case 0:
				if (counters[itemId] + row == counters[id]) {
					graphics.setColor(6335999);
					graphics.fillRect(x - 7, y + row * 24 - 2, 154, 20);
				}
				graphics.setColor(0);
				graphics.drawString((String) data[row + counters[itemId]], x,
						y + row * 24, 0);
				break;
			case 1:
				// With x 4 the card is 176 - 8 = 168 px wide, and rows are 44 px apart.
				drawListCard(x, y + 44 * row, 176 - 2 * x, 40,
						counters[itemId] + row == counters[id]);
				// avatarFlags and avatarIds are read at the same absolute index as data, so they
				// must stay parallel to the list passed in.
				if (avatarFlags[counters[itemId] + row]) {
					graphics.drawImage(aFrames[avatarIds[counters[itemId]
							+ row]], x + 24, y + 2 + 44 * row, 0);
				} else {
					graphics.drawImage(aFramesAlt[avatarIds[counters[itemId]
							+ row]], x + 24, y + 2 + 44 * row, 0);
				}
				this.drawColoredText(graphics,
						(String) data[row + counters[itemId]], x + 65, y + 5
								+ 44 * row, 0, 5198160, counters[itemId]
								+ row == counters[id], 0);

				break;
			case 2:
				graphics.drawImage(this.headerIcons[0], x + row * 28, y, 0);
				break;
			case 3:
				drawSeatRow((Message) data[row + counters[itemId]], x, y
						+ row * 48, 168, 40, counters[itemId] + row == counters[id]);
				graphics.setColor(0);
				this.drawColoredText(graphics,
						(new StringBuffer()).append(row + counters[itemId] + 1).toString(),
						x + 12, y + 14 + 48 * row, 0, 5198160,
						counters[itemId] + row == counters[id], Graphics.TOP
								| Graphics.HCENTER);
				break;
			case 4:
				// Rows come from Message.getEntry, and data is used only for its length.
				drawSeatRow(Message.getEntry(row + counters[itemId]), x, y
						+ row * 48, 168, 40, counters[itemId] + row == counters[id]);
				break;
			case 5:
				if (counters[itemId] + row == counters[id]) {
					graphics.setColor(6335999);
					graphics.fillRect(x - 7, y + row * 24 - 2, 154, 20);
				}
				graphics.setColor(1789607);
				graphics.drawString(((StringBuffer) data[row
						+ counters[itemId]]).toString(), x, y + row * 24, 0);
				break;
			case 6: {
				short iconIndex = friendIds[row + counters[itemId]];
				if (counters[itemId] + row == counters[id]) {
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
				graphics.drawString((String) data[row + counters[itemId]], x,
						y + row * 29, 0);
				graphics.setColor(16711680);
				graphics.drawString(
						(new StringBuffer()).append(
								itemCounts[row + counters[itemId]])
								.append("个").toString(), x + 71,
						y + row * 29, 0);
				break;
			}
			case 7:
				if (counters[itemId] + row == counters[id]) {
					graphics.setColor(16764558);
					graphics.fillRect(x - 7, y + row * 28 - 3, 142, 22);
				}
				graphics.setColor(1789607);
				graphics.drawString(
						(new StringBuffer()).append("朋友 ").append(
								(String) data[row + counters[itemId]])
								.toString(), x, y + row * 28, 0);
				break;
			case 8:
				if (counters[itemId] + row == counters[id]) {
					graphics.setColor(6335999);
					graphics.fillRect(x, y + row * 29, 148, 20);
				}
				graphics.setColor(1789607);
				// The text comes from prizeNames and dataSizes, so data here only sets the row
				// count and must be the same length as both.
				graphics.drawString(prizeNames[row + counters[itemId]],
						x + 6, y + 2 + row * 29, 0);
				graphics.drawString(
						(new StringBuffer()).append(
								dataSizes[row + counters[itemId]]).append("")
								.toString(), 143, y + 2 + row * 29,
						Graphics.TOP | Graphics.HCENTER);
				break;
			// Marquee for the selected row, with the shift growing by difficultyLevel per
			// scrollOffset2 step. With difficultyLevel 2 and levelProgress 10, steps 1 to 5 shift
			// by 2 to 10. Steps 6 and 7 stay at 10 because 14 <= 10 + 4. Step 8 keeps the text
			// there and calls measureText.
			case 9:
				graphics.setColor(1789607);
				if (counters[itemId] + row == counters[id]) {
					if (pendingSave && scrollOffset2 > 0) {
						if (scrollOffset2 * difficultyLevel <= levelProgress) {
							graphics.drawString(
									(String) data[counters[id]], x
											- scrollOffset2 * difficultyLevel, y
											+ row * 22, 0);
						} else {
							if (scrollOffset2 * difficultyLevel <= levelProgress
									+ difficultyLevel * 2) {
								graphics.drawString(
										(String) data[counters[id]], x
												- levelProgress, y + row * 22, 0);
							} else {
								graphics.drawString(
										(String) data[counters[id]], x
												- levelProgress, y + row * 22, 0);
								measureText((String) data[counters[id]]);
							}
						}
					} else {
						graphics.drawString((String) data[counters[id]], x, y
								+ row * 22, 0);
					}
				} else {
					graphics.drawString((String) data[row + counters[itemId]],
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
				adjustPair(id, itemId, 2, visibleCount - 1, 0, data.length - 1, false);
				break;
			case 2:
			case 4:
				adjustPair(id, itemId, 1, visibleCount - 1, 0, data.length - 1, false);
				break;
			case 9:
				oldSelection = counters[id];
				adjustPair(id, itemId, 2, visibleCount - 1, 0, data.length - 1, false);
				// Text is re-measured only when the selection moved. fileNames must be indexed
				// like data in this mode.
				if (oldSelection != counters[id]) {
					measureText(fileNames[counters[id]]);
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
		// pendingSeq is set by buildInfoLines, which has to run before this page is drawn.
		drawPanelWithImage(aFrames[pendingSeq]);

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
		String[] lines = new String[baseLabels.length];
		// The array is copied so the appends below replace entries only in the copy and baseLabels
		// keeps its bare labels for the next call. baseLabels needs at least 8 entries.
		System.arraycopy(baseLabels, 0, lines, 0, lines.length);
		pendingSeq = Message.selectedSeq();
		lines[0] += Message.title();
		lines[1] += (GameCanvas2.genderNames[Message.genderIndex()]);
		lines[2] += Message.ageValue();
		lines[3] += (GameCanvas2.choiceNames[Message.choiceIndex()]);
		lines[4] += Message.rank();
		lines[5] += Message.points();
		lines[6] += Message.coins();
		lines[7] += Message.answerLocked();
		lines[7] += ("分");
		return lines;
	}
}
