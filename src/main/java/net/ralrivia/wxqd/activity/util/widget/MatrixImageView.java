/*
 * Zoomable picture drawn through an image matrix. resetMatrix fits and centres the drawable and
 * records that fit scale as mBaseScale. Pinches, double taps and pans change the matrix within 1x
 * to MAX_ZOOM times the base scale, and fixTranslation runs after each change to keep the picture
 * placed. Touches reach it only through onZoomEvent and panBy, which the enclosing gallery calls.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：居中适配显示，双指缩放、双击放大/还原，放大后可拖动（手势由 MatrixGallery 转交）
 */
public class MatrixImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;

	private final Matrix mMatrix = new Matrix();
	/**
	 * Reused buffer for reading the matrix, so currentScale allocates nothing.
	 */
	private final float[] mValues = new float[9];
	/**
	 * Fit-to-view scale, the lower bound for zooming.
	 */
	private float mBaseScale = 1f;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mTapDetector;

	public MatrixImageView(Context context) {
		this(context, null);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isZoomed()) {
					resetMatrix();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new picture always starts fitted and unzoomed.
		resetMatrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// The fit scale depends on the view size, so it is recomputed whenever the bounds
			// change.
			resetMatrix();
		}
	}

	/** 处理缩放手势，正在缩放或多指时返回 true */
	public boolean onZoomEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		mTapDetector.onTouchEvent(ev);
		// The double-tap result is not returned, so the gallery still receives the single-finger
		// events of a tap.
		return mScaleDetector.isInProgress() || ev.getPointerCount() > 1;
	}

	public boolean isZoomed() {
		// The 1% margin keeps float rounding at the base scale from counting as zoomed.
		return currentScale() > mBaseScale * 1.01f;
	}

	/** 放大状态下平移 */
	public void panBy(float dx, float dy) {
		mMatrix.postTranslate(dx, dy);
		fixTranslation();
	}

	/** 居中适配 */
	public void resetMatrix() {
		Drawable d = getDrawable();
		int w = getWidth();
		int h = getHeight();
		// Without a size or picture there is nothing to fit; onLayout retries once the view has
		// its bounds.
		if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// A 1000x500 picture in a 500x500 view gets min(0.5, 1) = 0.5 and becomes 500x250, offset
		// (0, 125) to centre it.
		mBaseScale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
		mMatrix.reset();
		mMatrix.postScale(mBaseScale, mBaseScale);
		mMatrix.postTranslate((w - d.getIntrinsicWidth() * mBaseScale) / 2,
				(h - d.getIntrinsicHeight() * mBaseScale) / 2);
		setImageMatrix(mMatrix);
	}

	private void zoomBy(float factor, float fx, float fy) {
		// The target scale is clamped: with base 0.5, current 1.5 and factor 3, the target 4.5 is
		// capped at 2.0, so the relative step is 2.0 / 1.5 ≈ 1.33.
		float target = Math.max(mBaseScale, Math.min(currentScale() * factor, mBaseScale * MAX_ZOOM));
		float f = target / currentScale();
		mMatrix.postScale(f, f, fx, fy);
		fixTranslation();
	}

	private float currentScale() {
		mMatrix.getValues(mValues);
		// Only X is read, because every scale applied here is uniform.
		return mValues[Matrix.MSCALE_X];
	}

	/** 图片比控件小则居中，否则不露出边缘 */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mMatrix.mapRect(r);
			float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
					: Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
			float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
					: Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
			mMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(mMatrix);
	}
}
