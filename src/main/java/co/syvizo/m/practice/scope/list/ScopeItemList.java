/*
 * ArrayList of scope items that keeps the scope it belongs to and hands out counters over its
 * contents.
 */
package co.syvizo.m.practice.scope.list;

import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeItem;

import java.util.ArrayList;

public class ScopeItemList extends ArrayList<ScopeItem> {

    private final Scope parentScope;

    public ScopeItemList(Scope parentScope) {
        this.parentScope = parentScope;
    }


    /**
     * Each counter reads this same list, so its counts reflect any later changes.
     */
    public ScopeListCounter getCounter() {
        return new ScopeListCounter(this);
    }
}
