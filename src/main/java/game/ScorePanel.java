/*
 * Draws a level or result panel into GameScreen.backBuffer: two title lines, then three rows with
 * a medal, an item icon and a target or achieved count. When delta is given, rows whose delta
 * reaches the target set bits in Progress.levelFlags for selectedIndex. In special mode the rows
 * are replaced by a badge.
 */
package game;

public final class ScorePanel
{

	public static int[] scores = new int[3];
	public static int[] bestScores = new int[3];
	public static int[] levelCounts = new int[4];
	public static String[] labelTexts = new String[3];

	public static String[] labels;

	public static int selectedIndex;
	public static int textWidth;
	public static int tick = 0;

	public static int colX;
	public static int rowY;
	public static int spacing;

	public static int maxWidth;
	public static String title;

	public ScorePanel()
	{
	}

	public static void draw(String[] title, byte[] levels, short[] target,
			int delta[], boolean scoreMode)
	{
		int spacing = UiState.font.lineHeight + 2;
		int top = 3 * spacing - 2;
		// The panel is 160 px wide and centred horizontally.
		int x = (GameCanvas.screenWidth - 160) >> 1;
		int rowStep = 59;
		int y = top;

		// use tighter rows when the panel does not fit the area
		if (top + 177 > Config.areaHeight)
		{
			// Three rows need 177 px at a 59 px step or 141 px at 47. In the tight case the panel
			// moves up so it ends at areaHeight.
			rowStep = 47;
			if (y + 141 > Config.areaHeight)
			{
				y = Config.areaHeight - 141;
			}
		}

		int rowTop = y;
		// room is y minus areaHeight, so titles start one line down only when y exceeds areaHeight
		// by at least 103; otherwise they start at 0.
		int room = y - Config.areaHeight;
		int textY = UiState.font.lineHeight;
		if (room < 103)
		{
			textY = 0;
		}

		for (int i = 0; i < 2; i++)
		{
			// Titles are drawn at x 0; title needs at least two entries.
			UiState.font.drawTextColored(GameScreen.backBuffer,
					UiState.font.prepare(title[i]), 0, textY, UiState.textColor, false);
			textY += spacing;
		}

		for (int index = 0; index < 3; index++)
		{
			// Row i sets bit i, so reaching row 2 sets 4.
			if (delta != null && delta[index] >= target[index])
			{
				Progress.levelFlags[selectedIndex] |= 1 << index;
			}
		}

		String labels[] = new String[3];
		int maxDigits = 3;
		for (int index = 0; index < 3; index++)
		{
			if (delta == null)
			{
				labels[index] = "* " + target[index];
			}
			else
			{
				labels[index] = "* " + delta[index];
			}

			if (Board.specialMode)
			{
				labels[index] = "?";
			}

			int w;
			if ((w = labels[index].length()) > maxDigits)
			{
				maxDigits = w;
			}
		}

		if (Board.specialMode)
		{
			int badgeX = (GameCanvas.screenWidth - 109) >> 1;
			// Centres the badge vertically in the area left below y, offset by the hero sprite's
			// height.
			int badgeY = (Config.areaHeight - y + Resources.hero.getHeight()) >> 1;

			Resources.drawBadge(GameScreen.backBuffer, badgeX, badgeY, 0);

			// Badge 2 is drawn over badge 0 when any flag bit above bit 7 is set.
			if (Progress.levelFlags[selectedIndex] >> 8 > 0)
			{
				Resources.drawBadge(GameScreen.backBuffer, badgeX, badgeY, 2);
			}
			return;
		}

		// The items sheet holds 4 frames across, picked by the row's level; the medals sheet holds
		// 3, one per row.
		int w = Resources.items.getWidth() >> 2;
		int h = Resources.items.getHeight();

		int imgW = Resources.medals.getWidth() / 3;
		int imgH = Resources.medals.getHeight();

		for (int index = 0; index < 3; index++)
		{
			// With no delta (a preview) every row shows its medal; otherwise only reached rows do.
			if (delta == null || delta[index] >= target[index])
			{
				Gfx.blit(GameScreen.backBuffer, Resources.medals, x - 2, rowTop + 2,
						index * imgW, 0, imgW, imgH);

				UiState.font.drawText(GameScreen.backBuffer,
						UiState.font.prepare("="), x + 43,
						rowTop + 15, false);
			}

			String labelText = labels[index];
			String bestStr = null;
			// scoreMode adds the target in parentheses one line below the label.
			if (scoreMode)
			{
				bestStr = "(" + target[index] + ")";
			}

			byte level = levels[index];

			Gfx.blit(GameScreen.backBuffer, Resources.items, x + h + 20,
					rowTop + 3, level * w, 0, w, h);

			UiState.font.drawText(GameScreen.backBuffer, UiState.font.prepare(labelText),
					x + 113, rowTop, false);

			if (bestStr != null)
			{
				UiState.font.drawText(GameScreen.backBuffer, UiState.font.prepare(bestStr),
						x + 125, rowTop + UiState.font.lineHeight, false);
			}

			rowTop += rowStep;
		}

	}

}
