package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: hands paint, keys, pointer and visibility to the game and keeps the
 * game's clock, which stands still while the canvas is hidden.
 */
public final class GameCanvas extends Canvas
{
	public static int screenWidth, screenHeight;

	public static GameBase game;

	// -1 while LEFT is held, 1 while RIGHT is held
	public static int dir = 0;

	private static boolean busy = false;

	private static long hiddenAt = 0, hiddenTotal = 0;

	private static Random random = new Random();

	public GameCanvas(GameBase base)
	{
		game = base;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public static long currentTime()
	{
		return (hiddenAt > 0 ? hiddenAt : System.currentTimeMillis()) - hiddenTotal;
	}

	// 0..1023: MoleGame idles 500 + nextRandom() * 5 ms, which a larger range would overflow
	public static int nextRandom()
	{
		return random.nextInt(1024);
	}

	public static void setPaused(boolean paused)
	{
		GameScreen.paused = paused;
	}

	public static void setBusy(boolean b)
	{
		busy = b;
	}

	public static void vibrate(int ms)
	{
		Display.getDisplay(GameBase.midlet).vibrate(ms);
	}

	protected synchronized void paint(Graphics g)
	{
		game.paint(g);
	}

	protected synchronized void keyPressed(int keyCode)
	{
		UiState.lastKey = keyCode;
		int action = getGameAction(keyCode);
		if (action == LEFT) dir = -1;
		if (action == RIGHT) dir = 1;
		if (!busy) game.handleKey(keyCode);
	}

	protected synchronized void keyReleased(int keyCode)
	{
		dir = 0;
	}

	protected synchronized void pointerPressed(int x, int y)
	{
		GameScreen.lastTapX = x;
		GameScreen.lastTapY = y;
		if (!busy) game.onPointerPressed(x, y);
	}

	protected synchronized void pointerDragged(int x, int y)
	{
		if (!busy) game.onPointerPressed(x, y);
	}

	protected synchronized void pointerReleased(int x, int y)
	{
		if (!busy) game.onPointerReleased(x, y);
	}

	protected synchronized void hideNotify()
	{
		if (hiddenAt == 0) hiddenAt = System.currentTimeMillis();
		game.onPause();
	}

	protected synchronized void showNotify()
	{
		if (hiddenAt > 0) hiddenTotal += System.currentTimeMillis() - hiddenAt;
		hiddenAt = 0;
		game.onResume();
	}
}
