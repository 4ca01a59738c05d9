package co.syvizo.view;

import java.util.List;

/**
 * Adapter for a list that fill list entries lazy.
 *
 */
public interface LazyListAdapter<E> {

    /**
     * Adds a list of items to the adapters list.
     *
     * @param list
     */
    public void addListToMainList(List<E> list);

    /**
     * Clears the main list of the adapter.
     */
    public void clearList();

    /**
     * Notifies the adapter data to its observer.
     */
    public void notifyDataSetChanged();

}
