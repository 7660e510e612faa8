package game;

import javax.microedition.lcdui.Image;

/**
 * Draws on GameScreen.backBuffer and remembers what was drawn, so that the next frame restores
 * only those rectangles from the background.
 */
public final class Renderer
{
	private static final int MAX = 64;

	private static int[] rx = new int[MAX], ry = new int[MAX], rw = new int[MAX], rh = new int[MAX];

	private static int count = 0;

	public static void markDirty(int x, int y, int w, int h)
	{
		// When the list is full, one rectangle of the whole screen replaces it.
		if (count == MAX)
		{
			count = 0;
			markDirty(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			return;
		}
		rx[count] = x;
		ry[count] = y;
		rw[count] = w;
		rh[count++] = h;
	}

	public static void drawBackground(Image img, int x, int y)
	{
		for (int i = 0; i < count; i++)
		{
			setClip(rx[i], ry[i], rw[i], rh[i]);
			Gfx.drawImage(GameScreen.backBuffer, img, x, y);
		}
		setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public static void flush()
	{
		count = 0;
	}

	public static void drawRegion(Image img, int x, int y, int sx, int sy, int w, int h)
	{
		Gfx.blit(GameScreen.backBuffer, img, x, y, sx, sy, w, h);
		markDirty(x, y, w, h);
	}

	public static void drawImage(Image img, int x, int y)
	{
		Gfx.drawImage(GameScreen.backBuffer, img, x, y);
		markDirty(x, y, img.getWidth(), img.getHeight());
	}

	public static void setClip(int x, int y, int w, int h)
	{
		Gfx.setClip(GameScreen.backBuffer, x, y, w, h);
	}
}
