/*
 * Shows the more menu as a list built from the application's more list plus a push-message entry,
 * and routes each tapped item by its display name. Share opens a text chooser, the version item
 * shows a progress dialog then the up-to-date dialog, the code item starts CaptureActivity, the
 * push item starts ApnListActivity, and any other item opens the class formatClassInstance picks
 * from login state.
 */
package cn.jalmetia.eight.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jalmetia.eight.adapter.TabMoreAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eight.widget.CornerListView;
import cn.jalmetia.eightgrid_10292.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import java.util.List;

/**
 * MoreActivity
 * <p>
 * 更多类
 * </p>
 * 
 * 
 */
public class TabMoreActivity extends BaseActivity {

	private CornerListView moreList;
	private TextView title;
	private TabMoreAdapter mTabMoreAdapter;// listview的适配器
	private List<TabMenu> moreItemList;// 列表数据
	/**
	 * Created with the activity on the UI thread, so the delayed version-check runnable runs there
	 * and can show dialogs; it handles no messages of its own.
	 */
	private TaskHandler handler = new TaskHandler();
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_tab_more);

		initView();
	}

	private void initView() {
		moreList = (CornerListView) findViewById(R.id.more_list_id);
		
		setCurrentTitle(getString(R.string.main_more));
		
		JalmetiaApplication application = (JalmetiaApplication) getApplication();
		moreItemList = application.getMoreList();
		
		TabMenu tabMenu = new TabMenu();
		tabMenu.setName("推送消息");
		tabMenu.setInstance(ApnListActivity.class);
		tabMenu.setMenuId(R.drawable.more_apn_list);
		tabMenu.setMenuNormalId(R.drawable.more_apn_list);
		// hasApn is true only when no entry already has this name, so the push entry is appended
		// at most once to the list from the application, even when this screen is created again.
		if(hasApn()){
			moreItemList.add(tabMenu);
		}
		
		moreList.setAdapter(new TabMoreAdapter(this, moreItemList));

		moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				// position indexes the same list the adapter shows; branches match by display
				// name, so renaming a label in resources or menu data changes which branch runs.
				TabMenu menu = moreItemList.get(position);
				if (menu.getName().equals(getString(R.string.more_share_lable))) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.more_share_lable));
					intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.more_share_message));
					startActivity(Intent.createChooser(intent, getTitle()));
				} else if (menu.getName().equals(getString(R.string.more_check_lable))) {
					buildProgrssDialog(null, getString(R.string.user_check_message));
					
					// The version check is simulated: after 1000 ms it always reports that the app
					// is up to date and makes no request. onDestroy drops a check still waiting.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if(progress.isShowing()){
								progress.dismiss();
							}
							new AlertDialog.Builder(TabMoreActivity.this)
									.setTitle(getString(R.string.check_version))
									.setMessage(getString(R.string.latest_version))
									.setPositiveButton(getString(R.string.tipword_confirm), new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).show();
						} 
					}, 1000);
					
				} else if (menu.getName().equals(getString(R.string.more_code_lable))) {
					// Request code 1 is used for both the scanner and the push list;
					// onActivityResult only forwards to super.
					startActivityForResult(new Intent(TabMoreActivity.this, CaptureActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
				}else if (menu.getName().equals("推送消息")) {
					startActivityForResult(new Intent(TabMoreActivity.this, ApnListActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
				} else {
					Intent intent = new Intent();
					intent.setClass(TabMoreActivity.this, formatClassInstance(menu));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Linear scan that stops at the first match: a list whose second entry is named 推送消息 returns
	 * false after two checks, and an empty list returns true.
	 */
	public boolean hasApn(){
		boolean result = true;
		for (int i = 0; i < moreItemList.size(); i ++){
			if(moreItemList.get(i).getName().equals("推送消息")){
				result = false;
				break;
			}
		}
		return result;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 会员图标跳转至会员中心；收藏图标在已登录时跳转至收藏，否则跳转至会员中心
	 */
	private Class formatClassInstance(TabMenu menu) {
		// Logged in means saved name and password are both non-null and non-empty; names are
		// trimmed before comparing. For the member label both branches give UserCenterActivity, so
		// login state does not matter there; any label other than member or collection uses the
		// menu's own class.
		Class clazz = null;
		
		String userName = PrefHelper.getUserName(TabMoreActivity.this);
		String password = PrefHelper.getUserPassword(TabMoreActivity.this);
		if(getString(R.string.tab_menu_member).equals(menu.getName().trim())){
			if (userName == null || "".equals(userName) || password == null || "".equals(password)) {
				clazz =UserCenterActivity.class;
			} else {
				clazz = UserCenterActivity.class;
			}
		
		} else if(getString(R.string.tab_menu_collection).equals(menu.getName().trim())){
			if (userName == null || "".equals(userName) || password == null || "".equals(password)) {
				clazz = UserCenterActivity.class;
			} else {
				clazz = TabCollectionActivity.class;
			}
		}else{
			clazz = menu.getInstance();
		}
		
		return clazz;
	}
	
	class TaskHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	}
}
