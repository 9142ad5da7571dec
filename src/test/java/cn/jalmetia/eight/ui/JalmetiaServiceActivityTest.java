package cn.jalmetia.eight.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import cn.jalmetia.eight.AppTest;
import cn.jalmetia.eightgrid_10292.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JalmetiaServiceActivityTest extends AppTest {

	@Test
	public void addressWithoutSchemeIsOpenedOverHttp() {
		JalmetiaServiceActivity service = Robolectric.buildActivity(JalmetiaServiceActivity.class).setup().get();
		((EditText) service.findViewById(R.id.url_search)).setText("www.example.com/kf");
		service.findViewById(R.id.url_gobtn).performClick();

		WebView web = (WebView) service.findViewById(R.id.webView1);
		assertEquals("http://www.example.com/kf", shadowOf(web).getLastLoadedUrl());
	}
}
