/*
 * Receives the end of a background task: either the answer text or a failure message.
 */
package traductor.espanol.ruso.gcm;

public interface TaskListener {
    void onSuccess(String result);

    void onFail(String message);
}
