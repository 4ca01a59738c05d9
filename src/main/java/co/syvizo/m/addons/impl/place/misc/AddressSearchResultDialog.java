package co.syvizo.m.addons.impl.place.misc;

import android.content.Context;
import android.location.Address;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.place.data.AddressListAdapter;
import co.syvizo.m.application.dialogs.DialogBase;

import java.util.List;

/**
 * Provide a search result as a dialog. You have to implement AddressListCallback and react to the action the
 * user takes as response to the given search result list.
 */
public class AddressSearchResultDialog extends DialogBase implements AdapterView.OnItemClickListener {

    /**
     * Invoked with the picked address and its display text once the user taps an entry. The dialog
     * closes right after the callback returns.
     */
    private final AddressListCallback listCallback;
    /**
     * Field initializers run after the super constructor call, so this lookup happens once
     * DialogBase has been given the result layout.
     */
    private final ListView list = (ListView) findViewById(R.id.v616_dialog_adress_search_result_list);
    private AddressListAdapter adapter;

    /**
     * @param context The context
     * @param addressList The given addresses
     */
    public AddressSearchResultDialog(Context context, List<Address> addressList, AddressListCallback listCallback) {
        super(context, R.layout.v616_dialog_adress_search_result);
        this.listCallback = listCallback;
        this.adapter = new AddressListAdapter(context, addressList);
        this.list.setAdapter(adapter);
        this.list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw Address and the adapter's display string for the same position are passed
        // together.
        listCallback.onAddressClicked(adapter.getAddressItem(position), adapter.getItem(position));
        dismiss();
    }

    public interface AddressListCallback {
        void onAddressClicked(Address address, String addressText);
    }
}
