/*
 * Drives MainActivity's main screen the way a user would: set texts, tap buttons, then settle so
 * background work and posted callbacks finish. Each test then checks views, toasts, started
 * intents, the clipboard or the shadow media player. Translations are answered by the server that
 * AppTestBase starts on port 80. Stopping that server, or changing the shadowed network states,
 * makes a request fail.
 */
package traductor.espanol.ruso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.StandInServer;

public class MainScreenTest extends AppTestBase {
    @Test
    public void startsWithSpanishToRussian() throws Exception {
        launch();
        assertEquals("Español", activity.txtFromLang.getText().toString());
        assertEquals("Ruso", activity.txtToLang.getText().toString());
    }

    @Test
    public void translatesTitleCasedWithPlopThenFromTheCache() throws Exception {
        // The expected result starts with a capital letter. The plop2 sound is found through the
        // played list, which AppTestBase's media info provider fills.
        launch();
        translate("hola mundo");
        assertEquals("Привет мир", activity.translateResult.getText().toString());
        assertTrue(played.contains(DataSource.toDataSource("android.resource://traductor.espanol.ruso/" + R.raw.plop2)));

        // With the server stopped and the result cleared, the second identical request can only
        // get its answer from a cache.
        server.stop();
        activity.translateResult.setText("");
        translate("hola mundo");
        assertEquals("Привет мир", activity.translateResult.getText().toString());
    }

    @Test
    public void translateFailures() throws Exception {
        launch();
        // Empty input gives no result and no toast, and this is checked before any network state
        // is changed.
        translate("");
        assertEquals("", activity.translateResult.getText().toString());
        assertNull(ShadowToast.getLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are marked disconnected, so the app must show no_internet_msg
        // instead of sending a request.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        translate("casa");
        assertEquals(activity.getString(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());

        // Wifi is connected again but the server is down, so the request itself fails and errorURL
        // is shown.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.stop();
        translate("perro");
        assertEquals(activity.getString(R.string.errorURL), ShadowToast.getTextOfLatestToast());

        // a failed answer isn't cached, and a device with a single network (a wifi-only tablet) translates
        server = new StandInServer(80);
        // The shadow keeps network infos in a static map, so this reflection edit leaves a device
        // with only wifi.
        ReflectionHelpers.<Map<Integer, NetworkInfo>>getStaticField(ShadowConnectivityManager.class, "networkTypeToNetworkInfo")
                .remove(ConnectivityManager.TYPE_MOBILE);
        // This is the same word that just failed, so getting "Собака" shows the request went to
        // the server again.
        translate("perro");
        assertEquals("Собака", activity.translateResult.getText().toString());
    }

    @Test
    public void swapExchangesLanguagesAndTextsAndIsRemembered() throws Exception {
        launch();
        activity.userInput.setText("hola");
        activity.translateResult.setText("Привет");
        // Swapping exchanges both the language labels and the input and result texts.
        activity.btnChange.performClick();
        assertEquals("Ruso", activity.txtFromLang.getText().toString());
        assertEquals("Español", activity.txtToLang.getText().toString());
        assertEquals("Привет", activity.userInput.getText().toString());
        assertEquals("hola", activity.translateResult.getText().toString());

        // A fresh launch still shows Russian first, so the swap was saved. The Russian input then
        // comes back as Spanish with a capital first letter.
        launch();
        assertEquals("Ruso", activity.txtFromLang.getText().toString());
        translate("привет мир");
        assertEquals("Hola mundo", activity.translateResult.getText().toString());
    }

    @Test
    public void listenPlaysTheSpeechOfTheResult() throws Exception {
        launch();
        activity.userInput.setText("hola mundo");
        activity.translateResult.setText("Привет мир");
        activity.btnListen.performClick();
        // The speech URL uses tl=ru, the target language, and the result text URL-encoded as
        // UTF-8.
        assertEquals(DataSource.toDataSource("http://translate.google.com/translate_tts?tl=ru&q="
                + URLEncoder.encode("Привет мир", "UTF-8") + "&total=1&idx=0&client=t"), shadowOf(activity.mp).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
    }

    @Test
    public void voiceInputFillsTheInputAndTranslates() throws Exception {
        launch();
        activity.btnMic.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertFalse(asked.intent.hasExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("HOLA mundo")));
        shadowOf(activity).receiveResult(asked.intent, MainActivity.RESULT_OK, heard);
        assertEquals("Hola mundo", activity.userInput.getText().toString());
        // The recognition result starts a translation in the background, so its answer only
        // appears after settling.
        settle();
        assertEquals("Привет мир", activity.translateResult.getText().toString());
    }

    @Test
    public void copyPutsTheResultOnTheClipboard() throws Exception {
        launch();
        activity.translateResult.setText("Привет мир");
        activity.btnCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Привет мир", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.toast_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteEmptiesInputAndResult() throws Exception {
        launch();
        activity.userInput.setText("hola mundo");
        activity.translateResult.setText("Привет мир");
        activity.btnDelete.performClick();
        // Clearing is expected within one second of main-looper time, not straight after the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", activity.userInput.getText().toString());
        assertEquals("", activity.translateResult.getText().toString());
    }

    @Test
    public void shareSendsTheResult() throws Exception {
        launch();
        activity.translateResult.setText("Привет мир");
        activity.btnShare.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Привет мир", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreOpensTheMorePage() throws Exception {
        launch();
        activity.btnMore.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.moreUrl), opened.getDataString());
    }
}
