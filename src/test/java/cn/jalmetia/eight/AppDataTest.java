/*
 * Robolectric tests of the data the application sets up and of the storage and network helpers.
 * One test checks the keyword, site id, column count, tab menu and more menu that the application
 * exposes. Another checks that the push-message store lists newest first, finds entries by id and
 * deletes them. The third runs HttpTask against the test content server and against a closed port.
 * The apn helper is shared with ApnListActivityTest.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.database.ApnDaoUtil;
import cn.jalmetia.eight.ui.JalmetiaServiceActivity;
import cn.jalmetia.eight.ui.LoginActivity;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.TabAboutActivity;
import cn.jalmetia.eight.ui.TabFeedbackActivity;
import cn.jalmetia.eight.ui.TabLeaveMessageActivity;
import cn.jalmetia.eight.ui.TabNavigationActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppDataTest extends AppTest {

	/**
	 * Same base as the app's service URL. The proxy settings from AppTest send these requests to
	 * the local content server.
	 */
	private static final String SERVICE = "http://api.app.example/service/";

	@Test
	public void configGivesKeywordTabsAndMoreList() {
		JalmetiaApplication app = (JalmetiaApplication) RuntimeEnvironment.getApplication();
		assertEquals("八格网", PrefHelper.getClientKeyword(app));
		assertEquals("10292", PrefHelper.getSiteId(app));
		assertEquals(6, app.getColumnList().size());
		// Expected entries come in name and class pairs. A null class stands for an entry whose
		// getInstance is null.
		assertMenus(app.getMenuList(), "首页", TabNavigationActivity.class, "搜索", SearchActivity.class,
				"留言", TabLeaveMessageActivity.class);
		// Both the personal-centre entry and the collect entry are expected to open LoginActivity.
		assertMenus(app.getMoreList(), "个人中心", LoginActivity.class, "收藏", LoginActivity.class,
				"反馈", TabFeedbackActivity.class, "关于", TabAboutActivity.class, "客服", JalmetiaServiceActivity.class,
				"二维码扫描", CaptureActivity.class, "应用分享", null, "检测更新", null);
	}

	@Test
	public void apnStoreListsNewestFirstFindsAndDeletes() {
		ApnDaoUtil dao = new ApnDaoUtil(RuntimeEnvironment.getApplication());
		dao.addApn(apn("m1", "旧消息"));
		dao.addApn(apn("m2", "新消息"));
		List<ApnData> all = dao.getAllData();
		assertEquals(2, all.size());
		// m2 was added last and is expected at index 0, so the list is newest first.
		assertEquals("m2", all.get(0).getId());
		ApnData found = dao.getApnDataById("m1");
		// All fields are joined with | and compared in one assert, which checks that each field
		// round-trips through the store.
		assertEquals("旧消息|内容|http://www.app.example/m1|2026-03-01 10:00:00|k",
				found.getTitle() + "|" + found.getContent() + "|" + found.getLink() + "|" + found.getTime() + "|" + found.getKey());
		dao.deleteApnById("m1");
		assertNull(dao.getApnDataById("m1"));
		// After deleting m1, only m2 is left.
		assertEquals("m2", dao.getAllData().get(0).getId());
		assertEquals(1, dao.getAllData().size());
	}

	@Test
	public void httpTaskGivesReplyOrNull() throws Exception {
		assertTrue(fetch(SERVICE + "adver/indexAdver.xml?", null).startsWith("<response><adver>"));
		assertTrue(fetch(SERVICE + "search/s.xml?", "<search><siteId>10292</siteId><title>诚聘平面</title><pageNo>1</pageNo></search>")
				.contains("<elementId>zp_4</elementId>"));
		// An unknown path returns a status other than 200, which HttpTask reports as null.
		assertNull(fetch(SERVICE + "none.xml?", null));
		// Binding to a free port and closing it gives a port that refuses connections. HttpTask
		// catches the failure and replies null.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertNull(fetch("http://127.0.0.1:" + closed.getLocalPort() + "/service/adver/indexAdver.xml?", null));
	}

	public static ApnData apn(String id, String title) {
		ApnData a = new ApnData();
		a.setId(id);
		a.setKey("k");
		a.setTitle(title);
		a.setContent("内容");
		a.setLink("http://www.app.example/" + id);
		a.setTime("2026-03-01 10:00:00");
		return a;
	}

	private static void assertMenus(List<TabMenu> menus, Object... expected) {
		// expected holds pairs, so half its length is the number of entries. Names are trimmed
		// before comparing.
		assertEquals(expected.length / 2, menus.size());
		for (int i = 0; i < menus.size(); i++) {
			assertEquals(expected[2 * i], menus.get(i).getName().trim());
			assertEquals(expected[2 * i + 1], menus.get(i).getInstance());
		}
	}

	private static String fetch(String url, String xml) throws InterruptedException {
		// The "none" start value tells a handler that never ran apart from one that received null.
		final String[] reply = { "none" };
		// The Handler is made on the test thread. awaitHttp idles that thread's looper after
		// joining the task, so handleMessage runs before reply is read.
		new HttpTask(url, xml, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = (String) msg.obj;
			}
		}).start();
		awaitHttp();
		return reply[0];
	}
}
