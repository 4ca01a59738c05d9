/*
 * Callbacks for section pack changes being stored or the packs being empty.
 */
package co.syvizo.m.section;

public interface OnChangesStoringResultListener {

    void onSectionPacksChangesStored();
    void onSectionPacksEmpty();
}
