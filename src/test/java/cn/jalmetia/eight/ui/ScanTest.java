/*
 * Tests the barcode scanner by opening CaptureActivity, handing its camera one synthetic preview
 * frame and checking what follows. feed draws a QR code with ZXing's QRCodeWriter into the frame's
 * luminance bytes and delivers it through the shadow camera's preview callback. result requires
 * the scanner to finish and builds the result screen from the intent it started. A URL code gets a
 * visit button that leads to the web view, plain text hides that button, and a blank frame keeps
 * the scanner running.
 */
package cn.jalmetia.eight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;

import cn.jalmetia.eight.AppTest;
import cn.jalmetia.eightgrid_10292.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class ScanTest extends AppTest {

	private static final String URL = "http://www.example.com/news";

	private CaptureActivity scanner;

	@Before
	public void open() {
		scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
	}

	/** Feeds one 640x480 NV21 preview frame, holding a QR code of text unless text is null. */
	private void feed(String text) throws Exception {
		// NV21 at 640 x 480 holds 307200 luminance bytes plus 153600 interleaved chroma bytes,
		// 460800 in all; 128 gives mid-grey and neutral colour.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					// Only the luminance plane is written; offsets 170 and 90 centre the 300 x 300
					// code, since (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90, with set modules
					// black and the rest white.
					frame[(y + 90) * 640 + x + 170] = (byte) (m.get(x, y) ? 0 : 255);
				}
			}
		}
		// The scanner's camera is a private field, so it is read by reflection.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		shadowOf(camera).invokePreviewCallback(frame);
	}

	private CaptureResultActivity result() {
		// A decoded frame must finish the scanner and start the result screen with the code type.
		assertTrue(scanner.isFinishing());
		Intent next = shadowOf(scanner).getNextStartedActivity();
		assertEquals("QR_CODE", next.getStringExtra("BARCODE_TYPE"));
		return Robolectric.buildActivity(CaptureResultActivity.class, next).setup().get();
	}

	@Test
	public void addressCodeIsVisited() throws Exception {
		feed(URL);
		CaptureResultActivity shown = result();
		// The visit button passes the decoded URL as webUrl, which the web view screen then loads.
		shown.findViewById(R.id.submitBtn).performClick();

		Intent web = shadowOf(shown).getNextStartedActivity();
		assertEquals(URL, web.getStringExtra("webUrl"));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void textCodeHasNoVisitButton() throws Exception {
		feed("hello world");
		assertEquals(View.GONE, result().findViewById(R.id.submitBtn).getVisibility());
	}

	@Test
	public void frameWithoutCodeKeepsScanning() throws Exception {
		// A frame without a code neither finishes the scanner nor starts a screen.
		feed(null);
		assertFalse(scanner.isFinishing());
		assertNull(shadowOf(scanner).getNextStartedActivity());
	}
}
