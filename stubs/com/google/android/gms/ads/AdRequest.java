// Stand-in for Google Mobile Ads' AdRequest, which Maven Central doesn't serve: a request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
