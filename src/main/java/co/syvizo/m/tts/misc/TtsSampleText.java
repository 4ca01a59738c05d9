/*
 * Looks up a localized sample sentence for speech. It works either directly for a Language through
 * KnownLocale, or by first finding the TTS-capable Language whose locale equals a given Locale.
 * Both return null when nothing matches.
 */
package co.syvizo.m.tts.misc;

import android.content.Context;

import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;

import java.util.Locale;

public class TtsSampleText
{
    public static String tryGetForLanguage(Language language, Context context)
    {
       if (KnownLocale.hasEntryFor(language))
       {
           KnownLocale knownLocale = KnownLocale.getEntryFor(language);
           return context.getString(knownLocale.getStringResId());
       }
        else
       {
           return null;
       }
    }

    public static String tryGetForLocale(Locale locale, Context context)
    {
        // The first TTS-capable language with an equal locale wins, and later matches are not
        // checked.
        for (Language language : LanguageDao.getAllLanguages())
        {
            if (language.supportsTts())
            {
                Locale entryLocale = language.getLocale();
                if (entryLocale.equals(locale))
                {
                    return tryGetForLanguage(language, context);
                }
            }
        }

        return null;
    }
}
