/*
 * Hosts the bottom tab bar: a TabHost with five tabs that a RadioGroup of five buttons switches
 * between. onCreate loads the layout and calls initView, which reads the menu list from the
 * application, labels the three middle buttons from its first three entries, registers the tabs in
 * setupIntent and sets the starting icons. Each check change in the group restyles all buttons
 * through setBtnBackGround, then shows the tab whose tag matches the checked button. Back is
 * intercepted to confirm exiting the whole application.
 */
package cn.jalmetia.eight.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TabHomeActivity extends TabActivity {

	private TabHost mHost;
	private RadioGroup group;
	private ArrayList<TabMenu> menuList;
	private RadioButton homeBtn;
	private RadioButton commonOneBtn;
	private RadioButton commonTwoBtn;
	private RadioButton commonThreeBtn;
	private RadioButton moreBtn;
	private int WIDTH = 34;
	private int HEIGHT = 34;

	/**
	 * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy.
	 */
	private static TabHomeActivity home = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		home = this;
		setContentView(R.layout.table_bottom);

		// Must follow setContentView, because every findViewById in initView depends on the
		// inflated table_bottom layout.
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only while it still points at this instance, so destroying an older
		// instance does not wipe a newer one that already replaced it.
		if (home == this) {
			home = null;
		}
	}

	/**
	 * The tag given here is what the radio listener later passes to setCurrentTabByTag; label and
	 * icon are resolved from resource ids and the intent becomes the tab's content activity.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		return mHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Tags must match the strings in the group listener, or a click selects nothing. menuList
	 * needs at least three entries, otherwise get throws IndexOutOfBoundsException. TabHost shows
	 * the first tab added, home_tab, at start.
	 */
	private void setupIntent() {
		this.mHost = getTabHost();

		this.mHost.addTab(buildTabSpec("home_tab", R.string.main_more, R.drawable.more_member, new Intent(this,
				ShoppingActivity.class)));

		// The three middle tabs open the classes from menu entries 0, 1 and 2 with
		// FLAG_ACTIVITY_CLEAR_TOP; the home and more tabs use fixed classes without that flag.
		this.mHost.addTab(buildTabSpec("one_tab", R.string.main_more, R.drawable.more_navigation, new Intent(
				this, menuList.get(0).getInstance()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		this.mHost.addTab(buildTabSpec("two_tab", R.string.main_more, R.drawable.more_member, new Intent(this,
				menuList.get(1).getInstance()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		this.mHost.addTab(buildTabSpec("three_tab", R.string.main_more, R.drawable.more_member, new Intent(this,
				menuList.get(2).getInstance()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		this.mHost.addTab(buildTabSpec("more_tab", R.string.main_more, R.drawable.more_member, new Intent(this,
				TabMoreActivity.class)));
	}

	private void initView() {

		JalmetiaApplication application = (JalmetiaApplication) getApplication();

		menuList = application.getMenuList();

		group = (RadioGroup) findViewById(R.id.main_radio);

		// Registered before the button fields are assigned; it reads them only when a check change
		// happens later.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Restyles first, then switches tab: checking table_common_two_btn gives that
				// button entry 1's getMenuId icon and the selected background, resets the other
				// four, then shows two_tab. An unknown id changes neither.
				setBtnBackGround(checkedId);

				switch (checkedId) {
				case R.id.table_home_btn:
					mHost.setCurrentTabByTag("home_tab");
					break;
				case R.id.table_common_one_btn:
					mHost.setCurrentTabByTag("one_tab");
					break;
				case R.id.table_common_two_btn:
					mHost.setCurrentTabByTag("two_tab");
					break;
				case R.id.table_common_three_btn:
					mHost.setCurrentTabByTag("three_tab");
					break;
				case R.id.table_more_btn:
					mHost.setCurrentTabByTag("more_tab");
					break;
				default:
					break;
				}
			}
		});

		homeBtn = (RadioButton) findViewById(R.id.table_home_btn);
		homeBtn.setText(R.string.main_home);
		// Home starts highlighted to match home_tab, the tab shown initially.
		homeBtn.setBackgroundResource(R.drawable.tab_item_selected);

		commonOneBtn = ((RadioButton) findViewById(R.id.table_common_one_btn));
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(0).getMenuNormalId(), 0, 0);
		commonOneBtn.setText(menuList.get(0).getName().trim());

		commonTwoBtn = ((RadioButton) findViewById(R.id.table_common_two_btn));
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(1).getMenuNormalId(), 0, 0);
		commonTwoBtn.setText(menuList.get(1).getName().trim());

		commonThreeBtn = ((RadioButton) findViewById(R.id.table_common_three_btn));
		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
				menuList.get(2).getMenuNormalId()), null, null);
		commonThreeBtn.setText(menuList.get(2).getName().trim());

		moreBtn = (RadioButton) findViewById(R.id.table_more_btn);
		moreBtn.setText(R.string.main_more);

		setupIntent();

		// Runs after setupIntent so each button gets its starting icon: home selected, the other
		// four normal.
		setCompoundDrawablesWithIntrinsicBounds();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 设置RadioButton的图标，默认文字的图标
	 */
	private void setCompoundDrawablesWithIntrinsicBounds() {

		// Only the top icon is set; left, right and bottom are cleared with 0 or null.
		homeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_home_selected_item, 0, 0);
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(0).getMenuNormalId(), 0, 0);
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(0, menuList.get(1).getMenuNormalId(), 0, 0);
		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
				menuList.get(2).getMenuNormalId()), null, null);
		moreBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.tab_more_normal_item), null, null);
	}

	/**
	 * 设置底部被选中的RadioButton背景和图标样式。
	 */
	private void setBtnBackGround(int checkedId) {

		// Each case leaves exactly one button with its selected icon and tab_item_selected
		// background and resets the other four. Custom buttons use their entry's getMenuId when
		// selected and getMenuNormalId when reset.
		switch (checkedId) {
		// 首页
		case R.id.table_home_btn:
			int dId = R.drawable.tab_home_selected_item;
			Drawable d = getResources().getDrawable(dId);
			homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			homeBtn.setBackgroundResource(R.drawable.tab_item_selected);
			// 自定义1
			setBtnOneNormal();
			// 自定义2
			setBtnTwoNormal();
			// 自定义3
			setBtnThreeNormal();
			// 更多
			setBtnMoreNormal();
			break;

		case R.id.table_common_one_btn:

			setHomeBtnNormal();
			int dId1 = menuList.get(0).getMenuId();
			Drawable d1 = getResources().getDrawable(dId1);
			commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(null, d1, null, null);
			commonOneBtn.setBackgroundResource(R.drawable.tab_item_selected);

			setBtnTwoNormal();
			setBtnThreeNormal();
			setBtnMoreNormal();

			break;

		case R.id.table_common_two_btn:

			setHomeBtnNormal();
			setBtnOneNormal();
			int dId2 = menuList.get(1).getMenuId();
			Drawable d2 = getResources().getDrawable(dId2);

			commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(null, d2, null, null);
			commonTwoBtn.setBackgroundResource(R.drawable.tab_item_selected);

			setBtnThreeNormal();
			setBtnMoreNormal();

			break;

		case R.id.table_common_three_btn:

			setHomeBtnNormal();
			setBtnOneNormal();
			setBtnTwoNormal();
			int dId3 = menuList.get(2).getMenuId();
			Drawable d3 = getResources().getDrawable(dId3);

			commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d3, null, null);
			commonThreeBtn.setBackgroundResource(R.drawable.tab_item_selected);

			setBtnMoreNormal();
			break;

		case R.id.table_more_btn:

			setHomeBtnNormal();
			setBtnOneNormal();
			setBtnTwoNormal();
			setBtnThreeNormal();

			int dId4 = R.drawable.tab_more_selected_item;
			Drawable d4 = getResources().getDrawable(dId4);
			moreBtn.setCompoundDrawablesWithIntrinsicBounds(null, d4, null, null);
			moreBtn.setBackgroundResource(R.drawable.tab_item_selected);
			break;

		default:
			break;

		}
	}

	/**
	 * setBackgroundDrawable(null) removes the tab_item_selected highlight left from a previous
	 * selection.
	 */
	private void setHomeBtnNormal() {
		int dId = R.drawable.tab_home_normal_item;
		Drawable d = getResources().getDrawable(dId);
		homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		homeBtn.setBackgroundDrawable(null);
	}

	private void setBtnMoreNormal() {
		int dId = R.drawable.tab_more_normal_item;
		Drawable d = getResources().getDrawable(dId);
		moreBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		moreBtn.setBackgroundDrawable(null);

	}

	/**
	 * Index 2 ties this button to menu entry 2, the same index setupIntent uses for three_tab; the
	 * two must change together.
	 */
	private void setBtnThreeNormal() {
		int dId = menuList.get(2).getMenuNormalId();
		Drawable d = getResources().getDrawable(dId);
		commonThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		commonThreeBtn.setBackgroundDrawable(null);
	}

	private void setBtnTwoNormal() {
		int dId = menuList.get(1).getMenuNormalId();
		Drawable d = getResources().getDrawable(dId);
		commonTwoBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		commonTwoBtn.setBackgroundDrawable(null);
	}

	private void setBtnOneNormal() {
		int dId = menuList.get(0).getMenuNormalId();
		Drawable d = getResources().getDrawable(dId);
		commonOneBtn.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		commonOneBtn.setBackgroundDrawable(null);
	}

	/**
	 * msg.obj must be a String holding XML; a non-String throws ClassCastException and malformed
	 * XML makes read throw, both passed to the caller.
	 */
	public Response getResponse(Message msg) throws Exception {
		String resource = (String) msg.obj;
		Serializer serializer = new Persister();
		Response response = serializer.read(Response.class, resource);
		return response;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		// Only the ACTION_DOWN of Back is intercepted and consumed by returning true, so the
		// default Back handling never finishes this activity; other key events go to super.
		if ((KeyEvent.KEYCODE_BACK == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction())) {
			   new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
               .setTitle(R.string.exit_title)
               .setMessage(R.string.exit_client_message)
               .setNegativeButton(R.string.tipword_cancel ,
                       new DialogInterface.OnClickListener() {

                           // Cancel adds nothing; the dialog closes itself on the button press and
                           // the app keeps running.
                           @Override
                           public void onClick(DialogInterface dialog,
                                   int whichButton) {

                           }
                       })
               .setPositiveButton(R.string.tipword_confirm,
                       new DialogInterface.OnClickListener() {

                           @Override
                           public void onClick(DialogInterface dialog,
                        		   int which) {
                        	   // Confirm exits through the application singleton, not just this
                        	   // activity.
                        	   JalmetiaApplication.getInstance().exit();
                           }
                       }).show();

			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

}
