/*
 * Builds the home navigation screen from the application's column list. A ViewPager holds GridView
 * pages that each show one page of columns, and an expandable list below shows the same columns.
 * The columns are copied once, and every grid adapter and the expandable adapter share that copy.
 * Each grid adapter receives its page index together with the full list.
 */
package cn.jalmetia.eight.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import cn.jalmetia.eight.adapter.MyGridViewAdapter;
import cn.jalmetia.eight.adapter.MyViewPagerAdapter;
import cn.jalmetia.eight.adapter.NavExpandableAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

/**
 * 首页导航：栏目每四个一页的宫格，下面是可展开的栏目列表
 */
public class TabNavigationActivity extends BaseActivity {

	private ViewPager viewPager;
	private ExpandableListView expandableLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabnavigation);
		setCurrentTitle(getString(R.string.tab_menu_navigation));
		ArrayList<Column> columns = new ArrayList<Column>(
				((JalmetiaApplication) getApplication()).getColumnList());

		ArrayList<View> pages = new ArrayList<View>();
		// The loop runs ceil(size / APP_PAGE_SIZE) times. With 6 columns and a page size of 4 it
		// runs for i = 0 and 1, giving two pages. With no columns it adds no pages.
		for (int i = 0; i * MyGridViewAdapter.APP_PAGE_SIZE < columns.size(); i++) {
			GridView gridView = new GridView(this);
			// Setting the column count to the page size lays a full page out as a single row.
			gridView.setNumColumns(MyGridViewAdapter.APP_PAGE_SIZE);
			// A transparent selector removes the default highlight on pressed cells.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setAdapter(new MyGridViewAdapter(this, i, columns));
			pages.add(gridView);
		}
		viewPager = (ViewPager) findViewById(R.id.gridView_viewPager);
		viewPager.setAdapter(new MyViewPagerAdapter(pages));

		expandableLv = (ExpandableListView) findViewById(R.id.expandableLv);
		expandableLv.setAdapter(new NavExpandableAdapter(this, columns));
	}
}
