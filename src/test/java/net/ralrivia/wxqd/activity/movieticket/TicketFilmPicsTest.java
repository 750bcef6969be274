/*
 * Opens film 1's detail page and follows both of its media grids. The trailer and stills buttons
 * both start TicketMoviePicsGridViewActivity, and the intent each builds decides what the grid
 * holds. Clicking a trailer hands the video player a URL on the test server, and clicking a still
 * opens the photo screen.
 */
package net.ralrivia.wxqd.activity.movieticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketMovieDetailActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketMoviePhotoActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketMoviePicsGridViewActivity;
import net.ralrivia.wxqd.activity.videoad.activity.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketFilmPicsTest {

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The film's trailer grid plays a trailer in the video player; its stills grid opens a still full size. */
	@Test
	public void trailersPlayAndStillsOpen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketMovieDetailActivity.class);
		// The film number is passed as the string "1" under the detail screen's key.
		intent.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNO", "1");
		final TicketMovieDetailActivity detail = Robolectric.buildActivity(TicketMovieDetailActivity.class, intent).setup().get();
		// The director line marks the detail as loaded, before which the media buttons may have
		// nothing to pass on.
		Wait.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains("导 演：张导演"));

		detail.findViewById(R.id.movie_moviedetail_movieplay).performClick();
		// next() returns the intent the trailer button started.
		TicketMoviePicsGridViewActivity trailers = Robolectric.buildActivity(TicketMoviePicsGridViewActivity.class, next()).setup().get();
		GridView grid = (GridView) trailers.findViewById(R.id.movie_pics_gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent play = next();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		// The player receives an absolute URL, the server base plus vod/prevue1.mp4.
		assertEquals(System.getProperty("wxqd.server") + "vod/prevue1.mp4", play.getStringExtra("VIDEO_URL"));

		detail.findViewById(R.id.movie_moviedetail_rlpics).performClick();
		// Same activity class as the trailers. What it shows depends on the intent the stills
		// button built.
		TicketMoviePicsGridViewActivity stills = Robolectric.buildActivity(TicketMoviePicsGridViewActivity.class, next()).setup().get();
		grid = (GridView) stills.findViewById(R.id.movie_pics_gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent photo = next();
		assertEquals(TicketMoviePhotoActivity.class.getName(), photo.getComponent().getClassName());
		// Building the photo screen only checks that it starts without throwing.
		Robolectric.buildActivity(TicketMoviePhotoActivity.class, photo).setup();
	}
}
