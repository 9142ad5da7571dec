/*
 * Loads the page named by the webUrl intent extra. Setting a plain WebViewClient keeps followed
 * links inside this WebView instead of handing them to another app.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_10292.R;

/**
 * 显示 webUrl 指向的网页
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}
}
