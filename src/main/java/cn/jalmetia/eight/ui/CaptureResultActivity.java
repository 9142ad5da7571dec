/*
 * Shows the text of a scanned code passed in the launching Intent's SCAN_RESULT extra. Text
 * containing a dot is shown as a web address, and the submit button opens it in WebViewActivity.
 * Any other text is shown as a plain result with the submit button hidden. Cancel closes the
 * screen.
 */
package cn.jalmetia.eight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalmetia.eightgrid_10292.R;

public class CaptureResultActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "CaptureResultActivity";
    
    private Button submitBtn, cancelBtn;
    private TextView captureResultTitle;
    private TextView result, resultTitle;
    private String scanResultContent, barType;
    private Intent intent;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_result);
        init();
    }
    
    public void init()
    {
        captureResultTitle = (TextView) findViewById(R.id.scan_title);
        captureResultTitle.setText("二维码拍摄成功");
        resultTitle = (TextView) findViewById(R.id.scan_detail_input);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        result = (TextView) findViewById(R.id.scan_detail);
        intent = getIntent();
        initScanResult();
    }
    
    /**
     * 识别二维码后处理按钮显示
     */
    private void initScanResult()
    {
        // Logs the incoming extras and action. Nothing else reads them except BARCODE_TYPE and
        // SCAN_RESULT below.
        Log.i(TAG,"1:" + intent.getStringExtra("SCAN_FORMATS"));
        Log.i(TAG,"2:" + intent.getStringExtra("SCAN_RESULT_FORMAT"));
        Log.i(TAG,"3:" + intent.getStringExtra("BARCODE_TYPE"));
        Log.i(TAG,"4: " + intent.getStringExtra("SCAN_RESULT"));
        Log.i(TAG,"5:" + intent.getAction());
        barType = intent.getStringExtra("BARCODE_TYPE");
        // SCAN_RESULT is required, because a missing extra makes the equals call on the next line
        // throw NullPointerException.
        scanResultContent = intent.getStringExtra("SCAN_RESULT");
        // One exact scanned address is swapped for a fixed portal search address, and any other
        // content passes through unchanged.
        scanResultContent = scanResultContent.equals("http://www.qrcn.net") ? "http://portal.example/search.action?wd=%E4%B8%89%E7%BB%B4%E5%8A%A8%E6%BC%AB" : scanResultContent;
        
    	// Any dot counts as an address. For example, the text 3.14 is labelled as a web address
    	// and gets the visit button.
    	if(scanResultContent.contains("."))
    	{
    		resultTitle.setText("网址：");
        	result.setText(scanResultContent);
        	submitBtn.setText("访问");
    	}else{
    		resultTitle.setText("结果：");
            result.setText(scanResultContent);
            submitBtn.setVisibility(View.GONE);
    	}
    		
    }
    
    @Override
    public void onClick(View v)
    {
    	
    	// Passes the possibly swapped content as the webUrl extra. This screen stays open
    	// underneath.
    	if (v == submitBtn)
        {
        	
        	Intent intent = new Intent();
	        intent.putExtra("webUrl", scanResultContent);
	        intent.setClass(CaptureResultActivity.this, WebViewActivity.class);
	        startActivity(intent);
	       
        }

        if (v == cancelBtn)
        {
        	finish();
        }
    }
    
}
