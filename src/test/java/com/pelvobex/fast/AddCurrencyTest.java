/*
 * Checks with Robolectric how AddCurrencyActivity behaves for its int type extra. Type 0 lists
 * every currency with a side bar, search and an add action; type 1 picks the source currency with
 * no side bar. Each test first runs MainActivity, and StandIn.await is given the condition that
 * the cached exchange data is non-empty. The helpers read codes from the SortAdapter, and scroll
 * to, lay out and find a row so that a click or check can reach it.
 */
package com.pelvobex.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.fast.activity.AddCurrencyActivity;
import com.pelvobex.fast.activity.MainActivity;
import com.pelvobex.fast.adapter.SortAdapter;
import com.pelvobex.fast.sharePreference.MySharePreference;
import com.pelvobex.fast.view.PinyinComparator;
import com.pelvobex.fast.view.SortModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddCurrencyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.await(() -> !MySharePreference.getExchangeLiteData(context).isEmpty());
    }

    private static AddCurrencyActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCurrencyActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(AddCurrencyActivity.class, intent).setup().get();
    }

    private static List<String> codes(AddCurrencyActivity activity) {
        // Reads the adapter's current items, so after a search it returns only the filtered codes.
        SortAdapter adapter = (SortAdapter) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            codes.add(((SortModel) adapter.getItem(i)).getCode());
        }
        return codes;
    }

    /** Scrolls the row of code into view and returns it. */
    static View row(AddCurrencyActivity activity, String code) {
        RecyclerView list = activity.findViewById(R.id.rv);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(codes(activity).indexOf(code), 0);
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            // The space after the code stops a longer code that begins with the same letters from
            // matching.
            if (name.getText().toString().startsWith(code + " ")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(code + " not shown");
    }

    static void tap(AddCurrencyActivity activity, String code) {
        row(activity, code).findViewById(R.id.tvName).performClick();
    }

    private static void layout(View list) {
        // Measures exactly 480 by 800 px and lays out, so the scrolled rows exist as children
        // before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void addListIsSortedSearchableAndSavesTheNewCurrency() {
        AddCurrencyActivity activity = open(0);
        assertEquals("添加货币", ((TextView) activity.findViewById(R.id.tv_vip_title)).getText().toString());
        View sideBar = activity.findViewById(R.id.sideBar);
        assertEquals(View.VISIBLE, sideBar.getVisibility());
        List<String> codes = codes(activity);
        // All 14 currencies; only first letters are checked to be non-decreasing, and the order
        // within one letter is not asserted.
        assertEquals(14, codes.size());
        for (int i = 1; i < codes.size(); i++) {
            assertTrue(codes.get(i - 1).charAt(0) <= codes.get(i).charAt(0));
        }
        // USD, one of the rows the conversion tab lists at launch, shows tv_add_ed; CAD does not.
        assertEquals(View.VISIBLE, row(activity, "USD").findViewById(R.id.tv_add_ed).getVisibility());
        assertEquals(View.GONE, row(activity, "CAD").findViewById(R.id.tv_add_ed).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv);

        long t = SystemClock.uptimeMillis();
        // Middle of the third of 27 equal slots: a 540 px bar gives 20 px slots and y = 50, which
        // should bring CNY's row to the top.
        float y = sideBar.getHeight() * 2.5f / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        layout(list);
        assertEquals(codes.indexOf("CNY"), ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        EditText search = activity.findViewById(R.id.filter_edit);
        search.setText("U");
        // U matches the four codes that contain that letter: AUD, EUR, RUB and USD.
        assertEquals(4, codes(activity).size());
        assertTrue(codes(activity).containsAll(java.util.Arrays.asList("AUD", "EUR", "RUB", "USD")));
        // A lowercase query without U still leaves USD alone, so matching is not only on the code
        // letters.
        search.setText("my");
        assertEquals(java.util.Arrays.asList("USD"), codes(activity));
        search.setText("U");
        assertEquals(4, codes(activity).size());
        search.requestFocus();
        // Touches 2 px inside the right padding, at the field's right end; that tap clears the
        // text and all 14 rows come back.
        float x = search.getWidth() - search.getPaddingRight() - 2;
        search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("", search.getText().toString());
        assertEquals(14, codes(activity).size());

        // JPY is already saved; tapping GBP finishes the screen and adds GBP beside it.
        tap(activity, "GBP");
        assertTrue(activity.isFinishing());
        assertTrue(MySharePreference.getAddExchangeData(context).contains("'code':'GBP'"));
        assertTrue(MySharePreference.getAddExchangeData(context).contains("'code':'JPY'"));
    }

    @Test
    public void otherSectionSortsAfterTheLetters() {
        SortModel other = new SortModel();
        other.setLetters("#");
        SortModel z = new SortModel();
        z.setLetters("Z");
        List<SortModel> models = new ArrayList<>(java.util.Arrays.asList(other, z));
        // PinyinComparator places the # section after Z, though # comes first in the input.
        java.util.Collections.sort(models, new PinyinComparator());
        assertEquals(java.util.Arrays.asList(z, other), models);
    }

    @Test
    public void switchListSavesTheChosenSource() {
        AddCurrencyActivity activity = open(1);
        assertEquals("切换货币", ((TextView) activity.findViewById(R.id.tv_vip_title)).getText().toString());
        // Type 1 has no side bar.
        assertEquals(View.GONE, activity.findViewById(R.id.sideBar).getVisibility());
        tap(activity, "JPY");
        assertTrue(activity.isFinishing());
        assertTrue(MySharePreference.getAddConversionData(context).contains("'code':'JPY'"));
        // Counts occurrences: a string holding three code keys splits into four pieces, so
        // switching leaves the added list at three entries.
        assertEquals(3, MySharePreference.getAddExchangeData(context).split("code").length - 1);
    }
}
