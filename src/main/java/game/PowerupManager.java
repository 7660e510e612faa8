/*
 * Tracks timed power-up effects and a pool of twenty falling coins and power-ups. Each frame,
 * updateAndCount turns off effects whose time has passed, moves and draws each sprite, and checks
 * each one against the paddle. Coins add score and streak when caught. A caught power-up sets a
 * message and an expiry, then triggerEffect applies it. initFlags must run before the flag arrays
 * are used.
 */
package game;

public final class PowerupManager
{
	public static boolean[] flags;

	public static long[] flagExpiry;

	/**
	 * Milliseconds each effect stays on once caught, indexed by effect. 9999999 ms lasts about 2.8
	 * hours.
	 */
	public static int[] effectDurations = { 9999999, 9999999, 12000, 15000, 8000, 9999999, 9999999, 9999999, 9999999, 9999999, 2000, 9999999, 9999999, 8000, 9999999, 5000, 9999999, 15000, 10000 };

	/**
	 * Cell in the 9-column, 2-row power-up sheet, indexed by stored type minus 21.
	 */
	public static int[] spriteFrames = { 1, 6, 8, 3, 4, 5, 7, 0, 2, 16, 11, 13, 17, 9, 15, 10, 12, 14 };

	public static int[] spriteVelX = new int[20], spriteVelY = new int[20], spriteX = new int[20], spriteY = new int[20], spriteType = new int[20], spriteHits = new int[20];

	public static void initFlags()
	{
		flags = new boolean[19];
		flagExpiry = new long[19];
	}

	public static void spawnSprite(int tx, int ty, int type)
	{
		for (int i = 0; i < 20; i++)
		{
			if (spriteType[i] == 0)
			{
				// Positions are kept in quarter pixels. With non-negative random values, the
				// launch speed is -1500 to -2100 vertically and -750 to 600 horizontally.
				spriteX[i] = tx << 2;
				spriteY[i] = ty << 2;
				spriteVelY[i] = 150 * (-10 - GameCanvas.nextRandom() % 5);
				spriteVelX[i] = 150 * (GameCanvas.nextRandom() % 10 - 5);
				// Types above 1 are power-ups, stored offset by 18
				if ((spriteType[i] = type) > 1) spriteType[i] += 18;
				spriteHits[i] = 0;
				return;
			}
		}
	}

	private static void triggerEffect(int eff)
	{
		// The flag is set first, so instant effects clear it again here. The rest stay on until
		// updateAndCount sees flagExpiry pass.
		flags[eff] = true;
		switch (eff)
		{
		case 11:
			flags[11] = false;
			if (Board.paddleSize > 0) Board.paddleSize--;
			break;
		case 1:
			flags[1] = false;
			if (Board.paddleSize < 4) Board.paddleSize++;
			break;
		case 3:
			GameScreen.clearAim();
			break;
		case 4:
			Board.flameStartTime = GameCanvas.currentTime();
			break;
		case 9:
			GameScreen.bonusActive = true;
			GameScreen.bonusTimer = 30;
			GameScreen.bonusLevel = 5;
			flags[9] = false;
			break;
		case 7:
			GameScreen.shots++;
			flags[7] = false;
			break;
		case 5:
			flags[5] = false;
			Board.addExtraBalls();
			break;
		case 14:
			flags[14] = false;
			GameScreen.streak -= 4;
			if (GameScreen.streak < 0) GameScreen.streak = 0;
			break;
		case 6:
		case 16:
			// Effects 6 and 16 cancel each other: catching one while the other is on turns both
			// off.
			if (flags[16] && flags[6])
			{
				flags[16] = false;
				flags[6] = false;
			}
			break;
		case 12:
			flags[12] = false;
			Board.applyBrickEffect();
			break;
		}
	}

	public static void resetFlags()
	{
		for (int i = 0; i < flags.length; i++)
		{
			flags[i] = false;
			flagExpiry[i] = 0;
		}
		Board.paddleSize = 2;
		GameScreen.bonusLevel = 0;
		GameScreen.bonusActive = false;
	}

	public static int updateAndCount()
	{
		int r = 0;
		long now = GameCanvas.currentTime();
		for (int i = 0; i < flags.length; i++)
		{
			if (flags[i] && now > flagExpiry[i])
			{
				flags[i] = false;
			}
		}
		int frameW = Resources.powerupImage.getWidth() / 9, frameH = Resources.powerupImage.getHeight() >> 1;
		int coinW = Resources.coinImage.getWidth(), coinH = Resources.coinImage.getHeight() / 6;
		for (int i = 0; i < 20; i++)
		{
			if (spriteType[i] > 0)
			{
				if (spriteType[i] < 28) r++;
				int fr = spriteType[i];
				if (spriteType[i] <= 10) fr--;
				// Coins use stored types 1 to 6, which give coin-sheet frames 0 to 5.
				int x = spriteX[i] >> 2, y = spriteY[i] >> 2;
				if (x < 23)
				{
					spriteVelX[i] = -spriteVelX[i];
					x = 23;
				}
				if (x > 329 - frameW)
				{
					x = 329 - frameW;
					spriteVelX[i] = -spriteVelX[i];
				}
				if (!GameScreen.timerPaused)
				{
					spriteX[i] += spriteVelX[i] / 100;
					// Upward motion is capped at 24 quarter-pixels, which is 6 px per frame.
					if (spriteVelY[i] < -2400) spriteY[i] -= 24;
					else spriteY[i] += spriteVelY[i] / 100;
				}
				// While falling fast with keyState bit 1 held, horizontal speed moves 150 toward
				// zero each frame. Launch speeds are multiples of 150, so it stops at exactly 0.
				if (spriteVelY[i] > 1350 && (GameScreen.keyState & 1) == 1 && !GameScreen.timerPaused)
				{
					if (spriteVelX[i] > 0) spriteVelX[i] -= 150;
					if (spriteVelX[i] < 0) spriteVelX[i] += 150;
				}
				// Gravity adds 150 per frame up to 1500, which is 15 quarter-pixels per frame.
				if (spriteVelY[i] < 1500) spriteVelY[i] += 150;
				if (fr < 7) Renderer.drawRegion(Resources.coinImage, x, y, 0, fr * coinH, coinW, coinH);
				else
				{
					fr = spriteFrames[spriteType[i] - 21];
					Renderer.drawRegion(Resources.powerupImage, x, y, fr % 9 * frameW, fr / 9 * frameH, frameW, frameH);
				}
				if (y + frameH > 56 + Board.paddleY() && y < (56 + Board.paddleY() + Board.paddleHeight()) && x < (23 + Board.paddleX()) + Board.paddleWidth() / 2 && x + frameW > (23 + Board.paddleX()) - Board.paddleWidth() / 2)
				{
					if (spriteType[i] >= 20)
					{
						// Stored power-up types map back to effect type - 20: a spawn of type 2,
						// stored as 20, gives effect 0. The expiry is set before triggerEffect
						// runs.
						GameScreen.messageIndex = spriteType[i] - 20;
						GameScreen.hintEndTime = now + 1500;
						flagExpiry[GameScreen.messageIndex] = now + effectDurations[GameScreen.messageIndex];
						triggerEffect(spriteType[i] - 20);
						spriteType[i] = 0;
					}
					else if (spriteType[i] < 20)
					{
						Hud.addPopup("100", x, y);
						GameScreen.score += 100;
						GameScreen.streak++;
						Progress.coinsCollected++;
						spriteType[i] = 0;
					}
				}
				if (y > GameCanvas.screenHeight) spriteType[i] = 0;
				if (spriteType[i] != 0 && spriteType[i] < 10 && !GameScreen.timerPaused)
				{
					// Coins cycle through types 1 to 6 to animate, and freeze while timerPaused is
					// set.
					if (++spriteType[i] > 6) spriteType[i] = 1;
				}
			}
		}
		return r;
	}

}
