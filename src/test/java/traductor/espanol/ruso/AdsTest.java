/*
 * Checks which ad network MainActivity shows, chosen by the JVM system properties "bannerVars" and
 * "interstitialVars", which each launch reads. The banner test relaunches once per value and looks
 * at the last child of wholeLayout. The interstitial test translates once and reads the message of
 * the newest AlertDialog. It also follows the "intersticialCount" counter kept in
 * MainActivity.sharedPreferences.
 */
package traductor.espanol.ruso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsTest extends AppTestBase {
    @After
    public void clearSettings() {
        // System properties are shared by the whole JVM, so a value left here would choose the
        // network for every later test.
        System.clearProperty("bannerVars");
        System.clearProperty("interstitialVars");
    }

    @Test
    public void bannerComesFromTheChosenNetwork() throws Exception {
        for (String network : new String[]{"1", "2", "3", "4"}) {
            System.setProperty("bannerVars", network);
            launch();
            LinearLayout whole = (LinearLayout) activity.findViewById(R.id.wholeLayout);
            View last = whole.getChildAt(whole.getChildCount() - 1);
            // Values "1" and "2" expect the AdMob banner as the last child. Values "3" and "4"
            // expect that banner hidden and the Facebook banner appended after it.
            if (network.equals("1") || network.equals("2")) {
                assertSame(activity.mAdView, last);
                assertEquals("Anuncio AdMob", activity.mAdView.getText().toString());
            } else {
                assertEquals(View.GONE, activity.mAdView.getVisibility());
                assertSame(activity.fAdView, last);
                assertEquals("Anuncio Facebook", ((TextView) last).getText().toString());
            }
        }
    }

    /**
     * Gives null when no dialog has been shown since the last reset, so a translation without an
     * ad can be detected.
     */
    private String translateAndGetAd() throws Exception {
        translate("hola");
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        return ad == null ? null : shadowOf(ad).getMessage().toString();
    }

    @Test
    public void interstitialComesFromTheChosenNetworkEveryFewTranslations() throws Exception {
        launch();
        controller.destroy(); // an earlier screen that has gone keeps no later one from its ads
        // Indexed by network - 1: 1 gives AdMob, 2 Facebook, 3 MobileCore.
        String[] shown = {"Anuncio AdMob", "Anuncio Facebook", "Anuncio MobileCore"};
        for (int network = 1; network <= 3; network++) {
            System.setProperty("interstitialVars", String.valueOf(network));
            launch();
            assertEquals(shown[network - 1], translateAndGetAd());
        }

        // Without this reset the MobileCore dialog from the loop would still be the latest dialog,
        // and the null checks below would fail.
        ShadowAlertDialog.reset();
        // interstitialVars is still "3" from the loop. Each of the first REQUIRED_TO_INTERSTICIAL
        // translations shows no dialog and raises the stored count to its own number. The one
        // after them shows the ad and sets the count back to 0.
        for (int count = 1; count <= activity.REQUIRED_TO_INTERSTICIAL; count++) {
            assertNull(translateAndGetAd());
            assertEquals(count, MainActivity.sharedPreferences.getInt("intersticialCount", 0));
        }
        assertEquals("Anuncio MobileCore", translateAndGetAd());
        assertEquals(0, MainActivity.sharedPreferences.getInt("intersticialCount", 0));
    }
}
