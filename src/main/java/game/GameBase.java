/*
 * Base for the game object. The constructor stores the MIDlet, builds a GameCanvas around this
 * object, runs Bootstrap and then shows the canvas. Subclasses supply the lifecycle, input and
 * per-frame hooks. A static helper lazily reads a small int table from /res/WRdat.res.
 */
package game;

import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class GameBase
{

	private static int[] resourceTable = null;

	// reads the table of eight big-endian ints after the 4-byte header, zeroed on failure
	public static int getResourceValue(int index)
	{
		// Loaded only on the first call. A table zeroed by a failed read is kept, so the file is
		// not read again.
		if (resourceTable == null)
		{
			byte[] buffer = new byte[4];
			resourceTable = new int[8];
			DataInputStream dIn = null;
			try
			{
				dIn = new DataInputStream(GameBase.class
						.getResourceAsStream("/res/WRdat.res"));
				dIn.skipBytes(4);

				for (int n = 0; n < resourceTable.length; n++)
				{
					for (int i = 0; i < 4; i++)
					{
						buffer[i] = dIn.readByte();
					}
					// Masking with 255 undoes byte sign extension before the four bytes are
					// assembled big-endian.
					resourceTable[n] = ((buffer[0] & 255) << 24)
							+ ((buffer[1] & 255) << 16)
							+ ((buffer[2] & 255) << 8)
							+ (buffer[3] & 255);
				}
			}
			catch (Exception exception)
			{
				for (int i = 0; i < resourceTable.length; i++)
				{
					resourceTable[i] = 0;
				}
			}
			finally
			{
				if (dIn != null)
					try
					{
						dIn.close();
					}
					catch (Exception ignored)
					{
					}
			}
		}
		// index must be 0..7.
		return resourceTable[index];
	}

	public GameBase(MIDlet midlet)
	{
		// The MIDlet must be stored before setScreen, which gets the Display from it.
		GameBase.midlet = midlet;
		canvas = new GameCanvas(this);
		new Bootstrap();
		setScreen(canvas);
	}

	public static void setScreen(GameCanvas canvas)
	{
		Display.getDisplay(midlet).setCurrent(canvas);
	}

	public abstract void paint(Graphics graphics);

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onStart();

	public abstract void handleKey(int key);

	public abstract void onPointerPressed(int x, int y);

	public abstract void onPointerReleased(int x, int y);

	public abstract void onUpdate();
	
	public abstract void onTick();

	/**
	 * Static, so these hold whatever the most recent constructor stored.
	 */
	public static MIDlet midlet;
	public static GameCanvas canvas;
}
