/*
 * Turns the label into a list row, reusing the recycled view when it is already a TextView and
 * inflating a new one otherwise.
 */
package co.syvizo.m.moremenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;

/**
 * a more menu item of type simple will show a simple textview.
 */
public class MoreMenuItemSimple extends CustomOptionsMenuItemBase {

    private final String label;

    public MoreMenuItemSimple(View.OnClickListener onClickListener, String label) {
        super(onClickListener);
        this.label = label;
    }

    @Override
    public View getView(ViewGroup parent, View convertView) {
        final TextView menuItem;
        if (convertView instanceof TextView) {
            menuItem = (TextView) convertView;
        } else {
            // The row is inflated with attachToRoot false so the parent's layout params apply
            // while the list adds the row itself.
            menuItem = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.more_menu_list_item, parent, false);
        }
        menuItem.setText(label);
        return menuItem;
    }
}
