/*
 * Lists TabMenu entries as rows of an icon and a name. getView takes the icon from the menu's
 * menuId as a drawable resource and the label from its name, and it reuses recycled rows.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eightgrid_10292.R;

import java.util.List;

/**
 * “更多”列表：图标加名称
 */
public class TabMoreAdapter extends BaseAdapter {

	private Context context;
	private List<TabMenu> menus;

	public TabMoreAdapter(Context context, List<TabMenu> menus) {
		this.context = context;
		this.menus = menus;
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tab_more_adapter_item, null);
		}
		TabMenu menu = menus.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.tab_more_item_img);
		TextView txt = (TextView) convertView.findViewById(R.id.tab_more_item_txt);
		// menuId goes straight to setImageResource, so it has to hold a drawable resource id set
		// in code; the menu XML does not fill it.
		img.setImageResource(menu.getMenuId());
		txt.setText(menu.getName());
		return convertView;
	}
}
