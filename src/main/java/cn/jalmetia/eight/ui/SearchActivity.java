/*
 * Searches server content by keyword and shows the results as a paged list. Pressing Enter in the
 * text field or tapping the search button calls startSearch, which resets paging and clears the
 * rows. It then calls getData, which posts the site id, trimmed keyword and page number as XML.
 * TaskHandler parses the reply on the main thread: it builds the adapter on page one, appends rows
 * on later pages, and advances pageNo only when a page arrives. The scroll listener requests the
 * next page when the list stops with the loading footer in view, and tapping a row opens
 * DetailInfoActivity.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jalmetia.eight.adapter.SearchListViewAdapter;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.SearchInfo;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.Paramater;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SearchActivity extends BaseActivity {

	private ListView listView;
	private TextView resultTitle, resultCount;
	private ArrayList<SearchInfo> alist = new ArrayList<SearchInfo>();
	private SearchListViewAdapter listAdapter;

	/**
	 * Next page to request, starting at 1. It is increased only after a page with results arrives,
	 * so a failed or empty reply leaves the same number for the next try.
	 */
	private int pageNo = 1;
	private ArrayList<SearchInfo> tempAlist = new ArrayList<SearchInfo>();
	/**
	 * Adapter position of the last row on screen, set in onScroll. It equals
	 * listAdapter.getCount() exactly when the footer is the last visible row.
	 */
	private int lastVisiable;
	private int visibleCount;
	private int totalCount;
	/**
	 * Cleared once a later page comes back empty, which hides the footer and stops paging until
	 * the next startSearch.
	 */
	private boolean isLoadMore = true;
	/**
	 * Set while a page request is on its way, so stopping at the bottom again asks for no page twice.
	 */
	private boolean isLoading;
	private LinearLayout loadingView;
	private AutoCompleteTextView autoTextView;
	private ImageView searchBtn;
	private String title;
	private ProgressBar proBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		initView();
	}

	private void initView() {
		setCurrentTitle("搜索");
		listView = (ListView) findViewById(R.id.listView1);
		resultTitle = (TextView) findViewById(R.id.textView1);
		resultCount = (TextView) findViewById(R.id.textView2);

		proBar = (ProgressBar) findViewById(R.id.s_loading_bar);
		autoTextView = (AutoCompleteTextView) findViewById(R.id.auto_et_search);
		autoTextView.requestFocus();
		autoTextView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key release, so one Enter press starts one search; returning false
				// still lets the field handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {

					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}

					startSearch();
				}
				return false;
			}
		});

		searchBtn = (ImageView) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new MyClickListener());

		loadingView = getLoadingView();
		// The footer is added before any adapter is set, which is what lets it show below the
		// results. It is not selectable, so a tap on it opens nothing.
		listView.addFooterView(loadingView, null, false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String infoType = "";
				String infoId = alist.get(position).getElementId();
				// The prefix is the id up to its last underscore: an id of tw_25 gives tw and type
				// 1. A prefix not listed leaves infoType empty.
				String typePrefix = alist.get(position)
						.getElementId()
						.substring(
								0,
								alist.get(position).getElementId()
										.lastIndexOf("_"));

				if (typePrefix.equals("tw")) {
					infoType = "1";

				} else if (typePrefix.equals("sp")) {
					infoType = "2";

				} else if (typePrefix.equals("zp")) {
					infoType = "3";

				} else if (typePrefix.equals("zh")) {
					infoType = "4";

				} else if (typePrefix.equals("qy")) {
					infoType = "5";

				} else if (typePrefix.equals("gq")) {
					infoType = "6";

				}
				toDetailInfo(infoType, infoId);
			}

		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when all of these hold: scrolling has stopped, the
				// footer is the last row shown, the rows overflow the screen, more pages may exist
				// and no request is pending. With 20 results the footer sits at position 20, so a
				// first visible row of 14 with 7 rows visible gives lastVisiable 20.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisiable == listAdapter.getCount()
						&& visibleCount < totalCount
						&& isLoadMore && !isLoading) {
					getData();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastVisiable = firstVisibleItem + visibleItemCount - 1;
				visibleCount = visibleItemCount;
				totalCount = totalItemCount;

				// The footer shows only when the rows overflow the screen and more pages may
				// follow.
				if (visibleCount < totalCount && isLoadMore) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
				}
			}
		});
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			startSearch();
		}
	}

	private void startSearch() {
		// Resetting the page number, load flag and rows makes a new keyword start from page one.
		// Notifying the existing adapter removes the old rows from view at once.
		pageNo = 1;
		isLoadMore = true;
		alist.clear();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		getData();
	}

	private void getData() {
		// 搜索词
		title = autoTextView.getText().toString().trim();
		
		// The full-screen progress bar is shown only for the first page; later pages use the list
		// footer instead.
		if (pageNo == 1) {
			proBar.setVisibility(View.VISIBLE);
		}
		String siteId = PrefHelper.getSiteId(SearchActivity.this);
		ArrayList<Paramater> params = new ArrayList<Paramater>();
		Paramater siteIdPara = new Paramater("siteId", siteId);
		Paramater curTitle = new Paramater("title", title);
		Paramater curPage = new Paramater("pageNo", String.valueOf(pageNo));

		params.add(siteIdPara);
		params.add(curTitle);
		params.add(curPage);

		String paramXml = buildXML("search", params);
		isLoading = true;
		new HttpTask(buildUrl("search/s.xml?", null), paramXml,
				new TaskHandler()).start();
	}
	
	/**
	 * Created on the main thread, so replies are handled there and may update views. msg.obj
	 * carries the response text, and null is treated as a network failure.
	 */
	class TaskHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;

			try {
				String resource = (String) msg.obj;
				proBar.setVisibility(View.GONE);
				if (resource == null) {
					showToast("网络状态不佳，请重试");
				} 
				else {
					Serializer serializer = new Persister();
					Response response = serializer.read(Response.class, resource);
					tempAlist = (ArrayList<SearchInfo>) response.getSearchList();
					// 如果是第一次查询
					if (pageNo == 1) {
						// On page one a null list means no matches. Otherwise a fresh adapter
						// wraps alist, which later pages extend in place.
						if (tempAlist == null) {
							showToast("对不起，没找到您想要的内容");
						} else {
							alist.addAll(tempAlist);
							listAdapter = new SearchListViewAdapter(
									SearchActivity.this, alist);
							listView.setAdapter(listAdapter);
							pageNo++;
						}
					} else {
						// On a later page a null list marks the end of the results, so paging
						// stops and the footer is hidden.
						if (tempAlist == null) {
							showToast("没有更多的数据了");
							loadingView.setVisibility(View.GONE);
							isLoadMore = false;
						} else {
							alist.addAll(tempAlist);
							listAdapter.notifyDataSetChanged();
							pageNo++;
						}
					}

					resultTitle.setText("“" + title + "”的搜索结果是：");
					// Shows the total number of rows loaded so far, not the size of the latest
					// page.
					resultCount.setText(alist.size() + "条");
				}
			} catch (Exception e) {
				// Errors are only logged. isLoading was already cleared, so the next idle scroll
				// can request the page again.
				e.printStackTrace();
			}
		
		}
	}

	// 跳到对应的详情页
	private void toDetailInfo(String infoType, String infoId) {
		Integer.parseInt(infoType);
		Intent intent = new Intent();
		intent.putExtra("id", infoId);
		intent.putExtra("from_type", 3);
		intent.setClass(SearchActivity.this, DetailInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds the list footer: a spinner and loading text side by side, centred inside an outer
	 * layout.
	 */
	private LinearLayout getLoadingView() {

		LinearLayout searchLayout = new LinearLayout(this);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);

		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);

		searchLayout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView textView = new TextView(this);
		textView.setText("加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);

		searchLayout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		searchLayout.setGravity(Gravity.CENTER);

		LinearLayout loadingLayout = new LinearLayout(this);
		loadingLayout.addView(searchLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		return loadingLayout;
	}
}
