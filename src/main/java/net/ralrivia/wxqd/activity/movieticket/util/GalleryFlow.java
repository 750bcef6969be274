/*
 * Tilts each child and pushes it back according to its distance from the gallery's centre.
 * onSizeChanged stores the centre x. Because every constructor enables static transformations, the
 * framework asks getChildStaticTransformation for a matrix before drawing each child. The matrix
 * comes from a Camera rotation about the child's own centre, so children swing in place instead of
 * around the corner.
 */
package net.ralrivia.wxqd.activity.movieticket.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流式 Gallery: 离中心越远的子项绕 Y 轴转得越多、推得越远, 中心的子项正面显示
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {
	/** 最大旋转角度 */
	private static final int MAX_ROTATION_ANGLE = 60;
	/** 最大后推距离 */
	private static final int MAX_ZOOM = -120;
	private final Camera mCamera = new Camera();
	private int mCoveflowCenter;

	public GalleryFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// This is the centre of the content area between the paddings. For example, width 720 with
		// paddings 20 and 40 gives (720-60)/2+20 = 350.
		mCoveflowCenter = (w - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childWidth = child.getWidth();
		int childCenter = child.getLeft() + childWidth / 2;
		int rotation = 0;
		// Rotation grows with the offset measured in child widths. A child one full width left of
		// centre gets +60 degrees and half a width gets +30, and anything farther is clamped to
		// 60. A zero width skips the division.
		if (childWidth > 0 && childCenter != mCoveflowCenter) {
			rotation = (int) ((float) (mCoveflowCenter - childCenter) / childWidth * MAX_ROTATION_ANGLE);
			rotation = Math.max(-MAX_ROTATION_ANGLE, Math.min(MAX_ROTATION_ANGLE, rotation));
		}
		// Clear first so no earlier alpha or matrix in t carries over into this child.
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		// save and restore leave the shared Camera unchanged between children, because one
		// instance serves every call.
		mCamera.save();
		// Depth follows the angle. Since -MAX_ZOOM is 120, 30 degrees moves the child 60 units
		// along the camera z axis and 60 degrees moves it 120, so the outer children look farther
		// away.
		mCamera.translate(0.0f, 0.0f, -MAX_ZOOM * Math.abs(rotation) / (float) MAX_ROTATION_ANGLE);
		mCamera.rotateY(rotation);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Shifting by minus half the size before and plus half after moves the pivot from the
		// child's top-left corner to its centre.
		matrix.preTranslate(-childWidth / 2.0f, -child.getHeight() / 2.0f);
		matrix.postTranslate(childWidth / 2.0f, child.getHeight() / 2.0f);
		return true;
	}
}
