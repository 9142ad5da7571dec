/*
 * Tests the launch screen and push messages. Online, the welcome screen stores the screen width in
 * preferences, loads five news items into the application, opens the tab home and finishes;
 * offline it still opens home but leaves the news list null. push sends a JPush message-received
 * broadcast under the app's package category and push permission, and the list and detail screens
 * must then show what was received.
 */
package cn.jalmetia.eight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalmetia.eight.AppTest;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.Manifest;
import cn.jalmetia.eightgrid_10292.R;
import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartPushTest extends AppTest {

	@Test
	public void startStoresWidthLoadsNewsAndOpensHome() throws Exception {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		awaitHttp();
		int width = a.getResources().getDisplayMetrics().widthPixels;
		assertTrue(width > 0);
		// The stored width must equal the display width, which is checked to be positive so a
		// default of 0 cannot pass.
		assertEquals(width, PrefHelper.getPreference(a).getInt("screenwidth", 0));
		List<?> news = ((JalmetiaApplication) a.getApplication()).getNewsList();
		assertEquals(5, news.size());
		assertEquals(TabHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void startGoesOnOffline() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(TabHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNull(((JalmetiaApplication) app).getNewsList());
	}

	@Test
	public void pushIsListedFirstAndOpensItsDetail() {
		// Two messages are pushed; the later one must be listed first, with its time in a
		// year-month-day hours:minutes:seconds format.
		push("m1", "旧消息", "较早的推送", "http://www.app.example/1.html");
		push("m2", "新品上市", "春季新品今日上市", "http://www.app.example/2.html");
		ApnListActivity list = Robolectric.buildActivity(ApnListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View row = ((ListView) list.findViewById(R.id.listview_apnlist)).getChildAt(0);
		assertEquals("新品上市", text(row, R.id.apnlist_title));
		assertTrue(text(row, R.id.apnlist_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		View layout = row.findViewById(R.id.apnlist_layout);
		// Down and up, 50 ms apart, are sent straight to the row layout inside its bounds, so its
		// own touch handling opens the detail.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(list).getNextStartedActivity();
		// The detail screen is built from the started intent and shows the title, the message and
		// the link sent as EXTRA_EXTRA.
		NotificationDetailsActivity d = Robolectric.buildActivity(NotificationDetailsActivity.class, next).setup().get();
		View root = d.getWindow().getDecorView();
		assertEquals("新品上市", text(root, R.id.notificationdetail_title));
		assertEquals("春季新品今日上市", text(root, R.id.notificationdetail_content));
		assertEquals("http://www.app.example/2.html", text(root, R.id.notificationdetail_uri));
	}

	private static void push(String id, String title, String message, String link) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		// The package name is the category the broadcast is addressed to.
		intent.addCategory(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, id);
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, link);
		app.sendBroadcast(intent, Manifest.permission.JPUSH_MESSAGE);
		// Idling the main looper delivers the broadcast before the next push or screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
