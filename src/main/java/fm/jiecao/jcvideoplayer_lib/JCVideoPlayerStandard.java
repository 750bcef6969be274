/*
 * Adds a title, a loading spinner and a back button to the base player by providing its own layout
 * through getLayoutId and by extending setUp and setStateAndUi. Back presses go to backFullscreen,
 * which acts only when the player is fullscreen.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;

/**
 * 带标题、返回键和加载圈的播放器
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

	private TextView titleTextView;
	private ProgressBar loadingProgressBar;

	public JCVideoPlayerStandard(Context context) {
		super(context);
		// These lookups work because the base constructor has already inflated jc_layout_standard
		// through the overridden getLayoutId.
		titleTextView = (TextView) findViewById(R.id.title);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFullscreen();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jc_layout_standard;
	}

	@Override
	public void setUp(String adUrl, String url, String title, Object... objects) {
		super.setUp(adUrl, url, title, objects);
		titleTextView.setText(title);
	}

	@Override
	public void setStateAndUi(int state) {
		super.setStateAndUi(state);
		// The spinner shows only while preparing, which is exactly when the base class hides the
		// start button.
		loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPARING ? View.VISIBLE : View.INVISIBLE);
	}
}
