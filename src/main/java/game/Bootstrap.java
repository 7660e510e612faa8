package game;

/**
 * The game loop: onStart once, then onUpdate, onTick and a repaint at 25 frames a second.
 */
public final class Bootstrap implements Runnable
{
	public static final int FRAME_MS = 40;

	public Bootstrap()
	{
		new Thread(this).start();
	}

	public void run()
	{
		GameBase game = GameCanvas.game;
		synchronized (GameBase.canvas)
		{
			game.onStart();
		}
		while (true)
		{
			long start = System.currentTimeMillis();
			synchronized (GameBase.canvas)
			{
				game.onUpdate();
				game.onTick();
				GameScreen.keyState++;
			}
			GameBase.canvas.repaint();
			GameBase.canvas.serviceRepaints();
			long wait = FRAME_MS - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(wait > 1 ? wait : 1);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
