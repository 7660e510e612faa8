package game;

import java.util.Stack;

/**
 * The game's screens. Adding RELOAD to a state loads the level in Progress.level anew first.
 */
public final class Utilities
{
	public static final int GOALS = 1, INTRO = 2, PLAY = 3, HINT = 4, RESULTS = 5, RELOAD = 1024;

	public static int state = 0;

	// the screens a hint box returns to
	public static Stack<Integer> stateStack = new Stack<>();

	public static void setState(int s)
	{
		if ((s & RELOAD) != 0) Levels.load(Progress.level, true);
		state = s & ~RELOAD;
		Renderer.markDirty(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
}
