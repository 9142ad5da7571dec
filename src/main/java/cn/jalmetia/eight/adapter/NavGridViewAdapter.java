/*
 * Feeds a grid of child Column entries, one cell per column showing its name, and inflates
 * tabnavigation_expandable_child_gridview_item only when no recycled cell is given.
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
 * 导航页展开后的子栏目格子
 */
public class NavGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<Column> columns;

	public NavGridViewAdapter(Context context, List<Column> columns) {
		this.context = context;
		this.columns = columns;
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
		// The position doubles as the id, so ids do not stay attached to a column when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells passed back by the grid are reused as they are; the text view is looked up and
		// rebound every time, so a reused cell never keeps a stale name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tabnavigation_expandable_child_gridview_item, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.childTextView);
		txt.setText(columns.get(position).getName());
		return convertView;
	}
}
