// Stand-in for the ad SDK cn.com.ad4.quad, which no registry serves: it shows no ads and calls no
// ad server; it only lets the app's calls run.
package cn.com.ad4.quad.loader;

import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;
import cn.com.ad4.quad.view.QuadInterstitialAd;

public class QuadInterstitialAdLoader {

    private QuadInterstitialAdLoadListener mListener;

    public QuadInterstitialAdLoader(QuadInterstitialAdLoadListener listener) {
        mListener = listener;
    }

    /**
     * Answers at once with an empty ad.
     */
    public void loadAds() {
        mListener.onAdReady(new QuadInterstitialAd(mListener));
    }
}
