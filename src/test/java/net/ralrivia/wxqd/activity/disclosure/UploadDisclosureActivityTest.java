/*
 * Tests a photo disclosure from picking the image to storage. A small JPEG is written to the cache
 * and added to Bimp's shared selection, then the upload screen is submitted twice. The first
 * submit finds the image still uploading and says so. Once the isUploadImage field turns false, a
 * second submit stores the disclosure. The result is then read from the backend and opened in its
 * detail screen.
 */
package net.ralrivia.wxqd.activity.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;

import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import java.io.File;
import java.io.FileOutputStream;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureDetailActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.UploadDisclosureActivity;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UploadDisclosureActivityTest {

	@After
	public void logOut() {
		Constant.userId = 0;
		Constant.userName = "";
		// Bimp.tempSelectBitmap is static and shared, so the picked image is cleared along with
		// the login.
		Bimp.tempSelectBitmap.clear();
	}

	@Test
	public void aPhotoDisclosureUploadsItsImageFirstThenIsStoredWithIt() throws Exception {
		Constant.userId = 9;
		Constant.userName = "拍照市民";
		UploadDisclosureActivity upload = Robolectric.buildActivity(UploadDisclosureActivity.class).setup().get();
		// The content is filled in only once the category list, including 城市管理, has loaded.
		Wait.until(() -> Screen.texts(upload.getWindow().getDecorView()).contains("城市管理"));

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pothole.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// An 8 by 8 ARGB bitmap compressed to JPEG gives a real image file for the uploader to
		// read.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ImageItem picked = new ImageItem();
		picked.setImagePath(photo.getPath());
		// Adding to Bimp.tempSelectBitmap is how the screen learns of the picked image.
		Bimp.tempSelectBitmap.add(picked);
		((EditText) upload.findViewById(R.id.uploaddisclosure_content)).setText("人民路有一处坑洼");

		upload.findViewById(R.id.uploaddisclosure_right_btn).performClick();
		// The first submit must report that the image is still uploading and ask for a retry.
		Wait.until(() -> "图片正在上传，稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// isUploadImage is read by reflection until it turns false, which means the image upload
		// has finished.
		Wait.until(() -> !(Boolean) ReflectionHelpers.getField(upload, "isUploadImage"));
		upload.findViewById(R.id.uploaddisclosure_right_btn).performClick();
		Wait.until(upload::isFinishing);
		// 报料成功！ is the toast for a stored disclosure.
		assertEquals("报料成功！", ShadowToast.getTextOfLatestToast());

		String mine = Backend.get("serviceapi/disclosure/list?uid=9");
		assertTrue(mine, mine.contains("\"content\":\"人民路有一处坑洼\"") && mine.contains("\"cateid\":\"1\"")
				&& mine.contains("\"uname\":\"拍照市民\"") && mine.matches("(?s).*\"img1\":\"http://[^\"]+/img/upload\\d+\\.png\".*"));

		// its detail shows the one photo sent
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisclosureDetailActivity.class)
				.putExtra(DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL, mine.replaceAll("(?s).*\"disclose_id\":\"(\\d+)\".*", "$1"));
		// The id is taken from the list JSON by replaceAll. Because the leading .* is greedy, it
		// keeps the last disclose_id in the text: for ids 5 and 9 it gives 9.
		DisclosureDetailActivity detail = Robolectric.buildActivity(DisclosureDetailActivity.class, intent).setup().get();
		Wait.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains("人民路有一处坑洼"));
		// Exactly one image view means the detail shows the one photo sent.
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.disclosure_list_detail_iamgelayout)).getChildCount());
	}
}
