package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The images, entries 0..18 of a data file.
 */
public final class Resources
{
	public static Image backgroundImage, columnImage, paddleImage, paddleGlowImage, ballImage, altBallImage, arrowImage, coinImage, powerupImage, solidBrickImage, brickOverlayImage, brickImage, splash, sparkle, mole, hero, items, medals, badges;

	// mode is the data file the images come from: 0 is data.res
	public static void loadMode(int mode)
	{
		Image bg = DataLoader.loadImage(0, mode);
		// drawFrame draws the bricks into the background, so it is a mutable copy
		backgroundImage = Image.createImage(bg.getWidth(), bg.getHeight());
		Gfx.drawImage(backgroundImage.getGraphics(), bg, 0, 0);
		columnImage = DataLoader.loadImage(1, mode);
		paddleImage = DataLoader.loadImage(2, mode);
		paddleGlowImage = DataLoader.loadImage(3, mode);
		ballImage = DataLoader.loadImage(4, mode);
		altBallImage = DataLoader.loadImage(5, mode);
		arrowImage = DataLoader.loadImage(6, mode);
		coinImage = DataLoader.loadImage(7, mode);
		powerupImage = DataLoader.loadImage(8, mode);
		solidBrickImage = DataLoader.loadImage(9, mode);
		brickOverlayImage = DataLoader.loadImage(10, mode);
		brickImage = DataLoader.loadImage(11, mode);
		splash = DataLoader.loadImage(12, mode);
		sparkle = DataLoader.loadImage(13, mode);
		mole = DataLoader.loadImage(14, mode);
		hero = DataLoader.loadImage(15, mode);
		items = DataLoader.loadImage(16, mode);
		medals = DataLoader.loadImage(17, mode);
		badges = DataLoader.loadImage(18, mode);
	}

	/**
	 * The brick sheet holds one 27x22 cell a type (1..31) across, the flagged look in its second
	 * row.
	 */
	public static void drawBrick(Graphics g, int type, int x, int y, boolean flag)
	{
		Gfx.blit(g, brickImage, x, y, (type - 1) * 27, flag ? 22 : 0, 27, 22);
	}

	// badge n of the sheet of 109 px wide badges, one under another
	public static void drawBadge(Graphics g, int x, int y, int n)
	{
		int h = badges.getHeight() / 3;
		Gfx.blit(g, badges, x, y, 0, n * h, 109, h);
	}
}
