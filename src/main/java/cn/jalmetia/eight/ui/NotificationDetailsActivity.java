/*
 * Looks up one stored push message by the apn_id extra and fills the title, content and link views
 * with it.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.database.ApnDaoUtil;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_10292.R;

/**
 * 推送消息详情
 */
public class NotificationDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_androidpn_detail);
		setCurrentTitle(getString(R.string.apns_title));

		ApnData data = new ApnDaoUtil(this).getApnDataById(getIntent().getStringExtra("apn_id"));
		// When the lookup returns null, the views keep whatever text the layout gives them.
		if (data != null) {
			((TextView) findViewById(R.id.notificationdetail_title)).setText(data.getTitle());
			((TextView) findViewById(R.id.notificationdetail_content)).setText(data.getContent());
			((TextView) findViewById(R.id.notificationdetail_uri)).setText(data.getLink());
		}
	}
}
