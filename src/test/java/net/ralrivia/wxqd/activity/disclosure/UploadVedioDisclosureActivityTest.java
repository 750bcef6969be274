/*
 * Checks how the video disclosure screen takes a video, picked from a file or recorded with the
 * camera, and hands it to the upload SDK. The SDK's licence check refuses it, so the screen
 * reports RESULT_APPKEY_CHECK_FAILED. Both tests write a 64 KB file to the cache directory and
 * answer the screen's start-for-result intents by hand through its shadow. A user id makes the
 * screen act as logged in, and logOut resets it after each test.
 */
package net.ralrivia.wxqd.activity.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.UploadVedioDisclosureActivity;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UploadVedioDisclosureActivityTest {

	@After
	public void logOut() {
		Constant.userId = 0;
	}

	/** The upload SDK's licence check is refused: a chosen video is not uploaded and the screen says so. */
	@Test
	public void aChosenVideoIsRefusedByTheLicenceCheckAndNotUploaded() throws Exception {
		Constant.userId = 9;
		final UploadVedioDisclosureActivity screen = Robolectric.buildActivity(UploadVedioDisclosureActivity.class).setup().get();
		// The size limit is loaded after setup, so the test waits until the private field holds 50
		// before opening the picker, which must receive that value.
		Wait.until(() -> (Integer) ReflectionHelpers.getField(screen, "mMaxVideosize") == 50);

		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "street.mp4");
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[64 * 1024]);
		out.close();
		// the device decodes the video's frame for the thumbnail: the host's media retriever is told it
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// what the video picker returns: the path, kept as the original
		Intent picked = new Intent().setData(Uri.parse(video.getPath())).putExtra("originalvideo", true);
		((android.widget.CheckBox) screen.findViewById(R.id.bind_checkbox)).setChecked(true); // mobile data allowed
		// The button starts the picker for a result, and its intent must carry the limit in
		// videomaxsize.
		screen.findViewById(R.id.uploaddisclosure_bt_byimage).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(50, pick.getIntExtra("videomaxsize", 0));
		// The picker's reply is delivered with result code 1 and the picked path as data.
		shadowOf(screen).receiveResult(pick, 1, picked);
		// String.valueOf keeps the poll from failing on a null toast before any toast is shown.
		Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件同步失败"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("RESULT_APPKEY_CHECK_FAILED"));
		// The file name stays on screen although the upload failed, and the note must not show the
		// uploading text.
		assertEquals("street.mp4", ((TextView) screen.findViewById(R.id.vedio_titletxt)).getText().toString());
		assertTrue(!"上传中...".equals(((TextView) screen.findViewById(R.id.note_txt)).getText().toString()));
		// nothing can be submitted: no upload finished
		screen.findViewById(R.id.upload_vedio_rightbtn).performClick();
		// With no finished upload, the submit button must leave the screen open.
		assertTrue(!screen.isFinishing());
	}

	/** A video recorded with the camera is taken as a picked one is: named on the screen and sent to be transcoded and uploaded. */
	@Test
	public void aRecordedVideoIsTakenForUpload() throws Exception {
		Constant.userId = 9;
		final UploadVedioDisclosureActivity screen = Robolectric.buildActivity(UploadVedioDisclosureActivity.class).setup().get();
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recorded.mp4");
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[64 * 1024]);
		out.close();
		// the device's media store holds the camera's new video
		final MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA });
		row.addRow(new Object[] { 1, video.getPath() });
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return row; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		screen.findViewById(R.id.paishipin).performClick();
		Intent record = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
		// The camera's reply carries a content uri, which the screen resolves through the provider
		// to the file path, whose name then shows.
		shadowOf(screen).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
		assertEquals("recorded.mp4", ((TextView) screen.findViewById(R.id.vedio_titletxt)).getText().toString());
		Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("RESULT_APPKEY_CHECK_FAILED"));
	}
}
