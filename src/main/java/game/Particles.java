/*
 * Bits of broken bricks kept in sixteenths of a pixel: spawn fills up to eight free slots, and
 * each draw paints every live bit and then, unless paused, moves it, adds gravity and ages it;
 * active stays true while any bit lives.
 */
package game;

/**
 * Bits of broken bricks, thrown up and falling.
 */
public final class Particles
{
	private static final int MAX = 32;

	public static boolean active = false;

	private static int[] px = new int[MAX], py = new int[MAX], vx = new int[MAX], vy = new int[MAX], life = new int[MAX];

	// throws eight bits from the screen point (x, y)
	public static void spawn(int x, int y)
	{
		for (int i = 0, n = 0; i < MAX && n < 8; i++)
		{
			if (life[i] > 0) continue;
			px[i] = x << 4;
			py[i] = y << 4;
			// Sideways speed is -32..31 sixteenths a frame, and upward speed is up to 47,
			// shrinking by 6 each frame.
			vx[i] = GameCanvas.nextRandom() % 64 - 32;
			vy[i] = -(GameCanvas.nextRandom() % 48);
			life[i] = 20;
			n++;
		}
		active = true;
	}

	public static void draw()
	{
		active = false;
		Gfx.setRgb(GameScreen.backBuffer, 255, 220, 120);
		for (int i = 0; i < MAX; i++)
		{
			if (life[i] <= 0) continue;
			Gfx.fillRect(GameScreen.backBuffer, px[i] >> 4, py[i] >> 4, 3, 3);
			Renderer.markDirty(px[i] >> 4, py[i] >> 4, 3, 3);
			if (!GameScreen.paused)
			{
				px[i] += vx[i];
				py[i] += vy[i];
				vy[i] += 6;
				life[i]--;
			}
			active = true;
		}
	}
}
