/*
 * Checks what caught sprites do on level 1: a coin scores and counts, a wide paddle lasts until
 * its expiry, extra balls join play, and the score shown on the HUD counts up. drop puts a sprite
 * straight on the paddle so the next frames catch it.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class PowerupTest
{
	@Before
	public void play() throws Exception
	{
		Emulator.start();
		Emulator.level(1, Utilities.PLAY);
	}

	// drops a sprite of the given type straight onto the paddle
	static void drop(int type)
	{
		synchronized (GameBase.canvas)
		{
			// The point is given in screen pixels near the paddle; the tests take slot 0 as the
			// new sprite, and zero speed keeps it in place.
			PowerupManager.spawnSprite(23 + Board.paddleX() - 10, 56 + Board.paddleY() - 60, type);
			PowerupManager.spriteVelX[0] = 0;
			PowerupManager.spriteVelY[0] = 0;
		}
	}

	@Test
	public void caughtCoinScoresAndCounts() throws Exception
	{
		drop(1);
		assertTrue(Emulator.waitFor(() -> PowerupManager.spriteType[0] == 0, 3000));
		// A coin gives 100 points, starts the streak at 1 and adds one coin.
		assertEquals(100, GameScreen.score - Levels.startScore);
		assertEquals(1, GameScreen.streak);
		assertEquals(1, Progress.coinsCollected);
	}

	@Test
	public void caughtWidePaddleLastsUntilItsExpiry() throws Exception
	{
		drop(6 + 2);
		assertTrue(Emulator.waitFor(() -> PowerupManager.flags[6], 3000));
		// The wide paddle is 124 wide, against 88 without it.
		assertEquals(124, Board.paddleWidth());
		assertEquals("Wide paddle!", UiState.font.getString(65 + GameScreen.messageIndex - 1));
		assertEquals(0, GameScreen.score - Levels.startScore);
		synchronized (GameBase.canvas)
		{
			// Putting the expiry just in the past ends the power at the next check.
			PowerupManager.flagExpiry[6] = GameCanvas.currentTime() - 1;
		}
		assertTrue(Emulator.waitFor(() -> !PowerupManager.flags[6], 1000));
		assertEquals(88, Board.paddleWidth());
	}

	@Test
	public void extraBallsJoinTheBallInPlay() throws Exception
	{
		synchronized (GameBase.canvas)
		{
			Emulator.ball(0, 150, 400, 0, -1);
		}
		drop(5 + 2);
		assertTrue(Emulator.waitFor(() -> Board.ballState[1] != 0 && Board.ballState[2] != 0, 3000));
		// The extra balls come into play and flag 5 is not left set.
		assertFalse(PowerupManager.flags[5]);
	}

	@Test
	public void scoreCounterCountsUp() throws Exception
	{
		synchronized (GameBase.canvas)
		{
			GameScreen.score += 1000;
		}
		// The shown value is first caught between old and new score, then reaches it.
		assertTrue(Emulator.waitFor(() -> GameScreen.hudValue > GameScreen.score - 1000 && GameScreen.hudValue < GameScreen.score, 1000));
		assertTrue(Emulator.waitFor(() -> GameScreen.hudValue == GameScreen.score, 2000));
	}
}
