package com.pelvobex.fast.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

public class NavigationBarUtil {

    /**
     * True when a navigation bar takes part of the screen: the whole display is larger than the
     * part that the app may use.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /**
     * Keeps the content of view clear of the navigation bar by letting it take the system insets
     * as padding.
     */
    public static void initActivity(View view) {
        view.setFitsSystemWindows(true);
        view.requestApplyInsets();
    }
}
