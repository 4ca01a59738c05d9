/*
 * IOException that implements UybTrackedException like LanguageDownloadIoException but returns a
 * different attached preference and has no message-less constructor.
 */
package co.syvizo.modules.languages.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

import java.io.IOException;

public class SevereLanguageDownloadIoException extends IOException implements UybTrackedException {

    /**
     * Stays 0 until setCount is called; only setCount writes it.
     */
    private long count;

    public SevereLanguageDownloadIoException(String misc) {
        super(misc);
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9565;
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
