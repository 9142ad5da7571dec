/*
 * Checks under Robolectric that choosing a column on the navigation screen starts
 * InfoZakerActivity with the content-list URL for that column. open() runs before each test to
 * build a fresh activity and read the application's column list. Each test then clicks either the
 * first grid cell or the first sub-column, and assertOpens checks the next started intent.
 */
package cn.jalmetia.eight.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.GridView;

import cn.jalmetia.eight.AppTest;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eightgrid_10292.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TabNavigationActivityTest extends AppTest {

	private static final String LIST = "http://api.app.example/service/content/contentList.xml?";

	private TabNavigationActivity nav;
	private List<Column> columns;

	@Before
	public void open() {
		nav = Robolectric.buildActivity(TabNavigationActivity.class).setup().get();
		// Runs pending main-looper tasks so that work posted during setup is done before views and
		// columns are read.
		shadowOf(Looper.getMainLooper()).idle();
		columns = ((JalmetiaApplication) nav.getApplication()).getColumnList();
	}

	@Test
	public void gridColumnOpensItsPages() {
		GridView page = (GridView) ((ViewPager) nav.findViewById(R.id.gridView_viewPager)).getChildAt(0);
		page.getChildAt(0).findViewById(R.id.main_gridview_item_imageview).performClick();

		Column c = columns.get(0);
		assertOpens(LIST + "columnId=" + c.getColumnId() + "&dataType=" + c.getDataType());
	}

	@Test
	public void subColumnOpensItsPages() {
		int g = 0;
		// Stops at the first column that has sub-columns. If none has any, get throws
		// IndexOutOfBoundsException.
		while (columns.get(g).getSecondColumns() == null) {
			g++;
		}
		ExpandableListView lv = (ExpandableListView) nav.findViewById(R.id.expandableLv);
		lv.performItemClick(lv.getChildAt(g), g, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Once group g is expanded, view index g + 1 is its child row, which holds the sub-column
		// grid.
		GridView grid = (GridView) lv.getChildAt(g + 1).findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		// The expected sub-column URL takes its id from getId, while a top-level column uses
		// getColumnId.
		Column sub = columns.get(g).getSecondColumns().get(0);
		assertOpens(LIST + "columnId=" + sub.getId() + "&dataType=" + sub.getDataType());
	}

	private void assertOpens(String url) {
		Intent next = shadowOf(nav).getNextStartedActivity();
		assertEquals(InfoZakerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(url, next.getStringExtra("url"));
	}
}
