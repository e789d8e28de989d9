// Stand-in for AdMob's banner (Google Play services ads, not to be had here): a loaded banner shows a placeholder text.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Anuncio AdMob");
    }
}
