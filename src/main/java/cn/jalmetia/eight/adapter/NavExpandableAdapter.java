/*
 * Feeds an expandable list whose groups are top-level columns. Each group row shows the column
 * name and an arrow that reflects whether it is expanded. A group has exactly one child, a grid of
 * its sub-columns backed by NavGridViewAdapter, or no child when the sub-columns are null. Tapping
 * a grid cell builds a content-list URL from that sub-column and opens InfoZakerActivity with the
 * whole sub-column list attached.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.InfoZakerActivity;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_10292.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavExpandableAdapter extends BaseExpandableListAdapter{

	private Context context;
	/**
	 * Kept as the caller's list, so later changes to that list show up in the adapter.
	 */
	private List<Column>  groupList;


	public NavExpandableAdapter(Context context, ArrayList<Column> groupList) {
		this.context = context;
		this.groupList = groupList;
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child index itself; there is no per-child data object.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Inflates the grid layout and caches the GridView in a holder only the first time; a
		// recycled view reuses its holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tabnavigation_expandable_child_gridview, null);
			mViewHolder = new ViewHolder();
			mViewHolder.gridView = (GridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// getChildrenCount returns 0 when the sub-columns are null, so this check matches the only
		// case in which a child row exists.
		if (groupList.get(groupPosition).getSecondColumns() != null) {

			mViewHolder.gridView.setAdapter(new NavGridViewAdapter(context,
					groupList.get(groupPosition).getSecondColumns()));
			// A transparent selector hides the default press highlight on grid cells.
			mViewHolder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				private List<Column> secondColumns;

				private String columnId ;

				private int dataType ;
				
				private String name;
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					secondColumns = groupList.get(groupPosition).getSecondColumns();
					// The URL uses the sub-column's getId, while the top-level adapters use
					// getColumnId.
					columnId = secondColumns.get(position).getId();
					dataType = secondColumns.get(position).getDataType();
					name = groupList.get(groupPosition).getSecondColumns().get(position).getName();
					StringBuffer buffer = new StringBuffer();
					buffer = buffer.append("columnId=" + columnId);
					buffer = buffer.append("&dataType=" + dataType);
					String urlStr = buffer.toString();
					urlStr = JalmetiaUtils
							.getInstance()
							.buildUrl("content/contentList.xml?",
									urlStr);
					Intent intent = new Intent();
					intent.putExtra("url",urlStr);
					// hasHead is always true here, because this path is reached only for groups
					// that have sub-columns.
					intent.putExtra("hasHead",true);
					intent.putExtra("columnname",name);
					Bundle b = new Bundle();
					b.putSerializable("secondColumns", (Serializable)secondColumns);
					intent.putExtras(b);
					intent.setClass(context,InfoZakerActivity.class);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Never more than one child, since all sub-columns are shown in a single grid row.
		if (groupList.get(groupPosition).getSecondColumns() != null) {
			return 1;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the arrow image is
		// always set on a fresh view.
		View view = LayoutInflater.from(context).inflate(
				R.layout.tabnavigation_expandable_group, null);
		TextView exTextView = (TextView) view.findViewById(R.id.groupTextView);
		exTextView.setText(groupList.get(groupPosition).getName());
		ImageView parentImageViw = (ImageView) view.findViewById(R.id.arraw);
		if (isExpanded) {
			parentImageViw.setBackgroundResource(R.drawable.arrows_down);
		} else {
			parentImageViw.setBackgroundResource(R.drawable.arrow);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		GridView gridView;
	}
}
