/*
 * Reports the chosen interface language under the SetInterfaceLanguage category, using the
 * language's ISO code as the label.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.languages.AppLanguages;

public class SetInterfaceLanguageEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.SetInterfaceLanguage;
    }


    public void select(AppLanguages language)
    {
        // The language must be non-null; its getIso() string is the only data sent.
        doRaise(Action.selectLanguage, language.getIso());
    }


    private enum Action
    {
        selectLanguage
    }
}
