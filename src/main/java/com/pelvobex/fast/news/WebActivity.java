/*
 * Shows a web page under a title bar, reading the page URL and title from the launching intent's
 * "url" and "title" extras. Links tapped in the page load in the same WebView through
 * MyWebViewClient, and the back icon finishes the activity. Each creation also updates a counter
 * held in MyApplication and may request an interstitial ad, so ad timing depends on that shared
 * counter lasting between openings.
 */
package com.pelvobex.fast.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;
import cn.com.ad4.quad.loader.QuadInterstitialAdLoader;
import cn.com.ad4.quad.view.QuadInterstitialAd;

import com.pelvobex.fast.MyApplication;
import com.pelvobex.fast.R;
import com.pelvobex.fast.activity.BaseActivity;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private ImageView back;
    private TextView tool_text;
    private String url;
    private String title = "";
    private Boolean is_show = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        // Either extra is null if the caller left it out; a null title replaces the empty default.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        back = (ImageView)findViewById(R.id.back);
        tool_text = (TextView)findViewById(R.id.tool_text);
        webView = (WebView) findViewById(R.id.web_layout);

        tool_text.setText(title);

        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);

        // Every load skips the cache and goes to the network, so the page is fetched fresh each
        // time.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setSupportZoom(true); // 设置可以支持缩放
        ws.setBuiltInZoomControls(true); // 设置显示缩放按钮
        ws.setDisplayZoomControls(false); //隐藏缩放按钮

        // 每打开十次网页显示一次插屏广告
        if(MyApplication.getNum()==9){
            // Trace from 0: openings that read 0 to 8 only increment, and the tenth reads 9,
            // resets to 0 and requests the ad.
            MyApplication.setNum(0);
            showInterstitialAd();
        }else{
            MyApplication.setNum(MyApplication.getNum()+1);

        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public class MyWebViewClient extends WebViewClient {

        /**
         * Returning true after loading the URL keeps every link inside this WebView instead of
         * handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public void showInterstitialAd(){
        // The ad shows as soon as it is ready; failures, clicks and closing are ignored, so a
        // failed load just leaves the page in place.
        QuadInterstitialAdLoader quadInterstitialAdLoader = QUAD.getQuadIntersititialAdLoader(this,
                "YOUR_QUAD_AD_ID", new QuadInterstitialAdLoadListener() {
                    @Override
                    public void onAdReady(QuadInterstitialAd quadInterstitialAd) {
                        quadInterstitialAd.show();
                    }

                    @Override
                    public void onAdFailed(int errorCode, String errorMessage) {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdShowed() {
                    }
                });
        // The loader may come back null, in which case no ad is requested.
        if (quadInterstitialAdLoader != null) {
            quadInterstitialAdLoader.loadAds();
        }
    }
}
