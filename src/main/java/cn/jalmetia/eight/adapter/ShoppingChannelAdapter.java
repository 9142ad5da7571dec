/*
 * Shows every given top-level column as a grid tile, without paging. Each bind fills the label
 * with the name as formatted by formatString with 4, and the image with the column icon scaled to
 * 68x68, or a default image when none loads. Tapping the icon opens InfoZakerActivity with a
 * content-list URL built from the column id and data type, the column name, and its sub-columns
 * when present. The click listener updates the adapter fields secondColumns, hasHead and name on
 * each tap.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
import java.util.List;

public class ShoppingChannelAdapter extends BaseAdapter {

	private Context mContext;

	List<Column> firstColumns;
	
	List<Column> secondColumns;
	
	String name;

	private boolean hasHead = false;
	
	public ShoppingChannelAdapter(Context mContext,List<Column> tempfirstColumns) {
		this.mContext = mContext;
		// Keeps the caller's list itself, so every position indexes into the full list.
		firstColumns = tempfirstColumns;

	}

	@Override
	public int getCount() {
		return firstColumns.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Column object.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// A recycled convertView is filled again for the column at this position.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.model_gird_item, null);
		}
		// Both child views are looked up again on every bind, because no holder is cached in the
		// tag.
		ImageView imgItem = (ImageView) view.findViewById(R.id.iv_griditem);
		TextView tvItem = (TextView) view.findViewById(R.id.tv_griditem);
		// The formatted name is used only for the label; the click passes the unformatted name.
		String columnName = JalmetiaUtils.getInstance().formatString(
				firstColumns.get(position).getName(), 4);
		try {
			Bitmap bitmap = JalmetiaUtils.getInstance(mContext)
					.loadImageResource(
							firstColumns.get(position)
									.getColumnId());
			if (bitmap != null) {

				// scale the icon to 68x68
				int width = bitmap.getWidth();
				int heigth = bitmap.getHeight();

				Matrix matrix = new Matrix();
				// Separate x and y factors force exactly 68x68 pixels. For example, a 136x100 icon
				// gets factors 0.5 and 0.68, so its aspect ratio is not kept.
				float scaleWidth = 68f / width;
				float scaleHeight = 68f / heigth;
				matrix.postScale(scaleWidth, scaleHeight);
				Bitmap nb = Bitmap.createBitmap(bitmap, 0, 0, width,
						heigth, matrix, true);
				imgItem.setImageBitmap(nb);
			} else {
				imgItem.setImageResource(R.drawable.gallery_default);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvItem.setText(columnName);
		// A new listener is set on every bind, so a recycled tile opens the column at its current
		// position.
		imgItem.setOnClickListener(new MyOnClickListener(position));
		return view;
	}
	
	class MyOnClickListener implements View.OnClickListener{
		
		private int pos;
		public MyOnClickListener(int position) {
			this.pos = position;
		}
		@Override
		public void onClick(View v) {
			secondColumns = firstColumns.get(pos).getSecondColumns();
			// Reset on each tap, because the field is shared across taps of different tiles.
			hasHead = false;
			if (secondColumns != null) {
				hasHead = true;
				Bundle extras = new Bundle();  
				extras.putSerializable("secondColumns", (Serializable)secondColumns);
			}
			StringBuffer buffer = new StringBuffer();
			String columnId = firstColumns.get(pos).getColumnId();
			int dataType = firstColumns.get(pos).getDataType();
			name = firstColumns.get(pos).getName();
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
			// hasHead is true exactly when the tapped column has sub-columns; the same test
			// decides whether the bundle is attached below.
			intent.putExtra("hasHead",hasHead);
			intent.putExtra("columnname",name);
			intent.putExtra("from_type",0); 
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (hasHead) {
				Bundle b = new Bundle();
				b.putSerializable("secondColumns", (Serializable)secondColumns);
				intent.putExtras(b);
			}
			intent.setClass(mContext, InfoZakerActivity.class);
			mContext.startActivity(intent);
		}
		
	}

}
