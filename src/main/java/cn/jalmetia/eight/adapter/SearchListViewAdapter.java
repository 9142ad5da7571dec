/*
 * Shows search results as a list of titles, one SearchInfo per row, reusing rows handed back by
 * the list and inflating search_list_item for the rest.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalmetia.eight.bean.SearchInfo;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

/**
 * 搜索结果列表，显示标题
 */
public class SearchListViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The ArrayList is used directly, so getItem maps a row position back to the very SearchInfo
	 * shown in that row.
	 */
	private ArrayList<SearchInfo> list;

	public SearchListViewAdapter(Context context, ArrayList<SearchInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_list_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.search_list_textview);
		// A title missing from the XML arrives as null, and TextView.setText shows null as empty
		// text.
		title.setText(list.get(position).getTitle());
		return convertView;
	}
}
