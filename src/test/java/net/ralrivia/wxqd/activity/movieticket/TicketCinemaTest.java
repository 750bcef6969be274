/*
 * Opens the cinema tab, picks the first cinema and checks its schedule screen. The started intent
 * carries cinema code C1, which the schedule screen loads. It first shows today's showtimes, and
 * tapping the second-day label swaps in the next day's.
 */
package net.ralrivia.wxqd.activity.movieticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketCinemaActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketCinemaMovieSelectedActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketCinemaTest {

	private static String shown(Activity a) {
		return Screen.texts(a.getWindow().getDecorView());
	}

	@Test
	public void aCinemaShowsItsFilmsAndTodaysShowtimes() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketTabActivity.class);
		TicketTabActivity tabs = Robolectric.buildActivity(TicketTabActivity.class, intent).setup().get();
		tabs.getTabHost().setCurrentTabByTag("cinema");
		TicketCinemaActivity cinemas = (TicketCinemaActivity) tabs.getLocalActivityManager().getCurrentActivity();
		// Any loaded cinema name shows the list is filled. The first row is C1 either way.
		Wait.until(() -> shown(cinemas).contains("湖畔影院"));
		ListView list = (ListView) cinemas.findViewById(R.id.movie_cinema_lv_main);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("C1", open.getStringExtra(TicketCinemaMovieSelectedActivity.BUNDLE_CINEMAMODELS));
		TicketCinemaMovieSelectedActivity schedule = Robolectric.buildActivity(TicketCinemaMovieSelectedActivity.class, open).setup().get();
		// 13:30 is only in today's schedule, so its appearance marks the load as finished.
		Wait.until(() -> shown(schedule).contains("13:30"));
		String today = shown(schedule);
		assertTrue(today, today.contains("中心影城") && today.contains("春天的故事") && today.contains("2号厅") && today.contains("￥62"));
		// 19:30 belongs to the second day. Its absence shows the screen filters by day rather than
		// listing every showtime.
		assertTrue(today, !today.contains("19:30"));
		// The texts are read right after the tap without waiting, so switching days must use data
		// that is already loaded.
		schedule.findViewById(R.id.movie_cinema_moviedetail_secondday_tv).performClick();
		String tomorrow = shown(schedule);
		assertTrue(tomorrow, tomorrow.contains("19:30") && !tomorrow.contains("13:30"));
	}
}
