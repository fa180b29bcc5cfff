/*
 * Checks with Robolectric the news tab and its article page. Channel tabs hold paged lists of
 * mixed row layouts that end in a footer, and a tapped row opens WebActivity with its title and
 * link. A rebound picture row drops the earlier article's pictures, and WebActivity counts its
 * launches in MyApplication. channel switches the pager and returns that page's list once it has
 * rows attached.
 */
package com.pelvobex.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.pelvobex.fast.activity.MainActivity;
import com.pelvobex.fast.adapter.NewsListAdapter;
import com.pelvobex.fast.adapter.NewsTabAdapter;
import com.pelvobex.fast.bean.NewsInfo;
import com.pelvobex.fast.fragment.News2Fragment;
import com.pelvobex.fast.news.WebActivity;
import com.pelvobex.fast.utils.UserUtis;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static RecyclerView channel(ViewPager pager, int index) throws Exception {
        // The page's fragment view appears later, so it is awaited before use; that view is itself
        // the RecyclerView.
        pager.setCurrentItem(index);
        StandIn.await(() -> ((NewsTabAdapter) pager.getAdapter()).getItem(index).getView() != null);
        final RecyclerView list = (RecyclerView) ((NewsTabAdapter) pager.getAdapter()).getItem(index).getView();
        // Waits for data and for attached children, since the tests read child 0.
        StandIn.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.news_title)).getText().toString();
    }

    @Test
    public void channelsPageTheirNewsAndOpenArticles() throws Exception {
        // Five days back is past the four-day limit, so the news tab exists.
        UserUtis.setTime(System.currentTimeMillis() - 5 * 24 * 60 * 60 * 1000L + "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        StandIn.await(() -> true);
        View tab = LaunchTest.fragment(activity, News2Fragment.class).getView();
        final TabLayout tabs = tab.findViewById(R.id.tab_layout);
        StandIn.await(() -> tabs.getTabCount() == 3);
        assertEquals("国内焦点", tabs.getTabAt(0).getText().toString());
        ViewPager pager = tab.findViewById(R.id.view_pager);

        final RecyclerView list = channel(pager, 0);
        final NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        String firstTitle = title(list.getChildAt(0));
        Set<Integer> kinds = new HashSet<>();
        for (int i = 0; i < adapter.getListCount(); i++) {
            kinds.add(adapter.getItemViewType(i));
        }
        // At least two row layouts appear among the loaded articles.
        assertTrue(kinds.size() > 1);
        // Scrolling to the last item on each poll keeps loading until isEnd; seven articles in
        // all.
        StandIn.await(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.isEnd();
        });
        assertEquals(7, adapter.getListCount());
        StandIn.await(() -> list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1) != null);
        // The footer sits one past the articles, at getItemCount() - 1, and shows the end text.
        View footer = list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        assertEquals("我是有底线的", ((TextView) footer.findViewById(R.id.load_more_txt)).getText().toString());

        View row = list.getLayoutManager().findViewByPosition(adapter.getListCount() - 1);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A move of 2 px by 1 px within 50 ms still counts as a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 12, 11, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title(row), intent.getStringExtra("title"));
        // The last article is index 6 of 7, and its link ends in index=6.
        assertTrue(intent.getStringExtra("url").endsWith("index=6"));

        RecyclerView second = channel(pager, 1);
        // The second channel loads its own articles, so its first title differs.
        assertNotEquals(firstTitle, title(second.getChildAt(0)));
    }

    @Test
    public void reboundPictureRowKeepsNoPictureOfTheEarlierArticle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Article a has three picture urls; b has two, one of them under a css13 path.
        List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> rows = new Gson().fromJson("["
                + "{'title':'a','imageurls':[{'url':'http://127.0.0.1/a1.jpg'},{'url':'http://127.0.0.1/a2.jpg'},{'url':'http://127.0.0.1/a3.jpg'}]},"
                + "{'title':'b','imageurls':[{'url':'http://127.0.0.1/css13/b1.png'},{'url':'http://127.0.0.1/b2.jpg'}]}]",
                new TypeToken<List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean>>() { }.getType());
        NewsListAdapter adapter = new NewsListAdapter(activity, rows);
        // View type 1 has the news_img1 to news_img3 slots.
        RecyclerView.ViewHolder holder = adapter.onCreateView(new FrameLayout(activity), 1);
        adapter.onBindView(holder, 0);
        ImageView first = holder.itemView.findViewById(R.id.news_img1);
        ImageView third = holder.itemView.findViewById(R.id.news_img3);
        // Fills slots 1 and 3 as if a's pictures had loaded.
        first.setImageResource(R.mipmap.zwt);
        third.setImageResource(R.mipmap.zwt);
        adapter.onBindView(holder, 1);
        assertEquals("b", title(holder.itemView));
        // Binding b clears both: slot 3, for which b has no url, and slot 1, which has no drawable
        // right after binding.
        assertNull(first.getDrawable());
        assertNull(third.getDrawable());
    }

    @Test
    public void webPageShowsTheLinkAndEveryTenthAsksForAnAd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://127.0.0.1/news/page?index=1").putExtra("title", "标题");
        // Counter reset so the launches below count from zero.
        MyApplication.setNum(0);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("标题", ((TextView) web.findViewById(R.id.tool_text)).getText().toString());
        assertEquals("http://127.0.0.1/news/page?index=1",
                shadowOf((WebView) web.findViewById(R.id.web_layout)).getLastLoadedUrl());
        // Tapping the word 返回 finishes the page.
        StandIn.tapWord(web.getWindow().getDecorView(), "返回");
        assertTrue(web.isFinishing());
        // Nine more launches make ten with the one above, after which the counter reads 0 again.
        for (int i = 1; i < 10; i++) {
            Robolectric.buildActivity(WebActivity.class, intent).setup();
        }
        assertEquals(0, MyApplication.getNum());
    }
}
