/*
 * Collects a feedback message and contact details, posts them as XML and reacts to the reply. The
 * submit listener validates the text, shows a progress dialog and starts an HttpTask whose result
 * arrives in TaskHandler. On success the screen returns the message to its caller, opens the
 * history for a logged-in user, or clears the form.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 用户留言类
 */
public class TabLeaveMessageActivity extends BaseActivity {

	private TextView contentLabel;
	private TextView contactLabel;
	private EditText contentText;
	private EditText contactText;
	private Button submitBtn;
	/**
	 * A field because TaskHandler runs after onClick returns and puts this text into the result
	 * intent.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tableavemessage);

		initLeaveView();
	}

	private void initLeaveView() {
		setCurrentTitle(getString(R.string.leave_lable));
		/* 初始化UI */
		contentLabel = (TextView) findViewById(R.id.textView1);
		contactLabel = (TextView) findViewById(R.id.textView2);
		contentLabel.setText("请留下您对我们的意见和建议！");
		contactLabel.setText("您的联系方式（手机、QQ等）");

		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new OnButtonClickListener());
		contentText = (EditText) findViewById(R.id.editText1);
		contactText = (EditText) findViewById(R.id.editText2);
	}

	/**
	 * 
	 * OnButtonClickListener
	 * <p>
	 * 事件监听类
	 * </p>
	 * 
	 * 
	 */
	class OnButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.submitBtn:

				String siteId = PrefHelper.getSiteId(TabLeaveMessageActivity.this);
				String memUserId = PrefHelper.getUserId(TabLeaveMessageActivity.this);
				content = contentText.getText().toString().trim();
				String contact = contactText.getText().toString().trim();
				String memUserName = PrefHelper.getUserName(TabLeaveMessageActivity.this);

				// Trimmed first, so input of only spaces counts as empty and sends nothing;
				// contact may be empty.
				if (content.equals("")) {
					Toast.makeText(TabLeaveMessageActivity.this, "留言内容不能为空，请重试", Toast.LENGTH_SHORT).show();
				} else {
					buildProgrssDialog(getString(R.string.leave_lable), getString(R.string.leave_message));
					// 生成参数
					ArrayList<Paramater> params = new ArrayList<Paramater>();
					Paramater siteIdPara = new Paramater("siteId", siteId);
					Paramater memUserIdPara = new Paramater("memUserId", memUserId);
					Paramater contentPara = new Paramater("Content", content);
					Paramater contactPara = new Paramater("contact", contact);
					Paramater memUserNamePara = new Paramater("memUserName", memUserName);
					
					params.add(siteIdPara);
					params.add(memUserIdPara);
					params.add(contentPara);
					params.add(contactPara);
					params.add(memUserNamePara);
					// siteId, user id and user name come from saved preferences, not the form; all
					// five go out under the root name messages.
					String paramXml = buildXML("messages", params);
					
					// The handler is created here on the UI thread, so its handleMessage runs
					// there and may touch views and the dialog.
					new HttpTask(buildUrl("msg/add.xml?", null), paramXml, new TaskHandler()).start();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 
	 * TaskHandler
	 * <p>
	 * 任务处理类，用于处理请求成功后的事件处理
	 * </p>
	 * 
	 * 
	 */
	class TaskHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String resource = (String) msg.obj;

				// A null msg.obj is reported as a poor network and nothing is parsed.
				if (resource == null) {
					if (progress != null) {
						progress.dismiss();
					}
					showToast("网络状态不佳，请重试");
					return;
				}
				Serializer serializer = new Persister();
				Response response = serializer.read(Response.class, resource);
				if(progress.isShowing()){
					progress.dismiss();
				}

				// Only code 1 counts as success; any other code shows the failure toast and keeps
				// the typed text.
				if (response.getCode() == 1) {// 成功
					showToast(getString(R.string.leave_message_success));
					// Defaults to 100 when the extra is absent, so only a caller that passed 0
					// gets the message back via setResult(0, ...) and this screen finishes.
					int isFrom = getIntent().getIntExtra("from_type", 100);
					if (isFrom == 0){
						Intent intent = new Intent();
						intent.putExtra("message", content);
						TabLeaveMessageActivity.this.setResult(0, intent);
						TabLeaveMessageActivity.this.finish();
					} else {
						// Logged in means both saved name and password are non-empty; then the
						// history opens, otherwise both fields are cleared.
						if (!PrefHelper.getUserName(TabLeaveMessageActivity.this).equals("")
								&& !PrefHelper.getUserPassword(TabLeaveMessageActivity.this).equals("")) {

							Intent intent = new Intent(TabLeaveMessageActivity.this, TabHistoryMessageActivity.class);
							startActivity(intent);
						} else {
							contentText.setText("");
							contactText.setText("");
						}
					}
				} else {
					showToast(getString(R.string.leave_message_fail));
				}
			} catch (Exception e) {
				e.printStackTrace();
				progress.dismiss();
				showToast(getString(R.string.leave_message_fail));
			}

		}
	};

}
