package traductor.espanol.ruso.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.Callable;

public class GCMHandler {
    private final Context context;

    private GCMHandler(Context context) {
        this.context = context;
    }

    public static GCMHandler getInstance(Context context) {
        return new GCMHandler(context.getApplicationContext());
    }

    /**
     * Asks Google Cloud Messaging for a registration id with the saved sender id.
     */
    public void registerGCM(TaskListener listener) {
        inBackground(() -> GoogleCloudMessaging.getInstance(context).register(LocalSharedPrefManager.getSenderId(context)),
                listener);
    }

    /**
     * Runs the work off the main thread and hands its answer, or its failure, to the listener on the main thread.
     */
    static void inBackground(final Callable<String> work, final TaskListener listener) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return work.call();
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Exception)
                    listener.onFail(((Exception) result).getMessage());
                else
                    listener.onSuccess((String) result);
            }
        }.execute();
    }
}
