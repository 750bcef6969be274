/*
 * Opens the live channel list as the home's live icon does, through LinkUtil.iconClick on a bare
 * host activity, whose started intent is replayed into NewLivesActivity. It taps the first channel
 * and follows the detail intent. shown() flattens a screen's texts, and PlayerTest reuses it
 * together with openFromHome().
 */
package net.ralrivia.wxqd.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewLivesActivityTest {

	static String shown(Activity a) {
		return Screen.texts(a.getWindow().getDecorView());
	}

	/** The home's live icon, as the app opens the channel list. */
	static NewLivesActivity openFromHome() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		IconModel icon = new IconModel();
		icon.setId("2");
		icon.setOpentype("0");
		icon.setOpenlink("live");
		// iconClick starts the next screen from the host. Its intent is taken from the host's
		// shadow on the next line.
		LinkUtil.iconClick(home, icon);
		return Robolectric.buildActivity(NewLivesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void channelListOpensTheChannelWithItsSchedule() throws Exception {
		NewLivesActivity channels = openFromHome();
		Wait.until(() -> shown(channels).contains("生活频道"));
		ListView rows = (ListView) channels.findViewById(R.id.live_hot_list);
		// The row view is freshly inflated and not attached to the list. The listener gets
		// position 0 and id 0.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent intent = shadowOf(channels).getNextStartedActivity();
		assertEquals(NewLiveDetailActivity.class.getName(), intent.getComponent().getClassName());

		NewLiveDetailActivity detail = Robolectric.buildActivity(NewLiveDetailActivity.class, intent).setup().get();
		// Waiting for the last schedule entry before reading means the assertions see the fully
		// loaded screen.
		Wait.until(() -> shown(detail).contains("晚间新闻"));
		String shown = shown(detail);
		assertTrue(shown, shown.contains("新闻频道") && shown.contains("早间新闻") && shown.contains("新闻频道午间节目"));
	}
}
