/*
 * Gallery whose children each get their own matrix on every draw. The further a child's center is
 * from the gallery's center, measured in child widths and capped at one, the more the child turns
 * about the Y axis and moves back.
 */
package net.ralrivia.wxqd.activity.setting;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流：Gallery 的子项离中心越远，绕 Y 轴转得越多、缩得越小。
 */
@SuppressWarnings("deprecation")
public class SettingCoverFlow extends Gallery {

	private static final int MAX_ROTATION = 60;
	private static final int MAX_ZOOM = -120;
	private final Camera mCamera = new Camera();

	public SettingCoverFlow(Context context) {
		super(context);
		// Without this, Gallery never calls getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}

	public SettingCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// Example: gallery width 1000 and a child of width 200 centered at 600 give offset −0.5,
		// so the child rotates −30 degrees and moves back 60 units. A zero-width child stays flat.
		float offset = child.getWidth() == 0 ? 0 : (center - childCenter) / (float) child.getWidth();
		offset = Math.max(-1, Math.min(1, offset));
		mCamera.save();
		mCamera.translate(0, 0, -MAX_ZOOM * Math.abs(offset));
		mCamera.rotateY(MAX_ROTATION * offset);
		Matrix matrix = t.getMatrix();
		mCamera.getMatrix(matrix);
		// The pre- and post-translate make the rotation pivot on the child's center rather than
		// its top-left corner.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		mCamera.restore();
		return true;
	}
}
