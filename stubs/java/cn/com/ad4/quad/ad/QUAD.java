// Stand-in for the ad SDK cn.com.ad4.quad, which no registry serves: it shows no ads and calls no
// ad server; it only lets the app's calls run.
package cn.com.ad4.quad.ad;

import android.app.Activity;
import android.content.Context;

import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;
import cn.com.ad4.quad.loader.QuadInterstitialAdLoader;

public class QUAD {

    private static boolean sInitialized;

    public static void initSdk(Context context, String appId, boolean debug, float width, float height) {
        sInitialized = true;
    }

    /**
     * Null until initSdk has run, as no ad can be loaded before then.
     */
    public static QuadInterstitialAdLoader getQuadIntersititialAdLoader(Activity activity, String adId,
                                                                        QuadInterstitialAdLoadListener listener) {
        return sInitialized ? new QuadInterstitialAdLoader(listener) : null;
    }
}
