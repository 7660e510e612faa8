/*
 * Runs an intro as a state machine that advances a step on each call to advance, while render
 * draws the hero at the current position. reset sets state 1. Advance then aims at the screen
 * centre (state 1), starts from the mole's position (state 2), and glides there over duration ms
 * while dropping ten markers (state 3), ending in state 4. At difficulty 4, advance keeps
 * returning false until drawRings has run its course and key -5 is seen. The vertical position
 * bobs with GameScreen.wave.
 */
package game;

public final class IntroScene
{

	// x offsets in the first half, y offsets in the second half
	public static int[] ringOffsets = { 0, 1, 0, -1, -1, 0, 1, 0 };

	private static boolean waitForRings = false;
	private static boolean firstRingTick;
	private static int ringCount;

	private static int markerCount;
	private static int targetX;
	private static int curX;
	private static int curY;
	private static int startX;
	private static int startY;

	private static int waveIndex;
	private static boolean waveDone = false;
	private static int originX;
	private static int originY;

	private static long now;

	private static long startTime;
	private static long lastMarkerTime;
	private static int state;
	private static int duration;

	private static int markerInterval;
	public static boolean markerSpawned = false;
	public static boolean positioned = false;
	private static int targetY;

	public static boolean advance()
	{

		// The else-if chain means states 1 and 2 each take one whole call.
		if (state == 1)
		{
			if (Board.difficulty == 4)
			{
				waitForRings = true;
			}

			targetX = GameCanvas.screenWidth / 2;
			targetY = GameCanvas.screenHeight / 2;

			GameCanvas.setBusy(true);

			state = 2;
		}
		else if (state == 2)
		{
			initPosition();

			state = 3;
		}
		else if (state == 3)
		{
			// The first marker drops as soon as state 3 is entered, and it also starts the glide
			// clock and the marker interval.
			if (markerCount < 1)
			{
				GameCanvas.setBusy(false);
				drawMarker();
				markerCount++;

				startTime = GameCanvas.currentTime();
				lastMarkerTime = startTime;
			}

			if (curX != targetX || curY != targetY)
			{
				moveTowardTarget();
			}

			now = GameCanvas.currentTime();
			// Markers after the first need strictly more than markerInterval ms between them, so
			// ten markers take over 2.7 s with 300 ms.
			if (now - lastMarkerTime > markerInterval && markerCount != 10)
			{
				drawMarker();

				markerCount++;
				lastMarkerTime = now;
			}

			// When the index reaches half the wave table, it wraps to 0 and stops following the
			// glide time.
			if (waveIndex >= GameScreen.wave.length / 2)
			{
				waveIndex = 0;
				waveDone = true;
			}

			if (markerCount == 10)
			{
				state = 4;
			}
		}

		if (state == 4 && !waitForRings)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private static void initPosition()
	{
		originX = MoleGame.posX;
		originY = MoleGame.posY;
		curX = originX;
		curY = originY;

		startX = curX;
		startY = curY;

		positioned = true;

	}

	private static void moveTowardTarget()
	{
		now = GameCanvas.currentTime();
		int len = (int) (now - startTime);
		if (len > duration)
		{
			len = duration;
		}

		if (curX != targetX)
		{
			// Linear interpolation over duration ms; start 0, target 120, 500 of 2000 ms gives
			// 0+120*500/2000=30.
			curX = startX + (targetX - startX) * len / duration;
		}

		if (!waveDone)
		{
			// Maps glide progress onto the first half of the wave table: the fraction of its
			// length, halved.
			waveIndex = GameScreen.wave.length * len / duration;
			waveIndex /= 2;
		}

		if (curY != targetY)
		{
			curY = startY + (targetY - startY) * len / duration;
		}
	}

	private static void drawMarker()
	{
		int x = curX;
		// Markers appear 44 px above curY, shifted by the wave value minus 15.
		int y = curY - 44 - (GameScreen.wave[waveIndex] - 15);

		// The first marker spawned uses sprite kind 9, and later ones use kind 1.
		if (markerSpawned)
			PowerupManager.spawnSprite(x, y, 1);
		else
		{
			PowerupManager.spawnSprite(x, y, 9);
			markerSpawned = true;
		}

	}

	public static void reset()
	{
		state = 1;
		markerCount = 0;
		waveDone = false;
		positioned = false;

		duration = 2000;
		markerInterval = 300;
		waveIndex = 0;
		curX = 0;
		curY = 0;

		startX = 0;
		startY = 0;
		targetX = 0;
		targetY = 0;
		lastMarkerTime = 0;

		firstRingTick = true;

		ringCount = 0;
	}
	
	public static void render()
	{
		// Draws the third of three hero frames, 43 px left of curX.
		int x = curX - 43;
		int y = curY - 44 - (GameScreen.wave[waveIndex] - 15);

		if (waitForRings)
		{
			if (state == 4)
			{
				// Rings only start once the intro is finished and no sprites remain.
				if (GameScreen.spriteCount == 0)
				{
					drawRings(); 
				}
			}
		}

		int frameW = Gfx.width(Resources.hero) / 3; 
		int frameH = Gfx.height(Resources.hero);
		Renderer.drawRegion(Resources.hero, x, y, frameW * 2, 0, frameW, frameH);
	}

	private static void drawRings()
	{
		now = GameCanvas.currentTime();
		if (firstRingTick)
		{
			startTime = now;
			firstRingTick = false;
		}

		int x = curX - 43;
		int y = curY - 44 - (GameScreen.wave[waveIndex] - 15);

		for (int i = 0; i < 4; i++)
		{
			if (i < ringCount)
			{
				int frameW = Gfx.width(Resources.hero) / 3;
				int frameH = Gfx.height(Resources.hero);
				// ringOffsets pairs dx from the first half with dy from the second: ring 0 is one
				// frame (44 px) above, 1 is right, 2 is below, 3 is left.
				Renderer.drawRegion(Resources.hero, x + ringOffsets[i] * 43, y + ringOffsets[i + 4] * 44, frameW * 2, 0, frameW, frameH);
			}
		}

		// one more ring every second
		if (now > startTime + 1000L && ringCount < 5)
		{
			ringCount++;
			startTime = now;
		}

		// ringCount reaches 5 only after five one-second steps, and key -5 is not accepted before
		// then.
		if (ringCount >= 5 && UiState.lastKey == -5)
		{
			waitForRings = false;
		}
	}

}
