package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.ClientInfo;
import cn.jalmetia.eight.bean.Config;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_10292.R;

public class TabAboutActivity extends BaseActivity implements View.OnClickListener {

	private Button phone;
	private TextView aboutIntro;
	private TextView aboutCopyright;
	private String telNum;
	private TextView txtNum;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_about);
		initeView();
	}

	private void initeView() {
		setCurrentTitle(getString(R.string.about_us));
		phone = (Button) findViewById(R.id.about_btn);
		aboutIntro = (TextView) findViewById(R.id.about_intro);
		aboutCopyright = (TextView) findViewById(R.id.about_copyright);

		JalmetiaApplication application = (JalmetiaApplication) getApplication();
		Config config = application.getConfig();
		ClientInfo info = config.getClientInfo();
		aboutIntro.setText(info.getAboutUs().trim());
		phone.setText(info.getPhone().trim());
		// The trimmed number is kept for onClick, which reduces it to its digits.
		telNum = info.getPhone().trim();
		phone.setOnClickListener(this);
		aboutCopyright.setText(info.getCopyright().trim());

	}

	@Override
	public void onClick(View v) {
		StringBuffer buffer = new StringBuffer("tel:");
		// Only ASCII digits are kept, so 0571-8888 6666 becomes tel:057188886666. ACTION_CALL
		// places the call directly and needs the CALL_PHONE permission.
		for (int i = 0; i < telNum.length(); i++) {
			if (telNum.charAt(i) <= '9' && telNum.charAt(i) >= '0') {
				buffer.append(telNum.charAt(i));
			}
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(buffer
				.toString()));
		startActivity(intent);
	}
}
