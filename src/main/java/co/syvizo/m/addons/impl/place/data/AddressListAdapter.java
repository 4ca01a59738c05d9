/*
 * Backs a plain list of addresses with display strings built by MapDataHelper, while
 * getAddressItem returns the underlying Address at the same index. Unlike the auto-complete
 * adapter, it has no filter and reads resultList without null checks, so the list passed in must
 * be non-null.
 */
package co.syvizo.m.addons.impl.place.data;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.place.misc.MapDataHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends ArrayAdapter<String> {
    private final static LLog LOG = LLogImpl.getLogger(AddressListAdapter.class, true);
    private List<Address> resultList = new ArrayList<Address>();
    private final LayoutInflater layoutInflater;

    /**
     * Passes 0 as the resource because getView inflates its own layout; every later call reads the
     * given list.
     */
    public AddressListAdapter(Context context, List<Address> resultList) {
        super(context, 0);
        layoutInflater = LayoutInflater.from(context);
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return MapDataHelper.createAddressString(resultList.get(index));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View textItemView;
        String addressText = getItem(position);

        if (convertView == null) {
            textItemView = layoutInflater.inflate(R.layout.v763_item_search_address, parent, false);
        } else {
            textItemView = convertView;
        }
        ((TextView) textItemView).setText(addressText);
        return textItemView;
    }


    public Address getAddressItem(int index) {
        return resultList.get(index);
    }
}
