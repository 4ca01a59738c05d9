package co.syvizo.m.success.views;

/**
 * Class describe the callback if a single item from local data is clicked
 */
public interface ItemClickObserver {

    /**
     * Gets called when a item was clicked.
     *
     * @param observedObject item that was clicked
     */
    void observeItemClick(Object observedObject);
}
