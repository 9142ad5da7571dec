/*
 * Member centre that shows either a login prompt or the member's own panel, depending on whether a
 * user name and a password are stored in preferences. refresh chooses the visible container. It
 * runs on every onResume, so returning from the login screen shows the logged-in view. One shared
 * click listener dispatches by view id to the login, collection and message screens. Its quit
 * branch logs out by blanking the stored id, name and password and refreshing immediately.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

/**
 * 会员中心：未登录时显示登录按钮，登录后显示用户名、我的收藏、我的留言和退出
 */
public class UserCenterActivity extends BaseActivity {

	private View loginContainer;
	private View infoContainer;
	private TextView userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		setCurrentTitle(getString(R.string.user_center_title));

		loginContainer = findViewById(R.id.user_login_container);
		infoContainer = findViewById(R.id.user_info_container);
		userName = (TextView) findViewById(R.id.user_name);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.user_login_btn:
					startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
					break;
				case R.id.user_collection_btn:
					startActivity(new Intent(UserCenterActivity.this, TabCollectionActivity.class));
					break;
				case R.id.user_message_btn:
					startActivity(new Intent(UserCenterActivity.this, TabHistoryMessageActivity.class));
					break;
				case R.id.quit:
					// Logging out stores empty strings instead of removing the keys. PrefHelper
					// returns "" for missing keys anyway, and this class and BaseActivity both
					// treat "" as logged out.
					PrefHelper.setUserId(UserCenterActivity.this, "");
					PrefHelper.setUserName(UserCenterActivity.this, "");
					PrefHelper.setUserPassword(UserCenterActivity.this, "");
					// The screen stays in front on logout and onResume does not run, so the view
					// has to be refreshed here.
					refresh();
					break;
				default:
					break;
				}
			}
		};
		findViewById(R.id.user_login_btn).setOnClickListener(listener);
		findViewById(R.id.user_collection_btn).setOnClickListener(listener);
		findViewById(R.id.user_message_btn).setOnClickListener(listener);
		findViewById(R.id.quit).setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		String name = PrefHelper.getUserName(this);
		// The member counts as logged out if either value is empty; the user id is not checked
		// here.
		if ("".equals(name) || "".equals(PrefHelper.getUserPassword(this))) {
			loginContainer.setVisibility(View.VISIBLE);
			infoContainer.setVisibility(View.GONE);
		} else {
			userName.setText(name);
			loginContainer.setVisibility(View.GONE);
			infoContainer.setVisibility(View.VISIBLE);
		}
	}
}
