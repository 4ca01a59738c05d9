package co.syvizo.m.ui;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches items by their toString, ignoring case, either as a prefix of the whole text or of any
 * space-separated word. For example, "ap" matches "Green Apple" through the word "apple". Result
 * order follows input order.
 */
public class ArrayFilter<T> extends Filter
{
    private final List<T> objects;
    private final Object mLock = new Object();

    private ArrayList<T> originalValues;

    private FilterResultListener<T> resultListener;

    public ArrayFilter(List<T> originalList)
    {
        this.objects = originalList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix)
    {
        final FilterResults results = new FilterResults();

        // keep a copy of the initial objects to filter through
        if (originalValues == null) {
            // The list is snapshotted only on the first filtering. Later changes to the list
            // passed to the constructor are not seen.
            synchronized (mLock) {
                originalValues = new ArrayList<T>(objects);
            }
        }

        final List<T> filterList;
        // A null or empty prefix returns a copy of every item.
        if ((prefix != null) && (prefix.length() != 0)) {
            filterList = search(prefix, results);
        } else {
            // do not filter, display everything
            filterList = noSearch(results);
        }

        results.values = filterList;
        results.count = filterList.size();

        return results;
    }

    // Used when the prefix is null or empty
    private List<T> noSearch(FilterResults results) {
        // get all objects to filter through
        synchronized (mLock) {
            return new ArrayList<T>(originalValues);
        }
    }

    // The Search Algorithm.
    private List<T> search(CharSequence prefix, FilterResults results) {

        // no need for case sensitivity
        String prefixString = prefix.toString().toLowerCase();

        // get all objects to filter through
        List<T> values;
        synchronized (mLock) {
            // The copy is taken under the lock so the loop below runs without holding it.
            values = new ArrayList<T>(originalValues);
        }

        final int count = values.size();
        final List<T> newValues = new ArrayList<T>();

        // start search
        for (int i = 0; i < count; i++) {
            final T value = values.get(i);
            final String valueText = value.toString().toLowerCase();

            // First match against the whole, non-splitted value
            if (valueText.startsWith(prefixString)) {
                newValues.add(value);
            } else {
                // Only single spaces separate words, so tabs or other punctuation do not start a
                // new word.
                final String[] words = valueText.split(" ");
                boolean wordFound = false;

                // Test if any word starts with string
                for (String word : words) {
                    if (word.startsWith(prefixString)) {
                        wordFound = true;
                        break;
                    }
                }

                if (wordFound) {
                    newValues.add(value);
                }
            }
        }
        return newValues;
    }

    /**
     * Publishes the results to the {@link #resultListener}, if set.
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        if(resultListener != null)
        {
            // This cast holds because performFiltering always stores a List<T> in values.
            resultListener.onFilterResult((List<T>) results.values);
        }
    }

    public void setResultListener(FilterResultListener<T> resultListener)
    {
        this.resultListener = resultListener;
    }

    public static interface FilterResultListener<T>
    {
        public void onFilterResult(List<T> filterResult);
    }
}
