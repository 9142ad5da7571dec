/*
 * Collects a user name and password, posts them as a member XML body to member/login.xml through a
 * started HttpTask, and handles the reply in TaskHandler. TaskHandler is created during the click,
 * so it runs on the main thread's looper. On success the returned member id and name, plus the
 * typed password, go into PrefHelper and the screen closes; otherwise the server's message is
 * shown.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.UserInfo;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

import org.simpleframework.xml.core.Persister;

/**
 * 会员登录
 */
public class LoginActivity extends BaseActivity {

	private EditText nameText;
	private EditText pawText;
	/**
	 * Set in login and read again in TaskHandler, because the parsed UserInfo carries only an id
	 * and a name, not the password.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setCurrentTitle(getString(R.string.user_login_lable));

		nameText = (EditText) findViewById(R.id.user_name_text);
		pawText = (EditText) findViewById(R.id.user_paw_text);
		Button loginBtn = (Button) findViewById(R.id.user_login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String userName = nameText.getText().toString().trim();
		password = pawText.getText().toString().trim();
		// The checks run in order, so an empty name is reported even when the password is also
		// empty; after trimming, all-blank input counts as empty.
		if ("".equals(userName)) {
			showToast(getString(R.string.username_not_null));
		} else if ("".equals(password)) {
			showToast(getString(R.string.paw_not_null));
		} else {
			// The dialog kept in progress is dismissed first thing in TaskHandler, before the
			// reply is checked.
			buildProgrssDialog(getString(R.string.user_login_lable), getString(R.string.user_login_message));
			ArrayList<Paramater> params = new ArrayList<Paramater>();
			params.add(new Paramater("siteId", PrefHelper.getSiteId(this)));
			params.add(new Paramater("userName", userName));
			params.add(new Paramater("password", password));
			new HttpTask(buildUrl("member/login.xml?", null), buildXML("member", params), new TaskHandler()).start();
		}
	}

	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progress.dismiss();
			String resource = (String) msg.obj;
			// A null body means the request produced no text; the dialog is already gone and the
			// user can press login again.
			if (resource == null) {
				showToast("网络状态不佳，请重试");
				return;
			}
			try {
				Response response = new Persister().read(Response.class, resource);
				// All three values are stored before finish, so a screen such as
				// TabCollectionActivity sees a non-empty name and password when it resumes.
				if (response.isResult()) {
					UserInfo member = response.getMember();
					PrefHelper.setUserId(LoginActivity.this, member.getId());
					PrefHelper.setUserName(LoginActivity.this, member.getUserName());
					PrefHelper.setUserPassword(LoginActivity.this, password);
					finish();
				} else {
					showToast(response.getMsg());
				}
			} catch (Exception e) {
				// A parse failure is only printed; the dialog is closed and the screen stays open
				// with no message.
				e.printStackTrace();
			}
		}
	}
}
