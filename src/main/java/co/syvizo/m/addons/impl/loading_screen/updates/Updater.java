package co.syvizo.m.addons.impl.loading_screen.updates;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

/**
 * Syncs a stored list with a freshly loaded one.
 *
 * @param <T>
 *     The type of the list objects.
 */
class Updater<T extends Updatable<T>> {

    private static final LLog LOG = LLogImpl.getLogger(Updater.class, true);

    private final List<? extends T> old;
    private final List<? extends T> fresh;

    Updater(List<? extends T> old, List<? extends T> fresh) {
        this.old = old;
        this.fresh = fresh;
    }

    /**
     * Checks provided fresh list for items that are not presented in the old list.
     */
    private void checkNew() {
        LOG.v("checkNew");

        for (T item : fresh) {
            // Invalid fresh items are skipped even when new, while old items reach updateFrom
            // regardless of isValid.
            if (item.isValid() && item.isNew()) {
                LOG.d("New item for: " + item.toString());
                item.createOrUpdate();
            }
        }
    }

    /**
     * Checks provided old list for items that are in the fresh list with different states.
     */
    private void checkUpdate() {
        LOG.v("checkUpdate");

        for (T item : old) {
            // Linear search where the first match wins; null when the item is no longer in fresh.
            T other = findOther(item);
            if (item.updateFrom(other)) {
                LOG.d("Update for: " + item.toString());
                item.createOrUpdate();
            }
        }
    }

    private T findOther(T item) {
        for (T other : fresh) {
            if (item.isSame(other)) {
                return other;
            }
        }
        return null;
    }

    /**
     * Runs the updater:
     * stores old objects whose state has changed,
     * then stores valid new objects.
     */
    void run() {
        LOG.v("run");
        // Old items are synced first; an old item with no match in fresh gets updateFrom(null).
        checkUpdate();
        checkNew();
    }
}
