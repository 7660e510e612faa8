/*
 * Controls a single mole enemy through static state. update runs a state machine: 0 hidden until
 * its timer passes and Board allows a spawn, 3 rising from the ground, 1 idle and turning, 2
 * gliding to a random point, and 4 stunned after a hit in special mode. Shots fire only in states
 * 1 and 2. hit tests a tap, and draw renders by state, facing and frame. updateTimeout runs a 15 s
 * timer that wears down breakable bricks once it expires.
 */
package game;

public final class MoleGame
{
	public static int moveDuration = 2000;

	public static int frame;
	/**
	 * facing selects a row of frameTable; update sets 0 when gliding left, 1 when gliding right,
	 * and 2 otherwise.
	 */
	public static int facing;
	public static int dirOffset;
	public static int posX;
	public static int posY;
	public static int fromX;
	public static int fromY;
	public static int toX;
	public static int toY;

	public static int state;
	public static int lives;
	/**
	 * Brick value written under the mole when its idle time ends; 0 drops nothing.
	 */
	public static short dropTile;
	public static short shotType;
	public static boolean active;

	public static long timer;
	public static long nextShotTime;
	public static long shotInterval;
	/**
	 * Time the mole was first seen idle, or 0 until then; it drives the hit bonus.
	 */
	public static long visibleSince;
	public static boolean finalHit;

	public static byte[] dropTileByLevel = { 0, 0, 1, 1, 1 };
	public static byte[] shotTypeByLevel = { 0, 1, 1, 2, 2 };

	/**
	 * Shot kinds per shotType. Row 0 is empty because shots need shotType above 0.
	 */
	public static short[][] shotPatterns = { new short[] {}, { 20, 13, 14, 18 },
			{ 17, 12, 19, 15, 18 } };

	public static int wobble;
	public static int riseTick;

	// sprite cell per (facing << 2) + frame
	public static int[] frameTable = { 6, 7, 8, 9, 0, 1, 2, 3, 6, 4, 5, 3 };

	public MoleGame()
	{
	}

	/**
	 * byDifficulty applies difficulty scaling. Difficulty indexes five-entry tables, so it must be
	 * 0..4. Difficulty 4 gives a 1200 ms move and a 1100 ms shot interval; difficulty 0 gives 2000
	 * and 2300.
	 */
	public static void reset(boolean byDifficulty)
	{
		finalHit = false;
		lives = 5;
		frame = 0;
		state = 0;
		facing = 0;
		active = true;
		dropTile = 1;
		shotType = 0;
		moveDuration = 2000;
		visibleSince = 0;
		if (byDifficulty)
		{
			// Both branches hide the mole for 100 s before the spawn check.
			timer = GameCanvas.currentTime() + 100000L;
			moveDuration = 1000 + (5 - Board.difficulty) * 200;
			shotInterval = 800 + (5 - Board.difficulty) * 300;
			shotType = shotTypeByLevel[Board.difficulty];
			dropTile = dropTileByLevel[Board.difficulty];
		}
		else
		{
			timer = GameCanvas.currentTime() + 100000L;
		}
	}

	public static boolean hit(int x, int y)
	{
		// An inactive, rising or stunned mole can't be hit.
		if (!active || state == 3 || state == 4)
		{
			return false;
		}
		// The tap must be within 24 px of the centre on both axes, and a hidden mole (state 0) is
		// excluded.
		if (Math.abs(x - posX) < 25 && Math.abs(y - posY) < 25 && state != 0)
		{
			// Special mode stuns for 2 s, and update takes the life when the stun ends. finalHit
			// marks a stun that will remove the last life.
			if (Board.specialMode)
			{
				state = 4;
				timer = GameCanvas.currentTime() + 2000L;
				if (lives <= 1)
				{
					finalHit = true;
				}
			}
			else
			{
				// the sooner the hit, the bigger the bonus
				long bonus = (14000L - (GameCanvas.currentTime() - visibleSince)) / 300L;
				// Example: a hit 2 s after appearing gives (14000-2000)/300=40, so 2000 points.
				// Hits after about 11 s get the floor of 10.
				if (bonus < 10L)
				{
					bonus = 10L;
				}
				if (bonus <= 100L)
				{
					GameScreen.score = (int) (GameScreen.score + bonus * 50L);
					Hud.addPopup("" + bonus * 50L, x, y);
				}
				// Outside special mode one hit removes the mole until the next reset.
				active = false;
			}
			GameCanvas.vibrate(220);
			return true;
		}
		else
		{
			return false;
		}
	}

	public static void update()
	{
		try
		{
			if (!active)
			{
				return;
			}
			long now = GameCanvas.currentTime();
			// State 4 keeps pushing nextShotTime forward, so the first shot after a stun waits a
			// full interval.
			if (shotType > 0 && (state == 1 || state == 2) && nextShotTime < now)
			{
				nextShotTime = now + shotInterval;
				short shot = shotPatterns[shotType][GameCanvas.nextRandom() % shotPatterns[shotType].length];
				PowerupManager.spawnSprite(posX, posY, shot);

			}
			int nextFrame = frame;
			if (state == 0)
			{
				// Parked off-screen left by one 76 px sprite width.
				posX = -76;
				if (timer < now)
				{
					if (!Board.canSpawnMole())
					{
						// When a spawn is refused, the mole retries about 100 s later.
						timer = now + 99999L;
					}
					else
					{
						wobble = 20;
						riseTick = 0;
						state = 3;
						dirOffset = 0;
						facing = 2;
						posX = 156;
						posY = GameCanvas.screenHeight / 3;
						toX = posX;
						toY = posY;
					}
				}
			}
			else if (state == 1)
			{
				if (visibleSince == 0L)
				{
					visibleSince = now;
				}
				if (timer < now)
				{
					if (dropTile > 0)
					{
						// Inverts the brick grid (27 px columns from 23, 22 px rows from 56), then
						// moves one row down. posX 104, posY 100 gives col 3, row 3, index 36.
						// Only an empty cell in rows 0..8 gets a brick.
						int col = (posX - 23) / 27;
						int row = (posY - 56) / 22;
						row++;

						if (col >= 0 && col < 11 && row >= 0 && row < 9)
						{
							if (Board.bricks[0][row * 11 + col] == 0)
							{
								Board.bricks[0][row * 11 + col] = dropTile;
								Board.columnDirty[col] = true;

							}
						}
					}
					// Restarting the timer makes state 2 measure the glide from now. For
					// non-negative random values the target x is 61..290 and y is 94..304.
					timer = now;
					fromX = posX;
					fromY = posY;
					toX = 61 + GameCanvas.nextRandom() % 230;
					toY = 94 + GameCanvas.nextRandom() % 211;
				}
				// phase steps 0..7, advancing every 200 ms.
				int phase = (int) (GameCanvas.currentTime() / 200L % 8L);

				// facing is set to 2 just below, so dirOffset is fixed on the first idle tick: 0
				// after a left glide, 4 after a right one. The frame then turns from there.
				if (facing == 0)
				{
					dirOffset = -phase;
				}
				if (facing == 1)
				{
					dirOffset = 4 - phase;
				}
				nextFrame = phase + dirOffset;
				if (nextFrame < 0)
				{
					nextFrame += 8;
				}
				if (nextFrame >= 8)
				{
					nextFrame -= 8;
				}
				if (nextFrame >= 4)
				{
					// Folds 4..7 back to 3..0, so frames ping-pong 0,1,2,3,3,2,1,0.
					nextFrame = 7 - nextFrame;
				}
				facing = 2;
				// Compares against last tick's frame; the glide starts once the mole has turned to
				// face its target, frame 3 for right and frame 0 for left.
				if (toX > posX && frame == 3)
				{
					state = 2;
				}
				if (toX < posX && frame == 0)
				{
					state = 2;
				}
			}
			else if (state == 2)
			{
				int elapsed = (int) (now - timer);
				if (elapsed > moveDuration)
				{
					elapsed = moveDuration;
				}
				// Example: fromX 100, toX 200, 800 of 1600 ms gives 150.
				posX = fromX + (toX - fromX) * elapsed / moveDuration;
				posY = fromY + (toY - fromY) * elapsed / moveDuration;
				if (posX == toX && posY == toY)
				{
					state = 1;
					// Idle pause of 500 ms plus 5 ms per random unit.
					timer = now + 500L + GameCanvas.nextRandom() * 5;

				}
				// Facing is chosen once per glide, from its direction.
				if (facing == 2)
				{
					if (posX > toX)
					{
						facing = 0;
					}
					else
					{
						facing = 1;
					}
				}
				nextFrame = (int) (GameCanvas.currentTime() / 100L % 4L);

			}
			else if (state == 3)
			{
				// wobble falls by one per update once riseTick passes 80 (the 41st update), so the
				// rise lasts about 60 updates.
				if (wobble <= 0)
				{
					state = 1;
					// The first two appearances show a tutorial hint when the tutorial isn't
					// skipped and hints are on.
					if (Board.tutorialStep < 2 && !GameScreen.skipTutorial && Config.hintsEnabled)
					{
						if (Board.tutorialStep == 0)
						{
							MessageBox.open(7, 1);
						}
						else
						{
							MessageBox.open(10, 1);
						}
						GameScreen.startTimer(0);
						MessageBox.setStyle(1792);
						MessageBox.layout();
						MessageBox.setAnchor(1284);
					}
				}
				riseTick += 2;
				if (riseTick > 80 && wobble > 0)
				{
					wobble--;
				}
			}
			else if (state == 4)
			{
				nextShotTime = now + shotInterval;
				if (timer < now)
				{
					state = 1;
					if (lives > 0)
					{
						lives--;
					}
					if (lives == 0)
					{
						active = false;
					}
				}
				// Two frames alternating every 100 ms for the stun.
				nextFrame = (int) (GameCanvas.currentTime() / 100L % 2L);
			}
			frame = nextFrame;
			return;
		}
		catch (Exception exception)
		{
			// An exception ends the update before frame is stored.
			return;
		}
	}

	public static void draw()
	{
		if (!active)
		{
			return;
		}
		// Four frameTable cells per facing; each cell maps onto a 3-column grid of 76 px frames.
		// Facing 1, frame 2 gives cell 2, so srcX 152, srcY 0.
		int index = (facing << 2) + frame;
		int cell;
		int srcX = (cell = frameTable[index]) % 3 * 76;
		int srcY = cell / 3 * 76;
		int drawY = posY - 37;

		switch (state)
		{
		case 1:
		case 2:
		case 4:
			Renderer.drawRegion(Resources.mole, posX - 36, drawY, srcX, srcY, 76, 76);
			break;

		case 3:
			// rising out of the ground: each line is shifted along the wave
			for (int line = 0; line < 76; line++)
			{
				// Each of the 76 rows is shifted by wobble*(wave-10)/20, so the sway fades to
				// nothing as wobble drops. riseTick scrolls the wave.
				int lineX = posX - 38 + (wobble * (GameScreen.wave[(riseTick + line) % GameScreen.wave.length] - 10)) / 20;
				Renderer.drawRegion(Resources.mole, lineX, drawY + line, srcX, srcY + line, 76, 1);
			}

			break;
		}
	}

	public static void updateTimeout()
	{
		// The first call arms a 15 s timeout; on tutorial step 0 with hints on, it also opens a
		// hint and pauses the game.
		if (GameScreen.timeoutAt == 0L)
		{
			if (Board.tutorialStep == 0 && !GameScreen.skipTutorial && Config.hintsEnabled)
			{
				MessageBox.open(35, 1);
				MessageBox.layout();
				MessageBox.setAnchor(1283);
				MessageBox.setStyle(1792);
				Renderer.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				GameScreen.gameActive = false;
				GameScreen.paused = true;
				GameCanvas.setBusy(false);
			}
			GameScreen.timeoutAt = GameCanvas.currentTime() + 15000L;
		}
		else if (GameScreen.timeoutAt < GameCanvas.currentTime())
		{
			// Every call after expiry damages each breakable brick in layer 0 (the low 5 bits give
			// its kind) and uses up one bonus.
			for (int i = 0; i < 154; i++)
			{
				if (Board.bricks[0][i] > 0)
				{
					if (!Board.isUnbreakable(Board.bricks[0][i] & 31))
					{
						Board.damageBrick(-2, i);
					}
				}
			}

			if (GameScreen.bonusCount > 0)
			{
				GameScreen.bonusCount--;
				Progress.pendingBonus--;
			}
		}
	}
}
