/*
 * Replaces LocalActivityManager under Robolectric so that embedded activities are really created.
 * Each id gets one ActivityController, built from the intent's component and driven through
 * create, start, postCreate and resume, and its window is returned to the caller. started keeps
 * the controllers in start order, and currentId names the one started last. The dispatch methods
 * pass pause, resume and stop on to that current child only. The paused flag makes a repeated
 * pause or resume take effect only once.
 */
package net.ralrivia.wxqd.activity.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part (Robolectric does not start embedded activities): TabActivity tabs, ActivityGroup and
 * LocalActivityManager children are built through Robolectric, their parent set, and their window handed back
 * as the platform does. The screens stay as written.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	/**
	 * The manager being shadowed, read for the parent activity it was given.
	 */
	@RealObject
	private LocalActivityManager realManager;

	/**
	 * One controller per id, kept in start order, so removeAllActivities destroys children in the
	 * order they were started.
	 */
	private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private String currentId;
	/**
	 * Starts false, because a child is already resumed when startActivity builds it.
	 */
	private boolean paused;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> controller = started.get(id);
		if (controller == null) {
			Class<? extends Activity> type;
			try {
				// The activity class is loaded from the intent's component name, so the intent
				// must name an explicit component.
				type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			controller = Robolectric.buildActivity(type, intent);
			// The parent is read from the real manager's mParent field.
			Activity parent = ReflectionHelpers.getField(realManager, "mParent");
			controller.create().start().postCreate(null).resume();
			// mParent is set after the lifecycle calls, and getParent on the child then returns
			// the host.
			ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
			started.put(id, controller);
		} else {
			// Starting the same id again reuses the running child and hands it the intent as a new
			// intent, instead of building a second activity.
			controller.newIntent(intent);
		}
		currentId = id;
		// The child's window is handed back, as the platform does, for the host to show.
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = started.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		// Removing first means an unknown or already destroyed id returns null. The finish flag is
		// ignored, and the child is always destroyed.
		ActivityController<? extends Activity> controller = started.remove(id);
		if (controller == null) {
			return null;
		}
		Window window = controller.get().getWindow();
		controller.pause().stop().destroy();
		return window;
	}

	@Implementation
	protected void removeAllActivities() {
		// The keys are copied first because destroyActivity removes entries while the loop runs.
		for (String id : started.keySet().toArray(new String[0])) {
			destroyActivity(id, true);
		}
		currentId = null;
	}

	@Implementation
	protected void dispatchResume() {
		// The current child is resumed only after a pause, so the first resume does nothing to a
		// child startActivity has already resumed.
		if (getCurrentActivity() != null && paused) {
			started.get(currentId).resume();
		}
		paused = false;
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		// Only the current child is paused, and only once until the next resume.
		if (getCurrentActivity() != null && !paused) {
			started.get(currentId).pause();
		}
		paused = true;
	}

	@Implementation
	protected void dispatchStop() {
		// A stop follows only a pause, and the paused flag is left set so a later resume still
		// reaches the child.
		if (getCurrentActivity() != null && paused) {
			started.get(currentId).stop();
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		// Destroying the host destroys every child and clears currentId.
		removeAllActivities();
	}
}
