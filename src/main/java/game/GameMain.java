package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game: its screens (Utilities.state) from the goals panel through the hero's intro and play
 * to the results, and the way from level to level.
 */
public final class GameMain extends GameBase
{
	private static Image buffer;

	private static boolean hidden = false;

	// what the player reached on the level's goals, null before the level ends
	public static int[] delta = null;

	public static boolean won;

	public GameMain(MIDlet midlet)
	{
		super(midlet);
	}

	public void onStart()
	{
		DataLoader.setMode(Config.dataMode);
		UiState.font = new UiState();
		buffer = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		GameScreen.backBuffer = buffer.getGraphics();
		GameScreen.initGame();
		Progress.load();
		// a completed game starts again from level 0
		GameScreen.clearBoard();
		GameScreen.setMode(0);
		Utilities.setState(Utilities.GOALS + Utilities.RELOAD);
	}

	public void paint(Graphics g)
	{
		if (GameScreen.backBuffer == null) return;
		int s = Utilities.state;
		if (s == Utilities.GOALS || s == Utilities.RESULTS)
		{
			Gfx.setClip(GameScreen.backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			Gfx.setColor(GameScreen.backBuffer, 0);
			Gfx.fillRect(GameScreen.backBuffer, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			ScorePanel.selectedIndex = Levels.selected;
			String[] title = { "Level " + (Levels.selected + 1), s == Utilities.GOALS ? "Goals" : won ? "Level done" : "Goals missed" };
			ScorePanel.draw(title, Levels.icons, Levels.goals, s == Utilities.GOALS ? null : delta, s == Utilities.RESULTS);
		}
		else
		{
			GameScreen.drawFrame();
			if (s == Utilities.INTRO) IntroScene.render();
			MoleGame.draw();
			if (MessageBox.getState() == 1) MessageBox.draw();
		}
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void onPause()
	{
		hidden = true;
	}

	public void onResume()
	{
		hidden = false;
		if (Utilities.state == Utilities.PLAY) GameScreen.startTimer(GameScreen.timeLimit);
	}

	public void handleKey(int key)
	{
		int s = Utilities.state;
		if (s == Utilities.GOALS)
		{
			// the intro's fire-key wait takes a key pressed after it
			UiState.lastKey = 0;
			Utilities.setState(Utilities.INTRO);
		}
		else if (s == Utilities.HINT) MessageBox.close();
		else if (s == Utilities.RESULTS) nextLevel();
		else if (s == Utilities.PLAY && GameBase.canvas.getGameAction(key) == Canvas.FIRE && !GameScreen.paused)
		{
			if (Board.isBallHeld() && GameScreen.shots > 0) Board.launch();
			else if (Config.paddleMode == 2) Board.aimMode = !Board.aimMode;
		}
	}

	// a press or a drag: the paddle follows the finger
	public void onPointerPressed(int x, int y)
	{
		Board.paddleTarget = x - 23;
	}

	// a tap where the press began counts as the fire key
	public void onPointerReleased(int x, int y)
	{
		Board.paddleTarget = -1;
		if (Math.abs(x - GameScreen.lastTapX) < 10 && Math.abs(y - GameScreen.lastTapY) < 10) handleKey(-5);
	}

	public void onUpdate()
	{
		if (hidden) return;
		if (Utilities.state == Utilities.INTRO)
		{
			MoleGame.update();
			if (IntroScene.advance())
			{
				GameScreen.startTimer(GameScreen.timeLimit);
				Utilities.setState(Utilities.PLAY);
			}
		}
		else if (Utilities.state == Utilities.PLAY && !GameScreen.paused && GameScreen.gameActive)
		{
			Board.update();
			MoleGame.update();
		}
	}

	// the level's end: by play, or by the timeout once no ball and no shot is left
	public void onTick()
	{
		if (hidden || Utilities.state != Utilities.PLAY || GameScreen.paused) return;
		if (!Board.isBallHeld() && GameScreen.activeBallCount == 0 && GameScreen.shots == 0) MoleGame.updateTimeout();
		if (Utilities.state == Utilities.PLAY && GameScreen.brickCount == 0 && (GameScreen.timeoutAt == 0 || GameScreen.bonusCount == 0)) endLevel();
	}

	public static int measure(int icon)
	{
		switch (icon)
		{
		case 0:
			return GameScreen.score - Levels.startScore;
		case 1:
			return Progress.coinsCollected;
		case 2:
			return GameScreen.streak;
		default:
			return GameScreen.shots;
		}
	}

	public static void endLevel()
	{
		GameScreen.score += GameScreen.bonusCount * 10;
		Progress.bonus += Progress.pendingBonus;
		delta = new int[3];
		won = false;
		for (int i = 0; i < 3; i++)
		{
			delta[i] = measure(Levels.icons[i]);
			won |= delta[i] >= Levels.goals[i];
		}
		// a special level is won by the mole's last hit
		if (Board.specialMode)
		{
			won = MoleGame.finalHit;
			if (won) Progress.levelFlags[Levels.selected] |= 256;
		}
		Utilities.setState(Utilities.RESULTS);
	}

	public static void nextLevel()
	{
		int l = Levels.selected;
		if (won)
		{
			Progress.levelScores[l] = Math.max(Progress.levelScores[l], delta[0]);
			for (int i = 0; i < 3; i++)
				if ((Progress.levelFlags[l] & (1 << i)) != 0) Progress.totals[i]++;
			if (Levels.status[l] < 2) Levels.status[l] += 2;
			if (l + 1 < Levels.count)
			{
				if (Levels.status[l + 1] == 0) Levels.status[l + 1] = 1;
				Progress.level = l + 1;
			}
			else
				Progress.completed = true;
			Progress.save();
			GameScreen.clearBoard();
			Utilities.setState(Utilities.GOALS + Utilities.RELOAD);
		}
		else if (--Progress.lives <= 0)
		{
			GameScreen.resetGame(true);
			Utilities.setState(Utilities.GOALS);
		}
		else
		{
			Progress.save();
			GameScreen.resetCounters();
		}
	}
}
