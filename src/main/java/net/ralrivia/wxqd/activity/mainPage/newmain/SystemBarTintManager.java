/*
 * Makes the status bar translucent and adds a tint view to the decor view, pinned to the top and
 * as tall as the system status bar. The view starts hidden. setStatusBarTintEnabled shows it, and
 * the colour and alpha setters act on it directly.
 */
package net.ralrivia.wxqd.activity.mainPage.newmain;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 透明状态栏着色：状态栏设为透明，在窗口顶部放一条与状态栏等高的色条，可设颜色与透明度。
 */
public class SystemBarTintManager {

	private final View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		// With this flag, content can draw under the status bar, so the tint view supplies the
		// colour behind it.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		int height = 0;
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// If the platform dimen is missing, height stays 0 and the tint view has no visible area.
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		// Hidden by default, so no tint colour appears until it is enabled.
		mStatusBarTintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintColor(int color) {
		mStatusBarTintView.setBackgroundColor(color);
	}

	public void setStatusBarAlpha(float alpha) {
		mStatusBarTintView.setAlpha(alpha);
	}
}
