/*
 * Builds the views for a banner pager and for its row of indicator dots. It is a lazily created
 * shared instance. getPicViews turns each ad into a centered ImageView that loads the ad picture
 * through ImageLoader and opens WebViewActivity with the ad's web URL when tapped. getCircleViews
 * builds the dots and stores them in circleImageViews, which getCircleImageViews returns
 * afterwards. getCircleViews must therefore run before getCircleImageViews, or the array is still
 * null.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jalmetia.eight.bean.Adver;
import cn.jalmetia.eight.ui.WebViewActivity;
import cn.jalmetia.eight.utils.DensityUtil;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PagerContentProvider {
	
	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static PagerContentProvider pagerContentProvider = null;
	
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	/**
	 * Replaced on each getCircleViews call; it stays null until that method has run once.
	 */
	private ImageView[] circleImageViews = null;
	
	private PagerContentProvider() {  
	      
    }
	
	public static PagerContentProvider getInstance(){
		if (pagerContentProvider ==  null) {
			pagerContentProvider = new PagerContentProvider();
		}
		return pagerContentProvider;
	}
	
	public ImageView[] getCircleImageViews(){
		return circleImageViews;
	}
	
	public ArrayList<View> getPicViews(Context context,List<Adver> adList) {
		// Shows the banner placeholder while the image loads and when the URI is empty, and caches
		// loaded images in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.model_banner)			
		.showImageForEmptyUri(R.drawable.model_banner)	
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Width comes from the stored screen width minus 20dp. For example, a stored width of 720
		// at density 2 gives 720 - 40 = 680, and the height is 680 * 330 / 600 = 374 with integer
		// division.
		int screenWidth = PrefHelper.getPreference(context).getInt("screenwidth", 0) - DensityUtil.dip2px(context, 20);
		// banner keeps a 600:330 aspect ratio
		int screenHeight = screenWidth * 330 /600;
		loader = ImageLoader.getInstance();
		ArrayList<View> picList = new ArrayList<View>();
		final Context mContext = context;
		final List<Adver> tempAdList = adList;
		for (int i = 0 ; i < adList.size() ; i++) {
			// Final copies let the anonymous click listener read this ad's index, context and list
			// after the loop has moved on.
			final int position = i;
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams imageLinerLayoutParames = new LinearLayout.LayoutParams(screenWidth,screenHeight);
			linearLayout.setGravity(Gravity.CENTER);
			ImageView iv = new ImageView(context);
			linearLayout.addView(iv,imageLinerLayoutParames);
			// Drops the first eight characters of the ad's picture URL and appends the rest to a
			// fixed image host.
			loader.displayImage("http://imgs.app-host.example"+adList.get(i).getPictureUrl().substring(8),iv,options);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing WebViewActivity in the task
					// instead of stacking a new one on top of it.
					Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("webUrl", tempAdList.get(position).getWebUrl());
					intent.putExtra("access_type",0);
					intent.setClass(mContext,WebViewActivity.class);
					mContext.startActivity(intent);
				}
			});
			picList.add(linearLayout);
		}
		return picList;
	}
	
	/**
	 * Builds one wrap-content image view per entry of picids, and each of them loads the same
	 * fixed image address.
	 */
	public ArrayList<View> getPicViews(Context context,int[] picids) {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.model_banner)			
		.showImageForEmptyUri(R.drawable.model_banner)	
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		loader = ImageLoader.getInstance();
		ArrayList<View> picList = new ArrayList<View>();
		for (int i = 0 ; i < picids.length ; i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams imageLinerLayoutParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setGravity(Gravity.CENTER);
			ImageView iv = new ImageView(context);
			linearLayout.addView(iv,imageLinerLayoutParames);
			loader.displayImage("http://192.168.2.34:8084/11/43/adverImage/201208151026171344997577134.jpg", iv,options);
			picList.add(linearLayout);
		}
		return picList;
	}
	
	public ArrayList<View> getCircleViews(Context context,int circleCount) {
		ArrayList<View> circleList = new ArrayList<View>();
		circleImageViews = new ImageView[circleCount];
		for (int i = 0 ; i < circleCount ; i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			// Each dot is 10x10 pixels, with 10 pixels of padding on each side of its container.
			LinearLayout.LayoutParams imageLinerLayoutParames = new LinearLayout.LayoutParams(10,10);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setPadding(10, 0, 10, 0);
			ImageView iv = new ImageView(context);
			// Only the first dot starts selected, matching the pager's initial page 0.
			if (i == 0) {
				iv.setImageResource(R.drawable.dot_selected);
			}else {
				iv.setImageResource(R.drawable.dot_none);
			}
			circleImageViews[i] = iv;
			linearLayout.addView(iv,imageLinerLayoutParames);
			circleList.add(linearLayout);
		}
		return circleList;
		
	}
}
