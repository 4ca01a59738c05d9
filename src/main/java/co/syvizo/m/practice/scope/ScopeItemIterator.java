/*
 * Iterator over a private copy of scope items that hands them out from front to back and removes
 * each one from its list as it is returned. It also keeps the last returned item and the owning
 * Scope, so that remove() can take an item out of that scope too.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScopeItemIterator implements Iterator<ScopeItem> {
    private static final LLog LOG = LLogImpl.getLogger(ScopeItemIterator.class);

    private final List<ScopeItem> scopeItems;
    private ScopeItem currentItem;
    private final Scope parentScope;

    private ScopeItemIterator(List<ScopeItem> scopeItems, Scope scope) {
        LOG.v("ctor()");
        // The list is copied, so using up the iterator does not shrink the caller's list.
        this.scopeItems = new ArrayList<>(scopeItems);
        currentItem = null;
        parentScope = scope;
    }

    /**
     * Keeps only items that are neither dismissed nor checked, in their original order.
     */
    static ScopeItemIterator forNotDismissedNorChecked(List<ScopeItem> scopeItems, Scope parentScope) {
        LOG.v("forNotDismissedNorChecked()");

        List<ScopeItem> filtered = new ArrayList<>();
        for (ScopeItem current : scopeItems) {
            if (!current.isDismissed() && !current.isChecked()) {
                filtered.add(current);
            }
        }

        return new ScopeItemIterator(filtered, parentScope);
    }

    public ScopeItem current() {
        LOG.v("current()");
        return currentItem;
    }

    public Scope getScope() {
        LOG.v("getScope()");
        return parentScope;
    }

    public boolean hasMultipleNext() {
        LOG.v("hasMultipleNext()");
        // next() removes items as it returns them, so this counts only items not yet handed out;
        // for example, three items and one next() call leave two, which gives true.
        return scopeItems.size() > 1;
    }

    @Override
    public boolean hasNext() {
        LOG.v("hasNext()");
        return scopeItems.size() > 0;
    }

    @Override
    public ScopeItem next() {
        LOG.v("next()");
        // Always takes the head of the list. With no items left, ArrayList.remove(0) throws
        // IndexOutOfBoundsException, so callers must check hasNext first.
        currentItem = scopeItems.remove(0);
        return currentItem;
    }

    @Override
    public void remove() {
        LOG.v("remove()");
        if (currentItem != null && scopeItems.contains(currentItem)) {
            scopeItems.remove(currentItem);
            parentScope.remove(currentItem);
            currentItem = null;
        }
    }
}
