/*
 * Callbacks through which a cache reports single saves, saved batches and deletions.
 */
package co.syvizo.advertisement.cache;

import java.util.List;

public interface OnCacheActionListener<T> {
    void onSave(T objectToCache);

    void onSaveList(List<T> objectListToCache);

    void onDelete(T objectToDelete);
}
