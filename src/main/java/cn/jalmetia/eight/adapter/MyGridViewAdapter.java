/*
 * Builds one page of a paged grid of top-level columns: the constructor copies only the columns
 * for the given page into firstColumns, and getCount, getItem and getView all index into that page
 * slice. Each tile shows the column name, as formatted by formatString with 5, and an icon loaded
 * by column id. Tapping the icon runs MyOnClickListener, which builds a content-list URL from the
 * column id and data type and opens InfoZakerActivity with it. The listener writes the adapter
 * fields secondColumns and name on each tap.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.InfoZakerActivity;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_10292.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Holds only this page's columns, so a grid position indexes into the page slice, not into the
	 * full list passed to the constructor.
	 */
	List<Column> firstColumns;
	
	/**
	 * Written by MyOnClickListener on every tap with the tapped column's sub-columns; it can be
	 * null.
	 */
	List<Column> secondColumns;
	
	String name;
	
	/**
	 * Number of tiles per page; page n covers source indices n*4 through n*4+3.
	 */
	public static final int APP_PAGE_SIZE = 4;

	private boolean hasHead = false;

	public MyGridViewAdapter(Context mContext,int pageNumber,List<Column> tempfirstColumns) {
		this.mContext = mContext;
		this.firstColumns = new ArrayList<Column>();
		// take only the columns belonging to this page
		int i = pageNumber * APP_PAGE_SIZE;
        // Example: page 2 over 10 columns gives i from 8 to 12, but the loop stops at size 10, so
        // only indices 8 and 9 are copied; a page past the end leaves firstColumns empty and
        // getCount returns 0.
        int pageEnd = i + APP_PAGE_SIZE;
        while (i < tempfirstColumns.size() && i < pageEnd) {
            firstColumns.add(tempfirstColumns.get(i));
            i++;
        }
        
	}
	
	@Override
	public int getCount() {

		return firstColumns.size();
	}

	@Override
	public Object getItem(int position) {

		return firstColumns.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyView tag = null;
		// Inflates the item layout and caches its two views in a holder only the first time; a
		// recycled view reuses its holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.main_gridview_item, null);
			tag = new MyView();
			tag.imageView = (ImageView) convertView
					.findViewById(R.id.main_gridview_item_imageview);
			tag.textView = (TextView) convertView
					.findViewById(R.id.main_gridview_item_textview);
			
			
			convertView.setTag(tag);
		} else {
			tag = (MyView) convertView.getTag();
		}
		String columnName = JalmetiaUtils.getInstance().formatString(firstColumns.get(position).getName(),5);
		tag.textView.setText(columnName);
		
		try {
			Bitmap bitmap =  JalmetiaUtils.getInstance(mContext).loadImageResource(firstColumns.get(position).getColumnId());
			// With a null bitmap the tile shows the default image, not the one a recycled view showed.
			if (bitmap != null) {
				
				tag.imageView.setImageBitmap(bitmap);
			} else {
				tag.imageView.setImageResource(R.drawable.gallery_default);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		// A new listener is set on every bind, so a recycled tile opens the column now at this
		// position, not the one it showed before.
		tag.imageView.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}
	
	class MyOnClickListener implements View.OnClickListener{
		
		private int pos;
		public MyOnClickListener(int position) {
			this.pos = position;
		}
		@Override
		public void onClick(View v) {
			// A null result means the column has no sub-columns, and then no bundle is attached
			// below.
			secondColumns = firstColumns.get(pos).getSecondColumns();
			StringBuffer buffer = new StringBuffer();
			String columnId = firstColumns.get(pos).getColumnId();
			int dataType = firstColumns.get(pos).getDataType();
			name = JalmetiaUtils.getInstance().formatString(firstColumns.get(pos).getName(),5);
			buffer = buffer
					.append("columnId=" + columnId);
			buffer = buffer.append("&dataType=" + dataType);
			String urlStr = buffer.toString();
			urlStr = JalmetiaUtils.getInstance()
					.buildUrl(
							"content/contentList.xml?",
							urlStr);
			Intent intent = new Intent();
			intent.putExtra("url",urlStr);
			intent.putExtra("columnname",name);
			// Marks the launch as coming from this grid with type 0.
			intent.putExtra("from_type",0); 
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The sub-column list must be a Serializable implementation, because it is cast before
			// being put in the bundle.
			if (secondColumns != null) {
				Bundle b = new Bundle();
				b.putSerializable("secondColumns", (Serializable)secondColumns);
				intent.putExtras(b);
			}
			intent.setClass(mContext, InfoZakerActivity.class);
			mContext.startActivity(intent);
		}
		
	}

	class MyView {
		TextView textView;
		ImageView imageView;
	}
}
