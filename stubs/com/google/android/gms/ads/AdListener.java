// Stand-in for Google Mobile Ads' AdListener, which Maven Central doesn't serve: only the callback the game uses.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
