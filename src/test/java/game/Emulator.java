package game;

import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator as the README's headless command does, and drives it.
 */
final class Emulator
{
	static void start() throws Exception
	{
		if (GameBase.canvas == null)
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--device", "device/touch360x640.xml", "game.GameMIDlet" });
		// shown, so that no later showNotify starts a countdown in a test
		waitFor(() -> Utilities.state != 0 && GameBase.canvas.isShown(), 10000);
	}

	interface Check
	{
		boolean ok();
	}

	// runs frames until the check holds; false when time runs out
	static boolean waitFor(Check check, long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			synchronized (GameBase.canvas)
			{
				if (check.ok()) return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	static void key(int code)
	{
		GameBase.canvas.keyPressed(code);
		GameBase.canvas.keyReleased(code);
	}

	// opens level n at state s (with RELOAD) with a fresh game's counters and no hints
	static void level(int n, int s)
	{
		synchronized (GameBase.canvas)
		{
			Config.hintsEnabled = false;
			GameScreen.paused = false;
			GameScreen.timerActive = false;
			GameScreen.timerPaused = false;
			Progress.lives = 5;
			Progress.level = n;
			Utilities.setState(s + Utilities.RELOAD);
		}
	}

	// puts ball b at playfield pixel (x, y) moving (vx, vy) pixels a frame
	static void ball(int b, int x, int y, int vx, int vy)
	{
		Board.held = false;
		Board.ballState[b] = 1;
		Board.ballX[b] = x * Board.scaleX;
		Board.ballY[b] = y * Board.scaleY;
		Board.ballVelX[b] = vx * Board.scaleX;
		Board.ballVelY[b] = vy * Board.scaleY;
	}
}
