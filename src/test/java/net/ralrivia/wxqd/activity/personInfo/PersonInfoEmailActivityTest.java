/*
 * Checks the signed-in user's mail box end to end: the list loads from the server, a clicked row
 * opens the detail screen with that mail's id, and replies are posted. A second detail screen is
 * then built from the same intent, which checks that the replies come back from the server and are
 * not just kept on screen. `Constant.userId` is static state that both screens read, so it is set
 * at the start and cleared at the end.
 */
package net.ralrivia.wxqd.activity.personInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoEmailActivityTest {

	/** The user's mails come from the server; a mail opens with its text and takes a reply, shown with it from then on. */
	@Test
	public void mailOpensAndTakesAReply() throws Exception {
		// The list and the replies belong to user 1.
		Constant.userId = 1;
		PersonInfoEmailActivity mails = Robolectric.buildActivity(PersonInfoEmailActivity.class).setup().get();
		ListView list = (ListView) mails.findViewById(R.id.person_info_email_list_view);
		// The adapter is set only after the server responds, so the wait checks both that it
		// exists and that it holds two mails.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Clicks row 1 with its adapter id; the started intent should carry noticeId 2.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		Intent open = shadowOf(mails).getNextStartedActivity();
		assertEquals(2, open.getLongExtra("noticeId", 0));

		PersonInfoEmailDetailActivity mail = Robolectric.buildActivity(PersonInfoEmailDetailActivity.class, open).setup().get();
		TextView title = (TextView) mail.findViewById(R.id.person_email_title);
		// The title is filled in asynchronously from the server, so the test waits for it.
		Wait.until(() -> "报料已采纳".equals(title.getText().toString()));
		((EditText) mail.findViewById(R.id.person_info_email_edit)).setText("谢谢");
		mail.findViewById(R.id.person_info_email_submit).performClick();
		// The toast is reset after the first reply. Otherwise the second wait would pass at once
		// on the earlier "发表成功" toast.
		Wait.until(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		((EditText) mail.findViewById(R.id.person_info_email_edit)).setText("已收到");
		mail.findViewById(R.id.person_info_email_submit).performClick();
		Wait.until(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));

		// opened again, the mail shows each reply under it, in order
		PersonInfoEmailDetailActivity again = Robolectric.buildActivity(PersonInfoEmailDetailActivity.class, open).setup().get();
		// The own-reply views appear only after the thread loads, so a null check guards the cast.
		Wait.until(() -> again.findViewById(R.id.person_info_email_own_content) != null
				&& "谢谢".equals(((TextView) again.findViewById(R.id.person_info_email_own_content)).getText().toString()));
		assertEquals("我", ((TextView) again.findViewById(R.id.person_info_email_own_title)).getText().toString());
		String thread = Screen.texts(again.findViewById(R.id.person_info_email_linear));
		// Compares positions in the thread's joined text: the later reply must come after the
		// earlier one. The thread text is the failure message.
		assertTrue(thread, thread.indexOf("已收到") > thread.indexOf("谢谢"));
		// Puts the static back to the logged-out value for the other tests.
		Constant.userId = 0;
	}
}
