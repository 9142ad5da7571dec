/*
 * Scans barcodes from the camera preview. Each preview frame goes to a zxing MultiFormatReader,
 * and the first frame that decodes ends the scan by opening CaptureResultActivity with the text
 * and the format. The camera is opened in onResume and released in onPause, while the preview
 * surface arrives separately through SurfaceHolder callbacks. hasSurface and the camera field let
 * whichever of the two arrives last start the preview.
 */
package cn.jalmetia.mbrowser.zing.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.jalmetia.eight.ui.CaptureResultActivity;
import cn.jalmetia.eightgrid_10292.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 二维码扫描：逐帧识别相机预览，识别成功后转到结果页
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The frame callback is cleared before stopping and releasing the camera, so no frame is
		// delivered for a released camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		// Nulled so that surfaceCreated does not start a preview on the released camera.
		camera = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			// Rotating by 90 turns only the on-screen preview for portrait. The frame bytes given
			// to onPreviewFrame keep the sensor orientation.
			camera.setDisplayOrientation(90);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		// The whole frame is used as the crop, from (0,0) at the preview width and height, without
		// mirroring. The luminance is read from the leading Y plane of the frame bytes.
		Camera.Size size = c.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// Stops further frames so that a second decode cannot start the result screen again.
			c.setPreviewCallback(null);
			Intent intent = new Intent(this, CaptureResultActivity.class);
			intent.putExtra("SCAN_RESULT", result.getText());
			intent.putExtra("BARCODE_TYPE", result.getBarcodeFormat().toString());
			startActivity(intent);
			finish();
		} catch (ReaderException e) {
			// 本帧没有条码，继续识别下一帧
		} finally {
			// The reader is reset after every attempt, whether or not it decoded, which clears the
			// state that decodeWithState keeps.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		// Cleared so that onResume does not start a preview without a surface.
		hasSurface = false;
	}
}
