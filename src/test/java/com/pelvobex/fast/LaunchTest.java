/*
 * Checks with Robolectric how MainActivity starts. It fills two cached exchange data sets and
 * switches between the conversion and price tabs from the bottom navigation. The third tab appears
 * only once the stored first-launch time is four whole days old. After recreation it comes back to
 * the conversion tab, and with no network it shows a toast and leaves both caches empty. fragment
 * finds a tab's fragment by the tag that equals its class name.
 */
package com.pelvobex.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.fast.activity.MainActivity;
import com.pelvobex.fast.fragment.ConversionFragment;
import com.pelvobex.fast.fragment.PriceFragment;
import com.pelvobex.fast.sharePreference.MySharePreference;
import com.pelvobex.fast.utils.UserUtis;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void launchFillsCachesAndTabsSwitch() throws Exception {
        // The first-launch time exists before any activity runs; the last assert checks that
        // launching and switching tabs did not change it.
        String firstTime = UserUtis.getTime();
        assertFalse(firstTime.isEmpty());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both caches must be filled before their contents are checked.
        StandIn.await(() -> !MySharePreference.getExchangeLiteData(context).isEmpty()
                && !MySharePreference.getExchangeRData(context).isEmpty());
        assertTrue(MySharePreference.getExchangeLiteData(context).contains("USD"));
        assertTrue(MySharePreference.getExchangeRData(context).contains("bankConversionPri"));

        TextView title = activity.findViewById(R.id.tv_vip_title);
        View prompt = activity.findViewById(R.id.iv_prompt);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        Menu menu = navigation.getMenu();
        // With a recent first-launch time the third item stays hidden.
        assertFalse(menu.getItem(2).isVisible());
        assertTrue(fragment(activity, ConversionFragment.class).isVisible());

        navigation.setSelectedItemId(R.id.navigation_dashboard);
        StandIn.await(() -> true);
        assertEquals("外汇牌价", title.getText().toString());
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertTrue(fragment(activity, PriceFragment.class).isVisible());
        assertFalse(fragment(activity, ConversionFragment.class).isVisible());

        navigation.setSelectedItemId(R.id.navigation_home);
        StandIn.await(() -> true);
        assertEquals("汇率换算", title.getText().toString());
        assertEquals(View.GONE, prompt.getVisibility());
        ArrayList<View> word = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(word, "说明", View.FIND_VIEWS_WITH_TEXT);
        // Back on home, the first view holding that text has zero width.
        assertEquals(0, word.get(0).getWidth());
        assertTrue(fragment(activity, ConversionFragment.class).isVisible());
        assertEquals(firstTime, UserUtis.getTime());
    }

    @Test
    public void recreatedActivityShowsOneTabAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        StandIn.await(() -> true);
        // After choosing the dashboard and recreating, exactly one fragment shows, the conversion
        // one, with home selected and its title set.
        MainActivity again = controller.recreate().get();
        StandIn.await(() -> true);
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof ConversionFragment);
        assertEquals(R.id.navigation_home, ((BottomNavigationView) again.findViewById(R.id.navigation)).getSelectedItemId());
        assertEquals("汇率换算", ((TextView) again.findViewById(R.id.tv_vip_title)).getText().toString());
    }

    @Test
    public void newsTabShowsFromTheFourthWholeDay() {
        // 86,400,000 ms per day.
        long day = 24 * 60 * 60 * 1000L;
        // One minute short of four days: still hidden.
        UserUtis.setTime(System.currentTimeMillis() - 4 * day + 60000 + "");
        Menu menu = ((BottomNavigationView) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.navigation)).getMenu();
        assertFalse(menu.getItem(2).isVisible());
        // One minute past four days: shown.
        UserUtis.setTime(System.currentTimeMillis() - 4 * day - 60000 + "");
        menu = ((BottomNavigationView) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.navigation)).getMenu();
        assertTrue(menu.getItem(2).isVisible());
    }

    @Test
    public void withoutNetworkItToastsAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        StandIn.await(() -> true);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        // The toast uses its own view, so its text is read from tv_toast_text.
        assertEquals("请检查网络，连接后重试", text.getText().toString());
        // Nothing was stored: both caches stay empty strings.
        assertEquals("", MySharePreference.getExchangeLiteData(context));
        assertEquals("", MySharePreference.getExchangeRData(context));
    }

    static <T> T fragment(MainActivity activity, Class<T> type) {
        // Null if that tab's fragment was never added; the cast throws if the tag holds another
        // type.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }
}
