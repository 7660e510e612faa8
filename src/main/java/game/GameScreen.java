/*
 * Holds the game's shared state as static fields and draws one gameplay frame into backBuffer.
 * drawFrame paints the background and paddle, repaints dirty brick columns into the background
 * image, then draws shots, balls and their fire trails, the serve hint, popups and falling
 * sprites, a centred message and the HUD. Each drawn area is passed to Renderer.markDirty.
 * drawFrame also changes game state: it turns balls back from obstacles, tallies brickCount and
 * activeBallCount, and lets drawAimArc damage bricks. initGame must run before drawFrame, because
 * drawFrame uses trailX, trailY, PowerupManager.flags and Board.bounceTable.
 */
package game;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

public final class GameScreen
{
	public static boolean paused = false;

	public static boolean started = false;

	public static Graphics mainGraphics;

	public static Graphics backBuffer;

	public static boolean timeBarShowing;

	public static int timeLimit = 3000;

	public static int layerShiftX = 0;

	public static int layerShiftY = 0;

	public static int activeBallCount = 0;

	public static int hudValue;

	public static int score;

	public static int comboCount;

	public static boolean pendingReset = false;

	public static boolean shakeRequested;

	public static long nextHintTime = 0L;

	public static short[] counters = new short[3];

	public static final short[] multipliers = new short[] { 1, 2, 4 };

	public static boolean enabled = true;

	public static int lastTapX = 0;

	public static int frameTick = 0;

	public static int lastTapY = 0;

	public static int currentMode = -1;

	public static boolean initialized = false;

	public static byte[] wave = { 15, 17, 18, 20, 21, 22, 24, 25, 26, 27, 28, 29, 29, 30, 30, 30, 30, 30, 29, 29, 28, 27, 26, 25, 24, 23, 21, 20, 18, 17, 15, 14, 12, 11, 9, 8, 6, 5, 4, 3, 2, 1, 1,
			0, 0, 0, 0, 0, 1, 1, 2, 3, 4, 5, 6, 7, 9, 10, 12, 13 };

	public static int keyState = 0, paddleFrameWidth;

	public static boolean bonusActive;

	public static int bonusTimer, bonusLevel;

	public static int pulse;

	public static boolean timerPaused = false;

	public static int spriteCount = 0, brickCount = 0;

	public static long hintTime;

	public static int[][] trailX, trailY;

	public static int[] glowGreen = new int[] { 128, 108, 78, 48, 19, 0 };

	public static int[] coreBlue = new int[] { 255, 0, 0, 0 }, coreGreen = new int[] { 255, 255, 192, 128 };

	public static int lastRow = 0;

	public static int streak = 0;

	public static short shots = 0;

	public static long hintEndTime = 0;

	public static int messageIndex;

	public static int blinkMask = 0;

	public static int spareW = 0;

	public static boolean soundOn;

	public static boolean vibrateOn;

	public static boolean loaded;

	public static long timerEndTime = 0;

	public static boolean timerActive;

	public static int aimColumn;

	public static long timeoutAt;

	public static boolean skipTutorial;

	public static int bonusCount;

	public static boolean gameActive = true;

	public static long aimStartTime;

	/**
	 * Ending the countdown here also clears timerPaused and unpauses the canvas; this private
	 * check is polled only from drawFrame, so expiry takes effect on the next drawn frame.
	 */
	private static boolean isTimerRunning()
	{
		if (!timerActive) return false;
		if (timerEndTime <= System.currentTimeMillis())
		{
			timerActive = false;
			timerPaused = false;
			GameCanvas.setPaused(false);
			return false;
		}
		return true;
	}

	private static int getTimerRemaining()
	{
		if (!timerActive) return 0;
		return (int) (timerEndTime - System.currentTimeMillis());
	}

	public static void startTimer(int milliseconds)
	{
		// Always pauses. A duration of zero or less leaves timerActive false, so isTimerRunning
		// never lifts that pause.
		timerPaused = true;
		if (milliseconds > 0)
		{
			timerActive = true;
			timerEndTime = System.currentTimeMillis() + milliseconds;
		}
		else
			timerActive = false;
		GameCanvas.setPaused(true);
	}

	public static void resetGame(boolean undoLines)
	{
		// Puts counters, score, lives and credits back to their starting values and replaces the
		// state stack. With undoLines it also rolls progress back to a restart level.
		counters[0] = 5;
		counters[1] = 5;
		counters[2] = 5;
		score = 0;
		comboCount = 0;
		lastTapY = 0;
		Progress.lives = 5;
		Progress.credits = 5;
		Progress.bonus = 0;
		Progress.completed = false;
		Utilities.stateStack = new Stack<>();
		if (undoLines)
		{
			int i;
			// The restart level is the start of the current block of ten, but at most two levels
			// back. Level 17 gives 10, which is below 15, so 15 is used; level 11 gives 10, which
			// is not below 9, so 10 is kept.
			if ((i = 10 * (Progress.level / 10)) < Progress.level - 2) i = Progress.level - 2;
			for (int j = i; j < Progress.levelScores.length; j++)
			{
				Progress.levelScores[j] = 0;
				if (Levels.status[j] >= 2) Levels.status[j] -= 2;
			}
			Levels.load(i, true);
			Progress.level = i;
			Levels.selected = i;
			Progress.save();
		}
	}

	public static void clearBoard()
	{
		// Does nothing until the run is completed. It then resets as resetGame(false) does, and
		// also zeroes the totals, the level and every level score.
		if (!Progress.completed) return;
		resetGame(false);
		for (int i = 0; i < 3; i++)
		{
			Progress.totals[i] = 0;
		}
		Progress.level = 0;
		for (int j = 0; j < Progress.levelScores.length; j++)
		{
			Progress.levelScores[j] = 0;
		}
		for (int k = 0; k < Levels.status.length; k++)
		{
			if (Levels.status[k] >= 2) Levels.status[k] -= 2;
		}
		Progress.save();
	}

	public static void setMode(int i)
	{
		// Avoids reloading resources for the mode already loaded. currentMode starts at -1, so the
		// first call always loads.
		if (i == currentMode) return;
		Resources.loadMode(i);
		currentMode = i;
	}

	public static void initGame()
	{
		// Ten trail histories of six points, one per glowGreen entry.
		trailX = new int[10][];
		trailY = new int[10][];
		for (int j = 0; j < 10; j++)
		{
			trailX[j] = new int[6];
			trailY[j] = new int[6];
		}
		PowerupManager.initFlags();
		Renderer.markDirty(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Levels.init();
		// Climbs from 0 to 100 and back across 38 entries. drawFrame samples it by time to swing
		// the serve-hint arrow.
		Board.bounceTable = new byte[] { 0, 2, 5, 10, 15, 21, 28, 35, 43, 50, 58, 66, 73, 80, 85, 90, 94, 97, 99, 100, 99, 97, 94, 90, 85, 80, 73, 66, 58, 50, 43, 35, 28, 21, 15, 10, 5, 2 };
		initialized = true;
	}

	public static void drawFrame()
	{
		// Picks the paddle frame in paddleImage. The default is 88 px wide at x 124, flags[6]
		// gives 124 px at x 0 and flags[16] gives 56 px at x 212. paddleMode 2 reads from the row
		// at y 41.
		int srcY = (Config.paddleMode == 2 ? 41 : 0), srcX = 124;
		paddleFrameWidth = 88;
		if (PowerupManager.flags[6])
		{
			paddleFrameWidth = 124;
			srcX = 0;
		}
		else if (PowerupManager.flags[16])
		{
			paddleFrameWidth = 56;
			srcX = 212;
		}
		if (GameCanvas.screenWidth > Resources.backgroundImage.getWidth())
		{
			Gfx.setClip(backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			// Saves the current colour so the black fill does not carry over into later drawing.
			int col = backBuffer.getColor();
			Gfx.setRgb(backBuffer, 0, 0, 0);
			Gfx.fillRect(backBuffer, 0, 0, 0, GameCanvas.screenHeight);
			Gfx.setClip(backBuffer, GameCanvas.screenWidth, 0, 0, GameCanvas.screenHeight);
			Gfx.fillRect(backBuffer, GameCanvas.screenWidth, 0, 0, GameCanvas.screenHeight);
			Gfx.setColor(backBuffer, col);
		}
		Gfx.setClip(backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Renderer.drawBackground(Resources.backgroundImage, 0, 0);
		Renderer.flush();
		if (shots > 9) shots = 9;
		Gfx.setClip(backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if (Board.particlesEnabled && Particles.active) Particles.draw();
		// The board sits at screen offset 23,56. paddleX is the frame's centre, so i is its left
		// edge.
		int i = 23 + Board.paddleX() - (paddleFrameWidth / 2), j = 56 + Board.paddleY();
		if (Board.shakeTimer > 0)
		{
			// Shake moves the paddle by nextRandom() % 3 - 1, which is -1 to 1 px when the random
			// value is non-negative.
			i += (GameCanvas.nextRandom() % 3) - 1;
			j += (GameCanvas.nextRandom() % 3) - 1;
		}
		if (shakeRequested)
		{
			// A requested shake lowers the paddle 6 px for a single frame, because the flag is
			// consumed here.
			j += 6;
			shakeRequested = false;
		}
		// flags[8] draws a white line across the board from x 23 to 329 only while the low four
		// bits of keyState are all set. The dirty width of 307 includes both end pixels.
		if (PowerupManager.flags[8] && (keyState & 0xf) == 15)
		{
			Gfx.setRgb(backBuffer, 255, 255, 255);
			Gfx.drawLine(backBuffer, 23, j + 8, 329, j + 8);
			Renderer.markDirty(23, j + 8, 307, 1);
		}
		Renderer.drawRegion(Resources.paddleImage, i, j, srcX, srcY, paddleFrameWidth, 39);
		if (Board.paddleHeat > 50)
		{
			// The glow sheet holds three frames, and only frames 1 and 2 are used: heat 51 to 399
			// picks frame 1, 400 or more picks frame 2. For example, heat 200 gives a source x of
			// one third of the image width.
			int n = 0, frameWidth = 0;
			if (Board.paddleHeat < 400) n = 1;
			else
				n = 2;
			if (n >= 0)
			{
				frameWidth = (Resources.paddleGlowImage.getWidth()) / 3;
				n *= frameWidth;
				int ly = Resources.paddleGlowImage.getHeight();
				Renderer.drawRegion(Resources.paddleGlowImage, (i + paddleFrameWidth / 2 - 17), j + 3, n, 0, frameWidth, ly);
			}
		}
		Gfx.setClip(backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// flags[3] always shows the aim beams. Otherwise, in paddleMode 2 without flags[0], they
		// show only in aimMode, and clearAim restarts the hold timer each frame they are hidden.
		if (PowerupManager.flags[3])
		{
			drawAimArc();
		}
		else if (Config.paddleMode == 2 && !PowerupManager.flags[0])
		{
			if (Board.aimMode)
			{
				drawAimArc();
			}
			else
			{
				clearAim();
			}
		}
		Gfx.setClip(backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		if (PowerupManager.flags[4])
		{
			int flameX = i - 11, flameY = j - 14;
			// flags[4] draws a 21x52 flame at each end of the paddle. blinkMask bit 1 raises the
			// left flame 10 px, and bit 2 raises the right one 22 px (2 * 11).
			Renderer.drawRegion(Resources.paddleImage, flameX, flameY + ((blinkMask & 1) * 10), 271, 0, 21, 52);
			Renderer.drawRegion(Resources.paddleImage, flameX + paddleFrameWidth, flameY + ((blinkMask & 2) * 11), 271, 0, 21, 52);
		}
		// Cleared after each frame, so the blink bits must be set again before every frame to keep
		// a flame raised.
		blinkMask = 0;
		Gfx.setRgb(backBuffer, 0, 0, 170);
		// Bricks are painted into the background image itself, so a column persists until it is
		// marked dirty and repainted here.
		Graphics bgGraphics = Resources.backgroundImage.getGraphics();
		brickCount = 0;
		// Redraw dirty brick columns into the background image and recount their bricks
		for (int column = 0; column < 11; column++)
		{
			if (Board.columnDirty[column])
			{
				Board.columnBrickCount[column] = 0;
				// Columns are 27 px wide starting at x 23, with bricks inset 4 px. Rows are 22 px
				// apart starting at y 57.
				int x = 23 + column * 27 + 4;
				// The clip limits the columnImage repaint to this one column, erasing its old
				// bricks before they are redrawn.
				Gfx.setClip(bgGraphics, x, 0, 27, Resources.columnImage.getHeight());
				Gfx.drawImage(bgGraphics, Resources.columnImage, 27, 0);
				Renderer.markDirty(x, 0, 27, Resources.columnImage.getHeight());
				int y = 57;
				for (int row = 0; row < 14; row++)
				{
					int cellIndex = row * 11 + column;
					int layerY = y;
					// Layers stack upward, each drawn layerShiftY pixels above the one below.
					for (int layer = 0; layer < 4; layer++)
					{
						short cell = Board.bricks[layer][cellIndex];
						// In a cell, bits 0 to 4 hold the brick type. 0x20 selects the solid
						// image, any bit of 0xc0 is passed to drawBrick as its flag, and 0x4000
						// adds the overlay.
						int type = cell & 0x1f;
						if (type > 0)
						{
							if (!Board.isUnbreakable(type)) Board.columnBrickCount[column]++;
							if ((cell & 0x20) > 0)
								Gfx.drawImage(bgGraphics, Resources.solidBrickImage, x, layerY);
							else
								Resources.drawBrick(bgGraphics, type, x, layerY, ((cell & 0xc0) != 0));
							if ((cell & 0x4000) > 0) Gfx.drawImage(bgGraphics, Resources.brickOverlayImage, x, layerY);
						}
						layerY -= layerShiftY;
					}
					y += 22;
				}
				Board.columnDirty[column] = false;
			}
			// This runs for clean columns too, so brickCount totals the cached counts of all 11
			// columns; those counts must stay current while a column is not dirty.
			brickCount += Board.columnBrickCount[column];
		}
		EffectPool.drawCells();
		for (int shot = 0; shot < 10; shot++)
		{
			// A shot slot is in use while shotX is positive. Board coordinates are divided by
			// scaleX and scaleY and then centred on a 12x12 sprite.
			if (Board.shotX[shot] > 0) Renderer.drawRegion(Resources.paddleImage, (23 + (Board.shotX[shot] / Board.scaleX) - 6), (56 + (Board.shotY[shot] / Board.scaleY) - 6), 281, 69, 12, 12);
		}
		activeBallCount = 0;
		for (int ball = 0; ball < 9; ball++)
		{
			if (Board.ballState[ball] != 0)
			{
				activeBallCount++;
				int ballX = 23 + (Board.ballX[ball] / Board.scaleX) - 10, ballY = 56 + (Board.ballY[ball] / Board.scaleY) - 11;
				// On hitting an obstacle, the ball reverses both velocity components. A ball in
				// state 2 drops to state 1 and its vertical speed is halved.
				if (Obstacles.collides(ballX, ballY))
				{
					EffectPool.addPopup(Obstacles.hitX - 38, Obstacles.hitY - 38);
					Board.ballVelX[ball] = -Board.ballVelX[ball];
					Board.ballVelY[ball] = -Board.ballVelY[ball];
					if (Board.ballState[ball] == 2)
					{
						Board.ballState[ball] = 1;
						Board.ballVelY[ball] /= 2;
					}
				}
				if (Board.ballState[ball] == 2)
				{
					Gfx.setRgb(backBuffer, 255, 255, 255);
					int size = 0;
					// Outer glow is six circles shrinking from 23 to 18 px, green taken from
					// glowGreen; the core follows with four circles of 13 to 10 px.
					for (int t = 0; t < glowGreen.length; t++)
					{
						Gfx.setRgb(backBuffer, 255, glowGreen[t], 0);
						// An x of zero marks an empty trail slot, so a fresh trail fills in over
						// its first frames.
						if (trailX[ball][t] != 0)
						{
							size = 23 - t;
							backBuffer.fillArc(trailX[ball][t], trailY[ball][t], size, size, 0, 360);
							Renderer.markDirty((trailX[ball][t] - 4), (trailY[ball][t] - 4), size + 8, size + 8);
						}
					}
					for (int t = 0; t < coreGreen.length; t++)
					{
						Gfx.setRgb(backBuffer, 255, coreGreen[t], coreBlue[t]);
						if (trailX[ball][t] != 0)
						{
							size = 13 - t;
							backBuffer.fillArc(trailX[ball][t], trailY[ball][t], size, size, 0, 360);
							Renderer.markDirty((trailX[ball][t] - 4), (trailY[ball][t] - 4), size + 8, size + 8);
						}
					}
					// Shifts each point one slot older, from the oldest end down, so no entry is
					// overwritten before it is copied. The point in slot 5 is dropped and slot 0
					// takes the current position.
					for (int t = 4; t >= 0; t--)
					{
						trailX[ball][t + 1] = trailX[ball][t];
						trailY[ball][t + 1] = trailY[ball][t];
					}
					trailX[ball][0] = ballX;
					trailY[ball][0] = ballY;
				}
				// flags[13] hides the ball unless keyState bit 8 is set. flags[18] swaps in
				// altBallImage unless bit 1 is set.
				if (!PowerupManager.flags[13] || (keyState & 8) > 0)
				{
					if (PowerupManager.flags[18] && (keyState & 1) <= 0)
						Renderer.drawImage(Resources.altBallImage, ballX, ballY);
					else
						Renderer.drawImage(Resources.ballImage, ballX, ballY);
				}
				// Redraw the raised brick layers that the ball may overlap
				int startCol = (Board.ballX[ball] - Board.gridOffset) / Board.cellSize, startRow = (Board.ballY[ball] - Board.gridOffset) / Board.cellSize;
				// Covers the ball's cell, the next column and the three rows after it. For each
				// cell, raised layers are drawn up to the first empty one.
				for (int brickCol = startCol; brickCol < startCol + 2 && brickCol < 11; brickCol++)
				{
					for (int brickRow = startRow; brickRow < startRow + 4 && brickRow < 14; brickRow++)
					{
						int cellIndex = brickRow * 11 + brickCol;
						for (int layer = 1; layer < 4 && Board.bricks[layer][cellIndex] != 0; layer++)
						{
							Resources.drawBrick(backBuffer, Board.bricks[layer][cellIndex] & 0x1f, 27 + brickCol * 27 - layerShiftX * layer, 57 + brickRow * 22 - layerShiftY * layer, false);
						}
					}
				}
				Gfx.setClip(backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
		}
		// The serve hint shows only while no ball is in play, shots remain, the ball is held and
		// nextHintTime has passed.
		if (activeBallCount == 0 && shots > 0 && nextHintTime < GameCanvas.currentTime() && Board.isBallHeld())
		{
			Renderer.drawImage(Resources.ballImage, 23 + Board.paddleX() - 10, j - 21);
			// The arrow's x uses bounceTable sampled every 100 ms and swings from -42 to +42 px; a
			// value of 0 gives 17*(-25)/10 = -42. Its y is sampled every 50 ms and rises up to 45
			// px; 100 gives 18*(-25)/10 = -45.
			Renderer.drawImage(Resources.arrowImage, (23 - 5 + Board.paddleX() + 17 * ((Board.bounceTable[(int) (GameCanvas.currentTime() / 100 % Board.bounceTable.length)] / 2) - 25) / 10), (j - 5 - 5 + 18 * (-(Board.bounceTable[(int) ((GameCanvas.currentTime() / 50) % Board.bounceTable.length)] / 4)) / 10));
		}
		EffectPool.drawPopups();
		spriteCount = PowerupManager.updateAndCount();
		if (Config.paddleMode == 1)
		{
			PowerupManager.flags[0] = true;
		}
		Hud.drawPopups();
		Obstacles.draw();
		String msg = null;
		// Later assignments win, so a running countdown overrides a power-up message, which
		// overrides the aim-mode text.
		if (Board.aimMode && activeBallCount > 0)
		{
			msg = UiState.font.getString(104);
		}
		if (messageIndex > -1)
		{
			msg = UiState.font.getString(65 + messageIndex - 1);
		}
		if (isTimerRunning())
		{
			// Rounds up to whole seconds: 2500 ms left gives 2 + 1, shown as "3".
			msg = "" + (1 + getTimerRemaining() / 1000);
		}
		if (msg != null)
		{
			// The expired message is still shown in this frame, and messageIndex is cleared for
			// the next one.
			if (hintEndTime < GameCanvas.currentTime())
			{
				messageIndex = -1;
			}
			// Bit 0x100 of the clock makes the text blink, about 256 ms on and 256 ms off.
			if ((System.currentTimeMillis() & 0x100) > 0)
			{
				backBuffer.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				char[] chars = UiState.font.prepare(msg);
				int textWidth = UiState.font.charsWidth(chars);
				int textX = (GameCanvas.screenWidth - textWidth) / 2;
				int textY = (GameCanvas.screenHeight - 8) / 2;
				UiState.font.drawText(backBuffer, chars, textX, textY, false);
				Renderer.markDirty(textX, textY, textWidth, 32);
			}
		}
		if (timeBarShowing)
		{
			// While the message box is in state 1, its strip at the bottom is redrawn every frame.
			// Once it leaves state 1, nextHintTime is reset so the serve hint may show at once.
			if (MessageBox.getState() == 1)
			{
				Renderer.markDirty(0, GameCanvas.screenHeight - MessageBox.height, GameCanvas.screenWidth, MessageBox.height);
			}
			else
			{
				timeBarShowing = false;
				nextHintTime = 0;
			}
		}
		// Blacks out any screen area below the background image; i is reused to hold the saved
		// colour.
		int hh = GameCanvas.screenHeight - Resources.backgroundImage.getHeight();
		if (hh > 0)
		{
			i = backBuffer.getColor();
			Gfx.setRgb(backBuffer, 0, 0, 0);
			Gfx.setClip(backBuffer, 0, GameCanvas.screenHeight - hh, GameCanvas.screenWidth, hh);
			Gfx.fillRect(backBuffer, 0, GameCanvas.screenHeight - hh, GameCanvas.screenWidth, hh);
			Gfx.setClip(backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			Gfx.setColor(backBuffer, i);
		}
		drawHud();
	}

	private static void drawHud()
	{
		Gfx.setClip(backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		int x = Layout.shotsX, y = Layout.shotsY;
		Hud.drawCounter(backBuffer, shots, shots, 1, x, y);
		x = Layout.scoreX;
		y = Layout.scoreY;
		// drawCounter's return value is stored and passed back the next frame, so the drawn score
		// is carried in hudValue apart from score.
		hudValue = Hud.drawCounter(backBuffer, score, hudValue, 7, x, y);
		Gfx.setClip(backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// Draws only the top of the coin sheet's six frames as the HUD icon.
		Renderer.drawRegion(Resources.coinImage, Layout.iconX, Layout.iconY, 0, 0, Resources.coinImage.getWidth(), Resources.coinImage.getHeight() / 6);
		x = Layout.streakX;
		y = Layout.streakY;
		Hud.drawCounter(backBuffer, streak, streak, 2, x, y);
	}

	public static void resetCounters()
	{
		pendingReset = false;
		// Copies lives and credits from Progress into counters, then requests the GOALS and RELOAD
		// state.
		counters[1] = (short) Progress.lives;
		counters[2] = (short) Progress.credits;
		Utilities.setState(Utilities.GOALS + Utilities.RELOAD);
	}

	public static void clearAim()
	{
		// -1 matches no column, so drawAimArc treats its next call as a new selection.
		aimColumn = -1;
		aimStartTime = GameCanvas.currentTime();
	}

	// Draws the aiming beams from the paddle and, after holding a column, hits its lowest brick
	private static void drawAimArc()
	{
		int originX = Board.paddleX() + 23;
		int originY = Board.paddleY() + 56;
		int halfWidth = Board.paddleWidth() / 2;
		int row = 13;
		drawJaggedLine(originX - halfWidth, originY + 19, originX, originY - 30, 8, 6);
		drawJaggedLine(originX + halfWidth, originY + 19, originX, originY - 30, 8, 6);
		// Maps the paddle centre to a brick column, clamped to 0 to 10.
		int col = (originX - 23) / 27;
		if (col < 0) col = 0;
		if (col >= 11) col = 10;
		// Scans up from the bottom row for the lowest brick in layer 0. row ends at -1 if the
		// column is empty.
		for (; row >= 0; row--)
			if (Board.bricks[0][row * 11 + col] != 0) break;
		if (aimColumn != col)
		{
			// Moving to another column restarts the hold timer.
			aimStartTime = GameCanvas.currentTime();
		}
		int stime = (int) (GameCanvas.currentTime() - aimStartTime);
		if (row >= 0)
		{
			// The beam grows linearly to the brick's lower edge over 500 ms. At 250 ms it covers
			// half the distance from originY - 20 to endY.
			int reach = stime;
			if (stime > 500) reach = 500;
			int endY = 56 + (row + 1) * 22;
			drawJaggedLine(originX, originY - 20, 23 + col * 27 + 13, originY - 20 + (reach * (endY - (originY - 20)) / 500), 8, 16);
			if (stime > 500)
			{
				if (stime > 1000)
				{
					// After a hold of over 1000 ms the brick takes damage. Setting col to -1 makes
					// the next frame restart the timer for any column.
					Board.damageBrick(-2, row * 11 + col);
					col = -1; // cancel selection
				}
				else
				{
					// Between 500 and 1000 ms, a flickering bar under the brick widens its jitter
					// from 9 to 16.
					drawJaggedLine(23 + col * 27, endY, 23 + (col + 1) * 27, endY, 8, 1 + stime * 16 / 1000);
				}
			}
		}
		aimColumn = col;
	}

	// Draws a jittered lightning line twice and marks its bounding box dirty
	private static void drawJaggedLine(int x1, int y1, int x2, int y2, int segments, int variation)
	{
		int i, i2, x, y, prevX, prevY;
		// Steps are always sevenths of the span. With segments of 8, as every caller passes,
		// points 1 to 7 are drawn and the last one snaps to x2,y2.
		int dx = (x2 - x1) / 7;
		int dy = (y2 - y1) / 7;
		int left = GameCanvas.screenHeight;
		int top = GameCanvas.screenWidth;
		int right = 0;
		int bottom = 0;
		// Two passes with fresh jitter: the first is grey, the second bluish. Both passes enlarge
		// the same bounding box.
		for (i2 = 0; i2 < 2; i2++)
		{
			x = x1;
			y = y1;
			// Brightness is 111 plus nextRandom() % 140, so 111 to 250 for non-negative values.
			i = 111 + (GameCanvas.nextRandom() % 140);
			if (i2 == 0)
				Gfx.setRgb(backBuffer, i, i, i);
			else
				Gfx.setRgb(backBuffer, i, i, 255);
			for (i = 1; i < segments; i++)
			{
				prevX = x;
				prevY = y;
				// Each point is pushed off the straight line by up to about half of variation on
				// each axis.
				x = x1 + i * dx + (GameCanvas.nextRandom() % variation) - variation / 2;
				y = y1 + i * dy + (GameCanvas.nextRandom() % variation) - variation / 2;
				if (i == 7)
				{
					x = x2;
					y = y2;
				}
				Gfx.drawLine(backBuffer, prevX, prevY, x, y);
				if (prevX > right || x > right) right = (prevX > x) ? prevX : x;
				if (prevX < left || x < left) left = (prevX < x) ? prevX : x;
				if (prevY > bottom || y > bottom) bottom = (prevY > y) ? prevY : y;
				if (prevY < top || y < top) top = (prevY < y) ? prevY : y;
			}
		}
		Renderer.markDirty(left, top, (right - left + 1), (bottom - top + 1));
	}

}
