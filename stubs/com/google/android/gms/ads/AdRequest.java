// Stand-in for AdMob's AdRequest (Google Play services ads, not to be had here).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
