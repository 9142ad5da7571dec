/*
 * Covers the tab host, home page, More and About screens and the information banner under
 * Robolectric, and provides two package-visible helpers that ContentScreensTest imports. Tests
 * build activities, click views and check tab tags, drawables, dialogs and started intents.
 * assertStarts pops the next started intent, so each call consumes one start. The home test also
 * tracks java.util.Timer threads by name to show that the advert rotation timer ends when the
 * screen is destroyed.
 */
package cn.jalmetia.eight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jalmetia.eight.AppTest;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eightgrid_10292.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.simpleframework.xml.core.Persister;

public class MainScreensTest extends AppTest {

	@Test
	public void checkedButtonSwitchesTabIconAndBackground() {
		TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
		List<TabMenu> menus = ((JalmetiaApplication) home.getApplication()).getMenuList();
		int[] ids = { R.id.table_home_btn, R.id.table_common_one_btn, R.id.table_common_two_btn,
				R.id.table_common_three_btn, R.id.table_more_btn };
		// Two buttons are expected to show the same label, so each button is checked by index.
		String[] labels = { "首页", "首页", "搜索", "留言", "更多" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(labels[i], text(home.findViewById(ids[i])));
		}
		assertEquals("home_tab", home.getTabHost().getCurrentTabTag());

		RadioButton homeBtn = (RadioButton) home.findViewById(R.id.table_home_btn);
		RadioButton two = (RadioButton) home.findViewById(R.id.table_common_two_btn);
		two.performClick();
		assertEquals("two_tab", home.getTabHost().getCurrentTabTag());
		// The checked tab's top icon comes from the resource id of menu 1, while the home button
		// falls back to its normal icon; only the checked button has a background.
		assertEquals(menus.get(1).getMenuId(), shadowOf(two.getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(R.drawable.tab_home_normal_item, shadowOf(homeBtn.getCompoundDrawables()[1]).getCreatedFromResId());
		assertNotNull(two.getBackground());
		assertNull(homeBtn.getBackground());
	}

	@Test
	public void backAsksThenConfirmFinishesScreens() {
		// The About screen is built before home, so confirming exit from home must finish other
		// screens as well.
		TabAboutActivity screen = Robolectric.buildActivity(TabAboutActivity.class).setup().get();
		TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.exit_client_message), shadowOf(dialog).getMessage().toString());
		// The application object and JalmetiaApplication's singleton must be the same instance.
		assertSame(home.getApplication(), JalmetiaApplication.getInstance());
		assertFalse(screen.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void homeShowsKeywordAdvertsColumnsAndNews() throws Exception {
		((JalmetiaApplication) RuntimeEnvironment.getApplication()).setNewsList(new Persister().read(Response.class,
				"<response><content><id>tw_3</id><title>新办公大楼正式投入使用</title><columnId>111</columnId>"
						+ "<dataType>1</dataType></content></response>").getNews());
		// Timer threads that exist before the screen is built are saved, so the one it starts can
		// be isolated later.
		List<Thread> timers = timers();
		ActivityController<ShoppingActivity> home = Robolectric.buildActivity(ShoppingActivity.class).setup();
		ShoppingActivity shop = home.get();
		awaitHttp();
		assertEquals("八格网", text(shop.findViewById(R.id.title_bar_text)));
		ViewPager pager = (ViewPager) shop.findViewById(R.id.main_viewPager);
		// Three adverts give three pages and three indicator dots.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) shop.findViewById(R.id.circleViews_linearLayout)).getChildCount());

		((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
		Intent web = assertStarts(WebViewActivity.class, shop);
		assertEquals("http://www.app.example/ad/1.html", web.getStringExtra("webUrl"));

		GridView grid = (GridView) shop.findViewById(R.id.gv_home);
		grid.getChildAt(0).findViewById(R.id.iv_griditem).performClick();
		assertEquals("http://api.app.example/service/content/contentList.xml?columnId=101&dataType=1",
				assertStarts(InfoZakerActivity.class, shop).getStringExtra("url"));
		// Reusing position 0's view as convertView for position 2 checks that both the label and
		// the click target are rebound.
		View recycled = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
		assertEquals("人才招聘", text(recycled.findViewById(R.id.tv_griditem)));
		recycled.findViewById(R.id.iv_griditem).performClick();
		Intent jobs = assertStarts(InfoZakerActivity.class, shop);
		assertEquals("http://api.app.example/service/content/contentList.xml?columnId=103&dataType=3", jobs.getStringExtra("url"));
		// The jobs column passes hasHead as false; true is the default, so a missing extra would
		// fail.
		assertFalse(jobs.getBooleanExtra("hasHead", true));

		TextView news = (TextView) ((ViewFlipper) shop.findViewById(R.id.flipper)).getChildAt(0);
		assertEquals(shop.getResources().getColor(R.color.color_w_black), news.getCurrentTextColor());
		news.performClick();
		assertEquals("tw_3", assertStarts(DetailInfoActivity.class, shop).getStringExtra("id"));

		// Removing the earlier threads leaves exactly one new timer, the advert rotation.
		List<Thread> advertTimer = timers();
		advertTimer.removeAll(timers);
		assertEquals(1, advertTimer.size());
		// Destroying the screen must end the timer thread within the one-second join.
		home.pause().stop().destroy();
		advertTimer.get(0).join(1000);
		assertFalse(advertTimer.get(0).isAlive());
	}

	/**
	 * "Timer-" is the prefix java.util.Timer gives its thread by default.
	 */
	private static List<Thread> timers() {
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		return timers;
	}

	@Test
	public void moreEntriesShareCheckScanPushAndMenus() {
		TabMoreActivity more = Robolectric.buildActivity(TabMoreActivity.class).setup().get();
		// Share opens a chooser that wraps an ACTION_SEND intent.
		click(more, more.getString(R.string.more_share_lable));
		Intent share = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// Checking for updates starts no screen; its result dialog appears after a second.
		click(more, more.getString(R.string.more_check_lable));
		assertNull(shadowOf(more).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(more.getString(R.string.latest_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A second screen destroyed while its check is still running must show no new dialog, so
		// the latest dialog stays the one it opened.
		ActivityController<TabMoreActivity> left = Robolectric.buildActivity(TabMoreActivity.class).setup();
		click(left.get(), more.getString(R.string.more_check_lable));
		AlertDialog checking = ShadowAlertDialog.getLatestAlertDialog();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(checking, ShadowAlertDialog.getLatestAlertDialog());

		// Entries are found by their label text, not by position.
		click(more, more.getString(R.string.more_code_lable));
		assertStarts(CaptureActivity.class, more);
		click(more, "推送消息");
		assertStarts(ApnListActivity.class, more);
		click(more, "关于");
		assertStarts(TabAboutActivity.class, more);
	}

	@Test
	public void aboutShowsClientInfoAndCallsPhoneDigits() {
		TabAboutActivity about = Robolectric.buildActivity(TabAboutActivity.class).setup().get();
		assertTrue(text(about.findViewById(R.id.about_intro)).startsWith("八格网是一家"));
		assertEquals("Copyright © 2026 八格网 版权所有", text(about.findViewById(R.id.about_copyright)));
		View phone = about.findViewById(R.id.about_btn);
		// The number is shown with dashes, but the call intent uses only its digits.
		assertEquals("400-800-1029", text(phone));
		phone.performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001029", call.getDataString());
	}

	@Test
	public void bannerShowsTitleAndFiveDots() {
		// The banner always has five pages and five dots, whatever title is passed.
		InformationActivity info = Robolectric.buildActivity(InformationActivity.class,
				new Intent().putExtra("title", "行业资讯")).setup().get();
		assertEquals("行业资讯", text(info.findViewById(R.id.title)));
		assertEquals(5, ((ViewGroup) info.findViewById(R.id.circleViews_linearLayout)).getChildCount());
		assertEquals(5, ((ViewPager) info.findViewById(R.id.main_viewPager)).getAdapter().getCount());
	}

	/**
	 * Matches the TabMenu name of each adapter item and clicks the first match; the AssertionError
	 * names any entry that is absent.
	 */
	private static void click(TabMoreActivity more, String name) {
		ListView list = (ListView) more.findViewById(R.id.more_list_id);
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((TabMenu) list.getItemAtPosition(i)).getName())) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + name);
	}

	/**
	 * Pops the next intent started from the activity, so repeated calls check successive starts in
	 * order.
	 */
	static Intent assertStarts(Class<?> screen, Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * The view must be a TextView.
	 */
	static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
