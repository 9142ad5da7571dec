/*
 * Thread that makes one HTTP request and sends a message to the given Handler with the response
 * body in msg.obj. The body is decoded as UTF-8, and msg.obj is null when the status is not 200 or
 * anything throws. A null postXml means a GET; otherwise the XML is posted as UTF-8 text/xml. The
 * handler's looper decides which thread handles the reply.
 */
package cn.jalmetia.eight.utils;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET（postXml 为 null）或 POST xml，结果字符串放在 msg.obj，失败为 null
 */
public class HttpTask extends Thread {

	private String url;
	private String postXml;
	private Handler handler;

	public HttpTask(String url, String postXml, Handler handler) {
		this.url = url;
		this.postXml = postXml;
		this.handler = handler;
	}

	@Override
	public void run() {
		// A message is sent on every outcome, including failure, so the caller always gets exactly
		// one reply.
		Message msg = handler.obtainMessage();
		msg.obj = request();
		handler.sendMessage(msg);
	}

	private String request() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (postXml != null) {
				// The bytes are computed first because fixed-length streaming needs the byte
				// count, not the character count. Each Chinese character, for example, takes three
				// bytes in UTF-8.
				byte[] body = postXml.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Any status other than 200, including other 2xx codes, is reported as null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, so the connection is released after both success and failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
