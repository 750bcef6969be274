/*
 * A TextSwitcher that builds its own centred TextViews through makeView, supplied by the factory
 * set in the constructor. Callers call next() to install the slide animations and then setText,
 * which swaps the two TextViews using those animations.
 */
package net.ralrivia.wxqd.activity.taxi.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 轮换文字：每次 next() 后 setText，新文字自下而上滚入。
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final int DURATION = 300;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		return text;
	}

	/** 设定下一次 setText 的滚动动画：旧文字向上移出，新文字自下移入 */
	public void next() {
		// Offsets are fractions of the TextView's own height, so each slide covers exactly that
		// height whatever the text size. Both animations last DURATION milliseconds.
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}
}
