/*
 * Registers three shadows that declare no methods of their own, so the framework's TabHost and
 * TabSpec code runs unchanged. The TabActivity shadow changes only getCurrentActivity, which it
 * answers from the activity's real LocalActivityManager.
 */
package net.ralrivia.wxqd.activity.host;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: Robolectric's own TabHost/TabActivity shadows keep tabs in a list and never start their
 * content (getTabHost() even hands back a detached TabHost). These replace them so that the platform's code
 * runs: tabs start their intents through LocalActivityManager (see ShadowLocalActivityManager).
 */
@SuppressWarnings("deprecation")
public final class ShadowRealTabs {

	private ShadowRealTabs() {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
		/**
		 * Robolectric injects the TabActivity this shadow stands beside. The call below therefore
		 * reaches that instance's own manager, not the record ShadowActivityGroup keeps.
		 */
		@RealObject
		private TabActivity real;

		@Implementation
		@Override
		protected Activity getCurrentActivity() {
			return real.getLocalActivityManager().getCurrentActivity();
		}
	}
}
