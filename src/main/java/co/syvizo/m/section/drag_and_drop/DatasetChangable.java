/*
 * Contract for a list that stages edits and can keep or revert them.
 */
package co.syvizo.m.section.drag_and_drop;

public interface DatasetChangable {
    void keepChanges();
    void revertChanges();
    boolean hasChanges();
    void notifyDataSetChanged();
    void revertLastRemove();
}
