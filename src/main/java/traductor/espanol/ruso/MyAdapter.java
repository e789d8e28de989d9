package traductor.espanol.ruso;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The drawer's entries, in the order that MainActivity's drawer switch opens them.
 */
public class MyAdapter extends ArrayAdapter<String> {
    public MyAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.drawer_items));
    }
}
