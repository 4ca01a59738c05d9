/*
 * Builds AnalyticsEntry objects from an event category, an action, a label and up to five strings,
 * four longs and two booleans, and hands each one to AnalyticsEntryEvent.raise. Each public
 * overload fills only some of these slots and leaves the rest null, funnelling into the one
 * private createAndStore that validates and builds the entry. That method drops the event when the
 * action or label is null, reporting an exception instead of throwing, and clips strings A to D
 * before the entry is built.
 */
package co.syvizo.m.analytics;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.exceptions.DbAnalyticsNullActionException;
import co.syvizo.m.analytics.exceptions.DbAnalyticsNullLabelException;
import co.syvizo.m.analytics.exceptions.DbAnalyticsStringLengthExceededException;
import co.syvizo.m.analytics.helper.AnalyticsEntryEvent;
import co.syvizo.m.analytics.tracers.misc.actions.MetaAction;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.AnalyticsInfoFull;

/**
 * Holds no instance state, so any number of instances behave the same.
 */
public class AnalyticsEntryCreatorImpl {

    private static final LLog LOG = LLogImpl.getLogger(AnalyticsEntryCreatorImpl.class, true);
    /**
     * A second logger for the class, used only for the META/VIEW entry log line.
     */
    private static final LLog LOG_VIEW = LLogImpl.getLogger(AnalyticsEntryCreatorImpl.class, true);

    /**
     * Returns the value unchanged when it is null or at most 1023 characters long. A longer value
     * is logged in full, reported through ExceptionHandler without being thrown, and cut to its
     * first 1022 characters. A 1500-character string comes back with length 1022, while a
     * 1023-character one passes untouched. The category and action only feed the message.
     */
    private String checkStringLength(String stringValue, String stringName, EventCategory category, Object action) {
        if (stringValue != null) {
            if(stringValue.length() > 1023) {
                String message = "checkStringLength(xxx) failed for  " + stringName + " within C: " + category + " A:" + action + " VALUE: " + stringValue;
                LOG.e(message);

                Exception exception = new DbAnalyticsStringLengthExceededException(message);
                ExceptionHandler.logAndSendException(exception);

                // Clip overlong string
                stringValue = stringValue.substring(0, 1022);
            }
        }
        return stringValue;
    }

    /**
     * Common sink of every overload; the public ones map their arguments onto these fourteen
     * slots. The category is not checked and may reach the entry as null.
     */
    private void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, String stringC, String stringD, String stringE, Long longA, Long longB, Long longC, Long longD, Boolean boolA, Boolean boolB) {
        // A missing action or label stops the call with nothing raised. The caller gets no signal,
        // only the log line and the reported exception.
        if(action == null) {
            LOG.e("action should not be null, please check who called this");
            ExceptionHandler.logAndSendException(new DbAnalyticsNullActionException());
            return;
        }

        if(label == null) {
            LOG.e("label should not be null, please check who called this");
            ExceptionHandler.logAndSendException(new DbAnalyticsNullLabelException());
            return;
        }

        // Runs after the null guards, so rejected calls produce no length reports. Each
        // reassignment keeps the clipped copy for the entry.
        stringA = checkStringLength(stringA, "A", category, action);
        stringB = checkStringLength(stringB, "B", category, action);
        stringC = checkStringLength(stringC, "C", category, action);
        stringD = checkStringLength(stringD, "D", category, action);

        // Slots are passed by position in the order category, action, label, strings A to E, longs
        // A to D, booleans A and B. Many share a type, so a swap would still compile.
        AnalyticsEntry entry = new AnalyticsEntry(category, action, label, stringA, stringB, stringC, stringD, stringE, longA, longB, longC, longD, boolA, boolB);

        // The action is compared by reference with MetaAction.VIEW, so only that exact constant,
        // under the META category, gets the extra info-level log.
        if(category == EventCategory.META && action == MetaAction.VIEW) {
            LOG_VIEW.i("viewEntry: " + entry);
        }

        // The entry leaves this class here; nothing in this class writes it anywhere else.
        AnalyticsEntryEvent.raise(entry);

    }

    /**
     * Primitive longs are boxed into slots A and B, so neither can be null. Compare the Long
     * overload below, which takes a label and allows nulls.
     */
    public void createAndStore(EventCategory eventCategory, IntEnum key, long value_a, long value_b) {
        createAndStore(eventCategory, key, EventLabel.NOT_SET, null, null, null, null, null, value_a, value_b, null, null, null, null);
    }

    /** Assemble and store **/

    /**
     * The overloads without a label store EventLabel.NOT_SET.
     */
    public void createAndStore(EventCategory eventCategory, IntEnum key) {
        // Resolves to the label-only overload, which leaves every data slot null.
        createAndStore(eventCategory, key, EventLabel.NOT_SET);
    }

    public void createAndStore(EventCategory eventCategory, IntEnum key, long value_a) {
        // Resolves to the (label, long) overload, filling longA.
        createAndStore(eventCategory, key, EventLabel.NOT_SET, value_a);
    }

    public void createAndStore(EventCategory eventCategory, IntEnum key, String stringA) {
        // Resolves to the (label, String) overload, so the text lands in stringA and is
        // length-checked.
        createAndStore(eventCategory, key, EventLabel.NOT_SET, stringA);
    }

    public void createAndStore(EventCategory eventCategory, IntEnum key, String stringA, String stringB) {
        // Resolves to the (label, String, String) overload, filling stringA and stringB.
        createAndStore(eventCategory, key, EventLabel.NOT_SET, stringA, stringB);
    }

    public void createAndStore(EventCategory eventCategory, IntEnum key, EventLabel label) {
        createAndStore(eventCategory, key, label, null, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * A primitive long always fills longA. For example, 42 becomes longA = 42, with every string,
     * other long and boolean slot null.
     */
    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, long value_a) {
        createAndStore(category, action, label, null, null, null, null, null, value_a, null, null, null, null, null);;
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, long value_a, long value_b) {
        createAndStore(category, action, label, null, null, null, null, null, value_a, value_b, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, long value_a, long value_b, long value_c) {
        createAndStore(category, action, label, null, null, null, null, null, value_a, value_b, value_c, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, long value_a, long value_b, long value_c, long value_d) {
        createAndStore(category, action, label, null, null, null, null, null, value_a, value_b, value_c, value_d, null, null);
    }

    /**
     * The long comes before the string here, unlike the (label, String, long) overload further
     * down.
     */
    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, long value_a, String stringA) {
        createAndStore(category, action, label, stringA, null, null, null, null, value_a, null, null, null, null, null);
    }

    /**
     * Copies all eleven data slots from analyticsInfo, but only when it reports valid data;
     * invalid info is logged and dropped without raising anything. A null analyticsInfo throws
     * NullPointerException at the validity check. Passing a bare null as the fourth argument does
     * not compile, since it fits both this overload and the (label, String) one.
     */
    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, AnalyticsInfoFull analyticsInfo) {

        if (analyticsInfo.isValidAnalyticsData()) {
            createAndStore(category, action, label,
                    analyticsInfo.tryGetStringA(),
                    analyticsInfo.tryGetStringB(),
                    analyticsInfo.tryGetStringC(),
                    analyticsInfo.tryGetStringD(),
                    analyticsInfo.tryGetStringE(),
                    analyticsInfo.tryGetLongA(),
                    analyticsInfo.tryGetLongB(),
                    analyticsInfo.tryGetLongC(),
                    analyticsInfo.tryGetLongD(),
                    analyticsInfo.tryGetBoolA(),
                    analyticsInfo.tryGetBoolB()
                    );
        } else {
            LOG.e("Will not store " + analyticsInfo);
        }


    }

    /**
     * Boxed Long parameters let callers pass null for either value, which then reaches the entry
     * as null.
     */
    public void createAndStore(EventCategory eventCategory, IntEnum key, EventLabel label, Long value_a, Long value_b) {
        createAndStore(eventCategory, key, label, null, null, null, null, null, value_a, value_b, null, null, null, null);
    }

    /**
     * The primitive boolean always fills boolA, while the Long value and stringA may be null.
     */
    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, Long value, String stringA, boolean boolA) {
        createAndStore(category, action, label, stringA, null, null, null, null, value, null, null, null, boolA, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA) {
        createAndStore(category, action, label, stringA, null, null, null, null, null, null, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, int value_a) {
        // The int is widened to a Long, so 7 is stored as 7L in longA.
        createAndStore(category, action, label, stringA, null, null, null, null, Long.valueOf(value_a), null, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, long value_a) {
        createAndStore(category, action, label, stringA, null, null, null, null, value_a, null, null, null, null, null);
    }

    /**
     * Fills stringA and longs A to C; longD, strings B to E and both booleans stay null.
     */
    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, long value_a, long value_b, long value_c) {
        createAndStore(category, action, label, stringA, null, null, null, null, value_a, value_b, value_c, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, long value_a, long value_b, long value_c, long value_d) {
        createAndStore(category, action, label, stringA, null, null, null, null, value_a, value_b, value_c, value_d, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, Long value_a) {
        createAndStore(category, action, label, stringA, null, null, null, null, value_a, null, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, Long value_a, Long value_b) {
        createAndStore(category, action, label, stringA, null, null, null, null, value_a, value_b, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB) {
        createAndStore(category, action, label, stringA, stringB, null, null, null, null, null, null, null, null, null);
    }

    /**
     * The value goes to longA and may be null, as may every boxed Long or Boolean parameter in
     * these overloads.
     */
    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, Long value) {
        createAndStore(category, action, label, stringA, stringB, null, null, null, value, null, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, Long value, Boolean boolValue) {
        createAndStore(category, action, label, stringA, stringB, null, null, null, value, null, null, null, boolValue, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, Long value_a, Long value_b) {
        createAndStore(category, action, label, stringA, stringB, null, null, null, value_a, value_b, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, long value_a) {
        createAndStore(category, action, label, stringA, stringB, null, null, null, value_a, null, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, long value_a, long value_b, long value_c) {
        createAndStore(category, action, label, stringA, stringB, null, null, null, value_a, value_b, value_c, null, null, null);
    }

    /**
     * Fills all four long slots, each possibly null, alongside stringA and stringB.
     */
    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, Long value_a, Long value_b, Long value_c, Long value_d) {
        createAndStore(category, action, label, stringA, stringB, null, null, null, value_a, value_b, value_c, value_d, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, String stringC) {
        createAndStore(category, action, label, stringA, stringB, stringC, null, null, null, null, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, String stringC, Boolean boolValue) {
        createAndStore(category, action, label, stringA, stringB, stringC, null, null, null, null, null, null, boolValue, null);
    }

    /**
     * Apart from the AnalyticsInfoFull overload, this is the only one that fills boolB.
     */
    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, String stringC, boolean boolA, boolean boolB) {
        createAndStore(category, action, label, stringA, stringB, stringC, null, null, null, null, null, null, boolA, boolB);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, String stringC, String stringD) {
        createAndStore(category, action, label, stringA, stringB, stringC, stringD, null, null, null, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, String stringC, String stringD, long value_a, long value_b) {
        createAndStore(category, action, label, stringA, stringB, stringC, stringD, null, value_a, value_b, null, null, null, null);
    }

    /**
     * From here on stringE is filled as well; the value goes to longA.
     */
    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, String stringC, String stringD, String stringE, Long value) {
        createAndStore(category, action, label, stringA, stringB, stringC, stringD, stringE, value, null, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, String stringC, String stringD, String stringE, Long value_a, Long value_b) {
        createAndStore(category, action, label, stringA, stringB, stringC, stringD, stringE, value_a, value_b, null, null, null, null);
    }

    public void createAndStore(EventCategory category, IntEnum action, EventLabel label, String stringA, String stringB, String stringC, String stringD, String stringE, Long value_a, Long value_b, Long value_c) {
        createAndStore(category, action, label, stringA, stringB, stringC, stringD, stringE, value_a, value_b, value_c, null, null, null);
    }

    /** convenience */
    public void createAndStore(EventCategory category, IntEnum action, String stringA, String stringB, String stringC, Boolean boolValue) {
        // Like the (label, String, String, String, Boolean) overload, but with the label fixed to
        // EventLabel.NOT_SET; boolValue goes to boolA.
        createAndStore(category, action, EventLabel.NOT_SET, stringA, stringB, stringC, null, null, null, null, null, null, boolValue, null);
    }
}
