/*
 * Listens for JPush broadcasts and turns each custom message into an ApnData row saved through
 * ApnDaoUtil, stamped with the local time of receipt.
 */
package cn.jalmetia.eight.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.database.ApnDaoUtil;
import cn.jpush.android.api.JPushInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接收推送消息并保存到本地
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other broadcast action is ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			ApnData data = new ApnData();
			data.setId(bundle.getString(JPushInterface.EXTRA_MSG_ID));
			// The key takes the same message id as the id.
			data.setKey(bundle.getString(JPushInterface.EXTRA_MSG_ID));
			data.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
			data.setContent(bundle.getString(JPushInterface.EXTRA_MESSAGE));
			data.setLink(bundle.getString(JPushInterface.EXTRA_EXTRA));
			// The time comes from the device clock when the broadcast arrives, formatted as
			// year-month-day with a 24-hour clock.
			data.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			new ApnDaoUtil(context).addApn(data);
		}
	}
}
