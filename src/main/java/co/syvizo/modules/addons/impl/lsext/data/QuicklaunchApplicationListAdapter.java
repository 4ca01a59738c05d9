/*
 * Adapts a list of SemperApplicationInfo entries into rows for an AdapterView, each row a
 * V052_ButtonItemView showing the app's icon and name.
 */
package co.syvizo.modules.addons.impl.lsext.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.home.views.preferences.items.V052_ButtonItemView;

import java.util.List;

public class QuicklaunchApplicationListAdapter extends ArrayAdapter<SemperApplicationInfo> {

    private final LayoutInflater inflater;

    private final List<SemperApplicationInfo> list;

    public QuicklaunchApplicationListAdapter(Context context, List<SemperApplicationInfo> list) {
        // Resource id 0 is passed because getView inflates its own row layout instead of using
        // ArrayAdapter's default text view.
        super(context, 0, list);
        inflater = LayoutInflater.from(context);

        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        V052_ButtonItemView itemView;
        // A recycled row is reused only if it is already a V052_ButtonItemView; otherwise a new
        // one is inflated with attachToRoot false, so the parent supplies layout params without
        // the adapter adding the view itself.
        if (convertView instanceof V052_ButtonItemView) {
            itemView = (V052_ButtonItemView) convertView;
        } else {
            itemView = (V052_ButtonItemView) inflater.inflate(R.layout.v052_button_item, parent, false);
        }

        SemperApplicationInfo item = getItem(position);

        itemView.setIcon(item.getAppIcon());
        itemView.setTitleText(item.getAppName());


        return itemView;
    }
}
