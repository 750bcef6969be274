/*
 * Callback contract that hands a raw MotionEvent to whatever handles dragging.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.view.MotionEvent;

/**
 * 拖拽控制事件
 */
public interface MyDragListener {
	void onDragEvent(MotionEvent ent);
}
