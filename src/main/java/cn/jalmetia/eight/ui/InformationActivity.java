/*
 * Shows a banner pager of five images with a row of indicator dots, one per image, and a title
 * taken from the "title" intent extra. Both the dots and the image pages come from the shared
 * PagerContentProvider instance. The page-change listener is handed the provider's circle image
 * views.
 */
package cn.jalmetia.eight.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalmetia.eight.adapter.MyPageChangeListener;
import cn.jalmetia.eight.adapter.MyViewPagerAdapter;
import cn.jalmetia.eight.adapter.PagerContentProvider;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

public class InformationActivity extends BaseActivity{
	
	private ViewPager viewPager;
	private LinearLayout circleViewsLayout;
	private PagerContentProvider pagerContentProvider;
	/**
	 * Five copies of one drawable; the array's length sets both the page count and the dot count.
	 */
	private int[] picIds = new int[] { R.drawable.model_banner,
			R.drawable.model_banner, R.drawable.model_banner,
			R.drawable.model_banner, R.drawable.model_banner};
	TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		
		title = (TextView) findViewById(R.id.title);
		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		circleViewsLayout = (LinearLayout) findViewById(R.id.circleViews_linearLayout);
		ArrayList<ImageView> circleIamgeViews = new ArrayList<ImageView>();
		pagerContentProvider = PagerContentProvider.getInstance();
		// The dots are requested before pagerContentCreate, which reads the provider's circle
		// image views for the page-change listener.
		ArrayList<View> alist = pagerContentProvider
				.getCircleViews(this, picIds.length);
		for (int i = 0; i < alist.size(); i++) {
			circleViewsLayout.addView(alist.get(i));
		}
		pagerContentCreate();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart, so the title is reapplied each time the activity becomes visible.
		String titleStr = getIntent().getStringExtra("title");
		title.setText(titleStr);
	}
	private void pagerContentCreate() {
		viewPager.setAdapter(new MyViewPagerAdapter(pagerContentProvider
				.getPicViews(this, picIds)));
		viewPager.setOnPageChangeListener(new MyPageChangeListener(
				pagerContentProvider.getCircleImageViews()));

	}

}
