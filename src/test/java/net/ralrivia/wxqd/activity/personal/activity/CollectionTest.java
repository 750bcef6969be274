/*
 * Tests the favourites screens against PersonalServer. PersonalMyCollectionActivity groups the
 * user's favourites with their counts and mirrors each one into the offline news_context_sztv
 * table. A long press on a row deletes that favourite on the server.
 * PersonalMyTimeCollectionActivity lists favourites by day, and a row click opens the article.
 * Static state is reset before each test, and background tasks are awaited after it, so one test's
 * requests can't change the next test's data.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.news.NewsContentActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

	@Before
	public void freshStatics() {
		// Resets the static state shared between tests before each one.
		PersonalServer.freshStatics();
	}

	@After
	public void tasksDone() throws Exception {
		// Blocks until the background work started by the test has finished.
		PersonalServer.tasksDone();
	}

	/** Favourites come from the server, grouped with their counts and kept offline; a long press deletes one there. */
	@Test
	public void favouritesListedAndDeleted() throws Exception {
		// the test's own user and favourites: the seeded ones are shared with other areas' tests
		Constant.userId = PersonalServer.register("13900000031", "abcd1234");
		// The server parameters are strings, so the id is turned into text once.
		String uid = "" + Constant.userId;
		PersonalServer.post("serviceapi/favs/addfav", "uid", uid, "newsid", "101", "newstype", "1", "title", "城市新地标正式开放");
		PersonalServer.post("serviceapi/favs/addfav", "uid", uid, "newsid", "102", "newstype", "1", "title", "地铁三号线今日试运行");
		final PersonalMyCollectionActivity screen = Robolectric.buildActivity(PersonalMyCollectionActivity.class).setup().get();
		final TextView news = (TextView) screen.findViewById(R.id.personal_store_news);
		// The news count shows "2" only after both favourites have loaded from the server.
		Wait.until(() -> "2".equals(news.getText().toString()));
		final SQLiteDatabase offline = new DatabaseHelper(screen).getReadableDatabase();
		// Each favourite is mirrored offline exactly once. A later reload adds rows again, as
		// checked after the deletion.
		Wait.until(() -> rows(offline, "101") == 1 && rows(offline, "102") == 1);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.personal_store_exlist);
		// Group 0 holds the news favourites. Expanding it makes its children render for the text
		// check.
		list.expandGroup(0);
		String shown = Screen.texts(list);
		assertTrue(shown, shown.contains("城市新地标正式开放") && shown.contains("地铁三号线今日试运行"));

		// getChildView builds the row outside the list. Adding it to a FrameLayout gives it a
		// parent, as a shown row would have.
		android.view.View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		new android.widget.FrameLayout(screen).addView(row);
		row.performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms the deletion dialog that the long press opened.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the screen reloads and shows one left; the reload mirrors the remaining one offline again
		Wait.until(() -> "1".equals(news.getText().toString()) && rows(offline, "102") == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The deleted favourite's offline row is gone, while 102's row count went from 1 to 2 on
		// the reload.
		assertEquals(0, rows(offline, "101"));
		// The server list is checked as well, so the test does not rely only on what the screen
		// shows.
		JSONArray left = PersonalServer.post("serviceapi/favs/list", "uid", uid).getJSONObject("data").getJSONArray("normal");
		assertEquals(1, left.length());
		assertEquals("地铁三号线今日试运行", left.getJSONObject(0).getString("title"));
	}

	/** The history lists each day's favourites under its date, newest day first; one collected now shows under today. */
	@Test
	public void historyShowsFavouritesUnderTheirDays() throws Exception {
		// the seeded user 2 collected 101 on 2024-05-01 and 102 on 2024-05-02
		Constant.userId = 2;
		// Favourite 103 is added now, so it must appear under today's date ahead of the seeded
		// days.
		PersonalServer.post("serviceapi/favs/addfav", "uid", "2", "newsid", "103", "newstype", "1");
		PersonalMyTimeCollectionActivity screen = Robolectric.buildActivity(PersonalMyTimeCollectionActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.personal_timeline_list);
		// The adapter count and the laid-out child count must both be 3, so that getChildAt(1)
		// below returns a real row.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
		// The "MM/ dd" pattern gives a two-digit month, a slash, a space and a two-digit day.
		// substring(0, 2) is the month, and substring(2) is "/ dd", the way the day view shows it.
		String today = new java.text.SimpleDateFormat("MM/ dd").format(new java.util.Date());
		// The expected order is today's row first, then the seeded days newest first, each with
		// its title.
		assertEquals("personal_timeline_list row 0\n  personal_time_line_month: " + today.substring(0, 2) + "\n  personal_time_line_day: " + today.substring(2)
				+ "\n  personal_time_line_detail: 本周末气温回升\n"
				+ "personal_timeline_list row 1\n  personal_time_line_month: 05\n  personal_time_line_day: / 02\n  personal_time_line_detail: 地铁三号线今日试运行\n"
				+ "personal_timeline_list row 2\n  personal_time_line_month: 05\n  personal_time_line_day: / 01\n  personal_time_line_detail: 城市新地标正式开放\n",
				Screen.texts(list));

		// Row 1 is the favourite 102. Clicking it must start the article screen with that id and
		// title.
		list.getChildAt(1).performClick();
		Intent article = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("102", article.getStringExtra("newsId"));
		assertEquals("地铁三号线今日试运行", article.getStringExtra("newsTitle"));
	}

	/**
	 * Counts the offline rows for one news id. COUNT(*) always returns exactly one row, so
	 * moveToFirst succeeds. The cursor is closed each time because this helper is polled
	 * repeatedly inside Wait.until.
	 */
	private static int rows(SQLiteDatabase db, String newsId) {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM news_context_sztv WHERE news_id = ?", new String[] { newsId });
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
