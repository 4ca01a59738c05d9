/*
 * Identifies each help entry by a fixed numeric id and keeps its seen counts per HelpLocation in
 * an ExtendedBucket owned by the constant. Counts rise through markSeen and are read per location
 * or summed. They are used to choose the least-seen entry or the first one never shown at Details.
 */
package co.syvizo.m.help;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum HelpEntryIdent implements IntEnum {

    Less(2), Slide(4), Typo(5), Pronounce(6);

    /**
     * Fields
     */
    private static final LLog LOG = LLogImpl.getLogger(HelpEntryIdent.class, true);
    private final int enumId;
    private final ExtendedBucket enumBucket;


    private HelpEntryIdent(int id) {
        enumId = id;
        enumBucket = new ExtendedBucket(EnumIdent.HelpEntryIdent, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }


    public static HelpEntryIdent getLeastSeen() {
        // Strict less-than keeps the earliest declared entry on ties: sums 3, 1, 1, 2 for Less,
        // Slide, Typo, Pronounce select Slide.
        long lowest = Long.MAX_VALUE;
        HelpEntryIdent leastSeen = HelpEntryIdent.Less;

        for (HelpEntryIdent entry : HelpEntryIdent.values()) {
            if (entry.getSeenCount() < lowest) {
                lowest = entry.getSeenCount();
                leastSeen = entry;
            }
        }

        return leastSeen;
    }

    private long getSeenCount() {
        long result = 0;
        for (HelpLocation location : HelpLocation.values()) {
            result += getSeenCount(location);
        }

        LOG.d(this.name() + ".getSeenCount() == " + result);
        return result;
    }

    public static HelpEntryIdent tryGetNotSeenInApp() {
        // Declaration order decides which unseen entry comes first; null means every entry was
        // seen at Details.
        for (HelpEntryIdent entry : values()) {
            long seenCount = entry.getSeenCount(HelpLocation.Details);
            if (seenCount == 0 ) {
                return entry;
            } else {
                LOG.v("Not returning " + entry + " reached max seen count " + seenCount + " for " + HelpLocation.Details );
            }
        }

        return null;
    }


    public HelpEntryIdent markSeen(HelpLocation location) {
        LOG.v("markSeen - " + this.name());


        enumBucket.incLong(location);
        // Returning this lets callers chain further calls on the same constant.
        return this;
    }

    public long getSeenCount(HelpLocation location) {
        long seenCountInApp = enumBucket.getLong(location);
        LOG.v(this.name() + ".getSeenCount(" + location.name() + ") == " + seenCountInApp);
        return seenCountInApp;
    }


}
