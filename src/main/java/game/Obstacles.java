package game;

/**
 * The level's obstacles: 24 px squares around screen points (x, y).
 */
public final class Obstacles
{
	public static int count = 0;
	public static int[] x = new int[8], y = new int[8];
	public static int hitX, hitY;

	// whether a ball's 20x22 box at (bx, by) touches an obstacle; hitX/hitY are its middle
	public static boolean collides(int bx, int by)
	{
		for (int i = 0; i < count; i++)
		{
			if (bx < x[i] + 12 && bx + 20 > x[i] - 12 && by < y[i] + 12 && by + 22 > y[i] - 12)
			{
				hitX = x[i];
				hitY = y[i];
				return true;
			}
		}
		return false;
	}

	public static void draw()
	{
		for (int i = 0; i < count; i++)
		{
			Gfx.setRgb(GameScreen.backBuffer, 150, 110, 60);
			Gfx.fillRect(GameScreen.backBuffer, x[i] - 12, y[i] - 12, 24, 24);
			Renderer.markDirty(x[i] - 12, y[i] - 12, 24, 24);
		}
	}
}
