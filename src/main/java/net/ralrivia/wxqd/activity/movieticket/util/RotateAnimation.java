/*
 * The caller builds the animation with a pivot and a direction, may attach an
 * InterpolatedTimeListener, and starts it on a view. initialize creates the Camera. Each frame,
 * applyTransformation first notifies the listener and then sets a Y rotation about the given
 * pivot. Because the angle jumps from 90 to -90 at the midpoint, content swapped in by the
 * listener at that moment shows up unmirrored.
 */
package net.ralrivia.wxqd.activity.movieticket.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的翻转动画: 前半程从 0 转到 90 度, 后半程从 -90 转回 0 度, 使翻过来的一面不是镜像。
 * 每帧把插值时间报给监听者, 监听者可在过半时换掉内容。
 */
public class RotateAnimation extends Animation {

	/** 动画时长 (毫秒) */
	private static final long DURATION = 600;
	private final float mCenterX;
	private final float mCenterY;
	/** true 顺时针翻转, false 逆时针 */
	private final boolean mRotateIncrease;
	private Camera mCamera;
	private InterpolatedTimeListener mListener;

	public RotateAnimation(float centerX, float centerY, boolean rotateIncrease) {
		mCenterX = centerX;
		mCenterY = centerY;
		mRotateIncrease = rotateIncrease;
		setDuration(DURATION);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		mListener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is made here, not in the constructor, so applyTransformation depends on the
		// animation framework calling initialize before the first frame.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The listener gets the eased time, not the elapsed fraction, so a listener check of > 0.5
		// matches the angle switch below exactly.
		if (mListener != null) {
			mListener.interpolatedTime(interpolatedTime);
		}
		// Angle from the eased time: 0.25 gives 45 and 0.5 gives 90, where the view is edge-on.
		// 0.75 gives 135-180 = -45, and 1 gives 0.
		float degrees = 180.0f * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			degrees -= 180.0f;
		}
		// Negating flips the whole sweep; for example, 0.25 then gives -45 instead of 45.
		if (!mRotateIncrease) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Shifting around (mCenterX, mCenterY) makes the rotation pivot there rather than on the
		// view's top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}

	/**
	 * 动画插值时间 (0..1) 的监听
	 */
	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}
}
