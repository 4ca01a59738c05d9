/*
 * Builds the list of what's-new entries the user has not seen yet and decides whether the dialog
 * should appear. The constructor and shouldShow both read the last seen version from preferences.
 * rememberVersion writes 2031 there, which makes shouldShow return false until that constant
 * changes. WhatsNewDialog reads the first entries by index through hasEntry and getTextResId.
 */
package co.syvizo.m.application.updates.whats.data;

import android.support.annotation.StringRes;

import co.syvizo.m.application.events.AppUpdateEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class WhatsNewList extends ArrayList<WhatsNewEntry>
{
    private static final LLog LOG = LLogImpl.getLogger(WhatsNewList.class, true);


    public WhatsNewList()
    {
        // A missing preference defaults to 0, so on first use every entry with a positive version
        // code is included.
        int lastSeenCVersion = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.WHATS_NEW_LAST_TIME_SEEN_FOR_VERSION, 0);

        for (WhatsNewEntry whatsNewEntry : WhatsNewEntry.values())
        {
            if (whatsNewEntry.getVersionCode() > lastSeenCVersion)
            {
                LOG.v("Add whats new feature: " + whatsNewEntry);
                this.add(whatsNewEntry);
            }
        }

        if (!this.isEmpty())
        {
            // Sorting replaces enum declaration order with descending fascination score, which
            // decides which entries take the dialog's three slots.
            Collections.sort(this, WhatsNewEntryComparator.create());
        }
    }

    /**
     * Stores the current version as seen
     */
    public static void rememberVersion()
    {
        LOG.v("rememberVersion");
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.WHATS_NEW_LAST_TIME_SEEN_FOR_VERSION, 2031);
    }

    public static boolean shouldShow()
    {
        LOG.v("shouldShow");
        int lastSeenCVersion = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.WHATS_NEW_LAST_TIME_SEEN_FOR_VERSION, 0);
        LOG.v("lastSeenVersion = " + lastSeenCVersion + " BuildVersion = 2031");

        // Example: with a stored value of 0, 2031 > 0, and both entries pass their version check,
        // so the size is 2 and the result is true. With a stored value of 2031 the comparison
        // fails and false is returned without building a list.
        boolean isCVersionNewer = 2031 > lastSeenCVersion;
        if (isCVersionNewer)
        {
            // The update event is sent whenever the stored version is older, even when the list
            // turns out empty.
            new AppUpdateEvent().send();
            int whatsNewListSize = new WhatsNewList().size();
            if (whatsNewListSize > 0)
            {
                LOG.i("shouldShow() == true, WhatsNewList().size() == " + whatsNewListSize);
                return true;
            }
            else
            {
                LOG.i("shouldShow() == false, WhatsNewList().size() == 0");
                return false;
            }
        }

        LOG.i("shouldShow() == false");
        return false;
    }

    @StringRes
    public int getTextResId(int index)
    {
        return this.get(index).stringResId;
    }

    public boolean hasEntry(int index)
    {
        // Guards index reads: an index equal to or beyond the size gives false, so getTextResId is
        // only called for existing entries.
        return this.size() > index;
    }
}
