/*
 * Records study-mode interactions as database analytics entries in the STUDY_MODE category,
 * writing a verbose log line before each store.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.study.data.StudyItem;
import co.syvizo.m.practice.types.study.data.StudyItemSwipe;

public class StudyEvent extends AnalyticsEventBase {
    private static final LLog LOG = LLogImpl.getLogger(StudyEvent.class, true);

    private StudyEvent() {
    }

    /**
     * Returns a new object on every call, unlike the shared instance in LoadingScreenEvent; the
     * object holds no state.
     */
    public static StudyEvent get() {
        return new StudyEvent();
    }

    public void onButtonEvent(StudyModeAction.ButtonType buttonType) {
        LOG.v("onButtonEvent " + buttonType);
        this.getDbAnalytics().createAndStore(EventCategory.STUDY_MODE, StudyModeAction.BUTTON_PRESSED, EventLabel.INTERACTION, buttonType.name());
    }

    /**
     * The log line prints the whole item, but only its item id is stored, and a null item throws
     * when getItemId is called.
     */
    public void onItemPressedEvent(StudyItem item) {
        LOG.v("onItemPressedEvent VocabItemId: " + item);
        this.getDbAnalytics().createAndStore(EventCategory.STUDY_MODE, StudyModeAction.ITEM_PRESSED, EventLabel.TAP, item.getItemId());
    }

    public void onItemRemoveEvent(StudyItemSwipe swipe, int vocabItemId) {
        LOG.v("onItemRemoveEvent " + swipe + " VocabItemId: " + vocabItemId);
        // Stores the swipe's enum constant name and then the vocabulary item id as details.
        this.getDbAnalytics().createAndStore(EventCategory.STUDY_MODE, StudyModeAction.ITEM_REMOVED, EventLabel.INTERACTION, swipe.name(), vocabItemId);
    }

}
