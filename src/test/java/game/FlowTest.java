/*
 * Drives whole-game flows in the emulator and checks what they leave in the shared statics: a
 * cleared level opening the next and being saved, lost lives, the game-over rollback, completing
 * the last level, hiding the app, and the goal flags set by the results. Tests share one running
 * game, so each first sets the level, state and counters it needs through Emulator.level. Game
 * statics are changed while holding the canvas lock, the same lock waitFor holds for each check,
 * so a check never sees a change half made.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class FlowTest
{
	// breaks every breakable brick, as balls would
	static void clear()
	{
		synchronized (GameBase.canvas)
		{
			// damageBrick is given 4 for each of the 154 cells; the test then expects RESULTS, so
			// every breakable brick goes this way.
			for (int i = 0; i < 154; i++)
				Board.damageBrick(4, i);
		}
	}

	// spends the shots and lets the timeout crumble the bricks
	static void runOut() throws Exception
	{
		synchronized (GameBase.canvas)
		{
			// With no shots left and no ball held, the game starts its timeout; the first wait
			// sees timeoutAt become nonzero.
			GameScreen.shots = 0;
			Board.held = false;
		}
		assertTrue(Emulator.waitFor(() -> GameScreen.timeoutAt != 0, 1000));
		// Rather than waiting the timeout out, it is set to 1, and RESULTS is then expected within
		// two seconds.
		GameScreen.timeoutAt = 1;
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.RESULTS, 2000));
	}

	@Test
	public void clearedLevelOpensTheNextAndIsSaved() throws Exception
	{
		Emulator.start();
		Emulator.level(0, Utilities.GOALS);
		// From GOALS the -5 key leads to PLAY, through the intro scene, hence the eight-second
		// wait.
		Emulator.key(-5);
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.PLAY, 8000));
		clear();
		// after the 3-2-1 countdown
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.RESULTS, 5000));
		// Bit 0 of the level's flags is checked as proof the result was recorded.
		assertTrue(Emulator.waitFor(() -> (Progress.levelFlags[0] & 1) != 0, 1000));
		Emulator.key(-5);
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.GOALS && Levels.selected == 1, 1000));
		assertEquals(3, Levels.status[0]);
		assertEquals(1, Levels.status[1]);
		// a restart of the game reads the record store
		synchronized (GameBase.canvas)
		{
			// Level is set back to 0 first, so the 1 read after onStart can only come from what
			// was stored, not from the value left in memory.
			Progress.level = 0;
			GameCanvas.game.onStart();
		}
		assertEquals(1, Progress.level);
		assertEquals(3, Levels.status[0]);
		assertTrue((Progress.levelFlags[0] & 1) != 0);
	}

	@Test
	public void levelWithNoGoalReachedCostsALife() throws Exception
	{
		Emulator.start();
		Emulator.level(2, Utilities.PLAY);
		runOut();
		assertFalse(GameMain.won);
		Emulator.key(-5);
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.GOALS, 1000));
		// Emulator.level set five lives, so four means exactly one was lost; the level stays 2 and
		// the shots are back to 5.
		assertEquals(4, Progress.lives);
		assertEquals(2, Progress.level);
		assertEquals(5, GameScreen.shots);
	}

	@Test
	public void lastLifeLostAtLevelElevenRestartsAtTen() throws Exception
	{
		Emulator.start();
		Emulator.level(11, Utilities.PLAY);
		Progress.lives = 1;
		runOut();
		Emulator.key(-5);
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.GOALS, 1000));
		// With one life left, losing it moves play back from level 11 to 10 and refills the lives
		// to 5.
		assertEquals(10, Progress.level);
		assertEquals(10, Levels.selected);
		assertEquals(5, Progress.lives);
	}

	@Test
	public void completedGameRestartsFromLevelZero() throws Exception
	{
		Emulator.start();
		Emulator.level(11, Utilities.PLAY);
		clear();
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.RESULTS, 2000));
		Emulator.key(-5);
		assertTrue(Emulator.waitFor(() -> Utilities.state == Utilities.GOALS, 1000));
		assertEquals(0, Progress.level);
		assertEquals(0, Levels.selected);
		// Restarting from level 0 also resets every level's status below 2.
		for (int i = 0; i < Levels.count; i++)
			assertTrue(Levels.status[i] < 2);
	}

	@Test
	public void hiddenGameStandsStillAndResumesWithACountdown() throws Exception
	{
		Emulator.start();
		Emulator.level(0, Utilities.PLAY);
		GameBase.canvas.hideNotify();
		long t = GameCanvas.currentTime();
		Thread.sleep(300);
		// While hidden the game clock does not move, even across 300 ms of real time.
		assertEquals(t, GameCanvas.currentTime());
		GameBase.canvas.showNotify();
		assertTrue(GameScreen.paused && GameScreen.timerActive);
		// The 300 ms spent hidden are not added to the clock on return.
		assertTrue(GameCanvas.currentTime() - t < 100);
	}

	@Test
	public void gameOverRollsBackFromTheRestartLevel() throws Exception
	{
		Emulator.start();
		synchronized (GameBase.canvas)
		{
			for (int i = 0; i < Levels.count; i++)
			{
				Levels.status[i] = 3;
				Progress.levelScores[i] = 100;
			}
			Progress.level = 11;
			// Every level was marked 3 with score 100; from level 11 the rollback lands on 10,
			// keeps level 9's status and score, and resets level 10 to status 1 with score 0.
			GameScreen.resetGame(true);
			assertEquals(10, Progress.level);
			assertEquals(3, Levels.status[9]);
			assertEquals(100, Progress.levelScores[9]);
			assertEquals(1, Levels.status[10]);
			assertEquals(0, Progress.levelScores[10]);
			Progress.level = 1;
			GameScreen.resetGame(true);
			// From level 1 the rollback reaches level 0, whose status is also reset to 1.
			assertEquals(0, Progress.level);
			assertEquals(1, Levels.status[0]);
		}
	}

	@Test
	public void resultsSetTheFlagsOfTheGoalsReached() throws Exception
	{
		Emulator.start();
		synchronized (GameBase.canvas)
		{
			Board.specialMode = false;
			ScorePanel.selectedIndex = 3;
			Progress.levelFlags[3] = 0;
			ScorePanel.draw(new String[] { "a", "b" }, new byte[] { 0, 1, 2 }, new short[] { 100, 5, 2 }, new int[] { 100, 4, 9 }, true);
			// 5 means bits 0 and 2 are set and bit 1 is clear, so of the three goals given only
			// the second counts as not reached.
			assertEquals(5, Progress.levelFlags[3]);
		}
	}
}
