/*
 * Tests that a picked video is refused when the upload SDK's licence check fails. A 64 KB file of
 * zeros is written as the video. Robolectric's media retriever is given its width, height,
 * duration and one frame, so the screen can make a thumbnail. The video button starts the picker
 * for a result and the test answers with the file's path. The screen's sync of the file must then
 * fail with RESULT_APPKEY_CHECK_FAILED in the toast, and with nothing uploaded, the submit button
 * must leave the screen open.
 */
package net.ralrivia.wxqd.activity.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UploadVedioDisclosureActivityTest {

	@After
	public void logOut() {
		// The static login is reset so later tests start logged out.
		Constant.userId = 0;
	}

	/** The upload SDK's licence check is refused: a chosen video is not uploaded and the screen says so. */
	@Test
	public void aChosenVideoIsRefusedByTheLicenceCheckAndNotUploaded() throws Exception {
		Constant.userId = 9;
		final UploadVedioDisclosureActivity screen = Robolectric.buildActivity(UploadVedioDisclosureActivity.class).setup().get();
		// The test waits until mMaxVideosize is 50, so the picker request below carries that
		// limit.
		Wait.until(() -> (Integer) ReflectionHelpers.getField(screen, "mMaxVideosize") == 50);

		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "street.mp4");
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[64 * 1024]);
		out.close();
		// the device decodes the video's frame for the thumbnail: the host's media retriever is told it
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		// The frame sits at 1000000 microseconds, one second into the video, whose duration is
		// given as 2000 ms.
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// what the video picker returns: the path, kept as the original
		Intent picked = new Intent().setData(Uri.parse(video.getPath())).putExtra("originalvideo", true);
		((android.widget.CheckBox) screen.findViewById(R.id.bind_checkbox)).setChecked(true); // mobile data allowed
		// The video button starts the picker for a result. Robolectric records that request
		// instead of launching the picker.
		screen.findViewById(R.id.uploaddisclosure_bt_byimage).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The picker must be told the maximum size read from mMaxVideosize.
		assertEquals(50, pick.getIntExtra("videomaxsize", 0));
		// Delivers the picked intent to the screen as the answer to the recorded request, with a
		// result code of 1.
		shadowOf(screen).receiveResult(pick, 1, picked);
		// String.valueOf turns a missing toast into the text null instead of failing, so the wait
		// can begin before any toast is shown.
		Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件同步失败"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("RESULT_APPKEY_CHECK_FAILED"));
		// The title is the file name from the picked path, and it is set even though the upload
		// failed.
		assertEquals("street.mp4", ((TextView) screen.findViewById(R.id.vedio_titletxt)).getText().toString());
		// The note must not read 上传中..., so no upload is shown as running.
		assertTrue(!"上传中...".equals(((TextView) screen.findViewById(R.id.note_txt)).getText().toString()));
		// nothing can be submitted: no upload finished
		screen.findViewById(R.id.upload_vedio_rightbtn).performClick();
		// Submitting with no finished upload must keep the screen open.
		assertTrue(!screen.isFinishing());
	}
}
