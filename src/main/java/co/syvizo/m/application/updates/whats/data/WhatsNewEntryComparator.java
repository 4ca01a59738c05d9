/*
 * Orders what's-new entries so that the highest fascination score comes first; instances come only
 * from create().
 */
package co.syvizo.m.application.updates.whats.data;

import java.util.Comparator;

public class WhatsNewEntryComparator implements Comparator<WhatsNewEntry>
{
    private WhatsNewEntryComparator()
    {
    }

    public static WhatsNewEntryComparator create()
    {
        return new WhatsNewEntryComparator();
    }

    /**
     * Example: WN0020 (9999) against WN0021 (9998) returns -1, so WN0020 sorts first; equal scores
     * return 0 and keep their relative order under Collections.sort.
     */
    @Override
    public int compare(WhatsNewEntry left, WhatsNewEntry right)
    {
        // Higher fascination score comes first
        return left.fascinationScore < right.fascinationScore ? 1 : (left.fascinationScore > right.fascinationScore ? -1 : 0);
    }
}
