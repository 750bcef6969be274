package net.ralrivia.wxqd.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboRepostAcivityTest {

	/** A comment on a weibo goes to the server, which takes it; the screen says so and closes. */
	@Test
	public void aCommentIsSent() throws Exception {
		Constant.userId = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboRepostAcivity.class);
		intent.putExtra("weiboId", "3601");
		final WeiboRepostAcivity comment = Robolectric.buildActivity(WeiboRepostAcivity.class, intent).setup().get();
		comment.findViewById(R.id.right_btn).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.edit_repost)).setText("说得好");
		comment.findViewById(R.id.right_btn).performClick();
		Wait.until(() -> comment.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		Constant.userId = 0;
	}
}
