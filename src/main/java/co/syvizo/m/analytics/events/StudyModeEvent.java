/*
 * Records Study Mode interactions. Each method logs the call and then stores one record through
 * getDbAnalytics under category STUDY_MODE, with its own action and label.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class StudyModeEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeEvent.class, true);

    /**
     * Each call creates a fresh instance, because the constructor is private.
     */
    public static StudyModeEvent get() {
        return new StudyModeEvent();
    }

    private StudyModeEvent() {
    }

    public void onButtonEvent(StudyModeAction.ButtonType buttonType) {
        LOG.v("onButtonEvent " + buttonType);
        // The button type's enum name becomes the stored value.
        getDbAnalytics().createAndStore(EventCategory.STUDY_MODE, StudyModeAction.BUTTON_PRESSED, EventLabel.INTERACTION, buttonType.name());
    }

    public void onItemRemoveEvent(StudyModeAction.ItemSolveSide itemSolveSide, int vocabItemId) {
        LOG.v("onItemRemoveEvent " + itemSolveSide + " VocabItemId: " + vocabItemId);
        // Stores the solve side's enum name together with the vocabulary item id.
        getDbAnalytics().createAndStore(EventCategory.STUDY_MODE, StudyModeAction.ITEM_REMOVED, EventLabel.INTERACTION, itemSolveSide.name(), vocabItemId);
    }

    public void onItemPressedEvent(int vocabItemId) {
        LOG.v("onItemPressedEvent VocabItemId: " + vocabItemId);
        // Taps are stored with the TAP label and carry only the item id.
        getDbAnalytics().createAndStore(EventCategory.STUDY_MODE, StudyModeAction.ITEM_PRESSED, EventLabel.TAP, vocabItemId);
    }

}
