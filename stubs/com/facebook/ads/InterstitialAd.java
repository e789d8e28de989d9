// Stand-in for Facebook Audience Network's interstitial (not served in a version with these calls): a load answers
// later on the main thread as loaded, and show() shows a placeholder dialog.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Anuncio Facebook").show();
        listener.onInterstitialDisplayed(this);
    }
}
