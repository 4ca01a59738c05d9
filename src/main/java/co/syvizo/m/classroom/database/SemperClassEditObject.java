/*
 * Holds a pending class edit: a title with a flag telling whether it is user-defined, and the new
 * pack order. Only code in the same package or subclasses can create one.
 */
package co.syvizo.m.classroom.database;

import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.List;

public class SemperClassEditObject {

    private String title;
    private boolean isCustomTitle;
    /**
     * The constructor always replaces this initial list, so the stored list is whatever the caller
     * passed, null included.
     */
    private List<Pack> newPackOrder = new ArrayList<>();

    protected SemperClassEditObject(String title, List<Pack> newPackOrder, boolean isCustomTitle) {
        this.title = title;
        this.newPackOrder = newPackOrder;
        this.isCustomTitle = isCustomTitle;
    }

    public List<Pack> getNewPackOrder() {
        return newPackOrder;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCustomTitle() {
        return isCustomTitle;
    }

    public void setNewPackOrder(List<Pack> newPackOrder) {
        this.newPackOrder = newPackOrder;
    }

    /**
     * Title and custom flag are set together so the flag always describes the current title.
     */
    public void setNewTitle(String newTitle, boolean isCustomTitle) {
        this.title = newTitle;
        this.isCustomTitle = isCustomTitle;
    }
}
