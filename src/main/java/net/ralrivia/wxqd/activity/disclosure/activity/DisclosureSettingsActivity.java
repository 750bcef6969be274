/*
 * Settings screen for reports that keeps two preferences through SharedprefUtil. One is a video
 * resolution index under VIDEO_QUALITY, chosen from pushItems in a single-choice dialog. The other
 * is a boolean under VOICE_QUALITY, toggled by a SlipButton. onCreate loads the stored index
 * before initConponent builds the title bar and body and shows the current values, then
 * setListener attaches the toggle listener. Each change is saved as soon as it is made.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.util.SlipButton;

/**
 * 报料设置
 * 
 */
public class DisclosureSettingsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The stored VIDEO_QUALITY value is a position in this array. Reordering it would change what
	 * already-saved values 0 to 3 mean.
	 */
	private final String[] pushItems = { "320*240","252*288", "480*360", "640*480" };
	private int mIndex;
	public static final String VOICE_QUALITY = "voice_quality";
	public static final String VIDEO_QUALITY = "video_quality";
	private RelativeLayout video;
	private SlipButton sb;
	private TextView tv_setquality;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With nothing stored the index defaults to 0, shown as "320*240".
		mIndex = SharedprefUtil.getInt(this, VIDEO_QUALITY, 0);
		initConponent();
		setListener();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	private void initConponent() {
		initTitleBar();
		initBody();
	}

	private void initTitleBar() {
		setSecondLayout();
		setTitle("设  置");
	}

	private void initBody() {
		setInitLayout(R.layout.disclosure_settings);

		video = (RelativeLayout) this.findViewById(R.id.disclosure_setting_video);
	
		tv_setquality = (TextView)this.findViewById(R.id.disclosure_setquality);

		sb = (SlipButton) this.findViewById(R.id.disclosure_splitbutton);
		video.setOnClickListener(this);
		// The SlipButton is also sent to onClick, but onClick has no case for its id. The toggle
		// is saved only through the OnChangedListener set in setListener.
		sb.setOnClickListener(this);

		// The stored index must lie in 0 to 3; anything else throws ArrayIndexOutOfBoundsException
		// here.
		tv_setquality.setText(pushItems[mIndex]);
		// Defaults to off when no value has been stored.
		Boolean voice_quality = SharedprefUtil.getBoolean(this, VOICE_QUALITY,  false);
		sb.setCheck(voice_quality);
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("报料设置");
		StatService.onPageStart(this, "报料设置");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报料设置");
		StatService.onPageEnd(this, "报料设置");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	

	private void setListener(){
		sb.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				SharedprefUtil.save(DisclosureSettingsActivity.this, VOICE_QUALITY,   CheckState);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.disclosure_setting_video:
			// Re-reads the stored index instead of trusting the field, so the dialog preselects
			// the last saved choice.
			mIndex = SharedprefUtil.getInt(this, VIDEO_QUALITY, 0);
			int checkedItem = mIndex;
			AlertDialog.Builder pushBuilder = new AlertDialog.Builder(this);
			pushBuilder.setTitle("请选择分辨率");
			pushBuilder.setSingleChoiceItems(pushItems, checkedItem, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped row's position in pushItems. Each case updates the label
					// and saves that same position; a position past 3 would only dismiss the
					// dialog.
					switch (which) {
					case 0:
						tv_setquality.setText(pushItems[0]);
						SharedprefUtil.save(DisclosureSettingsActivity.this,  VIDEO_QUALITY, 0);
						break;
					case 1:
						tv_setquality.setText(pushItems[1]);
						SharedprefUtil.save(DisclosureSettingsActivity.this, VIDEO_QUALITY, 1);
						break;
					case 2:
						tv_setquality.setText(pushItems[2]);
						SharedprefUtil.save(DisclosureSettingsActivity.this,  VIDEO_QUALITY, 2);
						break;
					case 3:
						tv_setquality.setText(pushItems[3]);
						SharedprefUtil.save(DisclosureSettingsActivity.this,  VIDEO_QUALITY, 3);
						break;
					}
					// Dismissing right after the tap makes one selection both choose and close,
					// with no confirm button.
					dialog.dismiss();
				}
			});
			pushBuilder.show();
			
			break;
		}
	}
}
