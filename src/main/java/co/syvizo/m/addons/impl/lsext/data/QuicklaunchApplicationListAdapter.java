/*
 * Builds one list row per launchable app, reusing or inflating a V052_ButtonItemView and filling
 * it with the icon and label of the QuicklaunchApplicationInfo at that position.
 */
package co.syvizo.m.addons.impl.lsext.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.m.addons.impl.lsext.misc.QuicklaunchApplicationInfo;
import co.syvizo.m.home.views.preferences.items.V052_ButtonItemView;

import java.util.List;

public class QuicklaunchApplicationListAdapter extends ArrayAdapter<QuicklaunchApplicationInfo> {

    private final LayoutInflater inflater;
    private final List<QuicklaunchApplicationInfo> list;

    public QuicklaunchApplicationListAdapter(Context context, List<QuicklaunchApplicationInfo> list) {
        // Resource id 0 is passed because getView below creates every row itself instead of
        // letting ArrayAdapter inflate one.
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        V052_ButtonItemView vInfo;

        // A recycled view is kept only if it already is a button item; otherwise, including a null
        // convertView, a fresh one is inflated without attaching it to parent.
        if (convertView instanceof V052_ButtonItemView) {
            vInfo = (V052_ButtonItemView) convertView;

        } else {
            final View convertViewTemp = inflater.inflate(R.layout.v052_button_item, parent, false);
            vInfo = (V052_ButtonItemView) convertViewTemp;
        }

        final QuicklaunchApplicationInfo item = getItem(position);

        vInfo.setIcon(item.getAppIcon());
        vInfo.setTitleText(item.getAppName());


        return vInfo;
    }

}
