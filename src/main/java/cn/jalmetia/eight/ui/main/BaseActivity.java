/*
 * Base of the app's screens. It registers each activity with the application on create and removes
 * it on destroy, and it provides helpers for the title, service URLs, toasts and the progress
 * dialog. It also sets up a title-bar collect button: when a logged-in member taps it, buildXML
 * builds an XML body that HttpTask posts, and CollectHandler reports success when the reply's code
 * is 1. The progress field is shared: buildProgrssDialog replaces it and the handlers dismiss it,
 * so a dialog must be built before each request whose handler dismisses it.
 */
package cn.jalmetia.eight.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.LoginActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

import org.simpleframework.xml.core.Persister;

/**
 * 所有页面的基类：标题栏、请求参数、提示框
 */
public class BaseActivity extends Activity {

	protected ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so every activity added here is removed again
		// when it is destroyed.
		JalmetiaApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JalmetiaApplication.getInstance().removeActivity(this);
	}

	/**
	 * title_bar_text is looked up in the current content view, so this must be called after
	 * setContentView.
	 */
	public void setCurrentTitle(String title) {
		((TextView) findViewById(R.id.title_bar_text)).setText(title);
	}

	public String buildUrl(String path, String params) {
		// Uses the no-argument singleton because building a URL needs no Context.
		return JalmetiaUtils.getInstance().buildUrl(path, params);
	}

	/**
	 * 生成 &lt;root&gt;&lt;name&gt;value&lt;/name&gt;...&lt;/root&gt;
	 */
	public String buildXML(String root, ArrayList<Paramater> params) {
		// Element names are written as given and only values are escaped. Example: root collects
		// with siteId=10292 and title=a<b gives
		// <collects><siteId>10292</siteId><title>a&lt;b</title></collects>.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<").append(root).append(">");
		for (Paramater p : params) {
			buffer.append("<").append(p.getName()).append(">")
					.append(escape(p.getValue()))
					.append("</").append(p.getName()).append(">");
		}
		buffer.append("</").append(root).append(">");
		return buffer.toString();
	}

	/**
	 * A null value becomes an empty element. & is replaced first so that the & in entities added
	 * by the later replacements is not escaped a second time.
	 */
	private String escape(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void buildProgrssDialog(String title, String message) {
		// Each call makes a new dialog and overwrites progress, so only the most recent dialog can
		// be dismissed through the field.
		progress = new ProgressDialog(this);
		progress.setTitle(title);
		progress.setMessage(message);
		progress.show();
	}

	public void setOnRightBtnClickListener(View.OnClickListener listener) {
		// The right button stays hidden unless one of these overloads sets a listener.
		Button right = (Button) findViewById(R.id.title_bar_right);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}

	/**
	 * 收藏按钮：未登录转到登录页，否则提交收藏
	 */
	public void setOnRightBtnClickListener(String label, final String url,
			final String dataType, final String title, final String id) {
		// Only the label is set here; the other overload makes the button visible and attaches the
		// click.
		Button right = (Button) findViewById(R.id.title_bar_right);
		right.setText(label);
		setOnRightBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = PrefHelper.getUserName(BaseActivity.this);
				String password = PrefHelper.getUserPassword(BaseActivity.this);
				// Uses the same logged-out test as UserCenterActivity: an empty name or an empty
				// password.
				if ("".equals(userName) || "".equals(password)) {
					showToast(getString(R.string.user_must_login_message));
					startActivity(new Intent(BaseActivity.this, LoginActivity.class));
					return;
				}
				ArrayList<Paramater> params = new ArrayList<Paramater>();
				params.add(new Paramater("siteId", PrefHelper.getSiteId(BaseActivity.this)));
				params.add(new Paramater("memUserId", PrefHelper.getUserId(BaseActivity.this)));
				params.add(new Paramater("dataType", dataType));
				params.add(new Paramater("title", title));
				params.add(new Paramater("id", id));
				buildProgrssDialog(getString(R.string.collection_lable),
						getString(R.string.collection_message));
				// The caller supplies the URL; the collects document is posted as the UTF-8
				// text/xml body.
				new HttpTask(url, buildXML("collects", params), new CollectHandler()).start();
			}
		});
	}

	class CollectHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first, so the dialog closes on every path, failures included.
			progress.dismiss();
			String resource = (String) msg.obj;
			if (resource == null) {
				showToast("网络状态不佳，请重试");
				return;
			}
			try {
				Response response = new Persister().read(Response.class, resource);
				// Only code 1 counts as success. Any other code, or a reply that fails to parse,
				// shows the failure toast.
				showToast(response.getCode() == 1 ? "收藏成功" : "收藏失败");
			} catch (Exception e) {
				e.printStackTrace();
				showToast("收藏失败");
			}
		}
	}
}
