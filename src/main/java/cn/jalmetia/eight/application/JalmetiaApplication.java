/*
 * Process-wide application object that keeps a list of open activities and the
 * configuration-driven menus the UI reads. On start the platform calls onCreate, which records the
 * instance, starts the push SDK in debug mode, sets up the image loader and then loads the
 * configuration. From that configuration the first three menus become bottom tabs with selected
 * and normal icons. The remaining menus plus three fixed entries become the more list. A failure
 * while loading stops at the failing step, so menus built after it stay null while the column list
 * starts empty.
 */
package cn.jalmetia.eight.application;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.Config;
import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.LoginActivity;
import cn.jalmetia.eight.ui.JalmetiaServiceActivity;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.TabAboutActivity;
import cn.jalmetia.eight.ui.TabCollectionActivity;
import cn.jalmetia.eight.ui.TabFeedbackActivity;
import cn.jalmetia.eight.ui.TabLeaveMessageActivity;
import cn.jalmetia.eight.ui.TabNavigationActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Application 持有所有 {@link Activity} 引用
 * 
 */
public class JalmetiaApplication extends Application {
	/**
	 * The instance the platform creates, set in onCreate.
	 */
	private static JalmetiaApplication instance;
	/**
	 * Activities in the order they were added; exit finishes them from the end.
	 */
	private LinkedList<Activity> activityList;
	/**
	 * Loaded once in initApplication; the menu lists hold TabMenu objects taken from it and
	 * changed in place.
	 */
	private Config config;
	private ArrayList<TabMenu> menuList;
	private ArrayList<TabMenu> moreList;
	/**
	 * Only stored and returned here.
	 */
	private List<News> newsList;
	private List<Column> columnList;

	/**
	 * Returns the instance onCreate set; called before that, it builds a plain object with only an
	 * empty activity list, which onCreate then replaces.
	 */
	public static JalmetiaApplication getInstance() {
		if (instance == null) {
			instance = new JalmetiaApplication();
		}
		return instance;
	}

	/**
	 * Both the platform's instance and the getInstance fallback get their activity list here.
	 */
	public JalmetiaApplication() {
		activityList = new LinkedList<Activity>();
	}

	/**
	 * 添加要跟Application共存的Activity到Application的列表中
	 * 
	 * @param a
	 *            Activity
	 */
	public void addActivity(Activity a) {
		activityList.add(a);
	}

	public void removeActivity(Activity a) {
		activityList.remove(a);
	}

	/**
	 * 以倒序方式退出所有Activity
	 */
	public void exit() {
		// Finishes newest first; the list itself is not changed here, so entries leave it only
		// through removeActivity.
		int length = activityList.size();
		for (int i = length - 1; i >= 0; i--) {
			Activity a = activityList.get(i);
			a.finish();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so code running in the later steps can already reach the instance through
		// getInstance.
		instance = this;
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Set up before anything can call ImageLoader.displayImage, such as the news pager
		// adapter.
		initImageLoad();
		initApplication();
	}

	private void initImageLoad() {
		// Five loader threads at priority NORM_PRIORITY - 2, which is 3, a 15,000,000-byte memory
		// cache and a 50,000,000-byte disc cache, keeping one decoded size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(15000000) // 15 Mb
				.discCacheSize(50000000) // 50 Mb
				.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader.getInstance().init(config);
	}

	private void initApplication() {
		// Starts empty so getColumnList returns a list even when config loading fails.
		columnList = new ArrayList<Column>();
		// Every later step reads config, so the first exception skips the rest; the order is
		// keyword, site id, first-init flag, then the two menu lists.
		try {
			config = JalmetiaUtils.getInstance(this).getConfig();
			columnList = config.getColumns();
			PrefHelper.setClientKeyword(this, config.getClientInfo()
					.getKeyword());// 设置全局搜索关键字
			// The site id is trimmed before storing; the keyword is stored as given.
			PrefHelper.setSiteId(this, config.getClientInfo().getSiteId()
					.trim());
			PrefHelper.setIsFirstInit(this, false);

			buildTabBottomItem();
			buildMoreItem();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the first three config menus as bottom tabs and fills in icons and activity class by
	 * matching each trimmed name against the tab name strings; a name matching none is added
	 * unchanged. Fewer than three menus throws, which initApplication catches, leaving menuList
	 * partly built and moreList null.
	 */
	private void buildTabBottomItem() {
		String userName = PrefHelper.getUserName(this);
		String password = PrefHelper.getUserPassword(this);
		menuList = new ArrayList<TabMenu>();
		int count = 3;
		List<TabMenu> tempList = this.config.getMenus();
		for (int i = 0; i < count; i++) {
			TabMenu menu = tempList.get(i);
			if (getString(R.string.tab_menu_navigation).equals(
					menu.getName().trim())) {// 首页
				menu.setMenuId(R.drawable.tab_navigation_selected_item);
				menu.setMenuNormalId(R.drawable.tab_navigation_normal_item);
				menu.setInstance(TabNavigationActivity.class);
			}
			if (getString(R.string.tab_menu_member).equals(menu.getName().trim())) {// 个人中心
				menu.setMenuId(R.drawable.tab_member_selected_item);
				menu.setMenuNormalId(R.drawable.tab_member_normal_item);
				menu.setInstance(UserCenterActivity.class);
			}
			if (getString(R.string.tab_menu_message).equals(
					menu.getName().trim())) {// 留言
				menu.setMenuId(R.drawable.tab_message_selected_item);
				menu.setMenuNormalId(R.drawable.tab_message_normal_item);
				menu.setInstance(TabLeaveMessageActivity.class);
			}
			if (getString(R.string.tab_menu_search).equals(menu.getName().trim())) {// 搜索
				menu.setMenuId(R.drawable.tab_search_selected_item);
				menu.setMenuNormalId(R.drawable.tab_search_normal_item);
				menu.setInstance(SearchActivity.class);
			}
			if (getString(R.string.tab_menu_feedback).equals(
					menu.getName().trim())) {// 反馈
				menu.setMenuId(R.drawable.tab_feedback_selected_item);
				menu.setMenuNormalId(R.drawable.tab_feedback_normal_item);
				menu.setInstance(TabFeedbackActivity.class);
			}
			if (getString(R.string.tab_menu_about)
					.equals(menu.getName().trim())) {// 关于
				menu.setMenuId(R.drawable.tab_about_selected_item);
				menu.setMenuNormalId(R.drawable.tab_about_normal_item);
				menu.setInstance(TabAboutActivity.class);
			}
			if (getString(R.string.tab_menu_service).equals(
					menu.getName().trim())) {// 客服
				menu.setMenuId(R.drawable.tab_service_selected_item);
				menu.setMenuNormalId(R.drawable.tab_service_normal_item);
				menu.setInstance(JalmetiaServiceActivity.class);
			}
			if (getString(R.string.tab_menu_collection).equals(
					menu.getName().trim())) {// 收藏
				menu.setMenuId(R.drawable.tab_collection_selected_item);
				menu.setMenuNormalId(R.drawable.tab_collection_normal_item);
				menu.setInstance(TabCollectionActivity.class);
			}
			menuList.add(menu);
		}
	}

	/**
	 * Takes config menus from index 3 on with single more-list icons, then appends scan, share and
	 * check-update entries in that order; share and check carry a null activity class.
	 */
	private void buildMoreItem() {
		String userName = PrefHelper.getUserName(this);
		String password = PrefHelper.getUserPassword(this);
		moreList = new ArrayList<TabMenu>();
		int count = 3;
		List<TabMenu> tempList = this.config.getMenus();
		for (int i = count; i < tempList.size(); i++) {
			TabMenu menu = tempList.get(i);
			if (getString(R.string.tab_menu_navigation).equals(
					menu.getName().trim())) {// 首页
				menu.setMenuId(R.drawable.more_navigation);
				menu.setInstance(TabNavigationActivity.class);
			}
			if (getString(R.string.tab_menu_member).equals(menu.getName().trim())) {// 个人中心
				menu.setMenuId(R.drawable.more_member);
				// Member and collection open the login screen when the stored user name or
				// password is the empty string. The choice is fixed when the list is built, and a
				// null value counts as present since only the empty string is tested.
				if ("".equals(userName) || "".equals(password)) {
					menu.setInstance(LoginActivity.class);
				} else {
					menu.setInstance(UserCenterActivity.class);
				}
			}
			if (getString(R.string.tab_menu_message).equals(
					menu.getName().trim())) {// 留言
				menu.setMenuId(R.drawable.more_message);
				menu.setInstance(TabLeaveMessageActivity.class);
			}
			if (getString(R.string.tab_menu_search).equals(menu.getName().trim())) {// 搜索
				menu.setMenuId(R.drawable.more_search);
				menu.setInstance(SearchActivity.class);
			}
			if (getString(R.string.tab_menu_feedback).equals(
					menu.getName().trim())) {// 反馈
				menu.setMenuId(R.drawable.more_feedback);
				menu.setInstance(TabFeedbackActivity.class);
			}
			if (getString(R.string.tab_menu_about)
					.equals(menu.getName().trim())) {// 关于
				menu.setMenuId(R.drawable.more_about);
				menu.setInstance(TabAboutActivity.class);
			}
			if (getString(R.string.tab_menu_service).equals(
					menu.getName().trim())) {// 客服
				menu.setMenuId(R.drawable.more_service);
				menu.setInstance(JalmetiaServiceActivity.class);
			}
			if (getString(R.string.tab_menu_collection).equals(
					menu.getName().trim())) {// 收藏
				menu.setMenuId(R.drawable.more_collection);
				if ("".equals(userName) || "".equals(password)) {
					menu.setInstance(LoginActivity.class);
				} else {
					menu.setInstance(TabCollectionActivity.class);
				}
			}
			moreList.add(menu);
		}
		// 二维码扫描
		TabMenu codeMenu = new TabMenu();
		codeMenu.setInstance(CaptureActivity.class);
		codeMenu.setMenuId(R.drawable.more_code);
		codeMenu.setName(getString(R.string.more_code_lable));
		// 应用分享
		TabMenu shareMenu = new TabMenu();
		shareMenu.setInstance(null);
		shareMenu.setMenuId(R.drawable.more_share);
		shareMenu.setName(getString(R.string.more_share_lable));
		// 检测更新
		TabMenu checkMenu = new TabMenu();
		checkMenu.setInstance(null);
		checkMenu.setMenuId(R.drawable.more_check_new);
		checkMenu.setName(getString(R.string.more_check_lable));

		moreList.add(codeMenu);
		moreList.add(shareMenu);
		moreList.add(checkMenu);
	}

	/**
	 * Lists and config are returned as stored, so a caller changing them changes the application's
	 * copy.
	 */
	public ArrayList<TabMenu> getMoreList() {
		return moreList;
	}

	public void setMoreList(ArrayList<TabMenu> moreList) {
		this.moreList = moreList;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public List<News> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}

	public ArrayList<TabMenu> getMenuList() {
		return menuList;
	}

	public void setMenuList(ArrayList<TabMenu> menuList) {
		this.menuList = menuList;
	}

	public List<Column> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<Column> columnList) {
		this.columnList = columnList;
	}

}
