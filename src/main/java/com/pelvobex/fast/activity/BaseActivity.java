/*
 * Base screen that asks NotchUtil whether the display has a cutout. When it does, the screen
 * clears the fullscreen flag and applies NotchUtil's immersive mode. The answer is kept in a field
 * that subclasses read through getIsHasCutout.
 */
package com.pelvobex.fast.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.pelvobex.fast.utils.notch.NotchUtil;
import com.pelvobex.fast.utils.notch.i.OnCutoutListener;

public class BaseActivity extends AppCompatActivity {

    /**
     * Stays false until the NotchUtil callback sets it.
     */
    private boolean isHasCutout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotchUtil.isHasCutout(this, new OnCutoutListener() {
            @Override
            public void isHasCutout(boolean isHasCutout) {
                BaseActivity.this.isHasCutout = isHasCutout;
                if (isHasCutout) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏标志
                    NotchUtil.setImmersiveWithNotch(BaseActivity.this, false, 1);
                }
            }
        });
    }

    /**
     * Returns false if called before the cutout callback has reported.
     */
    protected boolean getIsHasCutout() {
        return isHasCutout;
    }
}
