/*
 * Exercises the album picker against a fake media store whose rows are file paths, checking that
 * only paths naming existing files appear in the grid. Grid clicks pick images, and the ok button
 * finishes the activity, leaving the picks in the static Bimp.tempSelectBitmap list. That list is
 * shared across tests, so each test either starts from an empty list or fills it first. The clear
 * method empties it after every test.
 */
package com.king.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.king.photo.R;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

	@After
	public void clear() {
		// The list is static and outlives each test, so without this the second test's size checks
		// would also count the first test's pick.
		Bimp.tempSelectBitmap.clear();
	}

	private File image(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// Writing some bytes makes the file exist on disk; a row whose path has no file, like
		// "/sdcard/DCIM/gone.jpg" below, is left out of the grid.
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		return f;
	}

	/** The device's media store, holding the rows given. */
	static class Media extends ContentProvider {
		final MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only a query for the external images URI sees the rows; any other URI gets null.
			return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri) ? rows : null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private AlbumActivity openOver(String... paths) {
		Media media = new Media();
		for (String p : paths) {
			media.rows.addRow(new Object[] { p });
		}
		// Queries on the media store authority now reach this provider. It must be registered
		// before the activity is built, because setup runs the activity's creation, which is when
		// the rows are read.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		return Robolectric.buildActivity(AlbumActivity.class).setup().get();
	}

	@Test
	public void listsTheMediaStoreImagesThatExistAndReturnsTheChosenOne() throws Exception {
		File a = image("a.jpg"), b = image("b.jpg");
		AlbumActivity album = openOver(a.getPath(), "/sdcard/DCIM/gone.jpg", b.getPath());
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		// Three rows with one missing file leave two cells: position 0 is a and position 1 is b,
		// which the click below picks.
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 1);
		album.findViewById(R.id.ok_button).performClick();
		assertTrue(album.isFinishing());
		assertEquals(1, Bimp.tempSelectBitmap.size());
		assertEquals(b.getPath(), Bimp.tempSelectBitmap.get(0).getImagePath());
	}

	@Test
	public void noMoreThanTheMaximumCanBeChosenWithThoseAlreadyPicked() throws Exception {
		// Filling MAX - 1 slots leaves room for one more: clicking a fits, clicking b goes over
		// and brings up the limit toast.
		for (int i = 0; i < Bimp.MAX - 1; i++) {
			Bimp.tempSelectBitmap.add(new ImageItem());
		}
		File a = image("c.jpg"), b = image("d.jpg");
		AlbumActivity album = openOver(a.getPath(), b.getPath());
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		assertEquals(album.getString(R.string.only_choose_num, Bimp.MAX), ShadowToast.getTextOfLatestToast());
		album.findViewById(R.id.ok_button).performClick();
		assertEquals(Bimp.MAX, Bimp.tempSelectBitmap.size());
		// The pre-filled items hold indices 0 to MAX - 2, so the one accepted pick, a, lands at
		// index MAX - 1.
		assertEquals(a.getPath(), Bimp.tempSelectBitmap.get(Bimp.MAX - 1).getImagePath());
	}
}
