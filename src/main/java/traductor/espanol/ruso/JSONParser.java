package traductor.espanol.ruso;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Fetches the url and reads its answer as JSON; null when the server can't be reached or answers no JSON.
     */
    public JSONObject getJSONFromUrl(String url) {
        HttpClient client = new DefaultHttpClient(new BasicHttpParams());
        try {
            HttpResponse response = client.execute(new HttpPost(url));
            return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (Exception e) {
            Log.e("JSONParser", "Cant read " + url, e);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
