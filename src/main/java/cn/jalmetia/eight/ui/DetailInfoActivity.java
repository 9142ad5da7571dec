/*
 * Shows one content item as an HTML page in a WebView. onCreate derives a numeric data type from
 * the id extra's prefix, gets the matching DetailInfo builder from DetailInfoFactory and calls
 * setDatas, which fetches the item's XML on a background HttpTask or shows a retry layout when
 * offline. TaskHandler parses the reply into a Response, has the builder render HTML, saves it to
 * external storage and loads it into the WebView. The isback flag is shared by onKeyDown, the
 * WebViewClient callbacks and TaskHandler so that going back in history doesn't toggle the
 * progress bar.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.jalmetia.eight.bean.CommonVo;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_10292.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DetailInfoActivity extends BaseActivity{

	private static final long serialVersionUID = 1L;
	private WebView content;
	private StringBuffer buffer = new StringBuffer();
	/**
	 * True while the WebView is navigating back through history; set by onKeyDown and cleared
	 * before any new link or fresh content load.
	 */
	private boolean isback = false;
	private ProgressBar proBar;
	private LinearLayout vis;
	private RelativeLayout netErrorLayout;
	private Button refreshBtn;
	private String strUrl;
	private String id;
	private int dataType;
	private DetailInfo mDetailInfo;
	private String idParam;
	private String titleParam;
	public String path;
	
	/** (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// Back steps through the WebView's history first and only leaves the activity when there
		// is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && content.canGoBack()) { 
			isback = true;
			content.goBack(); 
		}else{
			result =  super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_info);
		initeView();
		//设置页面标题
		String rcolumn = getIntent().getStringExtra("rcolumn");
		setCurrentTitle(JalmetiaUtils.getInstance().formatString(rcolumn,4));
		id = getIntent().getStringExtra("id");
		// Everything before the last underscore is the type prefix: an id of "sp_123" gives "sp"
		// and so dataType 2. An unmatched prefix leaves dataType at 0, for which the factory
		// returns null.
		String sType = id.substring(0,id.lastIndexOf("_"));
		if("tw".equals(sType)){
			dataType = 1;
		}else if("sp".equals(sType)){
			dataType = 2;
		}else if("zp".equals(sType)){
			dataType = 3;
		}else if("zh".equals(sType)){
			dataType = 4;
		}else if("qy".equals(sType)){
			dataType = 5;
		}else if("gq".equals(sType)){
			dataType = 6;
		}
		mDetailInfo = DetailInfoFactory.createPage(dataType, DetailInfoActivity.this);
		setDatas(id);
	}
	
	private void initeView(){
		content = (WebView) findViewById(R.id.content);
		WebSettings webSettings = content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; U;Android 2.3.5;zh-cn;P331Build/GRJ22) AppleWebKit/533.1 (KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		webSettings.setTextSize(WebSettings.TextSize.NORMAL); 
		content.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		content.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if(!isback){
					vis.setVisibility(View.GONE);
					proBar.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				if(!isback){
					vis.setVisibility(View.VISIBLE);
					proBar.setVisibility(View.GONE);
				}
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				isback = false;
				System.out.println(url);
				// Links starting with tel: or whose first seven characters are exactly mailto: are
				// consumed without loading; every other URL loads inside this WebView, and
				// returning true keeps the system browser out.
				if(!(url.substring(0,4).endsWith("tel:") || "mailto:".endsWith(url.substring(0,7)))){
					view.loadUrl(url);
				}
				return true;
			}
		});
		//WebView 不支持下载，这里添加下载监听，把下载地址交给系统处理
		content.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				Uri uri = Uri.parse(url);  
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(intent);  
			}
		});

		
		vis = (LinearLayout) findViewById(R.id.vis);
		vis.setVisibility(View.INVISIBLE);
		proBar = (ProgressBar) findViewById(R.id.progbar);
	}
	
	/**
	 * Runs on the UI thread after the offline retry's five-second wait; netErrorLayout is only
	 * assigned in the offline branch of setDatas, which is the only path that posts here.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			proBar.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.VISIBLE);
		}
	};
	
	@Override
	protected void onDestroy() {
			super.onDestroy();
			content.clearView();
			content.clearHistory();
			content.clearDisappearingChildren();
			content.clearCache(true);
			content = null;
			System.gc();
			finish();
	}
	
	/**
	 * 设置数据
	 * @param id 记录的ID
	 */
	private void setDatas(String id){
		StringBuffer urlBuffer = new StringBuffer();
		String path = "content/contentInfo.xml?";
		// Query for the XML endpoint, e.g. dataType=2&id=sp_123, handed with the relative path to
		// buildUrl.
		urlBuffer.append("dataType=" + dataType + "&id=");
		urlBuffer.append(id);
		strUrl = buildUrl(path,urlBuffer.toString()); 
		boolean isAvailable = JalmetiaUtils.getInstance(this).checkIsNetAvailable();
		if(isAvailable){
			new HttpTask(strUrl,null,new TaskHandler()).start();
		}else{
			vis.setVisibility(View.GONE);
			proBar.setVisibility(View.GONE);
			netErrorLayout = (RelativeLayout) findViewById(R.id.net_error);
			netErrorLayout.setVisibility(View.VISIBLE);
			refreshBtn = (Button) findViewById(R.id.refresh);
			refreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					netErrorLayout.setVisibility(View.GONE);
					proBar.setVisibility(View.VISIBLE);
					// Retry re-checks connectivity: if still offline, the error layout comes back
					// after a five-second sleep on a worker thread; otherwise the same request as
					// onCreate starts.
					boolean isAvailable = JalmetiaUtils.getInstance(DetailInfoActivity.this).checkIsNetAvailable();
					if(!isAvailable){
						new Thread(new Runnable() {
							@Override
							public void run() {
								SystemClock.sleep(5000);
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						}).start();
					}else{
						new HttpTask(strUrl, null, new TaskHandler()).start();
					}
				}
			});
		}
	}
	
	class TaskHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj holds the response text as a String; null is treated as a failed request.
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			try {
				if(resource==null){
					proBar.setVisibility(View.GONE);
					showToast("网络状态不佳，请重试");
				}else{
					// Simple XML maps the reply onto Response; a parse error, or any exception
					// from the builder, falls to the catch below and shows the same retry toast.
					Response response = serializer.read(Response.class,resource);
					CommonVo commonVo = mDetailInfo.getCommVo(response,dataType);
					buffer = mDetailInfo.buildHtml(commonVo);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
						path = "file://" + writeToSDcardFile(buffer.toString());
					}else{
						path = writeToSDcardFile(buffer.toString());
					}
					isback = false;
					content.loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", path);
				}
			} catch (Exception e) {
				e.printStackTrace();
				proBar.setVisibility(View.GONE);
				showToast("网络状态不佳，请重试");
			}finally{
				// Runs on success and failure alike; title and id come from buildHtml, so after a
				// failure before it they are still null.
				setOnRightBtnClickListener(getString(R.string.collect), "http://api.app.example/service/collects/addcollect.xml?", dataType + "", mDetailInfo.getTitleParam(), mDetailInfo.getIdParam());
			}
		}
	}
	/** 
     * 写到sdcard里面 
     * @param szOutText 
     */  
    public String writeToSDcardFile(String szOutText) {  
    	// Writes the page to history/history.html under external storage and returns its path;
    	// returns null when storage isn't mounted or the write throws.
    	OutputStream output = null;
        try {      
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {   
		byte[] buffer = szOutText.getBytes();
		String cachePath = Environment.getExternalStorageDirectory().getPath()
			+ File.separator+"history";
		JalmetiaUtils.getInstance().makeDirs(cachePath);
		File file = new File(cachePath + File.separator + "history.html");
		// createNewFile does nothing if the file exists; FileOutputStream then truncates it, so
		// only the latest page is kept.
		file.createNewFile(); 
		output = new FileOutputStream(file);  
		output.write(buffer, 0, buffer.length);
		output.flush();
		return file.getPath();
	    }
        } catch (Exception e) { 
           e.printStackTrace();
           System.err.println("download fail try again>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        }finally{
        	if(output != null){
        		try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
        return null;  
    }

	public String getIdParam() {
		return idParam;
	}

	public void setIdParam(String idParam) {
		this.idParam = idParam;
	}

	public String getTitleParam() {
		return titleParam;
	}

	public void setTitleParam(String titleParam) {
		this.titleParam = titleParam;
	}
}
