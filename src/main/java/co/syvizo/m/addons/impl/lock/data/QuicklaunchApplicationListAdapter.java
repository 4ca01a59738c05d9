/*
 * Binds a list of QuicklaunchApplicationInfo entries to toggle-style rows that show each app's
 * icon and name.
 */
package co.syvizo.m.addons.impl.lock.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.syvizo.R;
import co.syvizo.m.addons.impl.lock.QuicklaunchApplicationInfo;
import co.syvizo.m.ui.radio.UniversalToggleView;

import java.util.List;

public class QuicklaunchApplicationListAdapter extends ArrayAdapter<QuicklaunchApplicationInfo>
{
    private final LayoutInflater inflater;

    public QuicklaunchApplicationListAdapter(Context context, List<QuicklaunchApplicationInfo> objects)
    {
        // Passes 0 as the layout resource because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, objects);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UniversalToggleView listItem;

        // A recycled row is reused only if it is a UniversalToggleView. Anything else, including
        // null, gets a fresh inflation, and passing false for attachToRoot leaves adding the row
        // to the list view.
        if (convertView instanceof UniversalToggleView)
        {
            listItem = (UniversalToggleView) convertView;
        }
        else
        {
            listItem = (UniversalToggleView) inflater.inflate(R.layout.v052_button_item, parent, false);
        }

        QuicklaunchApplicationInfo applicationInfo = getItem(position);
        listItem.setIcon(applicationInfo.getAppIcon());
        listItem.setTitleText(applicationInfo.getAppName());

        return listItem;
    }
}
