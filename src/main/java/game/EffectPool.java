/*
 * Holds two fixed pools of short animations drawn over the board: 154 grid cells (11 columns by 14
 * rows) that each play a splash animation, and 20 free sparkle popups. Each pool advances one
 * frame per draw call, but only while bit 0 of GameScreen.keyState is set and the game is not
 * paused. initCells and initPopups allocate the arrays and must run before the set, add and draw
 * methods.
 */
package game;

public final class EffectPool
{

	/**
	 * cellFrames counts the frames each cell has played; a cellValues entry above 0 marks the cell
	 * active and sets how long it lasts.
	 */
	public static int[] cellFrames = null;
	public static int[] cellValues = null;
	/**
	 * 0 marks a free slot; any other value is also the frame drawn from the 2-by-4 sheet.
	 */
	public static int[] popupUsed = null;
	public static int[] popupX = null;
	public static int[] popupY = null;

	public EffectPool()
	{
	}

	public static void initCells()
	{
		cellFrames = new int[154];
		cellValues = new int[154];
	}

	public static void setCell(int cx, int cy, int type)
	{
		// Row-major indexing with 11 columns, so cx runs 0..10 and cy runs 0..13.
		int i = cy * 11 + cx;
		cellFrames[i] = 0;
		cellValues[i] = type;
	}

	public static void drawCells()
	{
		Gfx.setClip(GameScreen.backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

		for (int cx = 0; cx < 11; cx++)
		{
			for (int cy = 0; cy < 14; cy++)
			{
				int i = cy * 11 + cx;
				if (cellValues[i] > 0)
					drawCell(cx, cy, i);
			}
		}

	}

	private static void drawCell(int cx, int cy, int i)
	{
		// Grid cells are 27 px wide from x 23 and 22 px tall from y 55; cx 2, cy 1 gives (77, 77).
		int x = 23 + cx * 27; 
		int y = 55 + cy * 22; 

		if (cellFrames[i] < 8)
		{
			int j = cellFrames[i];
			int sheetW = Resources.splash.getWidth();
			int sheetH = Resources.splash.getHeight();

			// The sheet is 2 frames across and 4 down; frame j sits at column j&1, row j>>1, so
			// j=5 is column 1, row 2.
			int frameW = sheetW >> 1;
			int frameH = sheetH >> 2;
			int frameX = (j & 1) * frameW;
			int frameY = (j >> 1) * frameH;

			Renderer.drawRegion(Resources.splash, x - 9, y + 5, frameX, frameY, frameW, frameH);

		}

		if ((GameScreen.keyState & 1) == 1 && !GameScreen.paused)
		{
			cellFrames[i]++;
		}

		// Frames 0..7 are visible, but the cell only clears once its count exceeds both 8 and 6
		// times its value. With value 3 it clears at frame 19.
		if (cellFrames[i] > 8 && cellFrames[i] > cellValues[i] * 6)
		{
			cellFrames[i] = 0;
			cellValues[i] = 0;
		}

	}

	public static void initPopups()
	{
		popupUsed = new int[20];
		popupX = new int[20];
		popupY = new int[20];
	}

	public static void addPopup(int posX, int posY)
	{
		// The first free slot is used; when all 20 are busy the popup is dropped.
		for (int i = 0; i < 20; i++)
		{
			if (popupUsed[i] == 0)
			{
				popupUsed[i] = 1;
				popupX[i] = posX;
				popupY[i] = posY;
				return;
			}
		}

	}

	public static void addPopupAtCell(int index)
	{
		// Reverses setCell's index, then places the popup 15 px up and left of the cell's origin.
		int cx = index % 11; 
		int cy = index / 11; 

		int x = 23 + cx * 27 - 15; 
		int y = 55 + cy * 22 - 15; 
		addPopup(x, y);
	}

	public static void drawPopups()
	{
		int sheetW = Resources.sparkle.getWidth();
		int sheetH = Resources.sparkle.getHeight();

		int frameW = sheetW >> 1;
		int frameH = sheetH >> 2;

		for (int i = 0; i < popupUsed.length; i++)
		{
			if (popupUsed[i] > 0)
			{

				int frameX = (popupUsed[i] & 1) * frameW;
				int frameY = (popupUsed[i] >> 1) * frameH;

				Renderer.drawRegion(Resources.sparkle, popupX[i], popupY[i], frameX, frameY, frameW,
						frameH);

				if ((GameScreen.keyState & 1) == 1 && !GameScreen.paused)
				{
					popupUsed[i]++;
				}

				// A popup starts at 1 and is freed after frame 7, so it shows frames 1..7.
				if (popupUsed[i] > 7)
				{
					popupUsed[i] = 0;
				}
			}
		}

	}
}
