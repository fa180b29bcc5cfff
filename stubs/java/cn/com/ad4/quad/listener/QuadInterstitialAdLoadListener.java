// Stand-in for the ad SDK cn.com.ad4.quad, which no registry serves: it shows no ads and calls no
// ad server; it only lets the app's calls run.
package cn.com.ad4.quad.listener;

import cn.com.ad4.quad.view.QuadInterstitialAd;

public interface QuadInterstitialAdLoadListener {
    void onAdReady(QuadInterstitialAd quadInterstitialAd);

    void onAdFailed(int errorCode, String errorMessage);

    void onAdClick();

    void onAdClosed();

    void onAdShowed();
}
