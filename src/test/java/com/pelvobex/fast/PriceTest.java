/*
 * Robolectric tests of the quotes tab. Each test builds MainActivity, which talks to the local
 * server that StandIn starts. The first test checks the default bank's list, then closes and
 * reopens the bank chooser popup, picks another bank and waits for new prices. The second test
 * launches with no network, so the list starts empty, and then checks that choosing a bank loads
 * quotes and saves them to preferences.
 */
package com.pelvobex.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvobex.fast.activity.MainActivity;
import com.pelvobex.fast.fragment.PriceFragment;
import com.pelvobex.fast.sharePreference.MySharePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, but StandIn.start creates the server only once, so all tests
        // share one server and one server URL.
        StandIn.start();
    }

    /**
     * Switches the bottom navigation to the quotes item and returns the PriceFragment view, which
     * callers search for the bank label, the list and the chooser.
     */
    private static View openQuotes(MainActivity activity) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        // The condition is already true, but await checks it only after one 20 ms sleep and looper
        // step, so the tab-switch work posted to the main thread runs first.
        StandIn.await(() -> true);
        return LaunchTest.fragment(activity, PriceFragment.class).getView();
    }

    private static PopupWindow popup() {
        // Robolectric records each popup the app shows, so this returns the chooser or prompt
        // opened most recently.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String firstPrice(RecyclerView grid) {
        return ((TextView) grid.getChildAt(0).findViewById(R.id.tv_f_buy_pri)).getText().toString();
    }

    @Test
    public void quotesOfTheChosenBank() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the app's startup request has stored exchange data in preferences, so the
        // tab has quotes to show.
        StandIn.await(() -> !MySharePreference.getExchangeRData(context).isEmpty());
        View tab = openQuotes(activity);
        TextView bank = tab.findViewById(R.id.tv_pri_bank_name);
        final RecyclerView grid = tab.findViewById(R.id.rv);
        assertEquals("中国银行", bank.getText().toString());
        assertEquals(13, grid.getAdapter().getItemCount());
        TextView name = grid.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("美元", name.getText().toString());
        // The server widens its spread by 0.0005 per bank index, so with a mid of 700, bank 0 buys
        // at 698.60 and bank 1 at 698.25; this saved price lets the test see the reload.
        final String bank3 = firstPrice(grid);

        tab.findViewById(R.id.ll_bank_choose).performClick();
        // Sends a real down and up touch to the close label, so the popup's own click handling
        // dismisses it.
        StandIn.tapWord(popup().getContentView(), "关闭");
        assertFalse(popup().isShowing());
        // Closing dismissed the first popup, so the chooser is opened again and popup() now
        // returns the new one.
        tab.findViewById(R.id.ll_bank_choose).performClick();
        popup().getContentView().findViewById(R.id.ll_add_3).performClick();
        assertEquals("工商银行", bank.getText().toString());
        // Picking this entry stores bank index 0.
        assertEquals(0, MySharePreference.getBankChooseData(context));
        StandIn.await(() -> !firstPrice(grid).equals(bank3));
        assertEquals(13, grid.getAdapter().getItemCount());

        // Searches the whole activity window for the explanation label, which must appear exactly
        // once and be visible.
        StandIn.tapWord(activity.getWindow().getDecorView(), "说明");
        PopupWindow prompt = popup();
        assertTrue(prompt.isShowing());
        prompt.getContentView().performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void choosingABankFillsAnEmptyQuoteCache() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network so it can be put back once the activity has started.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network during setup, the app skips its startup fetch and leaves the
        // quote cache empty.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Restores the network so the request made after a bank is chosen can reach the server.
        shadowOf(manager).setActiveNetworkInfo(network);
        View tab = openQuotes(activity);
        final RecyclerView grid = tab.findViewById(R.id.rv);
        assertEquals(0, grid.getAdapter().getItemCount());

        tab.findViewById(R.id.ll_bank_choose).performClick();
        popup().getContentView().findViewById(R.id.ll_add_6).performClick();
        StandIn.await(() -> grid.getAdapter().getItemCount() == 13);
        assertEquals("招商银行", ((TextView) tab.findViewById(R.id.tv_pri_bank_name)).getText().toString());
        assertNotEquals("", MySharePreference.getExchangeRData(context));
    }
}
