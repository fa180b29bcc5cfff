/*
 * Checks with Robolectric the conversion tab of MainActivity: amounts per row, the calculator
 * popup, rate results arriving out of order on a recycled row, swipe-to-delete, and adding or
 * switching currencies through AddCurrencyActivity. setUp keeps the activity controller, the tab's
 * view and its list, then hands StandIn.await the condition that the cached exchange data is
 * non-empty. Most checks go through row, whose condition is that no attached row still shows --
 * before any amount is read.
 */
package com.pelvobex.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvobex.fast.activity.AddCurrencyActivity;
import com.pelvobex.fast.activity.MainActivity;
import com.pelvobex.fast.adapter.ConversionAdapter;
import com.pelvobex.fast.fragment.ConversionFragment;
import com.pelvobex.fast.sharePreference.MySharePreference;
import com.pelvobex.fast.view.SlidingMenu;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private View tab;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab = LaunchTest.fragment(controller.get(), ConversionFragment.class).getView();
        list = tab.findViewById(R.id.rv);
        StandIn.await(() -> !MySharePreference.getExchangeLiteData(context).isEmpty());
    }

    /** Waits for every row to show its converted amount, and returns the row of code. */
    private View row(String code) throws Exception {
        // Rows show -- until their rate arrives; reading earlier would parse that text.
        StandIn.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.tv_pri_nunber).equals("--")) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_pri_code).equals(code)) {
                return list.getChildAt(i);
            }
        }
        // Null when no attached row has that code; the delete test relies on this.
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private float amount(String code) throws Exception {
        // A missing row gives null from row, so this throws a NullPointerException.
        return Float.parseFloat(text(row(code), R.id.tv_pri_nunber));
    }

    private void press(View keypad, int... ids) {
        for (int id : ids) {
            keypad.findViewById(id).performClick();
        }
    }

    @Test
    public void calculatorAmountConvertsEveryAddedCurrency() throws Exception {
        assertEquals("人民币 CNY", text(tab, R.id.tv_from_name));
        assertEquals(3, list.getAdapter().getItemCount());
        // Default amount 100 over USD's rate 7.1045 gives about 14.08.
        assertEquals(100 / 7.1045f, amount("USD"), 0.01f);

        tab.findViewById(R.id.tv_amount).performClick();
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keypad.isShowing());
        // Keys 2, +, 3, x, 4 are evaluated left to right: (2+3)x4 = 20, not 14.
        press(keypad.getContentView(), R.id.bt_num2, R.id.rl_plus, R.id.bt_num3, R.id.rl_mult, R.id.bt_num4);
        assertEquals("2+3x4", text(tab, R.id.tv_formula));
        assertEquals("20.0", text(tab, R.id.tv_amount));
        assertEquals(20 / 7.1045f, amount("USD"), 0.01f);
        // The new amount reaches every row: for HKD 20 / 0.9126 is about 21.92.
        assertEquals(20 / 0.9126f, amount("HKD"), 0.01f);
    }

    @Test
    public void keypadRules() {
        // Index 0 holds the latest formula and index 1 the latest result passed to the callback;
        // the result stays null while none has been passed.
        final String[] last = new String[2];
        com.pelvobex.fast.popwindow.MyCalculatorPop pop = new com.pelvobex.fast.popwindow.MyCalculatorPop(
                controller.get(), (number, result) -> {
                    last[0] = number;
                    last[1] = result;
                });
        View keys = pop.getContentView();
        // Delete, plus and dot on an empty formula produce no result.
        press(keys, R.id.rl_delete, R.id.rl_plus, R.id.bt_dot);
        assertEquals(null, last[1]);
        // Dividing by 0 leaves the result at 8.0.
        press(keys, R.id.bt_num8, R.id.rl_div, R.id.bt_num0);
        assertEquals("8.0", last[1]);
        press(keys, R.id.rl_delete, R.id.rl_minus, R.id.bt_num2, R.id.bt_dot);
        // A minus right after the division sign and a trailing dot are both kept in the formula.
        assertEquals("8÷-2.", last[0]);
        assertEquals("6.0", last[1]);
        // Five deletes remove all five characters of 8÷-2., so the result falls back to 0.0.
        press(keys, R.id.rl_delete, R.id.rl_delete, R.id.rl_delete, R.id.rl_delete, R.id.rl_delete);
        assertEquals("0.0", last[1]);
        // The second dot is ignored, giving 1.5.
        press(keys, R.id.bt_num1, R.id.bt_dot, R.id.bt_dot, R.id.bt_num5);
        assertEquals("1.5", last[1]);
    }

    @Test
    public void lateRateOfTheEarlierCurrencyKeepsOffARecycledRow() throws Exception {
        row("USD");
        ConversionAdapter adapter = (ConversionAdapter) list.getAdapter();
        // Position 0's holder is reused for both binds below; second is the amount row 1 shows
        // once settled.
        ConversionAdapter.ViewHolder holder = (ConversionAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        String second = text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_pri_nunber);
        TestScheduler earlier = new TestScheduler(), later = new TestScheduler();
        Iterator<TestScheduler> io = Arrays.asList(earlier, later).iterator();
        // Each io scheduler lookup takes the next test scheduler, so bind 0 gets earlier and bind
        // 1 gets later, and nothing runs until triggered; a third lookup would throw
        // NoSuchElementException.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.next());
        try {
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
        } finally {
            // Reset in finally so later code gets the normal io scheduler even if a bind throws.
            RxJavaPlugins.reset();
        }
        later.triggerActions();
        // Row 1's rate arrives first and row 0's last; the late one must not overwrite the rebound
        // holder.
        earlier.triggerActions();
        StandIn.await(() -> true);
        assertEquals(second, text(holder.itemView, R.id.tv_pri_nunber));
    }

    @Test
    public void swipedRowDeletesItsCurrencyForGood() throws Exception {
        SlidingMenu menu = (SlidingMenu) row("HKD");
        long t = SystemClock.uptimeMillis();
        // A 300 px leftward drag in 10 ms steps; on release SlidingMenu opens if its scroll passes
        // half the menu width.
        float[] xs = {300, 280, 200, 120, 40, 0};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 20, 0));
        }
        assertTrue(menu.isOpen());
        menu.findViewById(R.id.ll_delete).performClick();
        // Delete closes the menu before the row goes.
        assertFalse(menu.isOpen());
        StandIn.await(() -> list.getChildCount() == 2);
        assertEquals(null, row("HKD"));

        // A new MainActivity reads the stored data, so the deletion must be saved, not only
        // removed from the adapter.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = LaunchTest.fragment(again, ConversionFragment.class).getView().findViewById(R.id.rv);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertFalse(MySharePreference.getAddExchangeData(context).contains("HKD"));
    }

    @Test
    public void addedCurrencyIsListedOnReturn() throws Exception {
        tab.findViewById(R.id.tv_add).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The add button opens the list in type 0.
        assertEquals(0, intent.getIntExtra("type", -1));
        AddCurrencyActivity add = Robolectric.buildActivity(AddCurrencyActivity.class, intent).setup().get();
        AddCurrencyTest.tap(add, "EUR");
        assertTrue(add.isFinishing());

        // Pausing and resuming is what makes the tab show the new currency.
        controller.pause().resume();
        // 100 / 7.7530 is about 12.90, with EUR as a fourth row.
        assertEquals(100 / 7.7530f, amount("EUR"), 0.01f);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void switchedSourceConvertsFromIt() throws Exception {
        tab.findViewById(R.id.tv_from_name).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Tapping the source name opens the list in type 1.
        assertEquals(1, intent.getIntExtra("type", -1));
        AddCurrencyActivity add = Robolectric.buildActivity(AddCurrencyActivity.class, intent).setup().get();
        AddCurrencyTest.tap(add, "USD");

        controller.pause().resume();
        assertEquals("美元 USD", text(tab, R.id.tv_from_name));
        // USD is now the source: 100 x 7.1045 / 0.9126 is about 778.5, checked within a wider 0.5.
        assertEquals(100 * 7.1045f / 0.9126f, amount("HKD"), 0.5f);
    }
}
