/*
 * Opens the app database through DatabaseHelper, writes one row into its bus line table and reads
 * it back. This proves the table exists with lineName and Direct columns.
 */
package net.ralrivia.wxqd.activity.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void createsTheAppTablesAndKeepsRows() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues line = new ContentValues();
		line.put("lineName", "1路");
		line.put("Direct", 1);
		db.insert(DatabaseHelper.BUS_LINE, null, line);
		// Direct was stored as the integer 1 but is bound here as the text "1", and the query must
		// still find the row.
		Cursor c = db.rawQuery("SELECT lineName FROM " + DatabaseHelper.BUS_LINE + " WHERE Direct = ?", new String[] { "1" });
		c.moveToFirst();
		assertEquals("1路", c.getString(0));
		// The cursor is closed before the database it reads from.
		c.close();
		db.close();
	}
}
