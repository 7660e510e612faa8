package game;

import javax.microedition.lcdui.Graphics;

/**
 * The HUD counters and the score popups that float up and go.
 */
public final class Hud
{
	private static final int MAX = 10, LIFE = 25;

	private static String[] text = new String[MAX];
	private static int[] px = new int[MAX], py = new int[MAX], age = new int[MAX];

	/**
	 * Draws shown with digits digits, zero-padded, and returns it a step nearer value, so a rising
	 * value counts up over a few frames.
	 */
	public static int drawCounter(Graphics g, int value, int shown, int digits, int x, int y)
	{
		if (shown < value) shown += (value - shown + 3) / 4;
		else shown = value;
		String s = "" + shown;
		while (s.length() < digits)
			s = "0" + s;
		char[] chars = UiState.font.prepare(s);
		UiState.font.drawText(g, chars, x, y, false);
		Renderer.markDirty(x, y, UiState.font.charsWidth(chars), UiState.font.lineHeight);
		return shown;
	}

	// When all slots are used, the oldest popup gives way.
	public static void addPopup(String s, int x, int y)
	{
		int slot = 0;
		for (int i = 0; i < MAX; i++)
		{
			if (text[i] == null)
			{
				slot = i;
				break;
			}
			if (age[i] > age[slot]) slot = i;
		}
		text[slot] = s;
		px[slot] = x;
		py[slot] = y;
		age[slot] = 0;
	}

	public static void drawPopups()
	{
		for (int i = 0; i < MAX; i++)
		{
			if (text[i] == null) continue;
			char[] chars = UiState.font.prepare(text[i]);
			int y = py[i] - age[i] * 2;
			UiState.font.drawText(GameScreen.backBuffer, chars, px[i], y, false);
			Renderer.markDirty(px[i], y, UiState.font.charsWidth(chars), UiState.font.lineHeight);
			if (!GameScreen.paused && ++age[i] > LIFE) text[i] = null;
		}
	}
}
