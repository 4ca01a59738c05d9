/*
 * Supplies the row view for a pack menu option that shows a label plus additional text. A recycled
 * row is reused when possible, otherwise a new one is inflated, and both texts are written into
 * it. The click listener goes to the base class.
 */
package co.syvizo.m.packlist.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;
import co.syvizo.m.moremenu.views.MoreMenuItemAdvancedView;

public class PackOptionsMenuItemAdvanced extends CustomOptionsMenuItemBase {

    private final String label;
    private final String additional;

    public PackOptionsMenuItemAdvanced(View.OnClickListener onClickListener, String label, String additional) {
        super(onClickListener);
        this.label = label;
        this.additional = additional;
    }

    @Override
    public View getView(ViewGroup parent, View convertView) {
        MoreMenuItemAdvancedView view;
        // Only a recycled view that is already a MoreMenuItemAdvancedView is reused; a recycled
        // view of any other type is ignored and a fresh row is inflated.
        if(convertView instanceof MoreMenuItemAdvancedView) {
            view = (MoreMenuItemAdvancedView) convertView;
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with attachToRoot false, so the list attaches the row; the cast needs the
            // layout's root to be a MoreMenuItemAdvancedView.
            view = (MoreMenuItemAdvancedView) inflater.inflate(R.layout.more_menu_list_item_advanced, parent, false);
        }
        view.setText(label, additional);
        return view;
    }
}
