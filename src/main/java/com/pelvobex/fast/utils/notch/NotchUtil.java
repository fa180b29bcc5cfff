package com.pelvobex.fast.utils.notch;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.pelvobex.fast.utils.notch.i.OnCutoutListener;

public class NotchUtil {

    /**
     * Reports whether the screen has a display cutout. The insets are read once the decor view is
     * attached, so the answer comes after onCreate; before Android 9 it is always false.
     */
    public static void isHasCutout(Activity activity, final OnCutoutListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            listener.isHasCutout(false);
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decorView.getRootWindowInsets();
                listener.isHasCutout(insets != null && insets.getDisplayCutout() != null);
            }
        });
    }

    /**
     * Lays the window out under a transparent status bar and, from Android 9, into the cutout
     * with the given layoutInDisplayCutoutMode (1 is short edges). lightStatusBar asks for dark
     * status bar icons.
     */
    public static void setImmersiveWithNotch(Activity activity, boolean lightStatusBar, int cutoutMode) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = cutoutMode;
            window.setAttributes(params);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
