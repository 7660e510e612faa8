package game;

/**
 * HUD places on the 360x640 screen, in the band above the playfield.
 */
public final class Layout
{
	public static int shotsX = 30, shotsY = 16;
	public static int scoreX = 130, scoreY = 16;
	public static int iconX = 262, iconY = 14;
	public static int streakX = 290, streakY = 16;
}
