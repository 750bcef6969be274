package net.ralrivia.wxqd.activity.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureDetailActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureMainActivity;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisclosureMainActivityTest {

	@Test
	public void listsTheFirstCategorysDisclosuresAndOpensOne() throws Exception {
		DisclosureMainActivity main = Robolectric.buildActivity(DisclosureMainActivity.class).setup().get();
		Wait.until(() -> Screen.texts(main.getWindow().getDecorView()).contains("公园步道有破损"));
		String shown = Screen.texts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains("城市管理") && shown.contains("交通出行"));
		assertTrue(shown, shown.contains("人民路路灯不亮") && !shown.contains("学校门口"));

		ListView list = ((PullToRefreshListView) main.findViewById(R.id.news_list_news_list)).getRefreshableView();
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DisclosureDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL"));
	}
}
