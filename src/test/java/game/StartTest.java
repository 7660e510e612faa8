package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void firstLevelIsLoadedAndDrawn() throws Exception
	{
		Emulator.start();
		assertEquals(360, GameCanvas.screenWidth);
		assertEquals(640, GameCanvas.screenHeight);
		Emulator.level(0, Utilities.GOALS);
		Emulator.key(-5);
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.PLAY, 8000));
		// row 2 of level 0 is type 1 bricks, drawn into the background image
		assertEquals(1, Board.bricks[0][2 * 11 + 5]);
		int[] px = new int[1];
		Resources.backgroundImage.getRGB(px, 0, 1, 27 + 5 * 27 + 10, 57 + 2 * 22 + 10, 1, 1);
		assertEquals(0xe64646, px[0] & 0xffffff);
	}
}
