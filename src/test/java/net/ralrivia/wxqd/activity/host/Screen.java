package net.ralrivia.wxqd.activity.host;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

/** Writes out what a screen shows: the texts of its visible views (by id name), list rows included; and pulls its lists down. */
public final class Screen {

	private Screen() {
	}

	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		dump(view, "", out);
		return out.toString();
	}

	/** Pulls a list down from its top past the refresh mark and lets go, as a finger would. */
	public static void pullDown(View view) {
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } };
		for (int[] move : moves) {
			long now = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 20, move[1], 0));
		}
	}

	private static void dump(View v, String indent, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(indent).append(name(v)).append(": ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				out.append(indent).append(name(v)).append(" row ").append(i).append('\n');
				dump(adapter.getView(i, null, (ViewGroup) v), indent + "  ", out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent, out);
			}
		}
	}

	private static String name(View v) {
		try {
			return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
		} catch (RuntimeException e) {
			return v.getClass().getSimpleName();
		}
	}
}
