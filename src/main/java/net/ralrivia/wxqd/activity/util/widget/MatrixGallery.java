/*
 * Gallery for viewing pictures. Before the gallery acts on a touch, it finds the MatrixImageView
 * inside the selected item. Pinches and double taps go to that image; drags pan the image while it
 * is zoomed and scroll the gallery otherwise. A fling moves exactly one item, and only when the
 * image is not zoomed.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * 图片浏览用 Gallery：每次滑动只翻一张；当前图片放大时手势交给图片缩放/拖动
 */
public class MatrixGallery extends Gallery {

	public MatrixGallery(Context context) {
		super(context);
	}

	public MatrixGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		MatrixImageView image = currentImage();
		// Pinches and multi-finger events stop here; single-finger events still reach the gallery.
		if (image != null && image.onZoomEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		MatrixImageView image = currentImage();
		if (image != null && image.isZoomed()) {
			// GestureDetector distances are previous minus current position, so they are negated
			// to make the picture follow the finger.
			image.panBy(-distanceX, -distanceY);
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		MatrixImageView image = currentImage();
		if (image == null || !image.isZoomed()) {
			// Replaces momentum with a single key step: a rightward fling (positive velocity)
			// shows the previous item.
			onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}

	private MatrixImageView currentImage() {
		return find(getSelectedView());
	}

	/**
	 * Depth-first search for the first MatrixImageView at or below view; returns null for a null
	 * view or when none is found.
	 */
	private static MatrixImageView find(View view) {
		if (view instanceof MatrixImageView) {
			return (MatrixImageView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				MatrixImageView found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
