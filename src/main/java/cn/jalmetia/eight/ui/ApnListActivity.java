/*
 * Shows the stored ApnData records in a ListView, in the order ApnDaoUtil.getAllData returns them.
 * Each row's touch events go to one GestureDetector, whose JalmetiaGestureListener calls back
 * here: a left fling reveals a delete button, a right fling hides it, a tap either hides it or
 * opens NotificationDetailsActivity, and a long press opens an ApnCustomDialog that confirms
 * deletion. The callbacks only change hasFling, hasLongTouch and the two row indexes, then call
 * notifyDataSetChanged. ApnAdapter.getView then reads those fields to decide which row shows its
 * delete button or a dark background.
 */
package cn.jalmetia.eight.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalmetia.eight.bean.ApnData;
import cn.jalmetia.eight.database.ApnDaoUtil;
import cn.jalmetia.eight.ui.main.BaseActivity;
import cn.jalmetia.eight.widget.ApnCustomDialog;
import cn.jalmetia.eight.widget.JalmetiaGestureListener;
import cn.jalmetia.eightgrid_10292.R;

import java.util.List;

public class ApnListActivity extends BaseActivity {
	private ApnDaoUtil daoUtil;
	private List<ApnData> apns;
	private ListView listView;
	private ApnAdapter adapter;
	/**
	 * True while a left fling has revealed the delete button on the flingIndex row.
	 */
	private boolean hasFling;
	/**
	 * True while the delete dialog opened by a long press is showing; the longIndex row is drawn
	 * dark until then.
	 */
	private boolean hasLongTouch;
	/**
	 * Both indexes are overwritten with the touched row's position on every touch, before the
	 * gesture detector runs. Later callbacks therefore act on the row last touched; a delete
	 * button sets flingIndex back to its own row.
	 */
	private int flingIndex = -1;
	private int longIndex = -1;
	private ApnCustomDialog dialog;
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apnlist);
		listView = (ListView) findViewById(R.id.listview_apnlist);
		process();
	}

	protected void process() {
		daoUtil = new ApnDaoUtil(this);
		adapter = new ApnAdapter();
		String app_title = this.getResources().getString(R.string.apns_title);
		setCurrentTitle(app_title);
		// The list must be loaded before setAdapter, because the adapter's getCount reads
		// apns.size() and would fail on a null list.
		apns = daoUtil.getAllData();

		listView.setAdapter(adapter);

		JalmetiaGestureListener.GestureCallBack callBack = new JalmetiaGestureListener.GestureCallBack() {

			@Override
			public void flingLeft() {
				hasFling = true;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void flingRight() {
				hasFling = false;
				flingIndex = -1;
				adapter.notifyDataSetChanged();
			}

			// If a delete button is showing, a tap only hides it. Otherwise the tap opens the
			// details of the row just touched, found through flingIndex, and closes this list.
			@Override
			public void singleTap() {
				if (hasFling) {
					hasFling = false;
					flingIndex = -1;
					adapter.notifyDataSetChanged();
				} else {
					ApnData data = apns.get(flingIndex);
					Intent intent = new Intent(ApnListActivity.this,
							NotificationDetailsActivity.class);
					intent.putExtra("apn_id", data.getId());
					ApnListActivity.this.startActivity(intent);
					finish();
				}
			}

			@Override
			public void longPress() {
				dialog();
				hasLongTouch = true;
				adapter.notifyDataSetChanged();
			}
		};
		mGestureDetector = new GestureDetector(
				new JalmetiaGestureListener(callBack));
	}

	/**
	 * Confirm deletes the row, and cancel restores the normal background. The dismiss listener
	 * acts only while hasLongTouch is still true, which clears the highlight when the dialog is
	 * closed without either button.
	 */
	protected void dialog() {

		dialog = new ApnCustomDialog(this);
		dialog.setCallBack(new ApnCustomDialog.DialogCallBack() {

			@Override
			public void yesCallBack() {
				dialog.dismiss();
				deleteApnItem();
				hasLongTouch = false;
			}

			@Override
			public void noCallBack() {
				dialog.dismiss();
				hasLongTouch = false;
				adapter.notifyDataSetChanged();

			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dialog != null && hasLongTouch) {
					dialog.dismiss();
					hasLongTouch = false;
					adapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Deletes by the id of the row at flingIndex, then reloads the whole list from the table, so
	 * apns and the stored rows stay in step.
	 */
	private void deleteApnItem() {
		ApnData data = apns.get(flingIndex);
		daoUtil.deleteApnById(data.getId());
		apns = daoUtil.getAllData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Keeps a row's views in the convertView tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public class Holder {
		TextView title;
		TextView content;
		TextView time;
		RelativeLayout layout;
		Button delete;
	}

	public class ApnAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return apns.size();
		}

		@Override
		public Object getItem(int position) {
			return apns.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = View.inflate(ApnListActivity.this,
						R.layout.item_apn_list, null);
				holder = new Holder();
				holder.title = (TextView) convertView
						.findViewById(R.id.apnlist_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.apnlist_content);
				holder.time = (TextView) convertView
						.findViewById(R.id.apnlist_time);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.apnlist_layout);
				holder.delete = (Button) convertView
						.findViewById(R.id.apnlist_delete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ApnData data = apns.get(position);
			holder.title.setText(data.getTitle());
			holder.content.setText(data.getContent());
			holder.time.setText(data.getTime());
			holder.layout.setLongClickable(true);
			// The listener is set again on every bind because row views are recycled, so its
			// captured position must be the row's current one. It records the row before handing
			// the event to the gesture detector.
			holder.layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					flingIndex = position;
					longIndex = position;
					return mGestureDetector.onTouchEvent(event);
				}
			});

			// Three states are possible. The flung row shows its delete button, the long-pressed
			// row gets the dark background, and every other row hides the button and uses the
			// normal background.
			if (position == flingIndex && hasFling) {
				holder.delete.setVisibility(View.VISIBLE);
				// Points flingIndex at this row before deleting, in case a later touch moved it to
				// another row.
				holder.delete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						flingIndex = position;
						deleteApnItem();
						hasFling = false;
					}
				});
			} else if (position == longIndex && hasLongTouch) {
				holder.layout.setBackgroundResource(R.drawable.gray_dark_bg);
			} else {
				holder.delete.setVisibility(View.INVISIBLE);
				holder.layout.setBackgroundResource(R.drawable.gray_bg);
			}

			return convertView;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
