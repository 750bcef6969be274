/*
 * Tests the disclosure detail screen against the test server. It covers showing a disclosure with
 * its comments, posting a comment and a nested reply, paging comments fifteen at a time, ending a
 * refresh when the network drops, and refusing to send without login. Each test opens the screen
 * through open, which waits until comments have rendered. Login is simulated by setting
 * Constant.userId and userName, which logOut resets after every test. What was stored is read back
 * from the server through Backend.
 */
package net.ralrivia.wxqd.activity.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureCommentActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureDetailActivity;
import net.ralrivia.wxqd.activity.host.Offline;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DisclosureDetailActivityTest {

	@After
	public void logOut() {
		// Resetting after each test keeps the static login from leaking into the next one, which
		// matters most for aCommentIsNotSentWithoutLogin.
		Constant.userId = 0;
		Constant.userName = "";
	}

	private DisclosureDetailActivity open(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisclosureDetailActivity.class);
		// The extra named BUNDLE_DISCLOSURE_MODEL carries the disclosure id as a string here.
		intent.putExtra(DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL, id);
		DisclosureDetailActivity detail = Robolectric.buildActivity(DisclosureDetailActivity.class, intent).setup().get();
		// The comment_item_comment label appears only once comments have loaded, so this waits for
		// the load.
		Wait.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains("comment_item_comment"));
		return detail;
	}

	@Test
	public void showsTheDisclosureWithItsCommentsAndStoresANewComment() throws Exception {
		Constant.userId = 7;
		Constant.userName = "测试用户";
		DisclosureDetailActivity detail = open("1");
		String shown = Screen.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("人民路路灯不亮") && shown.contains("市民小王") && shown.contains("评论( 1 )"));
		assertTrue(shown, shown.contains("确实如此，希望尽快修好。"));

		((EditText) detail.findViewById(R.id.disclosure_comment_edit1)).setText("已向街道反映");
		detail.findViewById(R.id.disclosure_comment_submit1).performClick();
		Wait.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains("comment_item_comment: 已向街道反映"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		String stored = Backend.get("serviceapi/disclosure/comments?disclose_id=1");
		// The stored comment must carry the text, the user id 7 set above, and touid 1.
		assertTrue(stored, stored.contains("\"message\":\"已向街道反映\"") && stored.contains("\"uid\":\"7\"")
				&& stored.contains("\"touid\":\"1\""));
	}

	@Test
	public void allCommentsOpenFromAnEmptySendAndARefreshWithoutAnAnswerEnds() throws Exception {
		Constant.userId = 7;
		DisclosureDetailActivity detail = open("1");
		// Submitting with the box empty opens the full comment list instead of sending.
		detail.findViewById(R.id.disclosure_comment_submit1).performClick();
		Intent all = shadowOf(detail).getNextStartedActivity();
		DisclosureCommentActivity comments = Robolectric.buildActivity(DisclosureCommentActivity.class, all).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) comments.findViewById(R.id.disclosure_detail_list);
		Wait.until(() -> Screen.texts(list).contains("确实如此，希望尽快修好。"));

		// Offline.during refuses every connection while the list is pulled down, then waits until
		// refreshing stops. The refresh must therefore end even with no answer.
		Offline.during(() -> {
			Screen.pullDown(list);
			assertTrue(list.isRefreshing());
		}, () -> !list.isRefreshing());
	}

	@Test
	public void aCommentIsNotSentWithoutLogin() throws Exception {
		DisclosureDetailActivity detail = open("1");
		((EditText) detail.findViewById(R.id.disclosure_comment_edit1)).setText("未登录的评论");
		detail.findViewById(R.id.disclosure_comment_submit1).performClick();
		// No screen state changes here to wait on, so the send is given 300 ms to reach the server
		// before checking that nothing was stored.
		Thread.sleep(300);
		assertFalse(Backend.get("serviceapi/disclosure/comments?disclose_id=1").contains("未登录的评论"));
	}

	@Test
	public void commentsComeFifteenAPageAndAReplyNestsUnderItsComment() throws Exception {
		// Sixteen comments are posted first, so the first page of fifteen leaves one for the next
		// page.
		for (int i = 1; i <= 16; i++) {
			Backend.post("serviceapi/disclosure/comment", "disclose_id=4&uid=2&touid=2&topid=0&uname=老李&message=第" + i + "条");
		}
		Constant.userId = 7;
		Constant.userName = "测试用户";
		DisclosureDetailActivity detail = open("4");
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.disclosure_detail_list1)).getRefreshableView();
		assertTrue(Screen.texts(list).contains("第15条") && !Screen.texts(list).contains("第16条"));
		// The list's scroll listener is taken by reflection and fed a scroll whose last visible
		// item is the list's last item, then an idle state. This is what makes the screen load the
		// next page.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Wait.until(() -> Screen.texts(list).contains("第16条"));

		// The reply button of the first comment row, past the headers, switches the screen into
		// reply mode, seen in the private isReply flag. The next send therefore goes as a reply.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.comment_item_replay).performClick();
		Wait.until(() -> (Boolean) ReflectionHelpers.getField(detail, "isReply"));
		((EditText) detail.findViewById(R.id.disclosure_comment_edit1)).setText("回复第一条");
		detail.findViewById(R.id.disclosure_comment_submit1).performClick();
		// The reply must appear under its comment, in the second-level item's content view.
		Wait.until(() -> Screen.texts(list).contains("news_comment_second_item_content: 回复第一条"));
	}
}
