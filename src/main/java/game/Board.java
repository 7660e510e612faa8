package game;

/**
 * The playfield: bricks in 4 layers of 11 x 14 cells, the paddle, up to 9 balls and 10 shots.
 * Positions count from the playfield origin (23, 56), balls and shots in scaleX / scaleY units a
 * pixel, so that a cell is cellSize units both ways.
 */
public final class Board
{
	public static final int WIDTH = 306, PADDLE_Y = 470, RADIUS = 8, SPEED = 7;

	public static short[][] bricks = new short[4][154];
	public static boolean[] columnDirty = new boolean[11];
	public static int[] columnBrickCount = new int[11];

	public static int scaleX = 22, scaleY = 27, cellSize = 594, gridOffset = 0;

	public static int[] ballState = new int[9], ballX = new int[9], ballY = new int[9], ballVelX = new int[9], ballVelY = new int[9];
	public static int[] shotX = new int[10], shotY = new int[10];

	// paddleSize 0..4 sets the paddle's speed under the keys
	public static int paddleSize = 2, paddlePos = WIDTH / 2, paddleTarget = -1;
	public static int shakeTimer, paddleHeat;
	public static long flameStartTime;
	public static boolean aimMode, particlesEnabled = true, held;
	public static byte[] bounceTable;

	public static int difficulty;
	public static boolean specialMode;
	public static int tutorialStep;

	private static int lastFlame;

	public static boolean isUnbreakable(int type)
	{
		return type >= 16;
	}

	public static void reset()
	{
		for (int b = 0; b < 9; b++)
			ballState[b] = 0;
		for (int s = 0; s < 10; s++)
			shotX[s] = 0;
		held = true;
		aimMode = false;
		paddlePos = WIDTH / 2;
		paddleTarget = -1;
		shakeTimer = 0;
		paddleHeat = 0;
	}

	public static int paddleX()
	{
		return paddlePos;
	}

	public static int paddleY()
	{
		return PADDLE_Y;
	}

	public static int paddleWidth()
	{
		return PowerupManager.flags[6] ? 124 : PowerupManager.flags[16] ? 56 : 88;
	}

	public static int paddleHeight()
	{
		return 39;
	}

	public static boolean isBallHeld()
	{
		return held;
	}

	/**
	 * A positive amount breaks that many layers from the top and scores them; a negative one
	 * crumbles the whole cell. Unbreakable bricks stop it. A layer's bits 8..12 carry the sprite its break drops.
	 */
	public static void damageBrick(int amount, int index)
	{
		int col = index % 11, row = index / 11;
		boolean broke = false;
		for (int layer = 3; layer >= 0 && amount != 0; layer--)
		{
			int cell = bricks[layer][index];
			if (cell == 0) continue;
			if (isUnbreakable(cell & 0x1f)) break;
			bricks[layer][index] = 0;
			broke = true;
			if (amount-- < 0) continue;
			GameScreen.score += GameScreen.bonusActive ? 10 * GameScreen.bonusLevel : 10;
			if (GameScreen.bonusActive)
			{
				GameScreen.bonusCount += GameScreen.bonusLevel;
				Progress.pendingBonus += GameScreen.bonusLevel;
				GameScreen.bonusActive = --GameScreen.bonusTimer > 0;
			}
			if (((cell >> 8) & 0x1f) > 0) PowerupManager.spawnSprite(23 + col * 27 + 4, 56 + row * 22, (cell >> 8) & 0x1f);
		}
		if (!broke) return;
		columnDirty[col] = true;
		EffectPool.setCell(col, row, 1);
		EffectPool.addPopupAtCell(index);
		if (particlesEnabled) Particles.spawn(23 + col * 27 + 13, 56 + row * 22 + 11);
	}

	// the cell drawn at a playfield pixel (bricks stand 4 px right and 1 px down of the grid), or
	// -1 outside the grid or on an empty cell
	private static int brickAt(int px, int py)
	{
		px -= 4;
		py -= 1;
		if (px < 0 || py < 0 || px >= 297 || py >= 308) return -1;
		int i = (py / 22) * 11 + px / 27;
		return bricks[0][i] != 0 ? i : -1;
	}

	public static void launch()
	{
		long t = GameCanvas.currentTime();
		// the arrow's offsets as GameScreen.drawFrame draws them
		int dx = 17 * ((bounceTable[(int) (t / 100 % bounceTable.length)] / 2) - 25) / 10;
		int dy = 18 * (-(bounceTable[(int) (t / 50 % bounceTable.length)] / 4)) / 10;
		held = false;
		GameScreen.shots--;
		// an arrow at full height launches the fast ball
		addBall(paddlePos * scaleX, (PADDLE_Y - 10) * scaleY, dx, dy < -12 ? dy : -12, dy <= -40 ? 2 : 1);
	}

	private static void addBall(int x, int y, int dx, int dy, int state)
	{
		for (int b = 0; b < 9; b++)
		{
			if (ballState[b] == 0)
			{
				int len = (int) Math.sqrt(dx * dx + dy * dy);
				ballState[b] = state;
				ballX[b] = x;
				ballY[b] = y;
				ballVelX[b] = dx * SPEED * scaleX / len;
				ballVelY[b] = dy * SPEED * scaleY / len * state;
				GameScreen.trailX[b] = new int[6];
				GameScreen.trailY[b] = new int[6];
				return;
			}
		}
	}

	public static void addExtraBalls()
	{
		int src = -1;
		for (int b = 0; b < 9 && src < 0; b++)
			if (ballState[b] != 0) src = b;
		int x = src < 0 ? paddlePos * scaleX : ballX[src], y = src < 0 ? (PADDLE_Y - 10) * scaleY : ballY[src];
		addBall(x, y, -3, -5, 1);
		addBall(x, y, 3, -5, 1);
		held = false;
	}

	// every breakable brick gets one layer more, up to four
	public static void applyBrickEffect()
	{
		for (int i = 0; i < 154; i++)
		{
			int top = 3;
			while (top >= 0 && bricks[top][i] == 0)
				top--;
			if (top >= 0 && top < 3 && !isUnbreakable(bricks[top][i] & 0x1f))
			{
				bricks[top + 1][i] = (short) (bricks[top][i] & 0x1f);
				columnDirty[i % 11] = true;
			}
		}
	}

	public static boolean canSpawnMole()
	{
		return GameScreen.activeBallCount > 0;
	}

	/**
	 * One frame of play: the paddle, the flame shots and the balls.
	 */
	public static void update()
	{
		int speed = 4 + paddleSize * 2, w = paddleWidth();
		if (GameCanvas.dir != 0) paddleTarget = -1;
		paddlePos += GameCanvas.dir * speed;
		if (paddleTarget >= 0) paddlePos += Math.max(-speed * 2, Math.min(speed * 2, paddleTarget - paddlePos));
		paddlePos = Math.max(w / 2, Math.min(WIDTH - w / 2, paddlePos));
		if (shakeTimer > 0) shakeTimer--;
		if (paddleHeat > 0) paddleHeat -= 4;
		updateShots(w);
		int inPlay = 0;
		for (int b = 0; b < 9; b++)
		{
			if (ballState[b] == 0) continue;
			moveBall(b, w);
			if (ballState[b] != 0) inPlay++;
		}
		if (inPlay == 0) aimMode = false;
		if (inPlay == 0 && !held && GameScreen.shots > 0)
		{
			// the last ball is lost: the next is held on the paddle
			held = true;
			shakeTimer = 15;
			GameScreen.nextHintTime = GameCanvas.currentTime() + 500;
		}
	}

	private static void moveBall(int b, int w)
	{
		int r = RADIUS;
		ballX[b] += ballVelX[b];
		int px = ballX[b] / scaleX, py = ballY[b] / scaleY;
		int cell = brickAt(px + (ballVelX[b] > 0 ? r : -r), py);
		if (px < r || px > WIDTH - r || cell >= 0)
		{
			ballX[b] -= ballVelX[b];
			ballVelX[b] = -ballVelX[b];
			if (cell >= 0) damageBrick(1, cell);
		}
		ballY[b] += ballVelY[b];
		px = ballX[b] / scaleX;
		py = ballY[b] / scaleY;
		cell = brickAt(px, py + (ballVelY[b] > 0 ? r : -r));
		if (py < r || cell >= 0)
		{
			ballY[b] -= ballVelY[b];
			ballVelY[b] = -ballVelY[b];
			if (cell >= 0) damageBrick(1, cell);
		}
		if (ballVelY[b] > 0 && py + r >= PADDLE_Y && py + r < PADDLE_Y + 16 && Math.abs(px - paddlePos) <= w / 2 + r)
		{
			// the further from the middle the ball hits, the wider it goes
			ballVelX[b] = (px - paddlePos) * 12 / w * scaleX;
			ballVelY[b] = -ballVelY[b];
			paddleHeat += 60;
			GameScreen.shakeRequested = true;
		}
		if (MoleGame.hit(23 + px, 56 + py)) ballVelY[b] = -ballVelY[b];
		if (py > PADDLE_Y + 39) ballState[b] = 0;
	}

	private static void updateShots(int w)
	{
		if (PowerupManager.flags[4])
		{
			// one shot every 400 ms, from the paddle's ends in turn
			int n = (int) ((GameCanvas.currentTime() - flameStartTime) / 400);
			if (n != lastFlame)
			{
				lastFlame = n;
				for (int s = 0; s < 10; s++)
				{
					if (shotX[s] == 0)
					{
						shotX[s] = Math.max(1, (paddlePos + ((n & 1) == 0 ? -w / 2 : w / 2)) * scaleX);
						shotY[s] = PADDLE_Y * scaleY;
						GameScreen.blinkMask |= 1 + (n & 1);
						paddleHeat += 100;
						break;
					}
				}
			}
		}
		for (int s = 0; s < 10; s++)
		{
			if (shotX[s] == 0) continue;
			shotY[s] -= 10 * scaleY;
			int cell = brickAt(shotX[s] / scaleX, shotY[s] / scaleY);
			if (cell >= 0) damageBrick(1, cell);
			if (cell >= 0 || shotY[s] < 0) shotX[s] = 0;
		}
	}
}
