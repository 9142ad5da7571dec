package cn.jalmetia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalmetia.eight.ui.TabHomeActivity;
import cn.jalmetia.eight.ui.WelcomeActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the phone that hosts the app: the start command. It runs the content server stand-in,
 * points every http host at it, and starts the app under Robolectric as the platform would (the
 * Application, the launcher activity, then the main tab screen the launcher opens). Robolectric does not
 * run the activities a TabActivity embeds, so it then does what the tab host would do for the current tab:
 * it starts the activity from the intent that tab holds (the home screen). It prints the texts of both
 * screens and saves their screenshots as target/main-screen.png and target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	public static void main(String[] args) throws Exception {
		ContentServer server = ContentServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Result result = JUnitCore.runClasses(AppHost.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			next = shadowOf(welcome).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(TabHomeActivity.class, next).setup().get();
		show(main, "Main", "target/main-screen.png");
		Intent tab = shadowOf(shadowOf(((TabHomeActivity) main).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Activity home = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName())
				.asSubclass(Activity.class), tab).setup().get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		show(home, "Home", "target/home-screen.png");
	}

	private static void show(Activity screen, String name, String file) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println(name + " screen (" + screen.getClass().getSimpleName() + "):");
		printTexts(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
