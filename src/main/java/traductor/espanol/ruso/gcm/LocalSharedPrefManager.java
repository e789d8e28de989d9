/*
 * Stores the push sender id and the server base url in their own private preferences file. Each
 * getter returns null until the matching save has run.
 */
package traductor.espanol.ruso.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSharedPrefManager {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("gcmPreferences", Context.MODE_PRIVATE);
    }

    /**
     * apply is asynchronous, but reads in the same process right afterwards already see the value.
     */
    public static void saveSenderId(Context context, String senderId) {
        preferences(context).edit().putString("senderId", senderId).apply();
    }

    public static String getSenderId(Context context) {
        return preferences(context).getString("senderId", null);
    }

    public static void saveBaseUrl(Context context, String baseUrl) {
        preferences(context).edit().putString("baseUrl", baseUrl).apply();
    }

    public static String getBaseUrl(Context context) {
        return preferences(context).getString("baseUrl", null);
    }
}
