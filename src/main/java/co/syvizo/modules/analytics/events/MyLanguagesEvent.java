/*
 * Reports language selection under the MyLanguages category. The pair's language ISO 639-1 code is
 * the label for both the toggle action and the attempt to deselect the last language.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.languages.LanguagePair;

public class MyLanguagesEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.MyLanguages;
    }

    public void toggleLanguage(LanguagePair pair)
    {
        // The pair and its language field must be non-null, or building the label throws.
        doRaise(Action.ToggleLanguage, pair.language.getIso639_1());
    }

    public void unsetLast(LanguagePair pair)
    {
        doRaise(Action.TryDeselectLast, pair.language.getIso639_1());
    }

    private enum Action
    {
        ToggleLanguage,
        TryDeselectLast
    }
}
