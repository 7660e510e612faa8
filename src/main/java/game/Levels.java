package game;

/**
 * The levels of data.res: entry FIRST holds their count, entry FIRST + 1 + n level n. A level is
 * difficulty, special, shots, three goals (short) and their icons, the obstacles (a count, then x
 * and y as shorts) and 4 layers of 154 cells (short).
 */
public final class Levels
{
	public static final int FIRST = 20;

	public static int count;

	// 0 locked, 1 open, +2 completed
	public static byte[] status;

	public static int selected = 0;

	public static short[] goals = new short[3];

	public static byte[] icons = new byte[3];

	public static int startScore;

	public static void init()
	{
		count = DataLoader.loadData(FIRST)[0];
		status = new byte[count];
		status[0] = 1;
		Progress.levelScores = new int[count];
		Progress.levelFlags = new int[count];
	}

	/**
	 * Reads the level into Board; start also resets the play for a new try of the level.
	 */
	public static void load(int level, boolean start)
	{
		byte[] d = DataLoader.loadData(FIRST + 1 + level);
		int p = 0;
		Board.difficulty = d[p++];
		Board.specialMode = d[p++] != 0;
		int shots = d[p++];
		for (int i = 0; i < 3; i++, p += 2)
			goals[i] = (short) (((d[p] & 255) << 8) | (d[p + 1] & 255));
		for (int i = 0; i < 3; i++)
			icons[i] = d[p++];
		Obstacles.count = d[p++];
		for (int i = 0; i < Obstacles.count; i++, p += 4)
		{
			Obstacles.x[i] = ((d[p] & 255) << 8) | (d[p + 1] & 255);
			Obstacles.y[i] = ((d[p + 2] & 255) << 8) | (d[p + 3] & 255);
		}
		for (int layer = 0; layer < 4; layer++)
		{
			for (int i = 0; i < 154; i++, p += 2)
				Board.bricks[layer][i] = (short) (((d[p] & 255) << 8) | (d[p + 1] & 255));
		}
		for (int c = 0; c < 11; c++)
			Board.columnDirty[c] = true;
		// counted again by the next drawFrame
		GameScreen.brickCount = 1;
		selected = level;
		if (!start) return;
		Board.reset();
		GameScreen.shots = (short) shots;
		GameScreen.streak = 0;
		GameScreen.messageIndex = -1;
		GameScreen.timeoutAt = 0;
		GameScreen.bonusCount = 0;
		GameScreen.gameActive = true;
		Progress.pendingBonus = 0;
		Progress.coinsCollected = 0;
		startScore = GameScreen.score;
		for (int i = 0; i < 20; i++)
			PowerupManager.spriteType[i] = 0;
		PowerupManager.resetFlags();
		EffectPool.initCells();
		EffectPool.initPopups();
		MoleGame.reset(Board.difficulty > 0);
		IntroScene.reset();
	}
}
