/*
 * Checks push registration at start. The id obtained with the senderId resource reaches the server
 * once, and registerUser then turns false so later starts skip registration. A failed post leaves
 * it true, so the next start retries. It also checks that the account chosen in the picker becomes
 * MainActivity.accountName.
 */
package traductor.espanol.ruso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

public class PushRegistrationTest extends AppTestBase {
    @Test
    public void registersTheDeviceWithTheBackendOnce() throws Exception {
        launch();
        assertEquals(1, server.registeredIds.size());
        // The registered id is expected to begin with the sender id followed by a colon.
        assertTrue(server.registeredIds.get(0).startsWith(activity.getString(R.string.senderId) + ":"));
        assertFalse(MainActivity.sharedPreferences.getBoolean("registerUser", true));

        launch();
        assertEquals(1, server.registeredIds.size());
    }

    @Test
    public void registersAgainAtTheNextStartWhenTheBackendWasDown() throws Exception {
        server.stop();
        launch();
        // registerUser stays true because the server was down.
        assertTrue(MainActivity.sharedPreferences.getBoolean("registerUser", true));

        server = new StandInServer(80);
        launch();
        assertEquals(1, server.registeredIds.size());
    }

    @Test
    public void theChosenAccountIsKept() throws Exception {
        launch();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, MainActivity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ana@example.com"));
        assertEquals("ana@example.com", MainActivity.accountName);
    }
}
