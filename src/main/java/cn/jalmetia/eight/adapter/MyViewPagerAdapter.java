/*
 * Pages a fixed list of ready-made views in a ViewPager. instantiateItem attaches the view for a
 * position and returns that same view as the page key, which isViewFromObject matches by identity.
 */
package cn.jalmetia.eight.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 轮播图适配器，每页一个现成的 View
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public MyViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position rather than through the passed object; both refer to the same view
		// because instantiateItem returned it.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}
}
