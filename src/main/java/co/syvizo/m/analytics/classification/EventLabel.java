/*
 * Labels attached to analytics events, each with a fixed integer key. fromInt turns a stored key
 * back into a constant, falling back to NOT_SET, and isErrorOrFail classifies a raw key through
 * that lookup.
 */
package co.syvizo.m.analytics.classification;

import co.syvizo.m.application.buckets.IntEnum;

/**
 * Keys are grouped in numeric bands with gaps between them; lookups go by key, not ordinal, so
 * reordering constants does not change decoding.
 */
public enum EventLabel implements IntEnum {

    NOT_SET(0),

    EXECUTE(            10),
    SUCCESS(            11),

    NONE(               12),
    OK(                 13),
    DONE(               14),
    CREATE(             15),
    UPDATE(             16),
    INFO(               17),

    NO_INTERNET(        20),
    INTERACTION(        25),


    FAIL(               30),
    NOTHING_AVAILABLE(  31),


    START(              40),
    START_RETRY(        41),
    FAIL_RETRY(         42),
    SUCCESS_RETRY(      43),
    LOADING(            44),
    FINISH(             45),
    SKIP(               46),
    SELECT(             47),

    /* Decision */
    DECISION(           50),
    DECISION_YES(       51),
    DECISION_NO(        52),

    /* Flow Warning */
    WASTEFUL(           90),
    FLOW_WARN(          91),
    NOT_TIME_YET(       92),
    NOT_REQUIRED(       93),
    SLOW(               94),
    ERROR(              95),
    DEBUG(              96),
    INIT(               97),
    EXCEPTION(          98),


    VIEW(               120),
    UPLOAD(             130),
    ENTER(              140),
    LEAVE(              141),
    ENABLE(             150),
    DISABLE(            151),

    ACCEPT(             160),
    REJECTED(           161),
    RECEIVED(           162),
    CLOSED(             163),
    FOUND(              164),
    CANCELED(           165),
    EXPIRED(            166),
    BACKGROUND(         167),
    SENT(               168),
    SHOW(               169),
    LOST(               170),
    CHANGE(             171),
    FAIL_PARTIAL(       172),
    QUIT(               173),
    DISMISS(            174),
    RAW(                175),
    STOP(               176),
    RESUME(             177),
    HIDE(               178),
    SEEN(               179),
    SCHEDULED(          180),
    CALCULATION(        181),
    WARN(               182),
    CLICK(              183),
    COUNT(              184),
    TAP(                185);

    // ####################################################################
    // Section: Creation / Member
    // ####################################################################

    private int key;

    EventLabel(int key) {
        this.key = key;
    }

    /**
     * Linear scan that never returns null. Example: 46 returns SKIP, while 0 and an unknown key
     * such as 999 both return NOT_SET.
     */
    public static EventLabel fromInt(int key) {

        for (EventLabel search : EventLabel.values()) {
            if (search.getEnumId() == key) {
                return search;
            }
        }

        return NOT_SET;
    }

    @Override
    public int getEnumId() {
        return key;
    }

    // ####################################################################
    // Section: Helper
    // ####################################################################

    /**
     * Returns true if the argument passed matches with one of:
     * <ul>
     *     <li>{@link EventLabel#ERROR}</li>
     *     <li>{@link EventLabel#FAIL}</li>
     *     <li>{@link EventLabel#FAIL_PARTIAL}</li>
     *     <li>{@link EventLabel#FAIL_RETRY}</li>
     *     <li>{@link EventLabel#WARN}</li>
     * </ul>
     */
    public static boolean isErrorOrFail(int eventLabelCode) {
        // Since fromInt never returns null, the switch always gets a constant; an unknown code
        // maps to NOT_SET and yields false. Example: 172 gives FAIL_PARTIAL, so the result is
        // true, while 98 gives EXCEPTION, so the result is false.
        EventLabel eventLabel = fromInt(eventLabelCode);
        switch (eventLabel) {
            case ERROR:
            case FAIL:
            case FAIL_PARTIAL:
            case FAIL_RETRY:
            // WARN is counted with the failures, while FLOW_WARN and EXCEPTION are not.
            case WARN:
                return true;

            default:
                return false;
        }
    }
}
