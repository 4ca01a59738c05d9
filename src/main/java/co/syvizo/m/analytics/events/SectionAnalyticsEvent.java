/*
 * Deprecated event for section editing under the edit section category, raising edit, exit, save
 * and discard actions through doRaise. An edit carries the edit kind as its label and the pack id
 * as its value. An exit carries whether changes were pending.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.getpacks.data.core.Pack;

@Deprecated
public class SectionAnalyticsEvent extends AnalyticsEventBase {

    public enum EditLabel {
        Delete,
        MoveToPosition,
        MoveToNewSection,
        MoveToExistingSection;
    }

    public enum PendingChanges {
        WithPendingChanges,
        NoPendingChanges;
    }

    private enum Action {
        editTitle,
        saveChanges,
        editPack,
        discardChanges,
        exitEdit;
    }

    public void editPack(EditLabel label, Pack pack) {
        // A null pack raises nothing. Otherwise the pack id is converted to an Integer and sent as
        // the value next to the edit label.
        if (pack != null) {
            Integer packIdAsInt = Integer.valueOf(pack.getId());
            doRaise(Action.editPack, label, packIdAsInt);
        }
    }

    public void exitEdit(SectionAnalyticsEvent.PendingChanges hasChanges) {
        doRaise(Action.exitEdit, hasChanges);
    }

    public void saveChanges() {
        doRaise(Action.saveChanges);
    }

    public void discardChanges() {
        doRaise(Action.discardChanges);
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.EditSection;
    }
}
