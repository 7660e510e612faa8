package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Thin drawing calls on a Graphics; images are placed by their top-left corner.
 */
public final class Gfx
{
	public static void setClip(Graphics g, int x, int y, int w, int h)
	{
		g.setClip(x, y, w, h);
	}

	public static void setRgb(Graphics g, int r, int gr, int b)
	{
		g.setColor(r, gr, b);
	}

	public static void setColor(Graphics g, int c)
	{
		g.setColor(c);
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h)
	{
		g.fillRect(x, y, w, h);
	}

	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2)
	{
		g.drawLine(x1, y1, x2, y2);
	}

	public static void drawImage(Graphics g, Image img, int x, int y)
	{
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	// draws the w x h region at (sx, sy) of img at (x, y)
	public static void blit(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h)
	{
		g.drawRegion(img, sx, sy, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static int width(Image img)
	{
		return img.getWidth();
	}

	public static int height(Image img)
	{
		return img.getHeight();
	}
}
