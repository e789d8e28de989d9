// Stand-in for AdMob's interstitial (Google Play services ads, not to be had here): a load answers later on the main
// thread as loaded, and show() shows a placeholder dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Anuncio AdMob").show();
        listener.onAdOpened();
    }
}
