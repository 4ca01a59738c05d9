/*
 * Reports a change of the app's interface language under the SetInterfaceLanguage category. select
 * raises the single selectLanguage action with the chosen value's getIso() code. Instances come
 * only from create().
 */
package co.syvizo.m.analytics.events.settings;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.languages.AppLanguages;

public class LanguageSetUiLanguageAnalyticsEvent extends AnalyticsEventBase {

    private LanguageSetUiLanguageAnalyticsEvent() {
        // Create with factory method
    }

    public static LanguageSetUiLanguageAnalyticsEvent create() {
        return new LanguageSetUiLanguageAnalyticsEvent();
    }

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.SetInterfaceLanguage;
    }

    public void select(AppLanguages appLanguage) {
        // A null language throws NullPointerException here, before doRaise is reached.
        doRaise(Action.selectLanguage, appLanguage.getIso());
    }

    private enum Action {
        selectLanguage
    }
}
