/*
 * Reads length-prefixed entries out of resource archives under /res. In mode 1 each call opens the
 * archive from the jar. In mode 0 the archive's body is read into memory once and later reads come
 * from that copy. The private constructor skips the header, looks up the entry's offset in a table
 * and leaves the stream positioned at the entry. loadImage and loadBytes then read one block from
 * there, returning null if an exception occurs.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class DataLoader
{

	// 0: data files are cached in memory, 1: they are read from the jar each time
	private static int mode = 1;

	private DataInputStream input;
	/**
	 * One slot per archive number (50 slots, allocated by setMode), holding everything after the
	 * archive's header.
	 */
	private static byte cache[][] = null;
	private static boolean cacheReady = false;

	private DataLoader(int index, int file)
	{
		input = null;
		try
		{
			// Header layout: an int giving the body size, then 31 more bytes (one byte plus 30).
			// The cache stores only the body, so both modes read the offset table from the same
			// point.
			if (mode == 0 && cache[file] == null)
			{
				DataInputStream stream;
				if (file == 0)
				{
					stream = new DataInputStream(getClass()
							.getResourceAsStream("/res/data.res"));
				}
				else
				{
					stream = new DataInputStream(getClass()
							.getResourceAsStream(
									"/res/data" + file + ".res"));
				}
				int size = stream.readInt();
				cache[file] = new byte[size];
				stream.readByte();
				stream.skipBytes(30);

				stream.readFully(cache[file]);
				stream.close();
			}

			if (mode == 0)
			{
				// The first table int acts as a base index that is subtracted from the requested
				// index.
				input = new DataInputStream(new ByteArrayInputStream(cache[file]));
			}
			else if (mode == 1)
			{
				if (file == 0)
				{
					input = new DataInputStream(getClass()
							.getResourceAsStream("/res/data.res"));
				}
				else
				{
					input = new DataInputStream(getClass()
							.getResourceAsStream(
									"/res/data" + file + ".res"));
				}
				input.readInt();

				input.skipBytes(31);
			}

			// skip to the offset table entry, then jump to the entry's data
			int skip = index - input.readInt();
			// An index below the base stops here, leaving the stream just after the base int, and
			// the caller reads its length from there.
			if (skip < 0)
			{
				return;
			}

			input.skipBytes(skip * 4);

			skip += 2;
			// Stored offsets count from the start of the file. Already consumed are 4*(skip+2)
			// table bytes plus the 35 header bytes (4+1+2+4+4+20). Example: base 10, index 12, so
			// skip 2 and 8 bytes skipped; a stored offset of 100 gives 100-16-35=49, and 51+49
			// lands on byte 100.
			skip = input.readInt() - skip * 4 - 4 - 1 - 2 - 4 - 4 - 20;

			input.skipBytes(skip);
		}
		catch (Exception exception)
		{
			return;
		}
	}

	public static void setMode(int newMode)
	{
		mode = newMode;
		if (mode == 0 && !cacheReady)
		{
			cache = new byte[50][];
			for (int j = 0; j < 50; j++)
			{
				cache[j] = null;
			}

			cacheReady = true;
		}
	}

	public static Image loadImage(int index, int file)
	{
		Image image = null;
		try
		{
			DataLoader loader = new DataLoader(index, file);
			// Each entry starts with its byte length as a big-endian int, followed by that many
			// bytes, which are decoded here as an image.
			byte[] buf = new byte[loader.input.readInt()];
			loader.input.readFully(buf);
			loader.input.close();
			image = Image.createImage(buf, 0, buf.length);
		}
		catch (Exception exception)
		{
			return null;
		}

		return image;
	}

	public static byte[] loadData(int i)
	{
		// Always reads from archive 0, /res/data.res.
		return loadBytes(i, 0);
	}

	public static byte[] loadBytes(int index, int file)
	{
		byte[] buf = null;
		try
		{
			DataLoader loader = new DataLoader(index, file);
			buf = new byte[loader.input.readInt()];
			loader.input.readFully(buf);
			loader.input.close();
		}
		catch (Exception exception)
		{
			return null;
		}

		return buf;
	}
}
