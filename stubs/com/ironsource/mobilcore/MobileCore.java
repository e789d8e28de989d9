// Stand-in for ironSource MobileCore (not served): showInterstitial shows a placeholder dialog.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * init does nothing; showInterstitial ignores its trigger and never calls back.
 */
public class MobileCore {
    public enum LOG_TYPE {
        DEBUG
    }

    public enum AD_UNITS {
        INTERSTITIAL
    }

    public static void init(Activity activity, String developerHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    public static void showInterstitial(Activity activity, String trigger) {
        showInterstitial(activity, trigger, null);
    }

    public static void showInterstitial(Activity activity, String trigger, CallbackResponse callback) {
        new AlertDialog.Builder(activity).setMessage("Anuncio MobileCore").show();
    }
}
