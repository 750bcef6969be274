/*
 * One Robolectric test of the feedback screen. It checks the empty-text and phone-length messages,
 * then sends a valid report and confirms the result dialog. A connected Wi-Fi network is set on
 * the ConnectivityManager shadow before the activity is built, so the screen finds an active
 * network when it sends. Pressing OK on the result dialog must clear the form.
 */
package net.ralrivia.wxqd.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingFeedbackActivityTest {

	/** Feedback needs text and an eleven-digit phone; a valid one is sent and the form clears on OK. */
	@Test
	public void feedbackIsCheckedThenSent() throws Exception {
		// a network as a device reports it, with its type name (the host's default has none)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// This must come before the activity is built, so the screen sees this network and not the
		// shadow's default.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		SettingFeedbackActivity page = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
		EditText text = (EditText) page.findViewById(R.id.setting_feedback_text);
		EditText phone = (EditText) page.findViewById(R.id.setting_feedback_phone);
		// With both fields empty, the text check fires first.
		page.findViewById(R.id.right_btn).performClick();
		assertEquals("请填写您的反馈意见", ShadowToast.getTextOfLatestToast());
		text.setText("公交到站时间不准");
		// Ten digits, one short of the eleven the phone check needs.
		phone.setText("1380000000");
		page.findViewById(R.id.right_btn).performClick();
		assertEquals("请正确填写您的手机号，便于我们与您联系", ShadowToast.getTextOfLatestToast());

		phone.setText("13800000000");
		page.findViewById(R.id.right_btn).performClick();
		// The send runs in the background, so the test waits for the dialog. String.valueOf turns
		// its CharSequence title into a String for the comparison.
		Wait.until(() -> "反馈成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted to the main looper, so the text is checked after the form
		// has been cleared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text.getText().toString());
	}
}
