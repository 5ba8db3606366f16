/*
 * Adapter for the main menu grid that draws each Main_Items as a centred TextView with its icon
 * above the title.
 */
package core.app.common.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selbeto.EXC.Entities.Main_Items;

import java.util.List;

/**
 * Main menu cells: the icon over the title.
 */
public class ItemsAdapter extends ArrayAdapter<Main_Items> {

    public ItemsAdapter(Context context, List<Main_Items> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view gets its text, icon and padding set again below, so it never keeps the
        // previous item's look.
        TextView view = convertView == null ? new TextView(getContext()) : (TextView) convertView;
        Main_Items item = getItem(position);
        view.setText(item.getTitle());
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 24, 16, 24);
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
        return view;
    }
}
