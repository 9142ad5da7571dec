/*
 * Builds the shopping home screen: a grid of columns and a flipping strip of news titles, both
 * taken from the application object, plus an ad banner loaded from the server. onCreate sets up
 * the views before starting the ad request, because TaskHandler fills circleViewsLayout and
 * viewPager when the reply arrives. Once the ads load, a daemon Timer runs ChangeGalleryTask every
 * five seconds; it posts the next page index to handler, which moves the ViewPager on the main
 * thread. onDestroy cancels the timer, and onResume scrolls the page back to the top.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jalmetia.eight.adapter.MyPageChangeListener;
import cn.jalmetia.eight.adapter.MyViewPagerAdapter;
import cn.jalmetia.eight.adapter.PagerContentProvider;
import cn.jalmetia.eight.adapter.ShoppingChannelAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Adver;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.DensityUtil;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eight.widget.NoScrollGridView;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@SuppressWarnings("deprecation")
public class ShoppingActivity extends BaseActivity implements View.OnClickListener {
	private ViewFlipper mFlipper;

	private ScrollView mScrollView;
	private LinearLayout circleViewsLayout;
	private LinearLayout mainLinearLayout;
	private PagerContentProvider pagerContentProvider;
	private FrameLayout viewpager_layout;

	private List<News> newsList;
	private List<Column> columnList;
	private List<Adver> adList;

	private ViewPager viewPager; // 定义Galleryviewpager对象
	private Timer timer;
	private NoScrollGridView mGridView;
	private int[] picIds = { R.drawable.model_banner, R.drawable.model_banner,
			R.drawable.model_banner, R.drawable.model_banner,
			R.drawable.model_banner };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_home);
		initeViews();

		// 初始化图片轮播
		new HttpTask(buildUrl("adver/indexAdver.xml?", null), null,
				new TaskHandler()).start();
	}

	private void initeViews() {
		setCurrentTitle(PrefHelper.getClientKeyword(this));

		JalmetiaApplication application = (JalmetiaApplication) getApplication();
		columnList = application.getColumnList();

		mainLinearLayout = (LinearLayout) findViewById(R.id.main_linearLayout);

		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		mFlipper = (ViewFlipper) findViewById(R.id.flipper);
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.news_up_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.news_up_out));

		// 九宫格布局
		mGridView = (NoScrollGridView) findViewById(R.id.gv_home);
		mGridView.setAdapter(new ShoppingChannelAdapter(ShoppingActivity.this,
				columnList));
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		viewpager_layout = (FrameLayout) findViewById(R.id.viewpager_layout);
		circleViewsLayout = (LinearLayout) findViewById(R.id.circleViews_linearLayout);

		int screenWidth = PrefHelper.getPreference(this).getInt("screenwidth", 0);
		// The banner frame keeps a 600:330 ratio to the stored screen width: 720 px wide gives 396
		// px high. With no stored width, both sizes are 0.
		int screenHeight = screenWidth * 330 / 600;
		
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				screenWidth, screenHeight);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		layout.leftMargin = DensityUtil.dip2px(this, 10);
		layout.rightMargin = DensityUtil.dip2px(this, 10);
		viewpager_layout.setLayoutParams(layout);

		initNewsView();
		setOnRightBtnClickListener(this);
	}

	private void initNewsView() {
		JalmetiaApplication application = (JalmetiaApplication) getApplication();
		newsList = application.getNewsList();

		// With no news the flipper stays empty and is never started.
		if (newsList == null || newsList.isEmpty()) {
			return;
		}

		// 新闻标题内容
		for (final News news : newsList) {
			TextView newsText = new TextView(this);
			newsText.setText(JalmetiaUtils.getInstance(this).formatString(
					news.getTitle(), 18));
			newsText.setTextSize(14);
			newsText.setGravity(Gravity.CENTER_VERTICAL);
			newsText.setTextColor(getResources().getColor(R.color.color_w_black));
			// Each listener captures its own news item, so a tap opens that item's detail page.
			newsText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toDetial(news);
				}
			});
			mFlipper.addView(newsText);
		}

		mFlipper.startFlipping();
	}

	/**
	 * Opens DetailInfoActivity for a news item, passing its id, its title and the item itself. It
	 * also passes a content-list URL whose query comes from the item's column and data type, for
	 * example columnId=12&dataType=1.
	 */
	public void toDetial(News news) {
		String id = news.getId();
		Intent intent = new Intent();
		intent.putExtra("rcolumn", "最新信息");
		intent.putExtra("id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		StringBuffer buffer = new StringBuffer();
		String columnId = news.getColumnId();
		int dataType = news.getDataType();
		String title = news.getTitle();
		String url = buffer.append("columnId=" + columnId).append(
				"&dataType=" + dataType).toString();
		url = JalmetiaUtils.getInstance().buildUrl("content/contentList.xml?",
				url);
		intent.putExtra("url", url);
		intent.putExtra("hasHead", false);
		intent.putExtra("columnname", title);
		intent.putExtra("from_type", 5);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b=new Bundle();
		b.putSerializable("news", news);
		intent.putExtras(b);
		intent.setClass(this, DetailInfoActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 定时器，定时广告轮播切换
	 * */
	class ChangeGalleryTask extends TimerTask {
		/**
		 * Runs on the Timer thread, so it only computes the next index and hands it to handler
		 * instead of moving the pager itself. With five ads, position 4 wraps to 0 and any other
		 * position advances by one. Without ads, the current position is sent back unchanged.
		 */
		public void run() {
			try { // 定时执行
				Message msg = handler.obtainMessage();
				int currentPosition = viewPager.getCurrentItem();
				if (adList != null && !adList.isEmpty()) {
					if (adList.size() - 1 == currentPosition) {
						currentPosition = 0;
					} else {
						currentPosition += 1;
					}
				}
				msg.arg1 = currentPosition;
				handler.sendMessage(msg); // 发送消息
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 由Handler和Looper组成的消息发送与接受机制
	Handler handler = new Handler() {
		// The handler is created during activity construction on the main thread, so
		// setCurrentItem runs on the UI thread.
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			viewPager.setCurrentItem(position); // Handler执行切换
		}
	};

	/**
	 * Receives the reply to the ad request on the main thread, with the XML text in msg.obj.
	 */
	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			try {
				Response response = serializer.read(Response.class, resource);
				adList = response.getAdvers();
				// With no ads, a toast is shown and no indicators, pages or timer are created.
				if (adList == null || adList.isEmpty()) {
					showToast("取广告出错!");
					return;
				}

				// One indicator view is added per ad, and the pages are built from the same list,
				// so indicators and pages match in count.
				ArrayList<View> alist = PagerContentProvider.getInstance()
						.getCircleViews(ShoppingActivity.this, adList.size());
				for (int i = 0; i < alist.size(); i++) {
					circleViewsLayout.addView(alist.get(i));
				}
				ArrayList<View> picViews = PagerContentProvider.getInstance()
						.getPicViews(ShoppingActivity.this, adList);
				viewPager.setAdapter(new MyViewPagerAdapter(picViews));
				viewPager.setOnPageChangeListener(new MyPageChangeListener(
						PagerContentProvider.getInstance().getCircleImageViews())); 
				// 定时轮播图片，需要定时器支持
				timer = new Timer(true);
				// Timer(true) runs on a daemon thread. The first switch comes after five seconds,
				// then one every five seconds.
				timer.schedule(new ChangeGalleryTask(), 5000, 5000);
			} catch (Exception e) {
				// Parse and view errors are only logged.
				e.printStackTrace();
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only after the ads have loaded, hence the null check; cancelling it
		// stops the switch tasks once the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting runs the scroll after the pending layout pass, so the screen reopens scrolled to
		// the top.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
				mScrollView.invalidate();
			}
		});
	}
}
