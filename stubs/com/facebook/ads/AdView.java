// Stand-in for the ad service's SDK, which is not rebuilt here: a banner that never gets an ad, so
// it stays an empty container that takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Loads an ad: the stand-in has none to give. */
    public void loadAd() {
    }
}
