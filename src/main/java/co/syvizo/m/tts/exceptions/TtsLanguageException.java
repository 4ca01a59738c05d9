/*
 * Runtime exception for a text-to-speech language failure on a locale, also used for unknown error
 * codes. Equality and hash use only class and locale, so repeats can be found in a list; the
 * locale must be non-null.
 */
package co.syvizo.m.tts.exceptions;

import java.util.Locale;

public class TtsLanguageException extends RuntimeException
{
    private final Locale locale;

    public TtsLanguageException(Locale locale)
    {
        super(locale.toString());
        this.locale = locale;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TtsLanguageException that = (TtsLanguageException) o;

        if (locale != null ? !locale.equals(that.locale) : that.locale != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return locale != null ? locale.hashCode() : 0;
    }
}
