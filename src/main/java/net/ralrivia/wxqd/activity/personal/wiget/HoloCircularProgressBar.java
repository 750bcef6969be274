/*
 * Custom view that draws a ring: a full background circle, a progress arc starting at the top and
 * running clockwise, an optional two-degree marker tick, and centered text. Each setter stores its
 * value and calls invalidate. onDraw works out all geometry again from the current size on every
 * pass, so nothing depends on layout callbacks.
 */
package net.ralrivia.wxqd.activity.personal.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：背景环上按进度(0..1)画出进度弧，标记位置画一小段刻度，中间显示文字。
 * 进度属性名为 "progress"，供属性动画使用。
 */
public class HoloCircularProgressBar extends View {

	private float mProgress;
	private float mMarkerProgress;
	private int mProgressColor = Color.CYAN;
	private int mProgressBackgroundColor = Color.LTGRAY;
	private String mMiddleText = "";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public HoloCircularProgressBar(Context context) {
		super(context);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a tenth of the shorter side, at least 4 px. For example, 200×300 gives a
		// stroke of 20 and a radius of 100−20=80, which keeps the stroke inside the bounds.
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 10f);
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(mProgressBackgroundColor);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(mProgressColor);
		// An angle of −90 starts at 12 o'clock, so progress 0.25 sweeps 90 degrees to 3 o'clock.
		canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
		if (mMarkerProgress > 0) {
			// The marker is a 2-degree arc spanning −1 to +1 around the marker angle, drawn in the
			// progress color. A value of 0 or below hides it.
			canvas.drawArc(mOval, -90 + 360 * mMarkerProgress - 1, 2, false, mPaint);
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(radius / 2);
		// The baseline is shifted by half of descent+ascent, so the text is vertically centered on
		// cy.
		canvas.drawText(mMiddleText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}

	public float getProgress() {
		return mProgress;
	}

	public void setProgress(float progress) {
		// Clamped to 0..1, and NaN becomes 0. For example, 1.3 becomes 1 and −0.2 becomes 0.
		mProgress = Float.isNaN(progress) ? 0 : Math.max(0, Math.min(1, progress));
		invalidate();
	}

	public void setMarkerProgress(float markerProgress) {
		mMarkerProgress = markerProgress;
		invalidate();
	}

	public void setProgressColor(int color) {
		mProgressColor = color;
		invalidate();
	}

	public void setProgressBackgroundColor(int color) {
		mProgressBackgroundColor = color;
		invalidate();
	}

	public void setmMiddleText(String text) {
		mMiddleText = text == null ? "" : text;
		invalidate();
	}
}
