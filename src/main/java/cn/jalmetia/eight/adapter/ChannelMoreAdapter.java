/*
 * Backs a list of Column entries, showing each entry's name in a row inflated from
 * channel_more_item. Rows handed back through convertView are reused, so only the text is rebound
 * for each position.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eightgrid_10292.R;

import java.util.List;

/**
 * 三级栏目“更多”列表
 */
public class ChannelMoreAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied; getCount and getView read it directly, so a null list fails
	 * on first use.
	 */
	private List<Column> columns;
	private Context context;

	public ChannelMoreAdapter(List<Column> columns, Context context) {
		this.columns = columns;
		this.context = context;
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the inflated layout, so inflation happens only for new
		// rows, while the text is reset on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.channel_more_item, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.channel_more_item_txt);
		txt.setText(columns.get(position).getName());
		return convertView;
	}
}
