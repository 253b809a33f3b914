// Stand-in for the GDT (com.qq.e) splash ad SDK's SplashAD: there is never an ad; fetching
// tells the listener onNoAD, posted on the main thread.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class SplashAD {

    /** Error code of this stand-in: no ad to show. */
    static final int NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /** No ad is fetched, so the parameters go unused. */
    public void setLoadAdParams(LoadAdParams loadAdParams) {
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad (stand-in ad SDK)"));
            }
        });
    }
}
