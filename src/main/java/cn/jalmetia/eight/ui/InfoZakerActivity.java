/*
 * Shows a column's news as swipeable pages of six items each, fetched as XML from a URL passed in
 * the intent. onCreate reads the extras, builds the first-page URL and starts an HttpTask. Its
 * reply reaches TaskHandler, which parses it into a Response, inflates one view per page and hands
 * the first 18 items, grouped by makeFirstZakerList, to a ZakerPagerAdapter. Up to three
 * sub-column buttons, plus a sliding list for the rest, call toOther, which rebuilds urlPart and
 * starts a new request with a fresh handler. With no network the pager is hidden and a refresh
 * button retries.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.eight.adapter.ChannelMoreAdapter;
import cn.jalmetia.eight.adapter.ZakerPagerAdapter;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.ZakerPage;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.widget.CornerListView;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class InfoZakerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Handler for the latest request only; getDatas replaces it, so TaskHandler compares itself to
	 * this field to ignore replies to earlier requests.
	 */
	private TaskHandler handler;

	private static final long serialVersionUID = 1L;
	private ViewPager viewPager;
	public ZakerPagerAdapter zkAdapter;
	private ProgressBar proBar;
	private Intent intent;
	private String urlPart;
	private String urlStr;
	private String columnname;
	private List<News> news;
	private List<ZakerPage> firstZakerPages;
	/**
	 * Number of six-item pages for the current column, total / 6 rounded up, or 1 when the column
	 * is empty; setView uses it to pick each page's layout, and it is passed to the adapter.
	 */
	public int pagesSize;
	/**
	 * One inflated view per page, rebuilt on every reply.
	 */
	public List<View> views;
	private LinearLayout head;
	/**
	 * Sub-columns from the "secondColumns" extra; button i maps to index i, and row r of the
	 * more-list maps to index r + 2.
	 */
	private List<Column> secondColumns;
	private Button btn1, btn2, btn3;
	private int fromType;
	private CornerListView channelList;
	private RelativeLayout netErrorLayout;
	private View noContentView;
	private LayoutInflater mInflater;
	private LinearLayout vis;
	private String rColumn;
	GestureDetector mGestureDetector;
	int sSize;

	public InfoZakerActivity() {
		handler = new TaskHandler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_zaker);

		// Read before initeView, which sets the title from it.
		columnname = getIntent().getStringExtra("columnname");

		channelList = (CornerListView) findViewById(R.id.channel_list_id);

		initeView();
		intent = this.getIntent();
		urlPart = intent.getStringExtra("url");
		fromType = intent.getIntExtra("from_type", -1);
		// First page of the column, e.g. a url extra "a?x=1" becomes "a?x=1&page=1".
		urlStr = makeUrl(urlPart, 1);
		columnname = intent.getStringExtra("columnname");
		if (JalmetiaUtils.getInstance(this).checkIsNetAvailable()) {
			new HttpTask(urlStr, null, handler) .start();
		} else {
			viewPager.setVisibility(View.GONE);
			proBar.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.VISIBLE);
			Button fresh = (Button)findViewById(R.id.refresh);
			fresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (JalmetiaUtils.getInstance(InfoZakerActivity.this).checkIsNetAvailable()) {
						viewPager.setVisibility(View.VISIBLE);
						netErrorLayout.setVisibility(View.GONE);
						new HttpTask(urlStr, null, handler) .start();	
					}
					
				}
			});
		}
		
		// When present it overrides columnname both for the title and for the adapter that
		// TaskHandler builds once the reply arrives after onCreate returns.
		rColumn = intent.getStringExtra("rcolumn");
		if (rColumn != null) {
			columnname = rColumn;
		}
		setCurrentTitle(JalmetiaUtils.getInstance().formatString(columnname, 4));

	}

	private void initeView() {
		intent = getIntent();
		// Null when the extra is absent, which hides the whole button row.
		secondColumns = (List<Column>) getIntent().getSerializableExtra(
				"secondColumns");
		setCurrentTitle(JalmetiaUtils.getInstance().formatString(columnname, 4));

		head = (LinearLayout) findViewById(R.id.head);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn3 = (Button) findViewById(R.id.btn3);
		proBar = (ProgressBar) findViewById(R.id.progbar);
		proBar.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		netErrorLayout = (RelativeLayout) findViewById(R.id.net_error);
		noContentView = mInflater.inflate(R.layout.no_content, null);
		fromType = getIntent().getIntExtra("from_type", -1);
		vis = (LinearLayout) findViewById(R.id.vis);

		if (secondColumns == null) {// 三级为空
			head.setVisibility(View.GONE);
		} else {
			head.setVisibility(View.VISIBLE);
			// With a size of 0 the row is shown but no button gets a listener.
			int sSize = secondColumns.size();
			if (sSize >= 1) {
				btn1.setText(JalmetiaUtils.getInstance().formatString(
						secondColumns.get(0).getName(), 4));
				btn1.setOnClickListener(this);
			}
			if (sSize >= 2) {
				btn2.setText(JalmetiaUtils.getInstance().formatString(
						secondColumns.get(1).getName(), 4));
				btn2.setOnClickListener(this);
			}
			// With exactly three, the third button names the third column and goes through
			// onClick; with more than three it becomes a "more" toggle instead.
			if (sSize == 3) {
				btn3.setText(JalmetiaUtils.getInstance().formatString(
						secondColumns.get(2).getName(), 4));
				btn3.setOnClickListener(this);
			}

			if (sSize > 3) {
				btn3.setText(R.string.main_more);
				ChannelMoreAdapter adapter = new ChannelMoreAdapter(
						secondColumns.subList(2, secondColumns.size()), this);
				channelList.setAdapter(adapter);
				
				btn3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {


						proBar.setVisibility(View.GONE);
						// A tap while the list is open does nothing; it is hidden again by toOther
						// or by btn1 and btn2.
						if (View.GONE == channelList.getVisibility()) {
							channelList.setVisibility(View.VISIBLE);
							Animation	animLayoutUp = AnimationUtils.loadAnimation(
									InfoZakerActivity.this, R.anim.slide_up_in);
							// Keeps the list at the animation's end state once it finishes.
							animLayoutUp.setFillAfter(true);
							animLayoutUp.setDuration(500);
							channelList.startAnimation(animLayoutUp);
							channelList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {

									toOther(position + 2);

								}
							});
							// Hides the pager area while the list covers it; toOther shows it
							// again.
							vis.setVisibility(View.GONE);
						}
					}
				});
			}
		}

	}

	/**
	 * Inflates the view for one page, alternating two layouts so the last page always uses
	 * zaker_flipper: with pagesSize 3, pages 0 and 2 get zaker_flipper and page 1
	 * zaker_flipper_even; with pagesSize 4, pages 1 and 3 get zaker_flipper.
	 */
	View setView(int index) {

		ViewPagerHolder holder = new ViewPagerHolder();
		View view;
		if ((pagesSize % 2 != 0 && index % 2 == 0)
				|| (pagesSize % 2 == 0 && index %2!=0)) {
			view = mInflater.inflate(R.layout.zaker_flipper, null);
		} else {
			view = mInflater.inflate(R.layout.zaker_flipper_even, null);
		}

		holder.news1 = (TextView) view
				.findViewById(R.id.zaker_news1);
		holder.news2 = (TextView) view
				.findViewById(R.id.zaker_news2);
		holder.news3 = (RelativeLayout) view
				.findViewById(R.id.zaker_news3);
		holder.news3Title = (TextView) view
				.findViewById(R.id.zaker_news3_title);
		holder.news3Img = (ImageView) view
				.findViewById(R.id.zaker_news3_img);
		holder.news4 = (TextView) view
				.findViewById(R.id.zaker_news4);
		holder.news5 = (TextView) view
				.findViewById(R.id.zaker_news5);
		holder.news6 = (LinearLayout) view
				.findViewById(R.id.zaker_news6);
		holder.news6Title = (TextView) view
				.findViewById(R.id.zaker_news6_title);
		holder.news6Content = (TextView) view
				.findViewById(R.id.zaker_news6_content);
		holder.flipBar = (ProgressBar) view.findViewById(R.id.flip_progbar);
		holder.flipVis = (RelativeLayout) view.findViewById(R.id.flip_vis);
		return view;
	}

	/**
	 * Splits the first 18 items into pages of six; the first page is always added, even when
	 * empty, while the second and third are added only when they hold items, so 14 items give
	 * pages of 6, 6 and 2, and 4 items give one page.
	 */
	private List<ZakerPage> makeFirstZakerList(List<News> news) {

		List<ZakerPage> pages = new ArrayList<ZakerPage>();
		List<News> ns1 = new ArrayList<News>();
		List<News> ns2 = new ArrayList<News>();
		List<News> ns3 = new ArrayList<News>();
		int i = 0;
		for (; i < 6 && i < news.size(); i++) {
			ns1.add(news.get(i));
		}
		pages.add(new ZakerPage(ns1));
		for (i = 6; i < 12 && i < news.size(); i++) {
			ns2.add(news.get(i));
		}
		if (ns2.size() > 0) {
			pages.add(new ZakerPage(ns2));
		}

		for (i = 12; i < 18 && i < news.size(); i++) {
			ns3.add(news.get(i));
		}
		if (ns3.size() > 0) {
			pages.add(new ZakerPage(ns3));
		}
		return pages;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
				// Detaches the pages and drops the reference so the inflated page views can be
				// collected.
				viewPager.removeAllViews(); 
				viewPager.removeAllViewsInLayout(); 
				viewPager.destroyDrawingCache(); 
				viewPager = null; 
				System.gc();
	}

	private View addView(int layout) {

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(layout, null);
		return view;
	}

	public class ViewPagerHolder {
		TextView news1;
		TextView news2;
		RelativeLayout news3;
		TextView news3Title;
		ImageView news3Img;
		TextView news4;
		TextView news5;
		LinearLayout news6;
		TextView news6Title;
		TextView news6Content;
		ProgressBar flipBar;
		RelativeLayout flipVis;
	}

	/**
	 * Receives the HttpTask reply in msg.obj as an XML string; a null reply is reported as a
	 * network problem.
	 */
	public class TaskHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply to an earlier request is dropped once another sub-column was chosen.
			if (this != handler) {
				return;
			}
			if (netErrorLayout.getVisibility() == View.VISIBLE) {
				viewPager.setVisibility(View.VISIBLE);
				netErrorLayout.setVisibility(View.GONE);
			}
			String resource = (String) msg.obj;
			Serializer serializer = new Persister();
			views = new ArrayList<View>();
			proBar.setVisibility(View.VISIBLE);
			try {
				if (resource == null) {
					proBar.setVisibility(View.GONE);
					showToast("网络状态不佳，请重试");
				} else {
					Response response = serializer
							.read(Response.class, resource);

					// the views may already be attached; failures here are ignored
					try {
						vis.addView(viewPager);
						vis.addView(netErrorLayout);
						vis.removeView(noContentView);
					} catch (Exception e) {
					}
					
					
					views.clear();
					int total = response.getPage().getTotal();
					if (total != 0) {
						// Rounds up: a total of 14 gives 14 / 6 = 2, plus one for the remainder,
						// so 3 pages.
						pagesSize = total / 6;
						if (total % 6 != 0)
							pagesSize++;
					for (int i = 0; i < pagesSize; i++) {
						views.add(setView(i));
					}
					news = response.getNews();
					firstZakerPages = makeFirstZakerList(news);
					zkAdapter = new ZakerPagerAdapter(firstZakerPages, views,
							InfoZakerActivity.this, pagesSize, urlPart,
							columnname);
					if (total != 0)
						zkAdapter.setFirstZakerPage();
					zkAdapter.notifyDataSetChanged();
					
					viewPager.setAdapter(zkAdapter);
					} else
						if (total == 0) {
							System.out.println("000000000");	
							pagesSize = 1;
							vis.removeAllViews();
							vis.addView(noContentView);
							vis.setVisibility(View.VISIBLE);
						}
				}
			} catch (Exception e) {
				// Parse errors, and a missing page or news list, land here and get the same
				// message as a null reply.
				e.printStackTrace();
				showToast("网络状态不佳，请重试");
			} finally {
				// Hides the spinner on every path, including the null reply.
				proBar.setVisibility(View.GONE);

			}
		}
	}

	@Override
	public void onClick(View v) {

		// btn3 reaches here only when there are exactly three sub-columns; with more it has its
		// own listener.
		int vId = v.getId();
		switch (vId) {

		case R.id.btn1:
			channelList.setVisibility(View.GONE);
			toOther(0);
			channelList.setVisibility(View.GONE);
			break;
		case R.id.btn2:
			channelList.setVisibility(View.GONE);
			toOther(1);
			channelList.setVisibility(View.GONE);
			break;
		case R.id.btn3:
			channelList.setVisibility(View.GONE);
			if (secondColumns == null || secondColumns.size() == 0
					|| secondColumns.isEmpty()) {
				channelList.setVisibility(View.GONE);
				vis.setVisibility(View.VISIBLE);
			}
			toOther(2);

			break;

		}

	}

	/**
	 * Appends the page number to the query, e.g. page 1 adds "&page=1".
	 */
	private String makeUrl(String urlPart, int page) {
		StringBuffer url = new StringBuffer();
		url.append(urlPart).append("&page=").append(page);
		System.out.println(url.toString() + "//////////");
		return url.toString();
	}

	/**
	 * Switches to sub-column pos: hides the list, retitles, builds a "columnId=…&dataType=…"
	 * query, joins it through buildUrl, stores the result in urlPart for the next adapter, then
	 * loads page 1 or shows the offline panel.
	 */
	private void toOther(int pos) {
		channelList.setVisibility(View.GONE);
		channelList.clearAnimation();
		vis.setVisibility(View.VISIBLE);
		columnname = secondColumns.get(pos).getName();
		setCurrentTitle(JalmetiaUtils.getInstance().formatString(columnname, 4));
		StringBuffer buffer = new StringBuffer();
		String columnId = secondColumns.get(pos).getId();
		int dataType = secondColumns.get(pos).getDataType();
		buffer = buffer.append("columnId=" + columnId);
		String query = buffer.append("&dataType=" + dataType).toString();
		final String url = buildUrl("content/contentList.xml?", query);
		urlPart = url;
		System.out.println(url);
		if (JalmetiaUtils.getInstance(InfoZakerActivity.this).checkIsNetAvailable()) {
			getDatas(url);
		} else {
			// after an empty column only the no-content view is in vis: put the pager and the panel back
			if (netErrorLayout.getParent() == null) {
				vis.removeView(noContentView);
				vis.addView(viewPager);
				vis.addView(netErrorLayout);
			}
			viewPager.setVisibility(View.GONE);
			proBar.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.VISIBLE);
			Button fresh = (Button)findViewById(R.id.refresh);
			// setOnClickListener replaces the retry set in onCreate, so a later tap reloads this
			// sub-column rather than the first column.
			fresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (JalmetiaUtils.getInstance(InfoZakerActivity.this).checkIsNetAvailable()) {
						viewPager.setVisibility(View.VISIBLE);
						netErrorLayout.setVisibility(View.GONE);
						proBar.setVisibility(View.VISIBLE);
						getDatas(url);
					}
					
				}
			});
		}
	}
	
	/**
	 * A new handler per request makes replies to any earlier request fail the identity check in
	 * TaskHandler; the URL gets "&page=1", the same suffix makeUrl adds.
	 */
	private void getDatas(String url) {
		handler = new TaskHandler();
		new HttpTask(url + "&page=" + 1, null, handler) .start();
	}
}
