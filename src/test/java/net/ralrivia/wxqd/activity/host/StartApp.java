/*
 * Runs a full app start inside Robolectric and prints what the home screen holds.
 * BackendListener.start() runs first, before any activity is built. The splash is then built from
 * the manifest's launch intent, and Wait drives it until it finishes. The intent it started is
 * replayed into the home activity. Texts, icon titles and block titles are read through text(),
 * and the decor view is drawn into a bitmap and saved as home.png.
 */
package net.ralrivia.wxqd.activity.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.ralrivia.wxqd.activity.mainPage.SplashActivity;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test; run with -Dtest=StartApp): the backend replacement is up (BackendListener), the app
 * starts from its launcher intent, goes past the splash, and the home screen's texts, icons and blocks are printed,
 * with a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendListener.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// If the wxqd.server property is unset, string concatenation prints "null" here.
		System.out.println("launcher: " + launch.getComponent().getClassName() + ", server: " + System.getProperty("wxqd.server"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		Wait.until(() -> splash.isFinishing());
		// The application's shadow records every start and hands each intent out once, so the
		// splash's intent is taken here and reused below.
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("splash went on to: " + next.getComponent().getClassName());
		// Building the home from the splash's own intent gives it the extras the splash attached.
		MainNewsNewListAcitvity home = Robolectric.buildActivity(MainNewsNewListAcitvity.class, next).setup().get();
		View root = home.getWindow().getDecorView();
		System.out.println("== home screen texts ==\n" + Screen.texts(root));
		System.out.println("== icons ==");
		// Icon slots are numbered 1 to 8, while the blocks read below are only 5 to 8.
		for (int i = 1; i <= 8; i++) {
			System.out.println(i + ": " + text(home, "icon_title" + i));
		}
		System.out.println("== blocks ==");
		for (int i = 5; i <= 8; i++) {
			System.out.println("pos" + i + ": " + text(home, "pos" + i + "_big_top_txt") + " / " + text(home, "pos" + i + "_big_title"));
		}
		// The file goes two directories above the one holding robolectric.properties on the test
		// classpath.
		File png = new File(new File(StartApp.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile(), "home.png");
		// The size comes from the layout done by setup() under the w360dp-h1200dp qualifiers.
		// createBitmap rejects a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/**
	 * Looks the id up by name. It returns "-" when the view is missing, is not a TextView, or is
	 * not shown (itself or an ancestor not visible), so hidden slots print as "-".
	 */
	private static String text(MainNewsNewListAcitvity home, String idName) {
		int id = home.getResources().getIdentifier(idName, "id", home.getPackageName());
		View v = home.getWindow().getDecorView().findViewById(id);
		return v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "-";
	}
}
