/*
 * Lazily created singleton that builds service URLs and, through an application Context it keeps,
 * reads raw resources and assets and checks connectivity. The context is set only by
 * getInstance(Context). The methods that use it therefore need that form to have been called at
 * least once in the process, while buildUrl and formatString work without it.
 */
package cn.jalmetia.eight.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jalmetia.eight.bean.Config;
import cn.jalmetia.eightgrid_10292.R;

import java.io.File;
import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class JalmetiaUtils {

	private static final String BASE_URL = "http://api.app.example/service/";
	private static JalmetiaUtils instance;
	private Context context;

	public static JalmetiaUtils getInstance() {
		if (instance == null) {
			instance = new JalmetiaUtils();
		}
		return instance;
	}

	public static JalmetiaUtils getInstance(Context context) {
		// The application context is stored so that this long-lived object does not hold on to an
		// Activity.
		getInstance().context = context.getApplicationContext();
		return instance;
	}

	/**
	 * 读取 res/raw/config.xml
	 */
	public Config getConfig() throws Exception {
		InputStream in = context.getResources().openRawResource(R.raw.config);
		try {
			return new Persister().read(Config.class, in);
		} finally {
			in.close();
		}
	}

	/**
	 * 截取前 len 个字符，null 返回空串
	 */
	public String formatString(String s, int len) {
		if (s == null) {
			return "";
		}
		// formatString("abcdef", 4) gives "abcd". A string no longer than len is returned
		// unchanged.
		return s.length() > len ? s.substring(0, len) : s;
	}

	public String buildUrl(String path, String params) {
		// buildUrl("content/newest.xml?", "siteId=10292") gives BASE_URL +
		// content/newest.xml?siteId=10292. A null params adds nothing.
		return BASE_URL + path + (params == null ? "" : params);
	}

	public boolean checkIsNetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	public void makeDirs(String path) {
		// The result of mkdirs is ignored, so a directory that already exists causes no error.
		new File(path).mkdirs();
	}

	/**
	 * 栏目图标 assets/column/<columnId>.png，没有则返回 null
	 */
	public Bitmap loadImageResource(String columnId) {
		try {
			// A missing asset throws, and the catch turns that into a null bitmap.
			InputStream in = context.getAssets().open("column/" + columnId + ".png");
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
