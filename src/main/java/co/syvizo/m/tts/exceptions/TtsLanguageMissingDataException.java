/*
 * Runtime exception for a locale whose text-to-speech data is missing. Instances are equal when
 * their class and locale match, whatever their stack traces, so a list can detect repeats; the
 * locale must not be null.
 */
package co.syvizo.m.tts.exceptions;

import java.util.Locale;

public class TtsLanguageMissingDataException extends RuntimeException
{
    private final Locale locale;

    public TtsLanguageMissingDataException(Locale locale)
    {
        super(locale.toString());
        this.locale = locale;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TtsLanguageMissingDataException that = (TtsLanguageMissingDataException) o;

        if (locale != null ? !locale.equals(that.locale) : that.locale != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return locale != null ? locale.hashCode() : 0;
    }
}
