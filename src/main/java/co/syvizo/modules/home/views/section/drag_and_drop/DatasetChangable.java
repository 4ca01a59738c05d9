/*
 * Declares the revert, keep, notify and change-query operations of an editable list.
 */
package co.syvizo.modules.home.views.section.drag_and_drop;

public interface DatasetChangable {
    void revertChanges();
    void revertLastRemove();
    void keepChanges();
    void notifyDataSetChanged();
    boolean hasChanges();
}
