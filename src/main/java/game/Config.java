package game;

/**
 * The build settings from res/WRdat.res: 0 DataLoader's mode (0 caches data.res), 1 hints on, 2
 * paddle mode (0, 1 or 2), 3 the height of the area the panels fit in.
 */
public final class Config
{
	public static int dataMode = GameBase.getResourceValue(0);
	public static boolean hintsEnabled = GameBase.getResourceValue(1) != 0;
	public static int paddleMode = GameBase.getResourceValue(2);
	public static int areaHeight = GameBase.getResourceValue(3);
}
