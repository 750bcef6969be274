/*
 * Bitmap helpers. drawableToBitmap yields a bitmap for any Drawable. createReflectedImage returns
 * a new, taller bitmap with the original on top and its mirrored lower half below, fading out.
 */
package net.ralrivia.wxqd.activity.setting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 换肤封面图：Drawable 转 Bitmap，并在图下加渐隐的倒影。
 */
public class SettingImgView {

	private static final int REFLECTION_GAP = 4;

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable hands back the bitmap it already holds instead of a newly drawn one.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report −1, so both dimensions are raised to at least
		// 1 px.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap createReflectedImage(Bitmap original) {
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Only the lower half is mirrored. For example, height 101 gives a 51-row reflection
		// starting at row 50, and a result 101+4+51=156 rows tall.
		Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height - height / 2, matrix, false);
		Bitmap result = Bitmap.createBitmap(width, height + REFLECTION_GAP + reflection.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		// DST_IN multiplies what is already drawn by the gradient's alpha, fading the gap and the
		// reflection from 0x70 down to fully transparent. The original above row height is
		// untouched.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight(), paint);
		return result;
	}
}
