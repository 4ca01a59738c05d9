/*
 * Builds the single-line text row for a simple pack menu option. A recycled TextView is reused
 * when one is passed in, otherwise one is inflated, and the label is set on it.
 */
package co.syvizo.m.packlist.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;

public class PackOptionsMenuItemSimple extends CustomOptionsMenuItemBase {

    private final String label;

    public PackOptionsMenuItemSimple(View.OnClickListener onClickListener, String label) {
        super(onClickListener);
        this.label = label;
    }

    @Override
    public View getView(ViewGroup parent, View convertView) {
        TextView subButtonText;
        // Any TextView or subclass passes this check; any other recycled view is dropped and a new
        // row is inflated.
        if(convertView instanceof TextView) {
            subButtonText = (TextView) convertView;
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            subButtonText = (TextView) inflater.inflate(R.layout.custom_options_menu_item_view, parent, false);
        }
        subButtonText.setText(label);
        return subButtonText;
    }
}
