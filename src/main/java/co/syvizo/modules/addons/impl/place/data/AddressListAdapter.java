/*
 * Shows a fixed list of Address objects, one text row each, built with
 * MapDataHelper.createAddressString. getAddressItem returns the underlying Address for a position,
 * for example the one the user selected.
 */
package co.syvizo.modules.addons.impl.place.data;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.addons.impl.place.misc.MapDataHelper;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends ArrayAdapter<String>
{
    private static final LLog LOG = LLog.getLogger(AddressListAdapter.class);

    private List<Address> resultList = new ArrayList<Address>();
    private final LayoutInflater layoutInflater;

    public AddressListAdapter(Context context, List<Address> items)
    {
        super(context, 0);
        this.layoutInflater = LayoutInflater.from(context);
        // The list is kept by reference; unlike the autocomplete adapter, getCount and getItem
        // here need it to be non-null.
        this.resultList = items;
    }

    @Override
    public int getCount()
    {
        return resultList.size();
    }

    @Override
    public String getItem(int index)
    {
        return MapDataHelper.createAddressString(resultList.get(index));
    }

    public Address getAddressItem(int index)
    {
        return resultList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        String addressText = getItem(position);

        if(convertView == null)
        {
            // A row is inflated only when no recycled view is given. The cast below requires this
            // layout's root to be a TextView.
            convertView = layoutInflater.inflate(R.layout.v763_item_search_address, parent, false);
        }

        ((TextView) convertView).setText(addressText);

        return convertView;
    }
}
