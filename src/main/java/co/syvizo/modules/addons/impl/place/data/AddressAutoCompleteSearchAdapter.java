/*
 * Feeds an AutoCompleteTextView with address suggestions for the text the user types. The filter
 * runs MapDataHelper.getAddressForSearch for the typed text on the filter's worker thread, and
 * publishResults swaps the shared resultList and notifies the view. getCount, getItem and getView
 * all read that list, turn each Address into display text with MapDataHelper.createAddressString,
 * and hide the divider on the last row. getAddressItem gives callers the raw Address at a chosen
 * position, for example the one the user picked.
 */
package co.syvizo.modules.addons.impl.place.data;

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
import co.syvizo.modules.addons.impl.place.misc.MapDataHelper;
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;
import java.util.List;

public class AddressAutoCompleteSearchAdapter extends ArrayAdapter<String> implements Filterable
{
    private static final LLog LOG = LLog.getLogger(AddressAutoCompleteSearchAdapter.class);

    /**
     * Can become null after a search that returned no list, because publishResults assigns
     * results.values as it is; getCount and getItem both guard against that.
     */
    private List<Address> resultList = new ArrayList<Address>();
    private final LayoutInflater layoutInflater;

    public AddressAutoCompleteSearchAdapter(Context context)
    {
        super(context, 0);

        this.layoutInflater = LayoutInflater.from(context);
    }

    public AddressAutoCompleteSearchAdapter(Context context, List<Address> initialItems)
    {
        this(context);

        // The given list is held by reference and replaced wholesale by the next published filter
        // result.
        resultList = initialItems;
    }

    @Override
    public int getCount()
    {
        // the search may have returned no list at all
        return resultList == null ? 0 : resultList.size();
    }

    @Override
    public String getItem(int index)
    {
        String text = "";

        // A null list or an index at or past getCount yields an empty string instead of an
        // exception.
        if(null != resultList && index < getCount())
        {
            text = MapDataHelper.createAddressString(resultList.get(index));
        }

        return text;
    }

    public Address getAddressItem(int index)
    {
        // Unlike getItem, this does not guard against a null list or an index out of range.
        return resultList.get(index);
    }

    @Override
    public Filter getFilter()
    {
        // Each call builds a new filter, but every filter writes into this adapter's single
        // resultList.
        Filter filter = new MapSearchFilter();
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        String addressText = getItem(position);
        View textItemView;

        // Reuses a recycled row when the list view hands one in, so each row is inflated only
        // once.
        if(convertView == null)
        {
            textItemView = layoutInflater.inflate(R.layout.v756_item_search_auto_complete, parent, false);
        }
        else
        {
            textItemView = convertView;
        }

        // set text
        TextView addressTextView = (TextView) textItemView.findViewById(R.id.item_search_auto_complete_text);
        addressTextView.setText(addressText);

        // With 3 results, positions 0 and 1 show the divider and position 2 hides it. Both
        // branches set visibility explicitly because a recycled row may still carry the state from
        // its previous position.
        if(position >= getCount() - 1)
        {
            // if its the last item hide the divider
            textItemView.findViewById(R.id.item_search_auto_complete_divider).setVisibility(View.INVISIBLE);
        }
        else
        {
            // if its not the last item show the divider
            textItemView.findViewById(R.id.item_search_auto_complete_divider).setVisibility(View.VISIBLE);
        }

        return textItemView;
    }

    /**
     * The Filter class is used internally to retrieve the search results from the search
     * criteria given by the user in the AutoCompleteTextView.
     */
    private class MapSearchFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults filterResults = new FilterResults();
            List<Address> addresses = null;
            // A null constraint, such as cleared text, leaves filterResults with null values and
            // count 0.
            if (constraint != null)
            {
                // Retrieve the autocomplete results.
                // The search may return null; getCount then reports 0 and getItem returns empty
                // strings.
                addresses = MapDataHelper.getAddressForSearch(getContext(), constraint.toString());

                if (addresses != null)
                {
                    // Assign the data to the FilterResults
                    filterResults.values = addresses;
                    filterResults.count = addresses.size();
                }
            }

            // Only an empty list is logged; a null result from the search is not.
            if (addresses != null && addresses.isEmpty())
            {
                LOG.i("Empty list found. No results!");
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // A null constraint keeps the previous list, while a search that returned null sets
            // resultList to null, so getCount reports 0.
            if (constraint != null && results != null)
            {
                resultList = (List<Address>) results.values;
            }
            // Any positive count refreshes the rows; zero results or a null constraint invalidate
            // the list, so the dropdown shows nothing.
            if (results != null && results.count > 0)
            {
                notifyDataSetChanged();
            }
            else
            {
                notifyDataSetInvalidated();
            }
        }
    }
}
