/*
 * Lets the user type an address and loads it into the embedded WebView when the go button is
 * pressed.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_10292.R;

/**
 * 客服：输入网址后在下方网页中打开
 */
public class JalmetiaServiceActivity extends BaseActivity implements View.OnClickListener {

	private EditText urlText;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalmetia_service);
		setCurrentTitle(getString(R.string.tab_menu_service));
		urlText = (EditText) findViewById(R.id.url_search);
		findViewById(R.id.url_gobtn).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView1);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void onClick(View v) {
		// Trimming drops surrounding spaces, so a pasted address with a trailing blank still
		// loads.
		String url = urlText.getText().toString().trim();
		// 没有协议的地址按 http 打开
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		webView.loadUrl(url);
	}
}
