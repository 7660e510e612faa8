package game;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game once; the game keeps running while paused.
 */
public final class GameMIDlet extends MIDlet
{
	private GameMain game;

	protected void startApp()
	{
		if (game == null) game = new GameMain(this);
		else GameBase.setScreen(GameBase.canvas);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		Progress.save();
	}
}
