/*
 * Reports language choices through two channels: a DEVICE-category database row for the keyboard
 * language, and product-analytics events raised with doRaise. Before raising its product event,
 * select sends a LanguageSelectEvent and unsetLast sends a LanguageMinSelectionViolationEvent.
 * get() returns a new instance each time.
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.DeviceAction;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.languages.LanguageSelection;
import co.syvizo.m.languages.UiLanguage;

public class LanguageEvent extends AnalyticsEventBase {

    private LanguageEvent() { }
    public static LanguageEvent get() {
        return new LanguageEvent();
    }

    private enum Action {
        ToggleLanguage,
        TryDeselectLast

    }

    private enum LangAction {
        selectLanguage
    }

    public void keyboardLanguage(String language){
        getDbAnalytics().createAndStore(EventCategory.DEVICE, DeviceAction.KEYBOARD_LANGUAGE, EventLabel.INFO, language);
    }

    public void select(UiLanguage lang) {
        new LanguageSelectEvent(lang).send();
        // The product event carries the two-letter ISO code, while the Answers event above carries
        // the UiLanguage's string form.
        doRaise(ProductAnalyticsCategory.SetInterfaceLanguage, LangAction.selectLanguage, lang.getTwoLetterIsoLanguage());
    }

    public void toggleLanguage(LanguageSelection languageSelection) {
        // The selection's id is resolved through LanguageDao, and the language found there becomes
        // the event value.
        doRaise(ProductAnalyticsCategory.MyLanguages, Action.ToggleLanguage, LanguageDao.getLanguageById(languageSelection.id));
    }

    public void unsetLast(LanguageSelection languageSelection) {
        new LanguageMinSelectionViolationEvent(languageSelection).send();
        doRaise(ProductAnalyticsCategory.MyLanguages, Action.TryDeselectLast, LanguageDao.getLanguageById(languageSelection.id));
    }
}
