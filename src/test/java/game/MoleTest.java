/*
 * Exercises the mole and the level intro on real levels: the mole rising, walking, dropping a tile
 * and shooting, being hit once or five times, its first-rise hint, the intro's sprites, and the
 * timeout crumbling bricks. moleLevel sets up a level with a ball in play; hitMole then waits for
 * the mole to be up and puts a second ball onto it.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class MoleTest
{
	// level n in play with a ball running along the walls, the mole about to rise
	static void moleLevel(int n, boolean hints) throws Exception
	{
		Emulator.start();
		Emulator.level(n, Utilities.PLAY);
		synchronized (GameBase.canvas)
		{
			// Emulator.level turned hints off; they are set again here, and tutorialStep 0 lets
			// the first-rise hint show.
			Config.hintsEnabled = hints;
			Board.tutorialStep = 0;
			Emulator.ball(0, 150, 420, 3, 0);
		}
		// the mole rises only while a ball is in play
		assertTrue(Emulator.waitFor(() -> GameScreen.activeBallCount > 0, 1000));
		// Zeroing the timer once a ball is in play makes the mole rise without its usual wait.
		MoleGame.timer = 0;
	}

	static void hitMole() throws Exception
	{
		// States 1 and 2 are taken as the mole being up and hittable.
		assertTrue(Emulator.waitFor(() -> MoleGame.state == 1 || MoleGame.state == 2, 8000));
		synchronized (GameBase.canvas)
		{
			// Subtracting 23 and 56 turns the mole's screen point into playfield pixels, as in
			// PlayTest.obstacleBouncesTheBall; 4 more puts ball 1 just above it, falling one pixel
			// a frame.
			Emulator.ball(1, MoleGame.posX - 23, MoleGame.posY - 56 - 4, 0, 1);
		}
	}

	@Test
	public void moleRisesWalksDropsATileAndShoots() throws Exception
	{
		// difficulty 2: the mole drops tiles and shoots
		moleLevel(3, false);
		// State 3 is expected first, then state 2.
		assertTrue(Emulator.waitFor(() -> MoleGame.state == 3, 2000));
		assertTrue(Emulator.waitFor(() -> MoleGame.state == 2, 8000));
		// the tile drops into the empty cell under the mole's first place, (156, 213)
		assertEquals(1, Board.bricks[0][8 * 11 + 4]);
		// The wait for column 4 to be clean makes sure the dropped tile has been drawn.
		assertTrue(Emulator.waitFor(() -> !Board.columnDirty[4], 1000));
		assertTrue(Emulator.waitFor(() -> {
			for (int i = 0; i < 20; i++)
				if (PowerupManager.spriteType[i] > 20) return true;
			return false;
		}, 8000));
	}

	@Test
	public void ballHitsTheMoleForItsBonus() throws Exception
	{
		moleLevel(1, false);
		hitMole();
		assertTrue(Emulator.waitFor(() -> !MoleGame.active, 2000));
		// A single hit is expected to add at least 500 points.
		assertTrue(GameScreen.score - Levels.startScore >= 500);
	}

	@Test
	public void specialLevelMoleTakesFiveHits() throws Exception
	{
		moleLevel(5, false);
		for (int hit = 0; hit < 5; hit++)
		{
			// finalHit stays false before each of the first five hits.
			assertFalse(MoleGame.finalHit);
			hitMole();
			assertTrue(Emulator.waitFor(() -> MoleGame.state == 4, 2000));
			synchronized (GameBase.canvas)
			{
				// Zeroing the timer and removing ball 1 lets the mole come up again without the
				// same ball hitting it twice.
				MoleGame.timer = 0;
				Board.ballState[1] = 0;
			}
		}
		assertTrue(MoleGame.finalHit);
		assertTrue(Emulator.waitFor(() -> !MoleGame.active, 2000));
		// No points come from the five hits on this level.
		assertEquals(0, GameScreen.score - Levels.startScore);
	}

	@Test
	public void firstRiseShowsHintSevenUntilAKey() throws Exception
	{
		moleLevel(1, true);
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.HINT, 8000));
		assertEquals(1, MessageBox.getState());
		// While the hint box is open, play is paused and the time bar is shown.
		assertTrue(GameScreen.paused && GameScreen.timeBarShowing);
		assertEquals(UiState.font.getString(7), "A mole! Hit it with a ball: the sooner, the bigger the bonus.");
		Emulator.key(-5);
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.PLAY && !GameScreen.paused, 1000));
		// The key closes the box, play resumes and the tutorial moves on one step.
		assertEquals(1, Board.tutorialStep);
	}

	@Test
	public void heroOpensTheLevelAndDropsItsCoins() throws Exception
	{
		Emulator.start();
		Emulator.level(0, Utilities.GOALS);
		Emulator.key(-5);
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.INTRO, 1000));
		// The intro is expected to spawn at least six sprites and its marker before play starts.
		assertTrue(Emulator.waitFor(() -> count() >= 6 && IntroScene.markerSpawned, 5000));
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.PLAY, 3000));
	}

	static int count()
	{
		int n = 0;
		// Counts the used slots among the 20 sprite slots.
		for (int i = 0; i < 20; i++)
			if (PowerupManager.spriteType[i] > 0) n++;
		return n;
	}

	@Test
	public void timeoutCrumblesTheBricksWhenTheShotsAreSpent() throws Exception
	{
		Emulator.start();
		Emulator.level(0, Utilities.PLAY);
		FlowTest.runOut();
		// The type 1 brick of row 2, column 0 crumbles; the type 16 brick of row 4, column 5 is
		// left.
		assertEquals(0, Board.bricks[0][2 * 11]);
		assertEquals(16, Board.bricks[0][4 * 11 + 5]);
	}
}
