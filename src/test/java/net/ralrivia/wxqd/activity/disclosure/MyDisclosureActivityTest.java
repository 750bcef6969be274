/*
 * Tests a user's own disclosures: the "my disclosures" list, the detail opened from it, editing a
 * pending disclosure and saving it, and opening an attached photo in the viewer. openMine builds
 * the list and waits for the given content to appear. It then taps the first data row and builds
 * the detail screen from the recorded intent, so the wanted disclosure has to be first in that
 * list. Every screen start is followed through next(), which takes the next intent recorded on the
 * application, and that intent is replayed into a new Robolectric activity. The login is cleared
 * after each test.
 */
package net.ralrivia.wxqd.activity.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.net.URLEncoder;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureMydiscloseDetailActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosurePhotoActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.MyDisclosureActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.UploadDisclosureActivity;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDisclosureActivityTest {

	@After
	public void logOut() {
		Constant.userId = 0;
		Constant.userName = "";
	}

	private static Intent next() {
		// Each call consumes one recorded intent, and returns null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The user's own disclosure, tapped in "my disclosures": its detail, opened from the list. */
	private DisclosureMydiscloseDetailActivity openMine(String content) throws Exception {
		final MyDisclosureActivity mine = Robolectric.buildActivity(MyDisclosureActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.mydisclose_list)).getRefreshableView();
		// The list fills asynchronously from the backend, so the tap waits until the content is
		// listed.
		Wait.until(() -> Screen.texts(list).contains(content));
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		Intent open = next();
		assertEquals(DisclosureMydiscloseDetailActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(DisclosureMydiscloseDetailActivity.class, open).setup().get();
	}

	@Test
	public void anOwnPendingDisclosureIsEditedAndSavedOnTheServer() throws Exception {
		// The disclosure below is created for uid 41, the same id as the logged-in user, so it
		// shows up in this user's list.
		Constant.userId = 41;
		Constant.userName = "编辑市民";
		String made = Backend.post("serviceapi/disclosure/create", "cateid=1&uid=41&uname=x&content="
				+ URLEncoder.encode("桥下积水严重", "UTF-8"));
		// The create response carries the new disclose_id under data, and that id is used below to
		// read the stored record back.
		String id = new org.json.JSONObject(made).getJSONObject("data").getString("disclose_id");
		DisclosureMydiscloseDetailActivity detail = openMine("桥下积水严重");
		String shown = Screen.texts(detail.getWindow().getDecorView());
		// The detail must show the content and the 编 辑 label, space included.
		assertTrue(shown, shown.contains("桥下积水严重") && shown.contains("编 辑"));

		// Clicking the status text must start the upload screen to edit this disclosure.
		detail.findViewById(R.id.myclose_status_text).performClick();
		Intent edit = next();
		assertEquals(UploadDisclosureActivity.class.getName(), edit.getComponent().getClassName());
		final UploadDisclosureActivity upload = Robolectric.buildActivity(UploadDisclosureActivity.class, edit).setup().get();
		// The upload screen is edited only after its category list, which includes 城市管理, has
		// loaded.
		Wait.until(() -> Screen.texts(upload.getWindow().getDecorView()).contains("城市管理"));
		((EditText) upload.findViewById(R.id.uploaddisclosure_content)).setText("桥下积水严重，已有车辆熄火");
		upload.findViewById(R.id.uploaddisclosure_right_btn).performClick();
		// The screen finishing is taken as the save being done, so the server is read only
		// afterwards.
		Wait.until(upload::isFinishing);
		String stored = Backend.get("serviceapi/disclosure/show?id=" + id);
		// The stored content must be the edited text, not the original.
		assertTrue(stored, stored.contains("\"content\":\"桥下积水严重，已有车辆熄火\""));
	}

	@Test
	public void aPhotoOfAnOwnDisclosureOpensInTheViewer() throws Exception {
		// User 1's list must have 人民路路灯不亮 as its first row. No name is set, since this test posts
		// nothing.
		Constant.userId = 1;
		DisclosureMydiscloseDetailActivity detail = openMine("人民路路灯不亮");
		((ViewGroup) detail.findViewById(R.id.mydisclose_image)).getChildAt(0).performClick();
		// The tap on the first child of mydisclose_image, the first photo, must start the photo
		// viewer.
		Intent open = next();
		assertEquals(DisclosurePhotoActivity.class.getName(), open.getComponent().getClassName());
		DisclosurePhotoActivity photo = Robolectric.buildActivity(DisclosurePhotoActivity.class, open).setup().get();
		// 1/1 means the viewer shows photo one of one.
		Wait.until(() -> Screen.texts(photo.getWindow().getDecorView()).contains("1/1"));
		photo.findViewById(R.id.disclosure_picture_detail_top_all_image).performClick();
		// This passes as soon as the latest toast is anything but 正在下载……, including no toast at
		// all.
		Wait.until(() -> !"正在下载……".equals(ShadowToast.getTextOfLatestToast()));
	}
}
