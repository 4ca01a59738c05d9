/*
 * Exception raised as an IOException that also meets the UybTrackedException contract: it reports
 * one fixed tracking preference and holds a count value that callers set and read back.
 */
package co.syvizo.modules.languages.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

import java.io.IOException;

public class LanguageDownloadIoException extends IOException implements UybTrackedException {

    /**
     * Stays 0 until setCount is called; nothing else in this class writes it.
     */
    private long count;

    public LanguageDownloadIoException() {
        super();
    }

    public LanguageDownloadIoException(String misc) {
        super(misc);
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9566;
    }

    @Override
    public Throwable getSelf() {
        return null;
    }

    @Override
    public void setCount(long currentCount) {
        count = currentCount;
    }

    @Override
    public long getCount() {
        return count;
    }
}
