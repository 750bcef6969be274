/*
 * Drives the movie-ticket screens under Robolectric and checks both what they show and what the
 * server then holds, read back through MovieServer.cinemaApi. Every test starts with a user id and
 * movie account id set by loggedIn. Screens are built one after another from the intents the
 * previous screen started: filmsTab opens the films list, and detail clicks its first poster to
 * open the detail screen. Loading is asynchronous, so each step polls the joined screen text with
 * Wait.until before it asserts or clicks.
 */
package net.ralrivia.wxqd.activity.movieticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketAccountCollectionActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketMovieActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketMovieCommentActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketMovieDetailActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketTabActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.personal.activity.RedLoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TicketFilmsTest {

	/**
	 * Runs before each test so posting and collecting act as account "m1". Tests of the logged-out
	 * path clear these fields after this has run.
	 */
	@Before
	public void loggedIn() {
		Constant.userId = 1;
		Constant.MOVIE_MUID = "m1";
	}

	/**
	 * Joins the texts of every view in the activity's window into one string, so a single contains
	 * check can look for any label on screen.
	 */
	private static String shown(Activity a) {
		return Screen.texts(a.getWindow().getDecorView());
	}

	/**
	 * TicketTabActivity hosts its tabs through a LocalActivityManager, and its current child is
	 * the films list. The method waits until a film title is drawn, so callers see loaded data
	 * rather than an empty gallery.
	 */
	private TicketMovieActivity filmsTab() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketTabActivity.class);
		TicketTabActivity tabs = Robolectric.buildActivity(TicketTabActivity.class, intent).setup().get();
		TicketMovieActivity films = (TicketMovieActivity) tabs.getLocalActivityManager().getCurrentActivity();
		Wait.until(() -> shown(films).contains("星河之旅"));
		return films;
	}

	/** Film 1's detail, opened by tapping the first poster of the tab screen. */
	private TicketMovieDetailActivity detail() throws Exception {
		// Clicks position 0 with a freshly built item view, since the gallery's own children may
		// not be laid out.
		AdapterView<?> gallery = (AdapterView<?>) filmsTab().findViewById(R.id.Gallery01);
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		// The started intent is read from the application's queue, not from the tab or films
		// activity.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The film number travels as the string "1"; the comment and collection checks below query
		// the server for the same id.
		assertEquals("1", open.getStringExtra("TicketMovieDetailActivity.BUNDLE_FILMNO"));
		TicketMovieDetailActivity detail = Robolectric.buildActivity(TicketMovieDetailActivity.class, open).setup().get();
		Wait.until(() -> shown(detail).contains("导 演：张导演"));
		// the comments load when the list is scrolled down to them
		android.widget.ListView list = (android.widget.ListView) detail.findViewById(R.id.movie_movie_detailelist);
		// Selecting the last row scrolls the list to its end, which is what loads the comments.
		list.setSelection(list.getCount() - 1);
		Wait.until(() -> shown(detail).contains("很感人的电影。"));
		return detail;
	}

	@Test
	public void tabScreenShowsTheHotFilmsAndTheUpcomingOnesApart() throws Exception {
		TicketMovieActivity films = filmsTab();
		String shown = shown(films);
		// The hot list shows a film title and its line of cinema and showing counts. That line has
		// four spaces before the showing count. An upcoming film must not appear yet.
		assertTrue(shown, shown.contains("春天的故事") && shown.contains("今日2家影院    上映6场") && !shown.contains("夏日约定"));
		// The upcoming button swaps the list's contents. A hot film vanishing afterwards shows
		// that the two lists are not merged.
		films.getWillShow().performClick();
		Wait.until(() -> shown(films).contains("夏日约定"));
		assertTrue(shown(films), !shown(films).contains("星河之旅"));
	}

	@Test
	public void aFilmOpensItsDetail() throws Exception {
		String shown = shown(detail());
		assertTrue(shown, shown.contains("春天的故事") && shown.contains("导 演：张导演") && shown.contains("时 长：110分钟"));
	}

	@Test
	public void aPostedCommentIsStoredAndListed() throws Exception {
		TicketMovieDetailActivity detail = detail();
		// The comment button starts TicketMovieCommentActivity, and its intent is reused below to
		// deliver the result back.
		detail.findViewById(R.id.movie_moviedetail_gopinglun).performClick();
		Intent write = shadowOf(detail).getNextStartedActivity();
		TicketMovieCommentActivity comment = Robolectric.buildActivity(TicketMovieCommentActivity.class, write).setup().get();
		((android.widget.EditText) comment.findViewById(R.id.movie_sendcomment_edit)).setText("画面很美");
		// The fourth star is tapped; the server check below expects it stored as Degree "8".
		comment.findViewById(R.id.movie_moviecomment_start4).performClick();
		comment.findViewById(R.id.movie_sendcomment_sendbut).performClick();
		Wait.until(comment::isFinishing);
		// Sending finishes the comment screen with result code 10, which is the code the detail
		// screen is given below.
		assertEquals(10, shadowOf(comment).getResultCode());
		String stored = MovieServer.cinemaApi("QueryCommentByFilmId", "Id", "1");
		assertTrue(stored, stored.contains("\"Content\":\"画面很美\"") && stored.contains("\"Degree\":\"8\""));
		// Separately built activities do not pass results to each other, so the detail screen is
		// handed the result by hand; that is what makes it list the new comment.
		shadowOf(detail).receiveResult(write, 10, null);
		Wait.until(() -> shown(detail).contains("画面很美"));
	}

	@Test
	public void withoutMovieLoginACommentOpensTheLogin() throws Exception {
		// The comment screen is built directly for film 2, without going through a detail screen.
		Intent write = new Intent(RuntimeEnvironment.getApplication(), TicketMovieCommentActivity.class);
		write.putExtra("TicketMovieCommentActivity.BUNDLE_MOVIEMODELID", "2");
		TicketMovieCommentActivity comment = Robolectric.buildActivity(TicketMovieCommentActivity.class, write).setup().get();
		// The account id is cleared only after setup, so the login check must happen when sending,
		// not when the screen is created.
		Constant.MOVIE_MUID = "";
		((android.widget.EditText) comment.findViewById(R.id.movie_sendcomment_edit)).setText("没登录");
		comment.findViewById(R.id.movie_sendcomment_sendbut).performClick();
		// peekNextStartedActivity waits for the login intent without consuming it, so the next
		// line can still read it.
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// No comment was stored for film 2, so an unlogged send does not reach the server.
		assertTrue(!MovieServer.cinemaApi("QueryCommentByFilmId", "Id", "2").contains("没登录"));
	}

	@Test
	public void logingInGetsTheMovieAccount() throws Exception {
		// Both ids are cleared, so the wait below can only succeed if logging in fetches the movie
		// account.
		Constant.userId = 0;
		Constant.MOVIE_MUID = "";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_red).performClick();
		// The login button for this account type starts RedLoginActivity for a result, so the
		// intent is read from the for-result queue.
		Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
		RedLoginActivity red = Robolectric.buildActivity(RedLoginActivity.class, next).setup().get();
		((android.widget.EditText) red.findViewById(R.id.login_username)).setText("13800000001");
		((android.widget.EditText) red.findViewById(R.id.login_password)).setText("123456");
		red.findViewById(R.id.login_login).performClick();
		Wait.until(() -> "m1".equals(Constant.MOVIE_MUID));
	}

	@Test
	public void aCollectedFilmIsListedAndCanBeRemoved() throws Exception {
		TicketMovieDetailActivity detail = detail();
		// The first tap collects the film and the second reports it already collected. Equal first
		// and last indexes in the stored list mean the film id is not listed twice.
		detail.findViewById(R.id.movie_moviedetail_gosee).performClick();
		Wait.until(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.movie_moviedetail_gosee).performClick();
		Wait.until(() -> "您已收藏!".equals(ShadowToast.getTextOfLatestToast()));
		String once = MovieServer.cinemaApi("QueryFilmCollection", "MUID", "m1");
		assertEquals(once, once.indexOf("\"FilmId\":\"1\""), once.lastIndexOf("\"FilmId\":\"1\""));
		Intent mine = new Intent(RuntimeEnvironment.getApplication(), TicketAccountCollectionActivity.class);
		// This extra makes the collection screen list collected films.
		mine.putExtra("COLLECTIONFLAGKEY", "MOVIECOLLECTION");
		TicketAccountCollectionActivity list = Robolectric.buildActivity(TicketAccountCollectionActivity.class, mine).setup().get();
		Wait.until(() -> shown(list).contains("春天的故事"));
		// The right button is pressed before the delete button is taken from a freshly built view
		// of row 0. The test then waits until the title is gone from the screen and from the
		// server.
		list.getRightBtn().performClick();
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.movie_account_collection_lv);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_delete).performClick();
		Wait.until(() -> !shown(list).contains("春天的故事"));
		assertTrue(!MovieServer.cinemaApi("QueryFilmCollection", "MUID", "m1").contains("\"FilmId\":\"1\""));
	}
}
