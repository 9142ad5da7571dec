/*
 * Shows collected items as grid cards. Each card gets a background picked at random from six
 * drawables, the item title, a fixed label, and the collect date cut down to the part before its
 * last "T". Views are recycled through a cached holder.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.eight.bean.CollectInfo;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;
import java.util.Random;

public class TabCollectionGridViewAdapter extends BaseAdapter {

	/**
	 * Background palette; every bind picks one entry at random.
	 */
	int[] bgId = { R.drawable.tabcollection_gridview_bg_1,
			R.drawable.tabcollection_gridview_bg_2,
			R.drawable.tabcollection_gridview_bg_4,
			R.drawable.tabcollection_gridview_bg_6,
			R.drawable.tabcollection_gridview_bg_8,
			R.drawable.tabcollection_gridview_bg_9 };
	/**
	 * Kept as the caller's list; getCount and getView read it by position.
	 */
	private ArrayList<CollectInfo> mList;
	private Context mContext;

	public TabCollectionGridViewAdapter(ArrayList<CollectInfo> mList,
			Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mList.size();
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
		MyView tag = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tabcollection_gridview_item, null);
			tag = new MyView();
			tag.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.linearLayout);
			tag.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			tag.textView = (TextView) convertView.findViewById(R.id.textView);
			tag.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(tag);
		} else {
			tag = (MyView) convertView.getTag();
		}
		// A new random pick is made on every bind, so a card can change colour when it scrolls out
		// and back in.
		Random random = new Random();
		tag.itemLayout.setBackgroundResource(bgId[random.nextInt(bgId.length)]);
		tag.title_tv.setText(mList.get(position).getInfoTitle());
		String time = "收藏时间：";
		tag.textView.setText(time);
		// show only the date part before the "T"
		tag.time_tv
				.setText(mList
						.get(position)
						.getCollectDate()
						.substring(
								0,
								mList.get(position).getCollectDate()
										.lastIndexOf("T")));
		return convertView;
	}

	class MyView {
		RelativeLayout itemLayout;
		TextView title_tv;
		TextView textView;
		TextView time_tv;
	}
}
