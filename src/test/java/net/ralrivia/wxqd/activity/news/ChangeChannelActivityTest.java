/*
 * Checks that dragging a channel in the channel editor changes the saved order and that leaving
 * the editor restarts the news tab. Three channels are seeded into ChannelCache, and the editor is
 * opened from the news list's sort icon. The first cell is dragged onto the third with synthetic
 * touch events. After the back key, the order is read back from the cache.
 */
package net.ralrivia.wxqd.activity.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.ChannelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChangeChannelActivityTest {

	/**
	 * Sends one touch event at the centre of a cell. The cell's left and top are relative to the
	 * grid, so the coordinates are in the grid's own space, which is what dispatchTouchEvent on
	 * the grid expects.
	 */
	static void touch(View grid, int action, View at) {
		float x = at.getLeft() + at.getWidth() / 2f, y = at.getTop() + at.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void draggedChannelOrderIsSavedAndTheNewsTabRestarts() throws Exception {
		List<ChannelImpl> channels = new ArrayList<ChannelImpl>();
		for (String[] c : new String[][] { { "1", "要闻" }, { "2", "本地" }, { "3", "民生" } }) {
			ChannelImpl channel = new ChannelImpl();
			channel.setChannelId(c[0]);
			channel.setTitle(c[1]);
			channels.add(channel);
		}
		new ChannelCache(RuntimeEnvironment.getApplication()).insterSkin(channels);
		NewNewsListAcitvity list = Robolectric.buildActivity(NewNewsListAcitvity.class).setup().get();
		list.findViewById(R.id.main_paixun_iv).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ChangeChannelActivity.class.getName(), intent.getComponent().getClassName());

		ChangeChannelActivity edit = Robolectric.buildActivity(ChangeChannelActivity.class, intent).setup().visible().get();
		DragGridView grid = (DragGridView) edit.findViewById(R.id.pagedragdropgridview);
		// Runs pending main-looper work so the grid has created and laid out its cells before any
		// child is touched.
		ShadowLooper.idleMainLooper();
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
		// Advancing the clock past the long-press timeout, plus 10 ms, makes the held press count
		// as a long press, which is what starts the drag.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
		// The back key both saves the order and starts NewsTabActivity, so the checks below rely
		// on this single call.
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(NewsTabActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		List<ChannelImpl> saved = new ChannelCache(edit).queryAll();
		// Dragging channel 1 onto channel 3 moves it to the end and shifts the others up: 要闻, 本地,
		// 民生 becomes 本地, 民生, 要闻.
		assertEquals("本地", saved.get(0).getTitle());
		assertEquals("民生", saved.get(1).getTitle());
		assertEquals("要闻", saved.get(2).getTitle());
	}
}
