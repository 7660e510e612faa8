/*
 * Checks the game's start: the 360 × 640 screen from the emulator's device file, level 0 drawn
 * once play begins, and that DataLoader reads whole files from streams that give fewer bytes a
 * read.
 */
package game;

import static org.junit.Assert.*;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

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
		// Reads one pixel inside row 2, column 5 of the background image to prove the bricks were
		// drawn there.
		Resources.backgroundImage.getRGB(px, 0, 1, 27 + 5 * 27 + 10, 57 + 2 * 22 + 10, 1, 1);
		assertEquals(0xe64646, px[0] & 0xffffff);
	}

	// a jar's or a phone's stream may give fewer bytes than asked in one read
	@Test
	public void dataIsReadWholeFromStreamsThatGiveLessAtATime() throws Exception
	{
		Emulator.start();
		ClassLoader parent = StartTest.class.getClassLoader();
		// The loader defines its own copy of DataLoader from the class file, so resource lookups
		// made through this loader get streams giving at most 100 bytes a read.
		ClassLoader loader = new ClassLoader(parent)
		{
			protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				if (!name.equals("game.DataLoader")) return super.loadClass(name, resolve);
				// A second request returns the copy already defined instead of defining the class
				// again.
				Class<?> c = findLoadedClass(name);
				if (c != null) return c;
				try
				{
					byte[] b = Files.readAllBytes(Paths.get(parent.getResource("game/DataLoader.class").toURI()));
					return defineClass(name, b, 0, b.length);
				}
				catch (Exception e)
				{
					throw new ClassNotFoundException(name, e);
				}
			}

			public InputStream getResourceAsStream(String name)
			{
				return new FilterInputStream(parent.getResourceAsStream(name))
				{
					public int read(byte[] b, int off, int len) throws IOException
					{
						return super.read(b, off, Math.min(len, 100));
					}
				};
			}
		};
		Class<?> c = Class.forName("game.DataLoader", true, loader);
		Method bytes = c.getMethod("loadBytes", int.class, int.class);
		// The normal DataLoader gives the reference bytes that the capped copy must match.
		byte[] texts = DataLoader.loadBytes(UiState.TEXTS, 0);
		assertArrayEquals(texts, (byte[]) bytes.invoke(null, UiState.TEXTS, 0));
		// Image 0 must also load through the capped stream.
		assertNotNull(c.getMethod("loadImage", int.class, int.class).invoke(null, 0, 0));
		// mode 0 caches the whole file first
		c.getMethod("setMode", int.class).invoke(null, 0);
		assertArrayEquals(texts, (byte[]) bytes.invoke(null, UiState.TEXTS, 0));
	}
}
