/*
 * Turns the label and additional text into a list row. It reuses a recycled row when that row
 * already has the advanced view type and inflates a new one otherwise.
 */
package co.syvizo.m.moremenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.moremenu.views.MoreMenuItemAdvancedView;

/**
 * a more menu item of type advanced will show a label
 * together with additional text.
 */
public class MoreMenuItemAdvanced extends CustomOptionsMenuItemBase {
    private final String label;
    private final String additional;

    public MoreMenuItemAdvanced(View.OnClickListener onClickListener, String label, String additional) {
        super(onClickListener);
        this.label = label;
        this.additional = additional;
    }

    @Override
    public View getView(ViewGroup parent, View convertView) {
        final MoreMenuItemAdvancedView menuItem;
        // instanceof also rejects a null convertView, so the first call or a row of another type
        // inflates a fresh view, which the list attaches itself.
        if (convertView instanceof MoreMenuItemAdvancedView) {
            menuItem = (MoreMenuItemAdvancedView) convertView;
        } else {
            menuItem = (MoreMenuItemAdvancedView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.more_menu_list_item_advanced, parent, false);
        }
        menuItem.setText(label, additional);
        return menuItem;
    }
}
