/*
 * Splash screen that stores the screen width in preferences, tries to preload the newest news into
 * the application, and then always moves on to TabHomeActivity. With a network it requests
 * content/newest.xml and waits for TaskHandler. With no network, a failed request or an unparsable
 * reply, it goes home without setting a news list.
 */
package cn.jalmetia.eight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import org.simpleframework.xml.core.Persister;

/**
 * 启动页：保存屏幕宽度，加载最新新闻，然后进入主界面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// commit writes synchronously, so the width is stored before any later screen starts.
		PrefHelper.getPreference(this).edit()
				.putInt("screenwidth", getResources().getDisplayMetrics().widthPixels).commit();

		// The Context form stores the application context that checkIsNetAvailable needs. Using
		// the no-argument getInstance first would leave that context unset.
		JalmetiaUtils utils = JalmetiaUtils.getInstance(this);
		if (utils.checkIsNetAvailable()) {
			String url = utils.buildUrl("content/newest.xml?", "siteId=" + PrefHelper.getSiteId(this));
			new HttpTask(url, null, new TaskHandler()).start();
		} else {
			toHome();
		}
	}

	private void toHome() {
		startActivity(new Intent(this, TabHomeActivity.class));
		finish();
	}

	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			if (resource != null) {
				try {
					Response response = new Persister().read(Response.class, resource);
					((JalmetiaApplication) getApplication()).setNewsList(response.getNews());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs whatever the outcome, so the splash never stays on screen waiting.
			toHome();
		}
	}
}
