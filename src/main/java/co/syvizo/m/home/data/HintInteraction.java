package co.syvizo.m.home.data;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Interaction types for hints; the stored value is the explicit id, never the ordinal.
 */
public enum HintInteraction implements IntEnum {

    /* =============== ATTENTION =================================================
     * The index-values are STORED in the database
     *
     * NEVER remove fields from the list, especially in between
     * New Fields can only be added at the end of the list with a increased index
     * ============================================================================
     */
    NoThanksClicked(1),
    Interacted(2),
    Seen(3),
    ActionClicked(4);

    private static final LLog LOG = LLogImpl.getLogger(HintInteraction.class);

    private final int value;
    private final ExtendedBucket extendedBucket;

    /**
     * Each constant also builds its own ExtendedBucket under EnumIdent.HintInteraction.
     */
    private HintInteraction(int value) {
        this.value = value;
        this.extendedBucket = new ExtendedBucket(EnumIdent.HintInteraction, this);
    }

    /**
     * Returns null for an id with no matching constant and logs it, so callers must handle null.
     */
    public static HintInteraction fromInt(int i) {
        for (HintInteraction hintInteraction : HintInteraction.values()) {

            if (hintInteraction.getEnumId() == i) {
                return hintInteraction;
            }
        }

        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return value;
    }
}
