/*
 * Lists the language names and, on a tap, saves the code at the same position under
 * languagePreference in myPreferences, then closes. The languages and languages_codes arrays must
 * therefore keep the same length and order.
 */
package traductor.espanol.ruso;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Settings: the language that the speech recognizer listens for.
 */
public class configActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] codes = getResources().getStringArray(R.array.languages_codes);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.languages)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // apply writes to disk in the background, but later reads of the same preferences in
            // this process already see the new value.
            getSharedPreferences("myPreferences", MODE_PRIVATE).edit()
                    .putString("languagePreference", codes[position]).apply();
            finish();
        });
        setContentView(list);
    }
}
