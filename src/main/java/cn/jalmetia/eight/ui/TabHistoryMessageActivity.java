/*
 * Shows the member's own messages and the replies to them, fetched from the server, with a button
 * that opens the screen for writing a new message. onCreate wires the button and calls
 * loadMessages. loadMessages opens a progress dialog and starts an HttpTask GET of msg/list.xml
 * with the stored site id and user id. TaskHandler is created on the main thread, so its reply is
 * handled there: it closes the dialog, parses the XML into a Response and fills the list. Any
 * return from the leave-message screen reloads the list, so a message just posted shows up.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.jalmetia.eight.adapter.TabHistoryMessageListAdapter;
import cn.jalmetia.eight.bean.MessagesInfo;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

import org.simpleframework.xml.core.Persister;

/**
 * 我的留言及回复
 */
public class TabHistoryMessageActivity extends BaseActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhistorymessage);
		setCurrentTitle(getString(R.string.history_lable));

		listView = (ListView) findViewById(R.id.listView1);
		findViewById(R.id.toLeaveMessageBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabHistoryMessageActivity.this, TabLeaveMessageActivity.class);
				intent.putExtra("from_type", 0);
				// onActivityResult never checks this request code or the result code, so every
				// return from that screen triggers a reload.
				startActivityForResult(intent, 0);
			}
		});
		loadMessages();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads even when the user backed out without sending anything.
		loadMessages();
	}

	private void loadMessages() {
		// TaskHandler dismisses the inherited progress field, so the dialog has to exist before
		// the request can answer.
		buildProgrssDialog(getString(R.string.history_lable), getString(R.string.history_message));
		// The values are appended after the path by buildUrl. With site id 10292 and user id 7
		// this gives msg/list.xml?siteId=10292&memUserId=7 on the service base URL.
		String params = "siteId=" + PrefHelper.getSiteId(this) + "&memUserId=" + PrefHelper.getUserId(this);
		new HttpTask(buildUrl("msg/list.xml?", params), null, new TaskHandler()).start();
	}

	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before the null check, so it also goes away when the request
			// fails.
			progress.dismiss();
			String resource = (String) msg.obj;
			// A null result is how HttpTask reports a non-200 status or an exception.
			if (resource == null) {
				showToast("网络状态不佳，请重试");
				return;
			}
			try {
				Response response = new Persister().read(Response.class, resource);
				ArrayList<MessagesInfo> messages = new ArrayList<MessagesInfo>();
				// A reply with no message list gives an empty adapter rather than a null one.
				if (response.getMessagesList() != null) {
					messages.addAll(response.getMessagesList());
				}
				listView.setAdapter(new TabHistoryMessageListAdapter(TabHistoryMessageActivity.this, messages));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
