/*
 * Checks play on levels 0 and 1: paddle moves, launching and losing balls, brick and obstacle
 * bounces, flames, the laser aim, clearing a level and how damage breaks layered bricks. Each test
 * starts from level 0 in play, set by the @Before method, and places balls with Emulator.ball,
 * which takes playfield pixels and per-frame speeds. Bricks are indexed as row × 11 + column, with
 * the first index of Board.bricks as the layer.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class PlayTest
{
	/**
	 * Runs before every test so each starts from a fresh copy of level 0 in PLAY, as earlier tests
	 * leave the shared game changed.
	 */
	@Before
	public void play() throws Exception
	{
		Emulator.start();
		Emulator.level(0, Utilities.PLAY);
	}

	@Test
	public void paddleMovesBothWaysByKeysAndDrag() throws Exception
	{
		int x = Board.paddleX();
		GameBase.canvas.keyPressed(-3);
		// Key -3 is expected to move the paddle left by more than 20 pixels within two seconds,
		// and -4 to move it right.
		assertTrue(Emulator.waitFor(() -> Board.paddleX() < x - 20, 2000));
		GameBase.canvas.keyReleased(-3);
		int left = Board.paddleX();
		GameBase.canvas.keyPressed(-4);
		assertTrue(Emulator.waitFor(() -> Board.paddleX() > left + 20, 2000));
		GameBase.canvas.keyReleased(-4);
		GameBase.canvas.pointerPressed(250, 560);
		GameBase.canvas.pointerDragged(100, 560);
		// Dragging the pointer to x 100 is expected to put paddleX at 77.
		assertTrue(Emulator.waitFor(() -> Board.paddleX() == 100 - 23, 2000));
	}

	@Test
	public void launchedBallBreaksABrick() throws Exception
	{
		Emulator.key(-5);
		// Launching spends one of the five shots.
		assertTrue(Emulator.waitFor(() -> GameScreen.shots == 4 && Board.ballState[0] != 0 && !Board.isBallHeld(), 2000));
		synchronized (GameBase.canvas)
		{
			// under the type 3 brick of row 4, column 1
			Emulator.ball(0, 4 + 27 + 13, 200, 0, -6);
		}
		// The x follows 4 + column × 27 + 13, giving 44 for column 1; the wait for column 1 to be
		// clean makes sure the background has been redrawn before its pixel is read.
		assertTrue(Emulator.waitFor(() -> Board.bricks[0][4 * 11 + 1] == 0 && !Board.columnDirty[1], 2000));
		// Breaking the brick scores 10.
		assertEquals(10, GameScreen.score - Levels.startScore);
		int[] px = new int[1];
		// Reads one pixel inside the brick's cell, now empty, from the background image.
		Resources.backgroundImage.getRGB(px, 0, 1, 27 + 27 + 10, 57 + 4 * 22 + 10, 1, 1);
		assertEquals(0x242c5a, px[0] & 0xffffff);
	}

	@Test
	public void unbreakableBrickBouncesTheBall() throws Exception
	{
		synchronized (GameBase.canvas)
		{
			// under the type 16 brick of row 4, column 5
			Emulator.ball(0, 4 + 5 * 27 + 13, 200, 0, -6);
		}
		// For column 5 the same sum gives 152; the ball turning downward shows the bounce, and the
		// brick and score stay unchanged.
		assertTrue(Emulator.waitFor(() -> Board.ballVelY[0] > 0, 2000));
		assertEquals(16, Board.bricks[0][4 * 11 + 5]);
		assertEquals(0, GameScreen.score - Levels.startScore);
	}

	@Test
	public void lostBallCostsAShotAndTheNextIsHeld() throws Exception
	{
		Emulator.key(-5);
		assertTrue(Emulator.waitFor(() -> GameScreen.shots == 4 && !Board.isBallHeld(), 2000));
		synchronized (GameBase.canvas)
		{
			Emulator.ball(0, 20, 490, 0, 6);
		}
		assertTrue(Emulator.waitFor(() -> Board.isBallHeld(), 2000));
		// The lost ball leaves play and a new one is held, but the shot count stays at the 4 left
		// by the launch.
		assertEquals(0, Board.ballState[0]);
		assertEquals(4, GameScreen.shots);
		assertTrue(Board.shakeTimer > 0);
	}

	@Test
	public void paddleSendsTheBallWideByWhereItHits() throws Exception
	{
		synchronized (GameBase.canvas)
		{
			Emulator.ball(0, Board.paddleX() + 30, Board.PADDLE_Y - 20, 0, 4);
		}
		assertTrue(Emulator.waitFor(() -> Board.ballVelY[0] < 0, 2000));
		// Hitting 30 pixels right of paddleX sends the ball right and heats the paddle.
		assertTrue(Board.ballVelX[0] > 0 && Board.paddleHeat > 0);
	}

	@Test
	public void obstacleBouncesTheBall() throws Exception
	{
		Emulator.level(1, Utilities.PLAY);
		synchronized (GameBase.canvas)
		{
			// above the obstacle at (176, 420) on the screen
			Emulator.ball(0, 176 - 23, 330, 0, 4);
		}
		assertTrue(Emulator.waitFor(() -> Board.ballVelY[0] < 0, 2000));
		// Converted back to screen rows, the ball stays above the obstacle's top at 420.
		assertTrue(Board.ballY[0] / Board.scaleY < 420 - 56);
	}

	@Test
	public void flamesShootBricksFromThePaddle() throws Exception
	{
		synchronized (GameBase.canvas)
		{
			PowerupManager.flags[4] = true;
			PowerupManager.flagExpiry[4] = GameCanvas.currentTime() + 5000;
			Board.flameStartTime = GameCanvas.currentTime();
		}
		assertTrue(Emulator.waitFor(() -> GameScreen.score - Levels.startScore >= 20, 3000));
		// The bricks are broken by flames while the ball is still held on the paddle.
		assertTrue(Board.isBallHeld());
	}

	@Test
	public void fireTurnsTheLaserAimInPaddleModeTwo() throws Exception
	{
		synchronized (GameBase.canvas)
		{
			Config.paddleMode = 2;
			Emulator.ball(0, 150, 300, 0, -1);
		}
		Emulator.key(-5);
		// key calls keyPressed directly, so aimMode can be checked at once; paddleMode is set back
		// to 0 since the statics outlive the test.
		assertTrue(Board.aimMode);
		Config.paddleMode = 0;
	}

	@Test
	public void clearingTheBricksEndsTheLevel() throws Exception
	{
		synchronized (GameBase.canvas)
		{
			for (int i = 0; i < 154; i++)
				if (i != 4 * 11 + 1 && !Board.isUnbreakable(Board.bricks[0][i] & 31)) Board.damageBrick(-1, i);
			Emulator.ball(0, 4 + 27 + 13, 200, 0, -6);
		}
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.RESULTS, 3000));
	}

	@Test
	public void damageBreaksLayersFromTheTopAndDropsWhatTheyCarry() throws Exception
	{
		synchronized (GameBase.canvas)
		{
			Board.bricks[0][0] = 1;
			Board.bricks[1][0] = 0x102;
			Board.bricks[2][0] = 3;
			// A hit removes only the top layer, layer 2.
			Board.damageBrick(1, 0);
			assertEquals(0, Board.bricks[2][0]);
			assertEquals(0x102, Board.bricks[1][0]);
			Board.damageBrick(-2, 0);
			// The -2 crumble clears both remaining layers at once.
			assertEquals(0, Board.bricks[0][0] | Board.bricks[1][0]);
			// crumbling scores nothing and drops nothing
			assertEquals(10, GameScreen.score - Levels.startScore);
			Board.bricks[0][1] = 0x10;
			Board.bricks[1][1] = 0x101;
			// The crumble removes layer 1 but leaves the unbreakable 0x10 under it.
			Board.damageBrick(-2, 1);
			assertEquals(0, Board.bricks[1][1]);
			assertEquals(0x10, Board.bricks[0][1]);
			Board.bricks[0][2] = 0x102;
			Board.damageBrick(1, 2);
			int coins = 0;
			for (int i = 0; i < 20; i++)
				if (PowerupManager.spriteType[i] >= 1 && PowerupManager.spriteType[i] <= 6) coins++;
			// Breaking the single-layer 0x102 with a hit leaves exactly one sprite of type 1 to 6.
			assertEquals(1, coins);
		}
	}
}
