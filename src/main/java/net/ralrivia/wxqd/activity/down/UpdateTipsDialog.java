/*
 * Shows an update prompt with the given intro text. The OK button sends a broadcast and closes the
 * dialog, and the ignore button just closes it. update_level 1 turns the prompt into a forced
 * update.
 */
package net.ralrivia.wxqd.activity.down;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;

public class UpdateTipsDialog extends Dialog {
	public UpdateTipsDialog(final Context context, String intro,int update_level) {
		super(context, R.style.NEWTheme_pfDialog);
		setContentView(R.layout.umeng_update_dialog);
		TextView content = (TextView) findViewById(R.id.umeng_update_content);
		content.setText(intro);
		final Button updateButton = (Button) findViewById(R.id.umeng_update_id_ok);
		final Button cancleButton = (Button) findViewById(R.id.umeng_update_id_ignore);
		// Level 1 hides the ignore button and blocks back/outside dismissal, so the only way out
		// is the update button.
		if(update_level == 1){
			updateButton.setText("立即更新");
			cancleButton.setVisibility(View.GONE);
			setCancelable(false);
		}
		updateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Receivers registered for the UPDOWNLBROADCAST action get the STUS extra and act
				// on the update; the dialog itself only dismisses.
				intent.setAction("UPDOWNLBROADCAST");
		        intent.putExtra("STUS", "更新");
				context.sendBroadcast(intent);
				dismiss();
			}
		});
		
		cancleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

	}
}
