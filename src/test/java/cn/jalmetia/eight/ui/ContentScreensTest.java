/*
 * Drives the content screens end to end under Robolectric: the paged column view, sub-column
 * switching, detail pages, search and the leave-message form. Each test builds an activity, waits
 * for its background requests with the inherited awaitHttp, then checks views, toasts and the next
 * started intent. goOffline clears the shadow ConnectivityManager's active network and returns the
 * old one, so a test can restore it before pressing refresh. The private helpers build each screen
 * with the extras it reads, and tap sends real touch events through the window.
 */
package cn.jalmetia.eight.ui;

import static cn.jalmetia.eight.ui.MainScreensTest.assertStarts;
import static cn.jalmetia.eight.ui.MainScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import cn.jalmetia.eight.AppTest;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ContentScreensTest extends AppTest {

	/**
	 * Base address of the column request; column() appends the column id and data type query to
	 * it.
	 */
	private static final String LIST = "http://api.app.example/service/content/contentList.xml?";
	/**
	 * Toast text the screens show when a request fails or gets no reply.
	 */
	private static final String BAD_NET = "网络状态不佳，请重试";

	@Test
	public void columnFillsPagesOfSixLoadsMoreOnSwipeAndOpensDetail() throws Exception {
		InfoZakerActivity z = column("columnId=101&dataType=1");
		awaitHttp();
		// The first load yields four pages; the first and last tiles checked on page 0 pin the
		// order in which items are laid out.
		assertEquals(4, z.zkAdapter.getCount());
		View first = z.views.get(0);
		assertEquals("展望下半年行业发展趋势", text(first.findViewById(R.id.zaker_news1)));
		assertEquals("节能设备的日常维护方法", text(first.findViewById(R.id.zaker_news6_title)));

		ViewPager pager = (ViewPager) z.findViewById(R.id.viewPager);
		// Setting http.proxyPort to 1 makes the load fired by swiping to page 1 fail, so the
		// bad-network toast appears; the saved port is put back before the retry.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		awaitHttp();
		System.setProperty("http.proxyPort", port);
		assertEquals(BAD_NET, ShadowToast.getTextOfLatestToast());
		// Leaving page 1 and swiping back onto it retries the load, and with the proxy restored
		// the page at index 3 shows a newly loaded item.
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		awaitHttp();
		assertEquals("行业协会发布一季度市场报告", text(z.views.get(3).findViewById(R.id.zaker_news1)));

		// The detail intent carries the tile's item id and the column name that column() passed
		// in.
		first.findViewById(R.id.zaker_news1).performClick();
		Intent detail = assertStarts(DetailInfoActivity.class, z);
		assertEquals("tw_20", detail.getStringExtra("id"));
		assertEquals("企业新闻", detail.getStringExtra("rcolumn"));
	}

	@Test
	public void subColumnButtonsAndMoreListLoadTheirColumns() throws Exception {
		// Sub-columns come from the first column the application already holds; passing them as a
		// Serializable extra fills the sub-column buttons.
		List<Column> subs = ((JalmetiaApplication) RuntimeEnvironment.getApplication()).getColumnList().get(0).getSecondColumns();
		InfoZakerActivity z = Robolectric.buildActivity(InfoZakerActivity.class, new Intent().putExtra("url",
				LIST + "columnId=999&dataType=1").putExtra("columnname", "企业新闻").putExtra("secondColumns", (Serializable) subs))
				.setup().get();
		awaitHttp();
		assertEquals("公司动态", text(z.findViewById(R.id.btn1)));
		// While offline a sub-column button shows the error panel instead of loading; after the
		// network is restored, refresh loads it and retitles the screen.
		NetworkInfo online = goOffline();
		z.findViewById(R.id.btn1).performClick();
		assertEquals(View.VISIBLE, z.findViewById(R.id.net_error).getVisibility());
		shadowOf(cm()).setActiveNetworkInfo(online);
		z.findViewById(R.id.refresh).performClick();
		awaitHttp();
		assertEquals("公司动态", text(z.findViewById(R.id.title_bar_text)));
		assertEquals("公司启动春季校园招聘", text(z.views.get(0).findViewById(R.id.zaker_news1)));

		// btn3 opens the overflow list of the remaining two sub-columns; it is visible only after
		// the one-second idle, and picking its first entry loads that column.
		z.findViewById(R.id.btn3).performClick();
		ListView more = (ListView) z.findViewById(R.id.channel_list_id);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(2, more.getAdapter().getCount());
		more.performItemClick(null, 0, 0);
		awaitHttp();
		assertEquals("媒体报道", text(z.findViewById(R.id.title_bar_text)));
		View tile = z.views.get(0).findViewById(R.id.zaker_news1);
		assertEquals("电视台走进我司生产车间", text(tile));
		// tap, not performClick, so the touch reaches the tile through the page's own touch
		// handling.
		tap(tile);
		assertEquals("tw_19", assertStarts(DetailInfoActivity.class, z).getStringExtra("id"));
	}

	@Test
	public void columnWithoutItemsShowsNoContent() throws Exception {
		// A column with no items leaves exactly one child in the vis container, carrying the
		// no_content string.
		InfoZakerActivity z = column("columnId=999&dataType=1");
		awaitHttp();
		ViewGroup vis = (ViewGroup) z.findViewById(R.id.vis);
		assertEquals(1, vis.getChildCount());
		assertEquals(z.getString(R.string.no_content), text(vis.getChildAt(0)));
	}

	@Test
	public void offlineColumnShowsPanelAndRefreshLoads() throws Exception {
		// Going offline before the screen is built checks the first load, not a reload.
		NetworkInfo online = goOffline();
		InfoZakerActivity z = column("columnId=103&dataType=3");
		assertEquals(View.VISIBLE, z.findViewById(R.id.net_error).getVisibility());
		assertEquals(View.GONE, z.findViewById(R.id.viewPager).getVisibility());
		shadowOf(cm()).setActiveNetworkInfo(online);
		z.findViewById(R.id.refresh).performClick();
		awaitHttp();
		assertEquals(View.GONE, z.findViewById(R.id.net_error).getVisibility());
		assertEquals("诚聘平面设计实习生", text(z.views.get(0).findViewById(R.id.zaker_news1)));
	}

	@Test
	public void everyDetailTypeBuildsItsPageAndCollectAsksForLogin() throws Exception {
		// ids and shown are paired by index, one id per detail type; the loop leaves d on the last
		// page.
		String[] ids = { "tw_20", "sp_6", "zp_4", "zh_4", "qy_3", "gq_4" };
		String[] shown = { "展望下半年行业发展趋势", "折叠收纳储物箱", "诚聘平面设计实习生", "展会地址：</span>北京国家会议中心", "远航物流股份有限公司", "求购包装纸箱" };
		// Mounted external storage lets the page be saved to the file compared below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DetailInfoActivity d = null;
		for (int i = 0; i < ids.length; i++) {
			d = detail(ids[i]);
			awaitHttp();
			assertTrue(ids[i], html(d).contains(shown[i]));
		}
		assertEquals(html(d), new String(Files.readAllBytes(Paths.get(d.path.substring("file://".length()))), "UTF-8"));
		// String.valueOf turns a null base URL into "null", so only a file: base fails the check.
		assertFalse(String.valueOf(shadowOf((WebView) d.findViewById(R.id.content)).getLastLoadDataWithBaseURL().baseUrl).startsWith("file:"));
		// With no stored user, collect toasts the must-login message and starts the login screen.
		d.findViewById(R.id.title_bar_right).performClick();
		assertEquals(d.getString(R.string.user_must_login_message), ShadowToast.getTextOfLatestToast());
		assertStarts(LoginActivity.class, d);
	}

	@Test
	public void offlineDetailShowsPanelAndRefreshLoads() throws Exception {
		NetworkInfo online = goOffline();
		DetailInfoActivity d = detail("sp_6");
		assertEquals(View.VISIBLE, d.findViewById(R.id.net_error).getVisibility());
		shadowOf(cm()).setActiveNetworkInfo(online);
		d.findViewById(R.id.refresh).performClick();
		awaitHttp();
		assertTrue(html(d).contains("折叠收纳储物箱"));
	}

	@Test
	public void detailWithoutReplyToastsBadNetwork() throws Exception {
		// An id the server does not answer gives the bad-network toast and loads nothing into the
		// web view.
		DetailInfoActivity d = detail("tw_999");
		awaitHttp();
		assertEquals(BAD_NET, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) d.findViewById(R.id.content)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void searchCountsResultsLoadsMoreEndsAndOpensDetail() throws Exception {
		SearchActivity s = search("司");
		assertEquals("“司”的搜索结果是：", text(s.findViewById(R.id.textView1)));
		// The count label shows ten results for the first page of this search.
		assertEquals("10条", text(s.findViewById(R.id.textView2)));
		ListView list = (ListView) s.findViewById(R.id.listView1);
		// After selecting row 9, tapping the last visible row must start nothing, even after a
		// second of idle.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		tap(list.getChildAt(list.getChildCount() - 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(s).getNextStartedActivity());
		// The first report at the list end loads more, raising the count to 12; the second finds
		// none and toasts that there is no more data.
		scrollToEnd(list, 10);
		assertEquals("12条", text(s.findViewById(R.id.textView2)));
		scrollToEnd(list, 12);
		assertEquals("没有更多的数据了", ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, 0, 0);
		assertEquals("qy_3", assertStarts(DetailInfoActivity.class, s).getStringExtra("id"));

		((EditText) s.findViewById(R.id.auto_et_search)).setText("不存在的内容");
		s.findViewById(R.id.search_btn).performClick();
		awaitHttp();
		tap(list);
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void searchWithoutMatchToastsNoResults() throws Exception {
		search("不存在的内容");
		assertEquals("对不起，没找到您想要的内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyMessageRefusedThenSentAndFormCleared() throws Exception {
		TabLeaveMessageActivity m = Robolectric.buildActivity(TabLeaveMessageActivity.class).setup().get();
		// An empty message is refused; after sending with no stored user, both fields are cleared
		// and no screen opens.
		m.findViewById(R.id.submitBtn).performClick();
		assertEquals("留言内容不能为空，请重试", ShadowToast.getTextOfLatestToast());
		sendMessage(m);
		assertEquals(m.getString(R.string.leave_message_success), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(m.findViewById(R.id.editText1)));
		assertEquals("", text(m.findViewById(R.id.editText2)));
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void messageOfStoredUserOpensHistory() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With a user stored, a sent message leads to the message history screen.
		PrefHelper.setUserId(app, "1");
		PrefHelper.setUserName(app, "zhangsan");
		PrefHelper.setUserPassword(app, "123456");
		TabLeaveMessageActivity m = Robolectric.buildActivity(TabLeaveMessageActivity.class).setup().get();
		sendMessage(m);
		assertStarts(TabHistoryMessageActivity.class, m);
	}

	private static void sendMessage(TabLeaveMessageActivity m) throws InterruptedException {
		((EditText) m.findViewById(R.id.editText1)).setText("请问什么时候发货？");
		((EditText) m.findViewById(R.id.editText2)).setText("13800000000");
		m.findViewById(R.id.submitBtn).performClick();
		awaitHttp();
	}

	private static SearchActivity search(String word) throws InterruptedException {
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) s.findViewById(R.id.auto_et_search)).setText(word);
		s.findViewById(R.id.search_btn).performClick();
		awaitHttp();
		return s;
	}

	/** Reports the list stopped with its last result and the footer below it on screen. */
	private static void scrollToEnd(ListView list, int results) throws InterruptedException {
		// ListView has no getter for its scroll listener, so it is read from the private
		// mOnScrollListener field.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		// With results = 10 this reports first visible 2, 9 visible and 11 in total; 2 + 9 = 11
		// means the last item, the footer counted in the +1, is on screen.
		l.onScroll(list, 2, results - 1, results + 1);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitHttp();
	}

	/** Touches the middle of the view through the window, as a finger would. */
	private static void tap(View view) {
		// getLocationInWindow gives window coordinates, the frame in which the root view
		// dispatches touches.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		// Sending both events to the root lets hit-testing choose the view, and lets any parent
		// that intercepts touches see them first.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the click that the touch handling posts to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the column screen with the url, the column name and a from_type of 0.
	 */
	private static InfoZakerActivity column(String query) {
		return Robolectric.buildActivity(InfoZakerActivity.class, new Intent().putExtra("url", LIST + query)
				.putExtra("columnname", "企业新闻").putExtra("from_type", 0)).setup().get();
	}

	private static DetailInfoActivity detail(String id) {
		return Robolectric.buildActivity(DetailInfoActivity.class, new Intent().putExtra("id", id)).setup().get();
	}

	private static String html(DetailInfoActivity d) {
		return shadowOf((WebView) d.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
	}

	private static ConnectivityManager cm() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Clearing the active network makes the app see no connection; the returned network is what
	 * callers restore.
	 */
	private static NetworkInfo goOffline() {
		NetworkInfo online = cm().getActiveNetworkInfo();
		shadowOf(cm()).setActiveNetworkInfo(null);
		return online;
	}
}
