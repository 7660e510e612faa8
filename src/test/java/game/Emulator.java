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
		waitFor(() -> Utilities.state != 0, 10000);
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

	// opens level n at its goals panel with a fresh game's counters
	static void level(int n)
	{
		synchronized (GameBase.canvas)
		{
			Config.hintsEnabled = false;
			GameScreen.paused = false;
			Progress.lives = 5;
			Progress.level = n;
			Utilities.setState(Utilities.GOALS + Utilities.RELOAD);
		}
	}
}
