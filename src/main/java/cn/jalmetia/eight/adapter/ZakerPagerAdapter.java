/*
 * Pages news through a ViewPager of prebuilt views, six news items per view, loaded in groups of
 * three views. The constructor fills the first group from the pages passed in. When the middle
 * view of a group becomes current, setPrimaryItem asks getNewsData for the next group, and
 * TaskHandler parses the XML reply, splits it into three pages of six, then fills and wires those
 * views. The pageRequested flags, indexed by view position, keep a group from being requested
 * twice and are cleared again when a reply fails. zakerPages and views are shared by index, so
 * page i is always drawn into view i.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.ZakerPage;
import cn.jalmetia.eight.ui.DetailInfoActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_10292.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ZakerPagerAdapter extends PagerAdapter {

    /**
     * Receives one group's reply; built with the no-argument Handler constructor, so it binds to
     * the looper of the creating thread, which for setPrimaryItem is the thread the pager runs on,
     * letting handleMessage touch views directly.
     */
    public class TaskHandler extends Handler {
        /** The group this reply is for, counted from 1 as in getNewsData. */
        private final int page;

        public TaskHandler(int page) {
            super();
            this.page = page;
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final String result = (String) msg.obj;
            final Serializer serializer = new Persister();
            try {
                // A null body counts as a failed request: a toast asks the user to retry and the
                // group's first flag is cleared, so the next swipe onto its middle view fetches it
                // again.
                if (result == null) {
                    Toast.makeText(context, "网络状态不佳，请重试", Toast.LENGTH_SHORT).show();
                    pageRequested[(page - 1) * 3] = false;
                } else {
                    // Any parse error lands in the catch below, so a bad response adds no pages
                    // and the group is requested again on a later swipe.
                    final Response response = serializer.read(Response.class, result);
                    final List<News> news = response.getNews();
                    // Splits the reply into three slices of six: with 14 items, i=0 takes 0..5,
                    // i=1 takes 6..11 and i=2 takes 12..13, and an empty slice leaves its view as
                    // it was.
                    for (int i = 0; i < 3; i++) {
                        final List<News> pageNews = new ArrayList<News>();
                        for (int j = i*6; j < i*6 + 6 && j < news.size(); j++) {
                            pageNews.add(news.get(j));
                        }
                        if (pageNews.size() > 0) {
                            final ZakerPage newPage = new ZakerPage(pageNews);
                            // Each page goes to the view of its own index, whatever order the
                            // responses arrive in; views not yet loaded get an empty page.
                            final int at = (page - 1) * 3 + i;
                            while (zakerPages.size() <= at) {
                                zakerPages.add(new ZakerPage(new ArrayList<News>()));
                            }
                            // fillPage and setClickListener read the page back through zakerPages,
                            // so it must be stored before they run; for group 2 the slices land at
                            // positions 3, 4 and 5.
                            zakerPages.set(at, newPage);
                            fillPage(at);
                            setClickListener(at);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                pageRequested[(page - 1) * 3] = false;
            }
        }
    }

    /**
     * One flag per page position. True means the page was filled at start, or that a fetch
     * covering it was requested and has not failed.
     */
    private boolean[] pageRequested;

    /**
     * Sent with each detail request as the rcolumn extra.
     */
    private String columnName;
    /**
     * Indexed like views; the constructor replaces this default with the caller's own list, which
     * the handler then grows and overwrites in place.
     */
    private List<ZakerPage> zakerPages = new ArrayList<ZakerPage>();
    
    /**
     * Base request address; getNewsData appends &page=N, so it must already carry a query string.
     */
    private String strUrl;
    
    /**
     * Position of the view that last triggered a fetch.
     */
    private int itemPosition; 

    public List<View> views = new ArrayList<View>();
    private Context context;
    /**
     * Number of views, and the count reported to the pager.
     */
    private int pagesSize;
    /**
     * Number of groups of three views, rounded up.
     */
    private int total;

    /**
     * Rebuilt on each fillPage call that shows a picture.
     */
    private ImageLoader loader;
    private DisplayImageOptions options;

    /**
     * views must hold pagesSize views and zakerPages at least min(3, pagesSize) pages, since
     * setFirstZakerPage draws that many at once. total rounds up: pagesSize 7 gives 7/3 = 2 plus 1
     * for the remainder, so 3 groups.
     */
    public ZakerPagerAdapter(List<ZakerPage> zakerPages,
                             List<View> views,
                             Context context,
                             int pagesSize,
                             String strUrl,
                             String columnName
                              ) {
        this.zakerPages = zakerPages;
        this.views = views;
        this.context = context;
        this.pagesSize = pagesSize;
        this.total = pagesSize/3;
        if (pagesSize%3 != 0) {
            this.total++;
        }
        this.strUrl = strUrl;
        this.columnName = columnName;
        // Must be allocated before setFirstZakerPage, which writes into it.
        this.pageRequested = new boolean[pagesSize];
        setFirstZakerPage();
    }

    /**
     * Marks and draws up to the first three views from the supplied pages; with pagesSize 2 only
     * views 0 and 1 are touched. Clearing every flag first resets all later groups to unrequested.
     */
    public void setFirstZakerPage() {
        for (int i = 0; i < pagesSize; i++) {
            pageRequested[i] = false;
        }
        pageRequested[0] = true;
        fillPage(0);
        setClickListener(0);
        if (pagesSize > 1) {
            pageRequested[1] = true;
            fillPage(1);
            setClickListener(1);
        }
        if (pagesSize > 2) {
            pageRequested[2] = true;
            fillPage(2);
            setClickListener(2);
        }
    }

    /**
     * Wires one listener per news slot, stopping at the first missing item as fillPage does; slot
     * 0 is wired even when the page holds no news.
     */
    private void setClickListener(int i) {
        final View v = views.get(i);
        final ZakerOnclickListener l1 = new ZakerOnclickListener(i,0);
        ((TextView) v.findViewById(R.id.zaker_news1)).setOnClickListener(l1);
        if (zakerPages.get(i).existNews(1)) {
            final ZakerOnclickListener l2 = new ZakerOnclickListener(i,1);
            ((TextView) v.findViewById(R.id.zaker_news2)).setOnClickListener(l2);
            if (zakerPages.get(i).existNews(2)) {
                final ZakerOnclickListener l3 = new ZakerOnclickListener(i,2);
                ((RelativeLayout) v.findViewById(R.id.zaker_news3)).setOnClickListener(l3);
                if (zakerPages.get(i).existNews(3)) {
                    final ZakerOnclickListener l4 = new ZakerOnclickListener(i,3);
                    ((TextView) v.findViewById(R.id.zaker_news4)).setOnClickListener(l4);
                    if (zakerPages.get(i).existNews(4)) {
                        final ZakerOnclickListener l5 = new ZakerOnclickListener(i,4);
                        ((TextView) v.findViewById(R.id.zaker_news5)).setOnClickListener(l5);
                        if (zakerPages.get(i).existNews(5)) {
                            final ZakerOnclickListener l6 = new ZakerOnclickListener(i,5);
                            ((LinearLayout) v.findViewById(R.id.zaker_news6)).setOnClickListener(l6);
                        }
                    }
                }
            }
        }
    }


    /**
     * Holds a view position and slot index rather than an id, so a click reads whatever page is
     * stored at that position at click time, including one put there by a later reply.
     */
    public class ZakerOnclickListener implements View.OnClickListener {

        private int pos;
        private int index;
        private String id;
        private String picUrl;
        int	dataType;
        public ZakerOnclickListener(int pos, int index) {
            this.pos = pos;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            toWhere(zakerPages.get(pos).getNewsId(index));
        }

        /**
         * Starts the detail screen from the context passed to the adapter's constructor, with the
         * column name and news id as extras.
         */
        public void toWhere(String id){
            final Intent intent = new Intent();
            intent.putExtra("rcolumn", columnName);
            intent.putExtra("id", id);
            intent.setClass(context, DetailInfoActivity.class);
            context.startActivity(intent);
        }

    }

    @Override
    public int getCount() {
        return pagesSize;
    }

    /**
     * instantiateItem returns the view itself, so identity is the match.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the shared view list; that is the same view instantiateItem
        // returned as the object.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // on the middle page of a loaded group, fetch the next group if not yet requested
        if (position % 3 == 1 && (position+2)/3 + 1 <= total) {
            // Example: on position 1 with total 2, (1+2)/3+1 = 2 passes, so flag 3, the first view
            // of group 2, is checked and group 2 is fetched. The flag is set only when the network
            // is up, so an offline swipe leaves it clear and a later swipe retries.
            if (!pageRequested[position + 2]) {
                itemPosition = position;
                if (JalmetiaUtils.getInstance(context).checkIsNetAvailable()) {
                    pageRequested[position+2] = true;
                    getNewsData((position+2)/3 + 1);
                }
            }
        }
    }

    /**
     * Writes the page label, then fills slots in order and stops at the first missing item; every
     * path ends in setVisible, which shows the content and hides the progress bar. Example:
     * position 0 of 5 gives "1/5  >>", position 4 gives "<<  5/5".
     */
    private void fillPage(int position) {
        final View v = views.get(position);
        v.invalidate();
        String info = (position+1) + "/" + pagesSize;
        if (position > 0) {
	    info = "<<  " + info;
        }
        if (position+1 < pagesSize) {
	    info += "  >>";
        }
        ((TextView) v.findViewById(R.id.page_info)).setText(info);

        if (!zakerPages.get(position).existNews(0)) {
            setVisible(v);
            return;
        }
        setStyles((TextView) v.findViewById(R.id.zaker_news1), zakerPages.get(position).getNewsTitle(0));

        if (!zakerPages.get(position).existNews(1)) {
            setVisible(v);
            return;
        }
        setStyles((TextView) v.findViewById(R.id.zaker_news2), zakerPages.get(position).getNewsTitle(1));

        if (!zakerPages.get(position).existNews(2)) {
            setVisible(v);
            return;
        }
        ((TextView) v.findViewById(R.id.zaker_news3_title)).setText(JalmetiaUtils.getInstance().formatString(zakerPages.get(position).getNewsTitle(2),20));
        setStyles((TextView) v.findViewById(R.id.zaker_news3_title), zakerPages.get(position).getNewsTitle(2));

        //load image
        if (zakerPages.get(position).getNewsPictUrl(2) != null) {
            // The stored picture path has its first eight characters dropped and a fixed host put
            // in front, so it must be at least that long. A stub drawable shows while loading or
            // for an empty address, and images are cached in memory and on disc.
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.model_banner).showImageForEmptyUri(R.drawable.model_banner).cacheInMemory().cacheOnDisc().build();
            loader = ImageLoader.getInstance();
            loader.displayImage("http://images.example" + zakerPages.get(position).getNewsPictUrl(2).substring(8), (ImageView) v.findViewById(R.id.zaker_news3_img),options);
        }

        if (!zakerPages.get(position).existNews(3)) {
            setVisible(v);
            return;
        }
        setStyles((TextView) v.findViewById(R.id.zaker_news4), zakerPages.get(position).getNewsTitle(3));

        if (!zakerPages.get(position).existNews(4)) {
            setVisible(v);
            return;
        }
        setStyles((TextView) v.findViewById(R.id.zaker_news5), zakerPages.get(position).getNewsTitle(4));

        if (!zakerPages.get(position).existNews(5)) {
            setVisible(v);
            return;
        }
        setStyles((TextView) v.findViewById(R.id.zaker_news6_title), zakerPages.get(position).getNewsTitle(5));
        // Html.fromHtml turns the content's markup into plain text for the summary line.
        if (zakerPages.get(position).getNewsContent(5) != null) {
            ((TextView) v.findViewById(R.id.zaker_news6_content)).setText(Html.fromHtml(zakerPages.get(position).getNewsContent(5)).toString());
        }
        setVisible(v);
    }


    private void setVisible(View v) {
        ((RelativeLayout) v.findViewById(R.id.flip_vis)).setVisibility(View.VISIBLE);
        ((ProgressBar) v.findViewById(R.id.flip_progbar)).setVisibility(View.GONE);
    }

    /**
     * Limits a title to 26 characters plus an ellipsis: a 30-character title shows its first 26
     * then "...". s must not be null, since its length is read.
     */
    private void setStyles(TextView v, String s) {

        int len = s.length();
        if (len > 26) {
            v.setText(s.substring(0, 26) + "..." );
        } else {
            v.setText(s);
        }
    }


    /**
     * The page number counts from 1, once per group of three view pages.
     */
    private void getNewsData(int page) {
        // The handler gets this group's number, which tells the reply at which view position its
        // three pages start.
        new HttpTask(strUrl + "&page=" + page, null, new TaskHandler(page)).start();
    }

    /**
     * POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged, so each
     * view is removed and added again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    public class ViewPagerHolder {
        TextView news1;
        TextView news2;
        TextView news3Title;
        ImageView news3Img;
        RelativeLayout news3;
        TextView news4;
        TextView news5;
        LinearLayout news6;
        TextView news6Title;
        TextView news6Content;
    }
}
