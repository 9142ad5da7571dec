/*
 * Lists the user's past messages. Each row shows the message content and its date, cut to the part
 * before the last "T". When the message has a reply, the row also shows a right-hand panel with
 * the reply text; otherwise the panel is hidden. Views are recycled through a cached holder.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.eight.bean.MessagesInfo;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

public class TabHistoryMessageListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MessagesInfo> aList;
	
	public TabHistoryMessageListAdapter(Context mContext,ArrayList<MessagesInfo> aList) {
		this.mContext = mContext;
		this.aList = aList;
	}
	
	@Override
	public int getCount() {
		return aList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is exposed; only getCount and getView carry data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessagesInfo message = aList.get(position);
		MyView tag = null;
		// Looks up all the row's views once and caches them in the tag, so a recycled row skips
		// the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tabhistorymessage_listview_item_left, null);
			tag = new MyView();
			tag.left_leftTv = (TextView) convertView.findViewById(R.id.left_textView_left);
			tag.left_middleTv = (TextView) convertView.findViewById(R.id.left_textView_middle);
			tag.left_rightTv = (TextView) convertView.findViewById(R.id.left_textView_right);
			tag.right_middleTv = (TextView) convertView.findViewById(R.id.right_textView_middle);
			tag.right_rightTv = (TextView) convertView.findViewById(R.id.right_textView_right);
			tag.right_layout = (RelativeLayout) convertView.findViewById(R.id.right_layout);
			convertView.setTag(tag);
		}else {
			tag = (MyView) convertView.getTag();
		}
		// Visibility is set in both branches, because a recycled row may still have the reply
		// panel hidden or shown from the message it showed before.
		if (message.getReply() == null) {
			tag.right_layout.setVisibility(View.GONE);
		}else {
			tag.right_layout.setVisibility(View.VISIBLE);
			tag.right_middleTv.setText(message.getReply());
		}
		tag.left_middleTv.setText(message.getContent());
		// The message date must contain a "T"; only the text before the last one is shown.
		tag.left_rightTv.setText(message.getMessageDate().substring(0, message.getMessageDate().lastIndexOf("T")));
		return convertView;
	}

	class MyView{
		TextView left_leftTv;
		TextView left_middleTv;
		TextView left_rightTv;
		TextView right_middleTv;
		TextView right_rightTv;
		RelativeLayout right_layout;
	}
}
