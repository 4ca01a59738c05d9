/*
 * Builds the What's New list from every WhatsNewEntry and keeps a preference that says whether the
 * dialog has been seen: rememberShown stores a marker, and shouldShow returns true only while the
 * stored value is still 0, the default when nothing was saved.
 */
package co.syvizo.a.updates.whats.data;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;

public class WhatsNewList extends ArrayList<WhatsNewEntry>
{
    private static final LLog LOG = LLogImpl.getLogger(WhatsNewList.class);



    public WhatsNewList() {
        for(WhatsNewEntry entry : WhatsNewEntry.values())
        {
            add(entry);
        }
    }

    public int getTextResId(int i)
    {
        // Indexes WhatsNewEntry.values() rather than this list, so i must lie between 0 and 3
        // inclusive or the array access throws.
        WhatsNewEntry entry = WhatsNewEntry.values()[i];

        return entry.stringResId;
    }



    public static void rememberShown()
    {
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.WHATS_NEW_LAST_TIME_SEEN_FOR_VERSION, 770);
    }



    /**
     * @return True if this should show the "What's New" Dialog
     */
    public static boolean shouldShow()
    {
        LOG.fCall("shouldShow");

        int seenLastVersion = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.WHATS_NEW_LAST_TIME_SEEN_FOR_VERSION, 0);

        return seenLastVersion == 0;
    }
}
