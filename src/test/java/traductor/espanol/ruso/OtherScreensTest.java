/*
 * Checks the screens and dialogs around the translator: the navigation drawer, the options menu
 * (settings, privacy, feedback), the speech language setting, the rating prompt, the exit prompt
 * on back, and the social buttons. Where the drawer must slide, slideDrawer draws the window frame
 * by frame so that its animation advances.
 */
package traductor.espanol.ruso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OtherScreensTest extends AppTestBase {
    /** The drawer slides as it is drawn, frame by frame; Robolectric draws nothing by itself. */
    private void slideDrawer() {
        // Forty frames of 20 ms each give the drawer 800 ms of animation time, and each draw lets
        // it move one step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void drawerOpensItsLinksAndCloses() throws Exception {
        launch();
        // Four entries from drawer_items, the first of which opens a course page.
        assertEquals(4, activity.listView.getAdapter().getCount());
        assertEquals("Curso de inglés", activity.listView.getAdapter().getItem(0));
        // Opened without animation, so the item click hits a drawer that is already open.
        activity.drawerLayout.openDrawer(Gravity.LEFT, false);
        shadowOf(activity.listView).performItemClick(0);
        slideDrawer();
        assertEquals("http://www.bit.ly/cursoen", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void optionsMenuOpensSettingsPrivacyAndFeedback() throws Exception {
        launch();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_config);
        // Settings should start configActivity. The privacy screen is built from the started
        // intent, and its only content child should hold privacy_text.
        assertEquals(configActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.action_privacy);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadow.getNextStartedActivity()).setup().get();
        TextView text = (TextView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.privacy_text), text.getText().toString());
        shadow.clickMenuItem(R.id.action_feedback);
        Intent mail = shadow.getNextStartedActivity();
        // Feedback should open a mail app through ACTION_SENDTO with a mailto address.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@translator.example", mail.getDataString());
    }

    @Test
    public void theLanguageChosenInSettingsGoesToTheRecognizer() throws Exception {
        launch();
        configActivity settings = Robolectric.buildActivity(configActivity.class).setup().get();
        ListView languages = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 in the languages list is expected to map to the code ru in languages_codes.
        shadowOf(languages).performItemClick(1);
        assertTrue(settings.isFinishing());
        activity.btnMic.performClick();
        assertEquals("ru", shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void ratingPromptComesAfterEnoughStartsAgainAfterLaterNeverAfterNoThanks() throws Exception {
        AlertDialog prompt = null;
        // Runs two rounds of five starts each, pressing Later after the first round and No thanks
        // after the second. Before each start, no new dialog may have appeared, and the fifth
        // start shows the prompt, since Later reset the count to zero.
        for (int button : new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
            for (int start = 1; start <= Appirater.LAUNCHES_UNTIL_PROMPT; start++) {
                assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
                launch();
            }
            prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.rate_message), shadowOf(prompt).getMessage().toString());
            prompt.getButton(button).performClick();
            settle();
        }
        // After No thanks, further starts show no dialog, so the latest dialog is still the old
        // prompt.
        launch();
        launch();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backClosesTheDrawerElseAsksBeforeLeaving() throws Exception {
        launch();
        activity.drawerLayout.openDrawer(Gravity.LEFT, false);
        // With the drawer open, back should only close it and show no dialog.
        activity.onBackPressed();
        slideDrawer();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // With the drawer closed, back shows a three-button prompt. Cancel only dismisses it, the
        // middle button opens the developer's store page, and quit finishes the activity.
        prompt.findViewById(R.id.promptCancel).performClick();
        assertFalse(prompt.isShowing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.promptMiddle).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("store/apps/developer"));

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.promptQuit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void socialButtonsHideAfterUseForGood() throws Exception {
        launch();
        // Feeds a successful Facebook SDK callback directly. It should hide the like view while
        // the container stays visible for the other button.
        activity.onActivityResult(FacebookSdk.getCallbackRequestCodeOffset(), MainActivity.RESULT_OK, null);
        assertEquals(View.GONE, activity.likeView.getVisibility());
        assertEquals(View.VISIBLE, activity.socialContainer.getVisibility());

        // Discards the activity-for-result started at launch (the account picker, see
        // PushRegistrationTest), so the next one read is the +1 request.
        shadowOf(activity).getNextStartedActivityForResult();
        activity.mPlusOneButton.performClick();
        ShadowActivity.IntentForResult plusOne = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(plusOne.intent, MainActivity.RESULT_OK, null);
        // Once both social buttons are used, the whole container hides. The next launch keeps it
        // hidden, so this state must be saved.
        assertEquals(View.GONE, activity.mPlusOneButton.getVisibility());
        assertEquals(View.GONE, activity.socialContainer.getVisibility());

        launch();
        assertEquals(View.GONE, activity.socialContainer.getVisibility());
    }
}
