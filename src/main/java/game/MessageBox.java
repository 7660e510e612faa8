package game;

/**
 * The hint box at the bottom of the screen; open() shows it over the game until a key or a tap
 * closes it.
 */
public final class MessageBox
{
	public static int height;

	private static int state = 0, style = 0, margin = 4;

	private static String text = "";

	private static String[] lines = new String[0];

	public static void open(int textIndex, int kind)
	{
		text = UiState.font.getString(textIndex);
		state = kind;
		GameScreen.timeBarShowing = true;
		Utilities.stateStack.push(Integer.valueOf(Utilities.state));
		Utilities.setState(Utilities.HINT);
	}

	// the box's colour
	public static void setStyle(int s)
	{
		style = s;
	}

	// the low byte is the text's margin in pixels
	public static void setAnchor(int a)
	{
		margin = a & 255;
	}

	// breaks the text into lines that fit the screen, at spaces
	public static void layout()
	{
		String[] out = new String[20];
		int n = 0, start = 0;
		while (start < text.length() && n < out.length)
		{
			int end = text.length();
			while (UiState.font.charsWidth(UiState.font.prepare(text.substring(start, end))) > GameCanvas.screenWidth - 40 && text.lastIndexOf(' ', end - 1) > start)
				end = text.lastIndexOf(' ', end - 1);
			out[n++] = text.substring(start, end);
			start = end + 1;
		}
		lines = new String[n];
		System.arraycopy(out, 0, lines, 0, n);
		height = n * UiState.font.lineHeight + 24;
	}

	public static int getState()
	{
		return state;
	}

	public static void draw()
	{
		int top = GameCanvas.screenHeight - height;
		Renderer.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Gfx.setColor(GameScreen.backBuffer, style);
		Gfx.fillRect(GameScreen.backBuffer, 0, top, GameCanvas.screenWidth, height);
		Gfx.setColor(GameScreen.backBuffer, UiState.textColor);
		GameScreen.backBuffer.drawRect(2, top + 2, GameCanvas.screenWidth - 5, height - 5);
		for (int i = 0; i < lines.length; i++)
			UiState.font.drawText(GameScreen.backBuffer, UiState.font.prepare(lines[i]), 10 + margin, top + 12 + i * UiState.font.lineHeight, false);
	}

	// a key or a tap: play goes on where it was
	public static void close()
	{
		state = 0;
		Board.tutorialStep++;
		GameScreen.gameActive = true;
		GameScreen.timerPaused = false;
		GameCanvas.setPaused(false);
		Utilities.setState(Utilities.stateStack.pop().intValue());
	}
}
