import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;

public class GameCanvas2 extends FullCanvas implements Runnable, GameCallback, CommandListener, ItemCommandListener, ItemStateListener
{
	public static int selectedIndex = 0;
	public static int totalScore = 0;
	public static int comboCount = 0;
	public static int roundCount = 0;
	public static final String[][] onOffLabels = {
		{
			"\u5f00",
			"\u5173"
		}, {
			"\u5f00",
			"\u5173"
		}, {
			"\u8fde\u63a51",
			"\u8fde\u63a52"
		}
	};
	public static boolean active = true;
	public static boolean actionPending = false;
	public static Image chatImage;
	public static int activeCard = -1;
	public static int cellStates[] = {
		-1, -1, -1, -1, -1, -1, -1, -1, -1
	};
	public static int frameTick = 0;
	public static Graphics graphics;
	public static int phase = 0;
	public static int inviteState = 0;
	public static int gameMode = 0;
	public static int difficulty;
	private Image cornerImage;
	private Image arrowImage;
	private Image arrowImage2;
	private Image arcImage;
	public static final String[] homeFrameNames = {
		"/myhome1.png", "/myhome2.png", "/myhome3.png", "/myhome4.png", "/myhome5.png", 
		"/myhome6.png", "/myhome7.png", "/myhome8.png", "/myhome9.png"
	};
	public static final String[] difficultyImagePaths = {
		"/chu.png", "/zhong.png", "/gao.png"
	};
	public static ImageLoader imageLoader = new ImageLoader();
	public static String[] footerLines;
	public static int homeVariant = 1;
	public static int pulseCounter = 0;
	public static int animStep = 0;
	public static int drawX = 0;
	public static int drawY = 0;
	public static int bonusPoints = 0;
	public static int friendCount = 3;
	public static int animTick = 0;
	public static int friendCursor = -1;
	public static int targetCursor = -1;
	public static int goodsIndex = 0;
	public static int colOffset = 0;
	public static int scrollOffset = 0;
	public static int detailX = 0;
	public static int detailY = 0;
	public static int pageIndex = 0;
	public static int panelWidth = 120;
	public static int panelHeight = 48;
	public static int marginX = 10;
	public static int marginY = 20;
	public static int lineHeight = 15;
	public static int padding = 10;
	public static int rowHeight = 20;
	public static int scrollPos = 0;
	public static int actionCount = 0;
	public static boolean hasSave = false;
	private static int[] counters = new int[30];
	private String hintText = "";
	private static int pendingSeq = 0;
	private static final int[] detailFieldIndexes = {
		0, 2, 9, 10, 12, 11, 13, 5
	};
	
	public static String chatTagLabels[] = {
		"\u4e0e[", "]\u804a\u5929"
	};
	
	private static String selectedName;
	private static String selectedTitle;
	private static short roomId;
	public static int matchCount = 0;
	public StringBuffer statusBuilder;
	public static String detailLabels[] = {
		"\u53f7\u623f", "\u6e38\u620f\u4eba\u6570", "\u4eba", "/"
	};
	public static String levelNames[] = {
		"\u521d\u7ea7", "\u4e2d\u7ea7", "\u9ad8\u7ea7"
	};
	public static boolean animating = true;
	private Image frameImage;
	public static String lastSender;
	private static boolean lobbyEntered = false;
	private static boolean lobbyRequested = false;
	private static boolean introShown = false;
	private static boolean isFirstLogin = true;
	
	private static String[] chatLinesPublic = new String[50];
	private static String[] chatLinesPrivate = new String[50];
	private static String[] chatBuffer = new String[50];
	private static int publicChatCount = 0;
	private static int privateChatCount = 0;
	private static int chatCount = 0;
	
	private static Message playerList[];
	private static int[] playerCounts = {
		0, 0, 0
	};
	public static final String[] genderNames = {
		"\u7537", "\u5973"
	};
	public NetworkClient client = null;
	
	private String[] buildDetailLines(Message message)
	{
		String[] astring;
		// Identity comparison: only the Message.myInfo object itself takes the own-profile branch.
		if (message == Message.myInfo)
		{
			// The labels are copied first because each += below replaces an array element; applied
			// to playerInfoLabels directly, the shared labels would grow on every call.
			// playerInfoLabels needs at least 11 entries.
			astring = new String[playerInfoLabels.length];
			System.arraycopy(playerInfoLabels, 0, astring, 0, astring.length);
			
			astring[0] += Message.getUserName();
			
			astring[1] += genderNames[Message.getGender()];
			
			astring[2] += Message.getAge();
			
			astring[3] += regionNames[Message.getRegion()];
			
			astring[4] += Message.getUserId();
			
			astring[5] += Message.getScore();
			
			astring[6] += Message.getRank();
			astring[7] += Message.getPoints();
			astring[7] += "\u5206";
			
			astring[8] += Message.getWins();
			
			astring[9] += Message.getLosses();
			astring[10] += Message.getDraws();
			// Both branches also set pendingSeq from the shown player as a side effect.
			pendingSeq = Message.getUserNo();
		} else
		{
			// Each output line i takes player field detailFieldIndexes[i], so entryInfoLabels must
			// have no more than 8 entries or the loop reads past that table.
			astring = new String[entryInfoLabels.length];
			System.arraycopy(entryInfoLabels, 0, astring, 0, astring.length);
			pendingSeq = ((Short)Message.getPlayerField(message, 3)).shortValue();
			for(int i = 0; i < astring.length; i++)
			{
				// Fields 0, 11, 12 and 13 are strings, 2 and 10 are byte indexes into genderNames
				// and regionNames, 9 is a byte shown as a number and 5 is a long with a unit
				// appended. Fields 3, 4, 6, 7 and 8 are not in the table and would add nothing.
				switch(detailFieldIndexes[i])
				{
				case 0: // '\0'
				case 11: // '\013'
				case 12: // '\f'
				case 13: // '\r'
					astring[i] += (String)Message.getPlayerField(message, detailFieldIndexes[i]);
					break;
					
				case 2: // '\002'
					astring[i] += genderNames[((Byte)Message.getPlayerField(message, detailFieldIndexes[i])).byteValue()];
					break;
					
				case 9: // '\t'
					astring[i] += ((Byte)Message.getPlayerField(message, detailFieldIndexes[i])).toString();
					break;
					
				case 10: // '\n'
					astring[i] += regionNames[((Byte)Message.getPlayerField(message, detailFieldIndexes[i])).byteValue()];
					break;
					
				case 3: // '\003'
				case 4: // '\004'
				case 6: // '\006'
				case 7: // '\007'
				case 8: // '\b'
				default:
					break;
					
				case 5: // '\005'
					astring[i] += ((Long)Message.getPlayerField(message, detailFieldIndexes[i])).toString();
					astring[i] += "\u5206";
					break;
				}
			}

		}
		return astring;
	}
	
	private void drawItemDialog(Image image, String s)
	{
		clearScreen(0);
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
		clearScreen(0);
		fillPanel(5, 31, 166, 156, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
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

	
	private void drawFrame(int i, int j, int k, int l)
	{
		clearScreen(0);
		fillPanel(i, j, k, l, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
	}

	private void drawChoiceMenu(int i, int j, int k, int l, int i1, int j1, int k1)
	{
		clearScreen(0);
		fillPanel(i, j, k, l, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		drawFramedCard(5, 4, 72, 24, 5, 17, 1);
		graphics.setColor(0);
		for(int i2 = 0; i2 < footerLines.length; i2++)
		{
			graphics.drawString(footerLines[i2], 20, 80 + 20 * i2, 0);
		}

		drawPageArrows(2, 3);
		if(isMenuTapped())
		{
			// k1 of 0 answers the invite from lastSender: the menu tap accepts and the confirm tap
			// declines. k1 of 1 only navigates.
			switch(k1)
			{
			case 0: // '\0'
				client.acceptInvite(lastSender, null);
				break;

			case 1: // '\001'
				break;
			}
			// -1 returns to the screen saved in difficulty and restores actionCount when that
			// screen is 25. 0 goes to screen 1. Any other value sends the menu tap to j1 but the
			// confirm tap to i1.
			switch(i1)
			{
			case -1: 
				setScreen(difficulty);
				if(difficulty == 25)
				{
					setActionCode(actionCount);
				}
				break;

			case 0: // '\0'
				setScreen(1);
				break;

			default:
				setScreen(j1);
				break;
			}
		}
		if(isConfirmTapped())
		{
			switch(k1)
			{
			case 0: // '\0'
				client.declineInvite(lastSender, null);
				break;

			case 1: // '\001'
				break;
			}

			switch(i1)
			{
			case -1: 
				setScreen(difficulty);
				if(difficulty == 25)
				{
					setActionCode(actionCount);
				}
				break;

			case 0: // '\0'
				setScreen(1);
				break;

			default:
				setScreen(i1);
				break;
			}
		}
	}
	

	private void drawListMenu(int i, int j, int k, int l, int i1, 
			int j1)
	{
		clearScreen(0);
		fillPanel(i, j, k, l, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		drawFramedCard(5, 4, 72, 24, 5, 23, 1);
		graphics.setColor(0);
		for(int i2 = 0; i2 < footerLines.length; i2++)
		{
			graphics.drawString(footerLines[i2], 20, 80 + 20 * i2, 0);
		}

		drawPageArrows(0, 15);
		if(isMenuTapped())
		{
			switch(i1)
			{
				case -1:
					setScreen(difficulty);
					break;
		
				case 0: // '\0'
					setScreen(1);
					break;

				default:
					setScreen(j1);
					break;
			}
		}
		if(isConfirmTapped())
		{
			switch(i1)
			{
				case -1:
					setScreen(difficulty);
					break;
		
				case 0: // '\0'
					setScreen(1);
					break;

				default:
					setScreen(i1);
					break;
			}
		}
	}
	
	
	private void drawHomeScene()
	{
		clearScreen(0);
		imageLoader.fillRoundPanel(12, 92, 152, 95, 15, 15, 0xffffff, 0, 2);
		graphics.drawImage(arcImage, 61, 82, 0);
		fillPanel(1, 32, 174, 47, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		graphics.drawImage(arrowImage, 2, 52, 0);
		drawRegionImage(arrowImage, 0, 0, 7, 13, 2, 167, 52, 0);
		drawFramedCard(5, 4, 72, 24, 5, 0, 0);
		drawScrollList(graphics, 3, 39, homeFrameNames, 7, 36, 158, 48, 4, -3, true, 1, 4, listTitles, 130);
		// pulse offset bouncing 0..3..0 with the frame counter
		int j1 = frameTick;
		// The low three bits cycle 0 to 7 and fold to 0,1,2,3,3,2,1,0. For example, frameTick 13
		// gives 5, which folds to 2.
		int l1 = j1 & 7;
		int k1 = l1 >= 4 ? 7 - l1 : l1;
		if(animating)
		{
			drawImageCorners(46 - k1, 36 - k1, 83 + k1, 77 + k1);
			ImageLoader.drawOutlinedText(graphics, imageNames[counters[4]], 0xffffff, 0xff0000, 18, 98, 0, 2);
			
			// each line drawn twice: shadow first, then text
			for(int i1 = 0; i1 < footerLines.length; i1++)
			{
				graphics.setColor(0xd5d5d5);
				// The shadow is drawn 1 px right and 1 px below the text, in grey, before the text
				// itself.
				graphics.drawString(footerLines[i1], 18, 105 + (i1 + 1) * 20, 0);
				graphics.setColor(0xff);
				graphics.drawString(footerLines[i1], 17, 104 + (i1 + 1) * 20, 0);
			}
		}
		drawPageArrows(0, 15);
	}

	
	public void drawBox(int i, int j, int k, int l, int i1, int j1, int k1, int l1)
	{
		fillPanel(i, j, k, l, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		drawBorder(i1, j1, k1, l1);
	}

	public void drawBorder(int i, int j, int k, int l)
	{
		imageLoader.drawCornerBox(cornerImage, cornerImage, 0, 0, 6, 6, i, j, k, l, 0xffffff);
		graphics.setColor(0xfe7676);
		// The edges are 2 px thick and start 6 px in from each corner, where the 6x6 corner pieces
		// end. Widths or heights under 12 give a negative size, and MIDP fillRect then draws
		// nothing.
		graphics.fillRect(i + 6, j, k - 12, 2);
		graphics.fillRect(i + 6, j + l - 2, k - 12, 2);
		graphics.fillRect(i, j + 6, 2, l - 12);
		graphics.fillRect(i + k - 2, j + 6, 2, l - 12);
	}
	
	public Message[] getEntriesByType(byte byte0)
	{
		// The array is sized from playerCounts, not from the matches found. Fewer matches leave
		// null slots at the end, and more matches than the count throw. byte0 must be 0 to 2.
		Message friendlist[] = new Message[playerCounts[byte0]];
		// matchCount is reset on every call and ends as the number of slots actually filled.
		matchCount = 0;
		for(int i = 0; i < playerList.length; i++)
		{
			if(byte0 == ((Byte)Message.getRoomField(playerList[i], 8)).byteValue())
			{
				friendlist[matchCount++] = playerList[i];
			}
		}

		return friendlist;
	}
	
	private void drawFriendScene()
	{
		clearScreen(0);
		imageLoader.fillRoundPanel(42, 100, 127, 76, 15, 15, 0xffffff, 0, 2);
		fillPanel(38, 68, 131, 27, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		fillPanel(8, 58, 27, 119, 0xa6e6ff, 0xffffff, 0x4cc0ed, 1, 1);
		graphics.drawImage(arrowImage2, 14, 50, 0);
		drawRegionImage(arrowImage2, 0, 0, arrowImage2.getWidth(), arrowImage2.getHeight(), 1, 14, 178, 0);
		drawFramedCard(5, 4, 72, 24, 5, 1, 0);
		if(homeVariant == 7)
		{
			drawFramedCard(33, 31, 72, 24, 5, 1, 1);
		} else
		if(homeVariant == 8)
		{
			drawFramedCard(33, 31, 72, 24, 5, 6, 1);
		}
		
		drawScrollList(graphics, 5, 35, difficultyImagePaths, 9, 69, 31, 90, 3, 0, false, 0, 7, listTitles, 130);
		if(isKeyTapped(1) || isKeyTapped(16))
		{
			// Selection and scroll start both go back to zero on these taps.
			counters[5] = 0;
			counters[6] = 0;
		}
		Message[] frienlist = getEntriesByType((byte)counters[7]);
		// At most four entries are drawn, even when more match.
		drawEntryList(frienlist, 48, 71, Math.min(matchCount, 4), 2, true, 5, 6);
		if(frienlist.length > 0)
		{
			// The null check covers slots left empty when playerCounts is larger than the real
			// number of matches. counters[5] must stay below frienlist.length.
			if(frienlist[counters[5]] != null)
			{
				drawEntryInfo(frienlist[counters[5]], 58, 110);
				roomId = ((Short)Message.getRoomField(frienlist[counters[5]], 0)).shortValue();
				selectedName = (String)Message.getRoomField(frienlist[counters[5]], 4);
				selectedTitle = (String)Message.getRoomField(frienlist[counters[5]], 5);
			} else
			{
				selectedName = null;
			}
			int j1 = frameTick;
			int l1 = j1 & 7;
			// This is the same fold as in drawHomeScene with the comparison reversed, so both give
			// the same offsets.
			int k1 = l1 < 4 ? l1 : 7 - l1;
			// Entries are 29 px apart and the highlight sits at the selected index minus the first
			// visible one. For example, selected 3 with first 1 puts the left edge at 43 + 58 =
			// 101, minus the pulse.
			drawImageCorners(43 + 29 * (counters[5] - counters[6]) - k1, 70 - k1, 70 + 29 * (counters[5] - counters[6]) + k1, 92 + k1);
		} else
		{
			// An empty list clears the selection, so roomId -1 and a null name mark that no room
			// is chosen.
			roomId = -1;
			selectedName = null;
		}
		if(animating)
		{
			imageLoader.drawHighlight(10, 70, 22, 2, 0xff7814);
		}
		drawPageArrows(0, 1);
	}

	
	private void drawEntryInfo(Message message, int x, int y)
	{
		graphics.setColor(0);
		byte level = ((Byte)Message.getRoomField(message, 8)).byteValue();
		short score = ((Short)Message.getRoomField(message, 2)).shortValue();
		short score_max = ((Short)Message.getRoomField(message, 3)).shortValue();
		byte user_num = ((Byte)Message.getRoomField(message, 9)).byteValue();
		String title = (String)Message.getRoomField(message, 1);
		graphics.drawString(title, x, y, 0);
		statusBuilder = new StringBuffer();
		statusBuilder.append(detailLabels[1]);
		statusBuilder.append(user_num);
		statusBuilder.append(detailLabels[2]);
		graphics.drawString(statusBuilder.toString(), x, y + 20, 0);
		statusBuilder = new StringBuffer();
		statusBuilder.append(levelNames[level]);
		statusBuilder.append("  ");
		statusBuilder.append(score);
		statusBuilder.append(detailLabels[3]);
		statusBuilder.append(score_max);
		graphics.drawString(statusBuilder.toString(), x, y + 40, 0);
	}

	public void drawImageCorners(int i, int j, int k, int l)
	{
		// The one frame image is placed at all four corners of the rectangle from (i,j) to (k,l).
		// The right and bottom copies are shifted back by the image size so they end exactly at k
		// and l.
		int i1 = frameImage.getWidth();
		int j1 = frameImage.getHeight();
		graphics.drawImage(frameImage, i, j, 0);
		drawRegionImage(frameImage, 0, 0, i1, j1, 1, i, l - j1, 0);
		drawRegionImage(frameImage, 0, 0, i1, j1, 2, k - i1, j, 0);
		drawRegionImage(frameImage, 0, 0, i1, j1, 3, k - i1, l - j1, 0);
	}

	/* Dispatches a server event by its event code. */
	public void handleEvent(Message message)
	{
		short word0 = ((Short)message.get("event")).shortValue();
		try
		{		
			switch(word0)
			{
				default:
					break;
					
				case 2400:
					handleGameStart(message);
					break;
				
				case 2107:
					handleEvent2107();
					break;
				case 20000:
					handleEvent20000();
					break;

				case 2012:
					handleEvent2012();
					break;

				case 2007:
					handleEvent2007();
					break;
					
				case 2001:
					handleExitGame();
					break;

				case 2004:
					handleEvent2004();
					break;

				case 2211:
				// 2211 and 2005 share one handler.
				case 2005:
					handleEvent2005();
					break;

				case 2021:
					handleEvent2021();
					break;

				case 2016:
					handleEvent2016();
					break;

				case 2503:
					handleEvent2503();
					break;

				case 2009:
					handleEvent2009();
					break;
					

				case 2301:
					handleEvent2301();
					break;
					
				case 2302:
					handleEvent2302();
					break;

					
				case 2203:
					handleEvent2203();
					break;


				case 2002:
					handleJoinRoom();
					break;
					

				case 2023:
					handleEvent2023();
					break;
					

				case 2010:
					// 2010 is ignored until the lobby has been requested. Handling it sets
					// lobbyEntered, which in turn lets 2008 through, so a 2008 arriving earlier is
					// dropped.
					if(!lobbyRequested)
						return;
					handleEvent2010();
					lobbyEntered = true;
					lobbyRequested = true;
					short aword0[] = new short[2];
					aword0[0] = 2;
					aword0[1] = 2;
					short aword1[] = new short[2];
					aword1[0] = 1012;
					aword1[1] = 1013;
					byte abyte0[][] = {
						null, null
					};
					// This sends two requests, 1012 and 1013, each with argument 2 and no payload.
					client.sendRequests(aword0, aword1, abyte0);
					break;
					
				case 2008:
					if(!lobbyEntered)
						return;
					handleEvent2008();
					break;
					
					
				case 2024:
					handleEvent2024();
					break;
					
				case 2011:
					// isFirstLogin is static and cleared here, so 2011 is handled once per run and
					// repeats are ignored.
					if(isFirstLogin){
						isFirstLogin = false;
						handleEvent2011();
						if (!introShown)
						{
							setScreen(2);
							introShown = true;
						} else
						{
							client.sendRequest((short)1400, buildPacket(1000));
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

			case 2: // '\002'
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

			case 8: // '\b'
				StringBuffer stringbuffer = new StringBuffer();
				stringbuffer.append(Message.getChatSender()).append("\u5bf9\u4f60\u8bf4\uff1a ").append(Message.getChatText());
				String s = stringbuffer.toString();
				// appendChatLine returns the new count, which must be stored back or the next line
				// overwrites the same slot.
				publicChatCount = appendChatLine(s, chatLinesPublic, publicChatCount);
				StringBuffer stringbuffer1 = new StringBuffer("[\u79c1\u804a] ");
				stringbuffer1.append(s);
				s = stringbuffer1.toString();
				// A private message is kept out of the text area only on screen 25 with action
				// 69906 when hasSave is true. The broadcast case below uses the same test with
				// hasSave false.
				if(phase != 25 || actionCount != 69906 || hasSave != true)
				{
					appendText(s, 0);
				}
				hintText = Message.getChatSender();
				break;

			case 5: // '\005'
				StringBuffer stringbuffer2 = new StringBuffer();
				stringbuffer2.append(Message.getChatSender()).append("\u5bf9\u4f60\u8bf4\uff1a ").append(Message.getChatText());
				String s1 = stringbuffer2.toString();
				chatCount = appendChatLine(s1, chatBuffer, chatCount);
				counters[19] = 0;
				StringBuffer stringbuffer3 = new StringBuffer("");
				stringbuffer3.append(s1);
				String s5 = stringbuffer3.toString();
				if(phase != 25 || actionCount != 786)
				{
					appendText(s5, 0);
				}
				hintText = Message.getChatSender();
				break;

			case 7: // '\007'
				StringBuffer stringbuffer4 = new StringBuffer();
				stringbuffer4.append("[\u5587\u53ed] ").append(Message.getChatSender()).append("\u8bf4: ").append(Message.getChatText());
				String s6 = stringbuffer4.toString();
				if(phase != 25 || actionCount != 69906 || hasSave != false)
				{
					appendText(s6, 0);
				}
				privateChatCount = appendChatLine(s6, chatLinesPrivate, privateChatCount);
				break;

			case 11: // '\013'
				splitText(Message.getChatText(), 120, false);
				// The return screen is read before setScreen(33) and stored after it. From screen
				// 24 the return screen saved earlier is kept rather than 24 itself. The case -1
				// branches in drawChoiceMenu go back to this stored screen.
				int i = phase == 24 ? difficulty : phase;
				setScreen(33);
				difficulty = i;
				inviteState = 1;
				lastSender = Message.getChatSender();
				break;

			case 14: // '\016'
				if(phase != 7)
				{
					// The notice is appended while screen 25 with action 8 is set, and only after
					// that does screen 45 take over.
					setScreen(25);
					setActionCode(8);
					StringBuffer stringbuffer5 = new StringBuffer();
					stringbuffer5.append("[\u7cfb\u7edf\u516c\u544a] ").append(Message.getChatText());
					String s10 = stringbuffer5.toString();
					appendText(s10, 0);
					client.sendCommand((short)5, (short)1000, null);
					setScreen(45);
				} else
				{
					StringBuffer stringbuffer6 = new StringBuffer();
					stringbuffer6.append("[\u7cfb\u7edf\u516c\u544a] ").append(Message.getChatText());
					String s11 = stringbuffer6.toString();
					appendText(s11, 0);
					privateChatCount = appendChatLine(s11, chatLinesPrivate, privateChatCount);
				}
				break;

			case 6: // '\006'
				StringBuffer stringbuffer7 = new StringBuffer();
				stringbuffer7.append("[\u7cfb\u7edf\u516c\u544a] ").append(Message.getChatText());
				String s12 = stringbuffer7.toString();
				appendText(s12, 0);
				privateChatCount = appendChatLine(s12, chatLinesPrivate, privateChatCount);
				break;

			case 1: // '\001'
				// The credentials are saved before the login form is rebuilt.
				saveUserRecord(Message.getUserName(), Message.getPassword());
				buildLoginForm();
				break;

			case 4: // '\004'
				StringBuffer stringbuffer8 = new StringBuffer();
				stringbuffer8.append("[\u7cfb\u7edf] ").append(Message.getChatText());
				String s13 = stringbuffer8.toString();
				appendText(s13, 0);
				break;
			}
	}

	private void handleJoinRoom()
	{
		// The credentials are saved before the join message is shown and before the client is
		// marked online.
		saveUserRecord(Message.getUserName(), Message.getPassword());
		splitText(Message.getJoinMessage(), 120, false);
		setScreen(47);
		client.sendCommand((short)5, (short)1000, null);
		client.setOnline(true);
	}

}
