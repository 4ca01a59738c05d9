/*
 * Tracks deep-link outcomes per kind of link. Each constant carries an int id and its own
 * ExtendedBucket tagged with EnumIdent.DeepLinkWorkLog. Raw links, parsed ids and success or
 * failure counts are written into that bucket.
 */
package co.syvizo.m.deeplinking;

import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum DeepLinkWorkLog implements IntEnum {

    /** Links for which no handler could be resolved */
    Unknown(10),

    Invite(20),

    /** Link with direct ID */
    Node_ID(30),

    /** Link with node ref name */
    Node_Reference(40),

    Pack(50)

    ;

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkWorkLog.class, true);

    /**
     * The ids go up in steps of 10, and getEnumId exposes them through IntEnum.
     */
    private final int enumId;
    private final ExtendedBucket extendedBucket;

    DeepLinkWorkLog(int enumId) {
        this.enumId = enumId;
        // Built in the constructor, so every constant's bucket exists once the enum class is
        // initialised.
        this.extendedBucket = new ExtendedBucket(EnumIdent.DeepLinkWorkLog, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }


    public void storeRawData(String receivedLink) {
        // A null link is reported instead of stored. Any other string is added or refreshed
        // through putOrTouch.
        if (receivedLink == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Cant store NULL"));
        } else {
            extendedBucket.putOrTouch(receivedLink);
        }

    }

    public void storeParsedData(int parsedId) {
        // Zero and negative ids are rejected. A valid id is stored under a key such as
        // PARSE_OK_42.
        if (parsedId <= 0) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("This is no valid ID"));
        } else {
            LOG.v("storeParsedData");
            extendedBucket.putOrTouch("PARSE_OK_" + parsedId);
        }

    }

    public void markFailure(String linkForDebug) {
        LOG.w("markFailure, could not parse: " + linkForDebug);
        // Failure and success each increment their own counter, keyed by the matching EventLabel.
        extendedBucket.incInt(EventLabel.FAIL);
    }

    public void markSuccess(String linkForDebug) {
        // Logs at warning level, the same as markFailure.
        LOG.w("markSuccess, could parse: " + linkForDebug);
        extendedBucket.incInt(EventLabel.SUCCESS);
    }

}
