/*
 * Hosts three tabs in a bottom navigation bar: conversion, price and news. Switching hides the
 * current fragment and then adds or shows the next one. On create it adapts the layout to a
 * navigation bar and a display cutout, and shows the third tab only when a stored time is at least
 * 4 days old. It then starts two network requests that cache exchange data in shared preferences,
 * and shows the first tab. Tab selection updates the title and the prompt icon and records the
 * index in lastShowFragment, so reselecting the visible tab does nothing.
 */
package com.pelvobex.fast.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.fast.R;
import com.pelvobex.fast.fragment.ConversionFragment;
import com.pelvobex.fast.fragment.News2Fragment;
import com.pelvobex.fast.fragment.PriceFragment;
import com.pelvobex.fast.network.RetrofitGenerator;
import com.pelvobex.fast.sharePreference.MySharePreference;
import com.pelvobex.fast.utils.NavigationBarUtil;
import com.pelvobex.fast.utils.NetWorkUtils;
import com.pelvobex.fast.utils.UserUtis;
import com.pelvobex.fast.utils.notch.NotchUtil;
import com.pelvobex.fast.utils.notch.StatusBarUtil;
import com.pelvobex.fast.utils.notch.i.OnCutoutListener;
import com.pelvobex.fast.widget.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Title text, replaced with the tab's string resource on every tab change.
     */
    private TextView mTitleName;
    /**
     * Prompt icon that is made visible only when switching to the price tab and hidden for the
     * other two; tapping it opens the prompt popup.
     */
    private ImageView mPrompt;
    /**
     * Each tab fragment is created once and reused: switchFragment adds it the first time and
     * afterwards only shows it, so its state survives tab changes.
     */
    private ConversionFragment conversionFragment = new ConversionFragment();
    private PriceFragment priceFragment = new PriceFragment();
    private News2Fragment newsFragment = new News2Fragment();
    /**
     * Index of the visible tab, 0 to 2 in menu order. It starts at 0 because onCreate shows
     * conversionFragment.
     */
    private int lastShowFragment = 0;
    /**
     * Starts as a plain Fragment that is never added, so the first switchFragment call hides this
     * placeholder rather than a real tab.
     */
    private Fragment mCurFragment = new Fragment();
    /**
     * Whole days since the stored time; integer division truncates, so 3 days and 23 hours gives
     * 3.
     */
    private long days = 0;
    /**
     * Spacer shown only on devices with a cutout, sized to the status bar height.
     */
    private LinearLayout ll_notch_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: onCreate adds its own, starting again on the first tab.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        // Only devices that report a navigation bar get the container adjusted.
        if (NavigationBarUtil.hasNavigationBar(this)) {
            NavigationBarUtil.initActivity(findViewById(R.id.container));
        }

        BottomNavigationView navigationView = (BottomNavigationView) findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        //取消按钮图标自带的颜色
        navigationView.setItemIconTintList(null);

        ll_notch_add = findViewById(R.id.ll_notch_add);
        // On a cutout the window leaves fullscreen, hides the navigation bar and turns immersive,
        // and the spacer is made visible with the status bar height so the top area is padded.
        NotchUtil.isHasCutout(this, new OnCutoutListener() {
            @Override
            public void isHasCutout(boolean isHas) {
                if (isHas) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    NotchUtil.setImmersiveWithNotch(MainActivity.this, false, 1);

                    ll_notch_add.setVisibility(View.VISIBLE);

                    ll_notch_add.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(MainActivity.this)));
                }
            }
        });
        mTitleName = (TextView) findViewById(R.id.tv_vip_title);
        mPrompt = (ImageView) findViewById(R.id.iv_prompt);

        // An empty string means no time was recorded; any other value is treated as epoch
        // milliseconds.
        String time = UserUtis.getTime();
        if (time.equals("")) {
            //没有记录时间时隐藏第三个标签
            navigationView.getMenu().getItem(2).setVisible(false);
        } else {
            // Example: a time stored 3.5 days ago gives (302,400,000 ms) / 86,400,000 = 3, which
            // is below 4, so the third tab stays hidden.
            long currentTime = Long.parseLong(time);
            days = (System.currentTimeMillis() - currentTime) / (24 * 60 * 60 * 1000);
            //不足4天时隐藏第三个标签
            if (days < 4) {
                navigationView.getMenu().getItem(2).setVisible(false);
            }
        }

        // The requests run asynchronously; the first tab is shown without waiting for them.
        initData();
        //默认显示第一个界面
        switchToConversion();

        mPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromptPopwindow();
            }
        });
    }

    /**
     * Starts two independent requests whose results are cached in shared preferences; when offline
     * it shows a toast and sends neither. Each failure shows the same retry toast.
     */
    private void initData() {
        if (!NetWorkUtils.netWorkConnection(this)) {
            MyToast.makeText(this, "请检查网络，连接后重试").show();
            return;
        }
        RetrofitGenerator.getERService().getExchangeListCall()
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (response.isSuccessful()) {
                            // The body arrives as a generic Object, so it is serialized back to
                            // JSON text before being stored.
                            String listData = new Gson().toJson(response.body());
                            MySharePreference.setExchangeLiteData(MainActivity.this, listData);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        MyToast.makeText(MainActivity.this, "数据获取失败，请重试").show();
                    }
                });

        // The bank saved in preferences is passed as the request parameter.
        RetrofitGenerator.getService().getExchangeRmbquotCall(MySharePreference.getBankChooseData(this))
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Nothing here checks the HTTP status. The body is stored only when its
                        // error_code is 0. A body without an integer error_code throws
                        // JSONException, which is only logged, so the cached value is left
                        // unchanged.
                        String exchangeData = new Gson().toJson(response.body());
                        try {
                            JSONObject object = new JSONObject(exchangeData);
                            if (object.getInt("error_code") == 0) {
                                MySharePreference.setExchangeRData(MainActivity.this, exchangeData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        MyToast.makeText(MainActivity.this, "数据获取失败，请重试").show();
                    }
                });
    }

    /**
     * Each known item returns true so the bar marks it selected, and an unknown id returns false.
     * The lastShowFragment check skips all work when the visible tab is tapped again.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Example: tapping home while the price tab is shown (index 1) sets the
                    // conversion title, hides the prompt, switches fragments and stores 0.
                    if (lastShowFragment != 0) {
                        mTitleName.setText(R.string.title_conversion);
                        mPrompt.setVisibility(View.GONE);
                        switchToConversion();
                        lastShowFragment = 0;
                    }
                    return true;
                case R.id.navigation_dashboard:
                    if (lastShowFragment != 1) {
                        mTitleName.setText(R.string.title_dashboard);
                        mPrompt.setVisibility(View.VISIBLE);
                        switchToPrice();
                        lastShowFragment = 1;
                    }
                    return true;
                case R.id.navigation_notifications:
                    if (lastShowFragment != 2) {
                        mTitleName.setText(R.string.title_notifications);
                        mPrompt.setVisibility(View.GONE);
                        switchToNews();
                        lastShowFragment = 2;
                    }
                    return true;
            }
            return false;
        }
    };


    /**
     * Shows a full-window popup from the pop_prompt layout over a semi-transparent background,
     * centered on the decor view. Tapping anywhere on the inflated layout dismisses it.
     */
    private void showPromptPopwindow() {

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenHeight = dm.heightPixels;

        LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the size comes from the PopupWindow constructor
        // (MATCH_PARENT both ways) rather than from the layout's root.
        LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.pop_prompt, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置popupWindow弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.sticker_popup_animation);

        // Focusable and outside-touchable, so the popup takes input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_20)));
        popupWindow.showAtLocation(this.getWindow().peekDecorView(), Gravity.CENTER, 0, 0);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    private void switchToConversion() {
        switchFragment(conversionFragment);
    }

    private void switchToPrice() {
        switchFragment(priceFragment);
    }

    private void switchToNews() {
        switchFragment(newsFragment);
    }

    /**
     * Hides the current fragment, then adds the next one into main_layout, tagged with its class
     * name, if it is not yet added; otherwise it shows it. mCurFragment is updated afterwards so
     * the next call hides the right fragment.
     */
    private void switchFragment(Fragment mNextFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mNextFragment.isAdded()) {
            transaction.hide(mCurFragment)
                    .add(R.id.main_layout, mNextFragment, mNextFragment.getClass().getName())
                    .commit();
        } else {
            transaction.hide(mCurFragment).show(mNextFragment).commit();
        }
        mCurFragment = mNextFragment;
    }
}
