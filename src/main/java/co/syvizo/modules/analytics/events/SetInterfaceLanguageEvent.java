package co.syvizo.modules.analytics.events;

import co.syvizo.modules.analytics.ProductAnalyticsCategory;
import co.syvizo.modules.languages.AppLanguages;

public class SetInterfaceLanguageEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.SetInterfaceLanguage;
    }


    public void select(AppLanguages language)
    {
        // The label is the language's ISO code from getIso.
        doRaise(Action.selectLanguage, language.getIso());
    }


    private enum Action
    {
        selectLanguage
    }
}
