/*
 * Raises EditSection-category events while a section of packs is edited: pack edits, leaving edit
 * mode, and saving or discarding changes.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class EditSectionEvent extends EventBase {

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.EditSection;
    }

    @SuppressWarnings("unused")
    public enum EditLabel {
        Delete,
        MoveToPosition,
        MoveToNewSection,
        MoveToExistingSection
    }

    @SuppressWarnings("unused")
    private enum Action {
        editTitle,
        saveChanges,
        editPack,
        discardChanges,
        exitEdit
    }

    /**
     * A null pack raises nothing. Otherwise the edit kind is the label and the pack id is the
     * value, so Delete on pack 5 raises editPack with label Delete and value 5.
     */
    public void editPack(EditLabel editLabel, Pack pack) {
        if(pack != null) {
            doRaise(Action.editPack, editLabel, pack.getId());
        }
    }

    @SuppressWarnings("unused")
    public enum PendingChanges {
        WithPendingChanges,
        NoPendingChanges
    }

    /**
     * The label tells whether unsaved changes were present when edit mode was left.
     */
    public void exitEdit(PendingChanges pendingChanges) {
        doRaise(Action.exitEdit, pendingChanges);
    }

    public void saveChanges() {
        doRaise(Action.saveChanges);
    }

    public void discardChanges() {
        doRaise(Action.discardChanges);
    }
}
