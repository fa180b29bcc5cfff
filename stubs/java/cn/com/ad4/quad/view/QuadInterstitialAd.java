// Stand-in for the ad SDK cn.com.ad4.quad, which no registry serves: it shows no ads and calls no
// ad server; it only lets the app's calls run.
package cn.com.ad4.quad.view;

import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;

public class QuadInterstitialAd {

    private QuadInterstitialAdLoadListener mListener;

    public QuadInterstitialAd(QuadInterstitialAdLoadListener listener) {
        mListener = listener;
    }

    /**
     * Shows nothing; reports the ad as shown.
     */
    public void show() {
        mListener.onAdShowed();
    }
}
