/*
 * Counts app starts in private preferences and, from the fifth counted start on, shows a rating
 * dialog at each start until one of its buttons is pressed. Rate opens the store page and No
 * thanks does not, but both set a flag that stops all later counting and prompting. Later resets
 * the count to zero, so the prompt returns five starts after that.
 */
package traductor.espanol.ruso;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been started often enough.
 */
public class Appirater {
    static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void appLaunched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontShowAgain", false))
            return;
        // The count is saved before the threshold check, so it keeps rising past five while the
        // dialog is dismissed without a button.
        int launches = prefs.getInt("launchCount", 0) + 1;
        prefs.edit().putInt("launchCount", launches).apply();
        if (launches < LAUNCHES_UNTIL_PROMPT)
            return;
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, (dialog, which) -> {
                    prefs.edit().putBoolean("dontShowAgain", true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNeutralButton(R.string.rate_later, (dialog, which) -> prefs.edit().putInt("launchCount", 0).apply())
                .setNegativeButton(R.string.rate_cancel, (dialog, which) -> prefs.edit().putBoolean("dontShowAgain", true).apply())
                .show();
    }
}
