/*
 * Shows the privacy text as a single padded TextView that fills the screen, built in code without
 * a layout resource.
 */
package traductor.espanol.ruso;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

public class PrivacyActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.privacy_text);
        setContentView(text);
    }
}
