// Stand-in for the ad service's SDK, which is not rebuilt here: a banner that never gets an ad, so
// it stays an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Loads an ad: the stand-in has none to give. */
    public void a() {
    }
}
