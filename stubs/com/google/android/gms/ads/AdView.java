// Stand-in for Google Mobile Ads' banner, which Maven Central doesn't serve: a plain view, as there is no ad network here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Extends View here; Google's AdView is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
