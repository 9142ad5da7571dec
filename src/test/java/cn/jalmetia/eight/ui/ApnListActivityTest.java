/*
 * Robolectric tests of the two ways to delete a row on the push-message list screen. Setup stores
 * two messages and opens ApnListActivity, expecting the newer message in the first row. One test
 * swipes that row left to show its delete button and taps it; the other holds a press until the
 * confirmation dialog appears and taps yes. Both then expect the newer message gone from the store
 * and the older one as the only row.
 */
package cn.jalmetia.eight.ui;

import static cn.jalmetia.eight.AppDataTest.apn;
import static cn.jalmetia.eight.ui.MainScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import cn.jalmetia.eight.AppTest;
import cn.jalmetia.eight.database.ApnDaoUtil;
import cn.jalmetia.eight.widget.ApnCustomDialog;
import cn.jalmetia.eightgrid_10292.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ApnListActivityTest extends AppTest {

	private ApnDaoUtil dao;
	private ListView list;

	@Before
	public void open() {
		dao = new ApnDaoUtil(RuntimeEnvironment.getApplication());
		dao.addApn(apn("m1", "旧消息"));
		dao.addApn(apn("m2", "新消息"));
		list = (ListView) Robolectric.buildActivity(ApnListActivity.class).setup().get().findViewById(R.id.listview_apnlist);
		// Idled so that work posted during setup, such as list layout, runs before the rows are
		// read.
		idle();
		assertEquals("新消息", text(row().findViewById(R.id.apnlist_title)));
	}

	@Test
	public void flingLeftShowsDeleteThatRemovesTheRow() {
		long t = SystemClock.uptimeMillis();
		// Down at x = 300, then 200 and 100 at 10 ms steps, with y fixed. That is 200 px in 20 ms,
		// about 10000 px/s to the left with no vertical speed, which GestureDetector reports as a
		// left fling.
		touch(t, t, MotionEvent.ACTION_DOWN, 300);
		touch(t, t + 10, MotionEvent.ACTION_MOVE, 200);
		touch(t, t + 20, MotionEvent.ACTION_UP, 100);
		idle();
		View delete = row().findViewById(R.id.apnlist_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		View other = list.getChildAt(1).findViewById(R.id.apnlist_layout);
		// The second row gets a down and then a cancel before the tap, so the delete button must
		// still work after another row has been touched.
		other.dispatchTouchEvent(MotionEvent.obtain(t + 30, t + 30, MotionEvent.ACTION_DOWN, 100, 20, 0));
		other.dispatchTouchEvent(MotionEvent.obtain(t + 30, t + 40, MotionEvent.ACTION_CANCEL, 100, 20, 0));
		delete.performClick();
		assertDeleted();
	}

	@Test
	public void longPressAsksThenDeletes() {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, 20);
		// Advances the clock 50 ms past the long-press timeout so the pending long press fires and
		// shows the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(ApnCustomDialog.class, dialog.getClass());
		dialog.findViewById(R.id.yes_dialog_apn).performClick();
		assertDeleted();
	}

	private void assertDeleted() {
		idle();
		assertNull(dao.getApnDataById("m2"));
		// The adapter must shrink to one entry as well, not only the store.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("旧消息", text(row().findViewById(R.id.apnlist_title)));
	}

	private void touch(long down, long time, int action, float x) {
		// Every event uses y = 20 and no meta state; only the action, the time and x change.
		row().findViewById(R.id.apnlist_layout).dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, 20, 0));
	}

	private View row() {
		return list.getChildAt(0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
