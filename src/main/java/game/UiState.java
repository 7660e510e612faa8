package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's font and texts (the texts entry of data.res, one a line), the text colour and the
 * last key pressed.
 */
public final class UiState
{
	public static final int TEXTS = 19;

	public static UiState font;

	public static int textColor = 0xffffff;

	public static int lastKey;

	public int lineHeight;

	private Font face = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

	private String[] texts = new String[0];

	public UiState()
	{
		lineHeight = face.getHeight();
		try
		{
			String all = new String(DataLoader.loadData(TEXTS), "UTF-8");
			int n = 1;
			for (int i = all.indexOf('\n'); i >= 0; i = all.indexOf('\n', i + 1))
				n++;
			texts = new String[n];
			for (int i = 0, start = 0; i < n; i++)
			{
				int end = all.indexOf('\n', start);
				texts[i] = all.substring(start, end < 0 ? all.length() : end);
				start = end + 1;
			}
		}
		catch (Exception e)
		{
		}
	}

	public String getString(int n)
	{
		return n < texts.length ? texts[n] : "";
	}

	public char[] prepare(String s)
	{
		return s.toCharArray();
	}

	public int charsWidth(char[] chars)
	{
		return face.charsWidth(chars, 0, chars.length);
	}

	public void drawText(Graphics g, char[] chars, int x, int y, boolean centred)
	{
		drawTextColored(g, chars, x, y, textColor, centred);
	}

	// centred: x is the middle of the text, else its left
	public void drawTextColored(Graphics g, char[] chars, int x, int y, int color, boolean centred)
	{
		g.setFont(face);
		Gfx.setColor(g, color);
		g.drawChars(chars, 0, chars.length, x, y, Graphics.TOP | (centred ? Graphics.HCENTER : Graphics.LEFT));
	}
}
