/*
 * Reports actions on the My Languages settings screen through the inherited doRaise, pairing a
 * private action constant with the language code from getIso639_1() of the chosen pair. Instances
 * come only from create(), because the constructor is private.
 */
package co.syvizo.m.analytics.events.settings;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.languages.LanguagePair;

public class LanguageMyLangAnalyticsEvent extends AnalyticsEventBase {

    private LanguageMyLangAnalyticsEvent() {
        // Create with factory method
    }

    public static LanguageMyLangAnalyticsEvent create() {
        return new LanguageMyLangAnalyticsEvent();
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.MyLanguages;
    }

    public void toggleLanguage(LanguagePair languagePair) {
        doRaise(Action.ToggleLanguage, languagePair.language.getIso639_1());
    }

    /**
     * This uses a separate action from toggleLanguage and the same language code as its label. A
     * null pair or null language throws NullPointerException before anything is raised.
     */
    public void unsetLast(LanguagePair languagePair) {
        doRaise(Action.TryDeselectLast, languagePair.language.getIso639_1());
    }

    private enum Action {
        ToggleLanguage,
        TryDeselectLast,
    }
}
