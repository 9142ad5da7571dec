/*
 * Keeps a row of page-indicator dots in step with a ViewPager. When a page is selected, it gives
 * the dot at that index the selected image and every other dot the empty one; the scroll callbacks
 * do nothing.
 */
package cn.jalmetia.eight.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.jalmetia.eightgrid_10292.R;

public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

	private ImageView[] circleImageViews;
	
	public MyPageChangeListener(ImageView[] circleImageViews) {
		this.circleImageViews = circleImageViews;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// An index outside the array leaves every dot showing the empty image.
		for (int i = 0; i < circleImageViews.length; i++) {
			if (i == index) {
				circleImageViews[i].setImageResource(R.drawable.dot_selected);
			}else {
				circleImageViews[i].setImageResource(R.drawable.dot_none);
			}
		}

	}

}
