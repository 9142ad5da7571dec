/*
 * Shows the logged-in user's favourites in a grid. onCreate wires item clicks to
 * DetailInfoActivity and sends a logged-out user to LoginActivity. onResume, which also runs on
 * return from login, fetches collects/list.xml for the stored site and user ids, and TaskHandler
 * rebuilds the adapter from the reply. Being logged in means PrefHelper holds a non-empty user
 * name and password.
 */
package cn.jalmetia.eight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.jalmetia.eight.adapter.TabCollectionGridViewAdapter;
import cn.jalmetia.eight.bean.CollectInfo;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_10292.R;

import java.util.ArrayList;

import org.simpleframework.xml.core.Persister;

/**
 * 我的收藏
 */
public class TabCollectionActivity extends BaseActivity {

	private GridView gridView;
	/**
	 * Replaced as a whole by each reply; the click listener reads this field, so positions match
	 * the adapter built from that same list.
	 */
	private ArrayList<CollectInfo> collects = new ArrayList<CollectInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabcollection);
		setCurrentTitle("我的收藏");

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TabCollectionActivity.this, DetailInfoActivity.class);
				intent.putExtra("rcolumn", "我的收藏");
				intent.putExtra("id", collects.get(position).getInfoId());
				startActivity(intent);
			}
		});
		// This screen stays underneath; the list loads in onResume once login finishes and this
		// activity comes back.
		if (!isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when not logged in, so backing out of login leaves an empty grid and sends no
		// request.
		if (isLogin()) {
			buildProgrssDialog(getString(R.string.collection_lable), getString(R.string.loading));
			// Parameters go in the query string, as in siteId=S&memUserId=U, and the body argument
			// passed to HttpTask is null, unlike the XML posts on the other screens.
			String params = "siteId=" + PrefHelper.getSiteId(this) + "&memUserId=" + PrefHelper.getUserId(this);
			new HttpTask(buildUrl("collects/list.xml?", params), null, new TaskHandler()).start();
		}
	}

	private boolean isLogin() {
		return !"".equals(PrefHelper.getUserName(this)) && !"".equals(PrefHelper.getUserPassword(this));
	}

	class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progress.dismiss();
			String resource = (String) msg.obj;
			if (resource == null) {
				showToast("网络状态不佳，请重试");
				return;
			}
			try {
				Response response = new Persister().read(Response.class, resource);
				collects = new ArrayList<CollectInfo>();
				// A reply without a collect list gives an empty grid rather than a null list in
				// the adapter.
				if (response.getCollectList() != null) {
					collects.addAll(response.getCollectList());
				}
				gridView.setAdapter(new TabCollectionGridViewAdapter(collects, TabCollectionActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
