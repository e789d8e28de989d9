// Stand-in for Facebook Audience Network's banner (not served in a version with these calls): a loaded banner shows a
// placeholder text.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        setText("Anuncio Facebook");
    }
}
