/*
 * ScrollView that lets horizontal swipes pass to its children and handles vertical ones as usual.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截竖向滑动的 ScrollView，横向滑动留给其中的轮播图
 */
public class MyScollview extends ScrollView {
	private float mDownX;
	private float mDownY;

	public MyScollview(Context context) {
		super(context);
	}

	public MyScollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down position is stored and the event still goes to super, which needs it to
			// track the gesture.
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// More sideways than vertical travel: never intercept, so the child keeps the gesture.
			if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
