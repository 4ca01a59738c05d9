/*
 * Analytics event that records a UI locale change as the three-letter country and language codes
 * of the old and new locales.
 */
package co.syvizo.m.languages;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

import java.util.Locale;

public class UiLanguageChangeEvent extends AnswersEventBase
{
    public UiLanguageChangeEvent(Locale old, Locale neu) {
        super(UiLanguageChangeEvent.class);

        // The ISO3 getters throw when no three-letter code exists; the exception class name is
        // then recorded, and attributes put before the failure remain.
        try
        {
            putCustomAttribute("old.getISO3Country", old.getISO3Country());
            putCustomAttribute("old.getISO3Language", old.getISO3Language());
            putCustomAttribute("neu.getISO3Country", neu.getISO3Country());
            putCustomAttribute("neu.getISO3Language", neu.getISO3Language());
        }
        catch (Exception e)
        {
            putCustomAttribute("exception", e.getClass().getSimpleName());
        }
    }
}
