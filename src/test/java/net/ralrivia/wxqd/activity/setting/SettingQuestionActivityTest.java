/*
 * Robolectric test of the help pages. The question list fills from the server, tapping a row opens
 * the answer screen with that question's faqId, and the answer screen loads its text. Both waits
 * are needed because the list and the answer arrive from background requests.
 */
package net.ralrivia.wxqd.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingQuestionActivityTest {

	/** The help questions come from the server; a question opens its answer. */
	@Test
	public void questionOpensItsAnswer() throws Exception {
		SettingQuestionActivity questions = Robolectric.buildActivity(SettingQuestionActivity.class).setup().get();
		ListView list = (ListView) questions.findViewById(R.id.setting_question_list);
		// The server's list has three questions; waiting on the count as well ensures the list is
		// filled, not just attached.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Position 1 is the second row, whose faqId the assertion below expects to be "2".
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(questions).getNextStartedActivity();
		assertEquals("2", open.getStringExtra("faqId"));

		SettingAnswerActivity answer = Robolectric.buildActivity(SettingAnswerActivity.class, open).setup().get();
		TextView text = (TextView) answer.findViewById(R.id.setting_answer_answer);
		// The answer text is empty until its request returns.
		Wait.until(() -> text.getText().length() > 0);
		assertEquals("如何提交报料？", ((TextView) answer.findViewById(R.id.setting_answer_question)).getText().toString());
		assertTrue(text.getText().toString().contains("选择分类并填写内容后提交"));
	}
}
