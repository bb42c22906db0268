// Stand-in for the ad service's SDK, which is not rebuilt here: every load is answered with no fill
// (onError), so show finds no ad and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Shows the loaded ad; returns false when there is none. */
    public boolean show() {
        Log.i("InterstitialAd", "show: no ad loaded");
        return false;
    }
}
