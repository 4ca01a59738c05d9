/*
 * Feeds an auto-complete list with address suggestions. The framework calls getFilter, and
 * MapSearchFilter looks up addresses for the typed text through MapDataHelper on the filter's
 * worker thread. publishResults then swaps the found list into resultList. getItem and getView
 * turn each Address into display text, and getAddressItem returns the raw Address for a chosen
 * index. The ArrayAdapter's own storage stays empty; every count and item comes from resultList.
 */
package co.syvizo.m.addons.impl.place.data;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.place.misc.MapDataHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class AddressAutoCompleteSearchAdapter extends ArrayAdapter<String> implements Filterable {
    private final static LLog LOG = LLogImpl.getLogger(AddressAutoCompleteSearchAdapter.class, true);
    /**
     * Starts empty, but becomes null when a filter result carries no values or the second
     * constructor is given null; getCount and getItem check for that.
     */
    private List<Address> resultList = new ArrayList<Address>();
    private final LayoutInflater layoutInflater;

    public AddressAutoCompleteSearchAdapter(Context context) {
        super(context, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    public AddressAutoCompleteSearchAdapter(Context context, List<Address> resultList) {
        this(context);
        this.resultList = resultList;
    }

    /**
     * Has no null or range check, unlike getItem, so callers must pass an index below getCount.
     */
    public Address getAddressItem(int index) {
        return resultList.get(index);
    }

    @Override
    public int getCount() {
        return resultList == null ? 0 : resultList.size();
    }

    @Override
    public String getItem(int index) {
        // An index at or past the count yields an empty string rather than throwing.
        return (resultList != null && index < getCount()) ? MapDataHelper.createAddressString(resultList.get(index)) : "";
    }

    @Override
    public Filter getFilter() {
        return new MapSearchFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View textItemView;
        String addressText = getItem(position);

        if (convertView == null) {
            textItemView = layoutInflater.inflate(R.layout.v756_item_search_auto_complete, parent, false);
        } else {
            textItemView = convertView;
        }
        ((TextView) textItemView.findViewById(R.id.autoCompleteText)).setText(addressText);

        // Hides the divider under the last item: with 4 results, position 3 hides it and positions
        // 0–2 show it. Views are recycled, so visibility is set in both branches.
        if (position >= getCount() - 1) {
            textItemView.findViewById(R.id.autoCompleteDivider).setVisibility(View.INVISIBLE);
        } else {
            textItemView.findViewById(R.id.autoCompleteDivider).setVisibility(View.VISIBLE);
        }


        return textItemView;
    }

    private class MapSearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Stays null when the constraint is null or the lookup returns null; the result then
            // has no values and a count of 0.
            List<Address> addresses = null;
            if (constraint != null) {
                // Retrieve the autocomplete results.
                addresses = MapDataHelper.getAddressForSearch(getContext(), constraint.toString());

                if (addresses != null) {
                    filterResults.values = addresses;
                    filterResults.count = addresses.size();
                }
            }
            if (addresses != null && addresses.isEmpty()) {
                LOG.i("Empty list found. No results!");
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null constraint keeps the previous list; otherwise the list is replaced, even by
            // null values.
            if (constraint != null && results != null) {
                resultList = (List<Address>) results.values;
            }
            // Zero results invalidate the data set instead of only signalling a change.
            if (results != null && results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
