/*
 * Sends this device's push registration id to the server whose base url was saved earlier, as a
 * form POST in a background task. The body of the server's answer goes to the listener's
 * onSuccess, and any exception thrown on the way goes to onFail with its message.
 */
package traductor.espanol.ruso.gcm;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

import java.util.Collections;

public class BackendHandler {
    private final Context context;

    private BackendHandler(Context context) {
        this.context = context;
    }

    public static BackendHandler getInstance(Context context) {
        // Keeps only the application context, so the background task never holds on to a caller's
        // Activity.
        return new BackendHandler(context.getApplicationContext());
    }

    /**
     * Posts the registration id to the saved base url; the listener gets the server's answer.
     */
    public void registerBackend(final String regId, TaskListener listener) {
        GCMHandler.inBackground(() -> {
            HttpPost request = new HttpPost(LocalSharedPrefManager.getBaseUrl(context));
            request.setEntity(new UrlEncodedFormEntity(
                    Collections.singletonList(new BasicNameValuePair("regId", regId)), "UTF-8"));
            HttpClient client = new DefaultHttpClient(new BasicHttpParams());
            try {
                return EntityUtils.toString(client.execute(request).getEntity());
            } finally {
                // Shut down in finally, so the connection is released whether execute succeeded or
                // threw.
                client.getConnectionManager().shutdown();
            }
        }, listener);
    }
}
