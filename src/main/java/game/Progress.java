/*
 * Keeps progress in the one record of the store, written and read field by field in the same
 * order, so both methods must change together. Both use levelScores, which Levels.init sizes, so
 * it must run first. Any failure is swallowed, so a load that fails partway keeps the values read
 * so far.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * What a game keeps from level to level, saved in the record store "progress".
 */
public final class Progress
{
	public static int level = 0, lives = 5, credits = 5, bonus = 0, pendingBonus = 0, coinsCollected = 0;

	public static boolean completed = false;

	// totals[i]: the medals won on goal i
	public static int[] levelScores, levelFlags, totals = new int[3];

	public static void save()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(level);
			out.writeInt(lives);
			out.writeInt(credits);
			out.writeInt(bonus);
			out.writeBoolean(completed);
			out.writeInt(Board.tutorialStep);
			for (int i = 0; i < 3; i++)
				out.writeInt(totals[i]);
			// The level count goes first so load knows how many entries follow.
			out.writeInt(levelScores.length);
			for (int i = 0; i < levelScores.length; i++)
			{
				out.writeInt(levelScores[i]);
				out.writeInt(levelFlags[i]);
				out.writeByte(Levels.status[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("progress", true);
			// The first save adds the record, which gets ID 1; later saves overwrite it.
			if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
			else store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	// Keeps the fresh values when nothing was saved yet.
	public static void load()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("progress", true);
			byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
			store.closeRecordStore();
			if (data == null) return;
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			level = in.readInt();
			lives = in.readInt();
			credits = in.readInt();
			bonus = in.readInt();
			completed = in.readBoolean();
			Board.tutorialStep = in.readInt();
			for (int i = 0; i < 3; i++)
				totals[i] = in.readInt();
			// A record with more levels than are now loaded fills only the first ones, and the
			// rest of its bytes are left unread.
			int n = Math.min(in.readInt(), levelScores.length);
			for (int i = 0; i < n; i++)
			{
				levelScores[i] = in.readInt();
				levelFlags[i] = in.readInt();
				Levels.status[i] = in.readByte();
			}
		}
		catch (Exception e)
		{
		}
	}
}
