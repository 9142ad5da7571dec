/*
 * Sends the typed feedback as a feedback XML body to feedback/add.xml, tagged with the stored site
 * and user ids, and reports the outcome. TaskHandler treats code 1 in the parsed Response as
 * success and clears the text. Any other code, or a parse failure, shows the failure message
 * instead.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

import org.simpleframework.xml.core.Persister;

/**
 * 意见反馈
 */
public class TabFeedbackActivity extends BaseActivity {

	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabfeedback);
		setCurrentTitle(getString(R.string.feedback_lable));

		editText = (EditText) findViewById(R.id.editText1);
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText.getText().toString().trim();
				// Input made only of spaces trims to empty and is rejected before any dialog or
				// request starts.
				if ("".equals(content)) {
					showToast("反馈内容不能为空，请重试");
					return;
				}
				buildProgrssDialog(getString(R.string.feedback_lable), getString(R.string.feedback_message));
				ArrayList<Paramater> params = new ArrayList<Paramater>();
				params.add(new Paramater("siteId", PrefHelper.getSiteId(TabFeedbackActivity.this)));
				// The user id is sent as stored; this screen does no login check of its own.
				params.add(new Paramater("memUserId", PrefHelper.getUserId(TabFeedbackActivity.this)));
				params.add(new Paramater("content", content));
				new HttpTask(buildUrl("feedback/add.xml?", null), buildXML("feedback", params), new TaskHandler()).start();
			}
		});
	}

	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first, so the dialog closes on every path, including the null and
			// exception cases below.
			progress.dismiss();
			String resource = (String) msg.obj;
			if (resource == null) {
				showToast("网络状态不佳，请重试");
				return;
			}
			try {
				Response response = new Persister().read(Response.class, resource);
				if (response.getCode() == 1) {
					showToast(getString(R.string.feedback_message_success));
					// The text is cleared only on success, so it stays in place for a retry after
					// a failure.
					editText.setText("");
				} else {
					showToast(getString(R.string.feedback_message_fail));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(getString(R.string.feedback_message_fail));
			}
		}
	}
}
