import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;

public class GameCanvas2
	extends FullCanvas
	implements Runnable, GameCallback, CommandListener,
		ItemCommandListener, ItemStateListener
{
	public Image background;
	public static Font font;

	private static boolean initialized = false;

	public static int keyHistory = 0;
	public static int score;
	public static int level;
	public static int combo;
	public static boolean active = true;
	public static boolean actionPending;
	public static Image sharedImage;
	public static Image cursorImage2;
	public static int focusIndex = -1;
	public static int answerIndex2 = -1;
	public static int lastAction = -1;
	public static int currentChoice = -1;
	public static int lastCard = -1;
	public static int focusCard = -1;
	public static int activeCard = -1;
	public static int[] cellStates = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
	public static int propCount;
	public static int pendingState;
	public static int frameTick;
	public static Graphics graphics;
	public static int phase;
	public static int fadeTarget;
	public static int menuIndex;
	public static int levelIndex;
	public static int nextState;
	public static int dataIndex;
	public static int offsetX;
	public static int offsetY;
	private static Image iconSheet;
	private static Image titleImage;
	private static Image bottomBarImage;
	private static Image coverFrameAlt;
	private static Image headerImage;
	private static Image backdrop;
	private static Image cursorImage;
	private static Image imgIcon7;
	private static Image digitSheet;
	private static Image buttonImage;
	private static Image iconImage;
	private Image boardImage;
	private Image boardImageAlt;
	private Image arcImage;
	private Image badgeOff;
	private Image badgeOn;
	private Image answerImage;
	private Image answerImageAlt;
	private Image cardNormal;
	private Image cardActive;
	private Image chakanziliao;
	private Image cornerImage;
	private Image[] headerIcons = new Image[3];
	private Image emptySeatIcon;
	private Image[] aFrames;
	private Image[] aFramesAlt;
	private Image[] cachedImages;
	public static ImageLoader imageLoader = new ImageLoader();
	public static int pendingAnswer;
	public static String[] footerLines;
	public static String[] answerTexts;
	public static boolean answerLocked;
	public static String[] chatLines;
	public static int optionIndex;
	public static boolean inputFocus = true;
	public static int firstRow;
	public static int correctIndex;
	public static int lockedRow;
	public static String[] modeNames;
	public static short[] questionIds;
	public static long deadlineTime;
	public static Random random = new Random(System.currentTimeMillis());
	public static int menuFocus;
	public static int homeVariant = 1;
	public static int panelWidth = 60;
	public static int panelHeight = 15;
	public static int panelX = 140;
	public static int panelY = 60;
	public static int boardWidth = 112;
	public static int tileSize = 15;
	public static int buttonHeight2 = 33;
	public static int rowY = 108;
	public static int scrollOffset;
	public static int playerCount;
	public static int bubbleX;
	public static int bubbleY;
	public static int actionIndex;
	public static int pulseCounter;
	public static boolean answerPending;
	public static int animStep;
	public static long deadlineMillis;
	public static boolean finished;
	public static long networkTime;
	private static int remainingSeconds;
	private static boolean blinkOn = true;
	public static int drawX;
	public static int drawY;
	public static Image faceImage;
	public static int bonusPoints;
	public static boolean multiChoice;
	public static boolean answerPending2;
	public static boolean answerCorrect;
	public static int friendCursor = -1;
	public static int activeRow = -1;
	public static int colOffset;
	public static int actionCount;
	public static int gridOffset;
	public static int lastKey = -1;
	public static boolean hintShown;
	public static int hintTimer;
	public static Image cursorSprite;
	public static Image barImage;
	private static int keysPressed = 0;
	private Image imgOverlay;
	private Image frameImage;
	private static boolean askRetry = true;
	private byte[] answerCodes;
	private short cursorIndex = 0;
	private short itemSetting = 0;
	private static boolean resultsReady = false;
	public NetworkClient client = null;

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
		imgIcon7 = null;
		iconSheet = null;
		answerImage = null;
		cardNormal = null;
		emptySeatIcon = null;
		answerImageAlt = null;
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
		cursorImage2 = null;
	}

	// Splits text into lines no wider than maxWidth; '&' marks where the answer rows begin,
	// '#' flags a line and is moved to its front.
	public static void splitText(String text, int maxWidth, boolean toAnswers)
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

		if(toAnswers)
		{
			answerTexts = new String[lineCount];
		} else
		{
			footerLines = new String[lineCount];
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
			if(toAnswers)
			{
				answerTexts[line] = s.substring(start, pos);
				if(answerLocked)
					answerTexts[line] = "#" + answerTexts[line];
			} else
			{
				footerLines[line] = s.substring(start, pos);
				if(answerLocked)
					footerLines[line] = "#" + footerLines[line];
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
		if(homeVariant == 8)
		{
			splitText(modeNames[optionIndex], panelX, false);
		} else if(homeVariant == 7)
		{
			splitText(modeNames[optionIndex], panelX, false);
			correctIndex = answerCodes[optionIndex];
		} else
		{
			splitText(GameData.texts[questionIds[optionIndex]], panelX, false);
			shuffleChoices();
		}
		resetScrollText();
		setSubScreen(1);
		// Subtraction binds tighter than the shift, so this centres the lines on the 208-pixel
		// screen: 4 lines give (208 - 88) >> 1 = 60.
		menuFocus = 208 - 22 * footerLines.length >> 1;
		inputFocus = true;
		deadlineTime = System.currentTimeMillis();
		colOffset = 0;
		pendingAnswer = 0;
		friendCursor = -1;
		activeRow = -1;
		selectBackground(0);
		graphics.drawImage(bottomBarImage, (176 - bottomBarImage.getWidth()) / 2, 208 - bottomBarImage.getHeight(), 0);
		if(homeVariant != 7)
		{
			graphics.drawImage(headerImage, panelWidth - 59, 3 + scrollOffset, 0);
			graphics.drawImage(barImage, 0, 87, 0);
			drawRegionImage(barImage, 0, 0, barImage.getWidth(), barImage.getHeight(), 2, barImage.getWidth(), 87, 0);
		} else
		{
			drawPanel(3, 3, 172, 72);
			drawBarPair(12, 78);
			drawBarPair(12, 92);
			if(homeVariant == 7)
			{
				drawTimerBar(cursorIndex, playerCount, 0, 78, 255);
			} else
			{
				drawTimerBar(pulseCounter, playerCount, 0, 78, 255);
			}

			drawTimerBar(actionCount, playerCount, 0, 92, 16711680);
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
	 * (1-based) pointing at the right text. This needs footerLines to hold at least firstRow + 4
	 * lines.
	 */
	public void shuffleChoices()
	{
		correctIndex = GameData.answerValues[questionIds[optionIndex]];

		for(int row = firstRow; row < firstRow + 4; ++row)
		{
			// Math.abs(Integer.MIN_VALUE) stays negative, but the & 3 still keeps the result in
			// 0..3.
			int swap = Math.abs(random.nextInt()) & 3;
			String tmp = footerLines[row];
			footerLines[row] = footerLines[firstRow + swap];
			footerLines[firstRow + swap] = tmp;
			if(row - firstRow + 1 == correctIndex)
			{
				correctIndex = swap + 1;
			} else if(swap + 1 == correctIndex)
			{
				correctIndex = row - firstRow + 1;
			}
		}

	}

	public void resetHint()
	{
		hintShown = false;
		hintTimer = 0;
	}

	public void renderFrame()
	{
		paintScene(graphics);
		drawStatic();
		drawSpritesOf(0);

		int i;
		for(i = 0; i < 3; ++i)
			if(GameData.sprites[i].mode == 1 && !GameData.sprites[i + 1].visible)
				deactivateSprite(i + 1);

		if(GameData.sprites[3].enabled && GameData.sprites[3].visible)
		{
			drawChoices();
		} else
		{
			graphics.drawImage(cursorSprite, bubbleX, bubbleY, 0);
			// Moves about a tenth of offsetX per frame: bubbleX 20 and offsetX 30 give (200 + 30)
			// / 10 = 23.
			bubbleX = (bubbleX * 10 + offsetX) / 10;
			bubbleY = (bubbleY * 10 + offsetY) / 10;
			if(homeVariant != 7)
			{
				actionIndex += 40;
				actionIndex = clamp(actionIndex, 0, 166);
				drawProgressBar(actionIndex, 164, 0, 87);
			}
		}

		drawSpritesExcept(0);
		if(answerPending2)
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
		if(!GameData.current.visible)
		{
			selectBackground(0);
		} else
		{
			if(answerCorrect)
			{
				// Bit 1 of frameTick alternates the background every two frames: ticks 0 and 1 use
				// 1, ticks 2 and 3 use 2.
				if((frameTick & 2) == 0)
				{
					selectBackground(1);
				} else
				{
					selectBackground(2);
				}
			} else
			{
				selectBackground(3);
			}
		}

		if(!GameData.current.visible || answerCorrect)
		{
			if(answerCorrect && GameData.current.visible)
				g.drawImage(coverFrameAlt, (176 - coverFrameAlt.getWidth()) / 2, 208 - coverFrameAlt.getHeight(), 0);
			else
				g.drawImage(bottomBarImage, (176 - bottomBarImage.getWidth()) / 2, 208 - bottomBarImage.getHeight(), 0);
		}

		scrollOffset = 0;
		g.drawImage(headerImage, panelWidth - 59, 3 + scrollOffset, 0);
		g.setColor(0);

		for(int row = 0; row < firstRow; ++row)
		{
			g.drawString(footerLines[row], panelWidth - 45, panelHeight + scrollOffset + 22 * row, 0);
		}

	}

	public void drawChoices()
	{
		int yShift = 0;

		for(int j = firstRow; j < footerLines.length; ++j)
		{
			if(j - firstRow == pendingAnswer)
			{
				if(inputFocus || !answerPending)
				{
					drawRegionImage(buttonImage, 0, 0, 111, 28, 0, buttonHeight2 - 1, rowY - 5 + 24 * (j - firstRow), 0);
					drawRegionImage(iconImage, 17, 3, 19, 19, 0, buttonHeight2 + 2, rowY - 1 + 24 * (j - firstRow), 0);
					drawRegionImage(iconImage, 13 * (j - firstRow), 33, 12, 12, 0, buttonHeight2 + 5, rowY + 3 + 24 * (j - firstRow), 0);
					graphics.setColor(255, 0, 0);
					yShift = -2;
				}

				if(!inputFocus && answerPending)
				{
					drawRegionImage(buttonImage, 0, 29, 109, 26, 0, buttonHeight2, rowY - 2 + 24 * (j - firstRow), 0);
					drawRegionImage(iconImage, 37, 5, 16, 16, 0, buttonHeight2 + 2, rowY + 3 + 24 * (j - firstRow), 0);
					drawRegionImage(iconImage, 11 * (j - firstRow), 22, 10, 10, 0, buttonHeight2 + 5, rowY + 5 + 24 * (j - firstRow), 0);
					graphics.setColor(255, 0, 0);
					yShift = 1;
					answerPending = false;
				}
			} else
			{
				graphics.setColor(0);
				drawRegionImage(iconImage, 0, 5, 16, 16, 0, buttonHeight2 + 2, rowY + 2 + 24 * (j - firstRow), 0);
				drawRegionImage(iconImage, 11 * (j - firstRow), 22, 10, 10, 0, buttonHeight2 + 5, rowY + 5 + 24 * (j - firstRow), 0);
				yShift = 0;
			}

			if(activeRow != j - firstRow)
			{
				if(nextState != 4 || j - firstRow != lockedRow)
				{
					graphics.drawString(footerLines[j], panelY, boardWidth + yShift + 24 * (j - firstRow), 0);
					continue;
				}
			} else
			{
				int rise = friendCursor;
			}
		}

		// answerPending is cleared inside the row loop, so this must stay after the loop.
		if(!inputFocus && answerPending)
		{
			graphics.drawImage(cursorSprite, buttonHeight2 + 95, rowY + 8 + 24 * pendingAnswer, 0);
		} else
		{
			graphics.drawImage(cursorSprite, buttonHeight2 + 95, rowY + 2 + 24 * pendingAnswer, 0);
		}

	}

	public void drawBarPair(int i, int j)
	{
		int w = i / 2;
		drawRegionImage(barImage, 0, 0, barImage.getWidth(), w, 0, 0, j, 0);
		drawRegionImage(barImage, 0, 0, barImage.getWidth(), w, 1, 0, j + w, 0);
		drawRegionImage(barImage, 0, 0, barImage.getWidth(), w, 2, barImage.getWidth(), j, 0);
		drawRegionImage(barImage, 0, 0, barImage.getWidth(), w, 3, barImage.getWidth(), j + w, 0);
	}

	public void drawStatic()
	{
		switch(homeVariant)
		{
			case 7:
				drawBarPair(12, 78);
				drawBarPair(12, 92);
				drawTimerBar(cursorIndex, playerCount, 0, 78, 255);
				drawTimerBar(actionCount, playerCount, 0, 92, 16711680);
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
		if(homeVariant == 8)
		{
			tileSize = 25;
			if((phase == 7 || phase == 8) && GameData.sprites[3].enabled)
			{
				// Elapsed time only builds up while phase is 7 or 8 and sprite 3 is enabled.
				// Resetting deadlineTime each call keeps the same interval from being counted
				// twice.
				colOffset = (int)((long)colOffset + (System.currentTimeMillis() - deadlineTime));
				deadlineTime = System.currentTimeMillis();
			}

			int zero = 0;
			int one = 1;
			int elapsed = one * colOffset / 1000;
			// With tileSize 25, colOffset 21400 gives elapsed 21 and remaining 4.
			int remaining = tileSize * one - elapsed;
			if(phase == 7 && GameData.sprites[3].enabled)
				if(homeVariant == 7)
				{
					drawTimerBar(cursorIndex, playerCount, 0, 78, 255);
					drawTimerBar(actionCount, playerCount, 0, 92, 16711680);
				} else
				{
					drawProgressBar(remaining, tileSize * one, 0, 87);
				}

			remainingSeconds = remaining / one;
		} else
		{
			// The cast applies before the division, and integer division truncates toward zero. So
			// anything under one second left, in either direction, reads as 0 and takes the
			// timeout branch.
			remainingSeconds = (int)(deadlineMillis - System.currentTimeMillis()) / 1000;
		}

		if(remainingSeconds <= 0)
		{
			GameData.timer.visible = false;
			GameData.timer.setValue(0, false);
			stopMusic();
			if(homeVariant == 7)
			{
				setScreen(35);
				optionIndex = 0;
				// These are the same packets finishQuestion sends when a variant 7 round ends; the
				// two places should stay in step.
				client.send((short)1400, buildPacket(1002));
				client.sendAll(new short[] { 10, 4 }, new short[] { 1000, 1400 }, new byte[][] { null, buildPacket(1003) });
				finished = false;
			} else
			{
				if(homeVariant == 8 && remainingSeconds == -1)
					blinkOn = true;
				// On timeout the highlighted row is submitted, converted to the 1-based answer
				// number.
				selectOption(pendingAnswer + 1);
			}
		} else if(remainingSeconds <= 5)
		{
			if(phase == 8)
				setScreen(7);
			playMusic(3);
			if(remainingSeconds >= 1)
			{
				GameData.timer.visible = true;
				// The timer counts up as time runs out: 5 seconds left shows 0, 1 second shows 4.
				GameData.timer.setValue(5 - remainingSeconds, false);
			}
		} else
		{
			GameData.timer.visible = false;
			GameData.timer.loop = false;
		}
	}

	public void checkPendingAnswer()
	{
		if(lastKey != -1)
		{
			if(homeVariant < 7)
			{
				setMenuMode(lastKey);
			} else
			{
				setScreen(41);
				// Only the variant 7 and 8 path clears lastKey; for lower variants it is left for
				// setMenuMode's caller.
				itemSetting = (short)(lastKey + 1);
				client.send((short)1400, buildPacket(1100));
				lastKey = -1;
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
				if(homeVariant == 8)
				{
					// With tileSize 25 this is now + 19000 - colOffset, the moment when 6 seconds
					// will remain.
					networkTime = System.currentTimeMillis() + (tileSize - 6) * 1000 - colOffset;
					setScreen(41);
					client.send((short)1005, null);
				}
				return;
			}

			if(isConfirmTapped())
			{
				;
			}

			if(multiChoice)
			{
				if(isKeyTapped(128) || isKeyTapped(1) || isKeyTapped(2) || isKeyTapped(64))
				{
					inputFocus = false;
					int oldIndex = toButtonIndex(keysPressed);
					if(oldIndex != activeRow + 1)
					{
						selectOption(oldIndex);
					}
				}
			} else
			{
				// At an edge, the bounds leave out activeRow so the highlight never rests on that
				// row.
				int least = activeRow == 0 ? 1 : 0;
				int most = activeRow == 3 ? 2 : 3;
				if(!isKeyTapped(1) && !isKeyTapped(64))
				{
					if(isKeyTapped(16) || isKeyTapped(4))
					{
						// The first key pair moves the highlight back and this pair moves it
						// forward, skipping activeRow.
						++pendingAnswer;
						pendingAnswer = wrapIndex(pendingAnswer, least, most);
						if(pendingAnswer == activeRow)
						{
							++pendingAnswer;
						}
					}
				} else
				{
					--pendingAnswer;
					pendingAnswer = wrapIndex(pendingAnswer, least, most);
					if(pendingAnswer == activeRow)
					{
						--pendingAnswer;
					}
				}

				if(isMenuTapped())
				{
					// The answer is not submitted at once. Each later frame advances
					// ImageLoader.counts[1] until it reaches limits[1], and only then selectOption
					// fires. This leaves a few frames for the pressed button to show.
					inputFocus = false;
					answerPending = true;
					imageLoader.setCounter(1, 2);
					blinkOn = true;
				}
			}
		} else if(ImageLoader.counts[1] >= ImageLoader.limits[1])
		{
			selectOption(pendingAnswer + 1);
		} else
		{
			++ImageLoader.counts[1];
		}

	}

	public void updateFrame()
	{
		if(homeVariant != 7 || finished)
			updateTimer();

		checkPendingAnswer();
		// In phase 8 the timer and any pending key still run, but new input is ignored.
		if(phase == 8)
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
		if(homeVariant == 8)
		{
			GameData.current.visible = false;
			setSubScreen(0);
			++optionIndex;
			if(answerCorrect)
			{
				if(!resultsReady)
				{
					setSubScreen(0);
					hintShown = false;
					gridOffset = 0;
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

			answerPending2 = false;
		} else if(homeVariant == 7)
		{
			GameData.current.visible = false;
			++optionIndex;
			// The round ends after every player has had a turn; optionIndex goes back to 0 for the
			// next round.
			if(optionIndex >= playerCount)
			{
				setScreen(35);
				optionIndex = 0;
				client.send((short)1400, buildPacket(1002));
				client.sendAll(new short[] {
					(short)10, (short)4
				}, new short[] {
					(short)1000, (short)1400
				}, new byte[][] {
					null, buildPacket(1003)
				});
			} else
			{
				setSubScreen(0);
			}

			answerPending2 = false;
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

}
