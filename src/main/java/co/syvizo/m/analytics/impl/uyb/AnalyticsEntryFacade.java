/*
 * Turns each analytics call into an AnalyticsEntry and hands it to the Handler given at
 * construction. Every public overload forwards to one private createAndStore, filling the slots it
 * does not take with null. That method rejects a null action, and any call made before the
 * database singleton is ready or the entry DAO exists. It reports both cases through
 * ExceptionHandler instead of passing on an entry. Strings A to D longer than 1023 characters are
 * cut to 1022 before the entry is built.
 */
package co.syvizo.m.analytics.impl.uyb;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.exceptions.DbAnalyticsEarlyAccessException;
import co.syvizo.m.analytics.exceptions.DbAnalyticsNullCatException;
import co.syvizo.m.analytics.exceptions.DbAnalyticsStringLengthExceededException;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.analytics.tracers.misc.actions.ExceptionsAction;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.database.dao.AnalyticsEntryCreator;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.AnalyticsEntry;

public class AnalyticsEntryFacade implements AnalyticsEntryCreator {
	private static final LLog LOG = LLogImpl.getLogger(AnalyticsEntryFacade.class);

    /**
     * Receives each entry that passes the checks. The facade stores nothing itself, so where
     * entries end up depends on the implementation passed in.
     */
    public interface Handler {
        void handle(AnalyticsEntry entry);
    }

	/**
	 * Set once in the constructor and used only after both guard checks pass.
	 */
	private final Handler handler;

	public AnalyticsEntryFacade(Handler handler) {
        this.handler = handler;
	}

    /**
     * Positional order is category, action, label, strings A to E, longs A to D, then flags A and
     * B. Every overload relies on this order when filling its nulls.
     */
    private void createAndStore(
            EventCategory    eventCategory,
            IAnalyticsEnumToInt eventAction,
            EventLabel       eventLabel,
            String optionStringA,
            String optionStringB,
            String optionStringC,
            String optionStringD,
            String optionStringE,
            Long optionalLongA,
            Long optionalLongB,
            Long optionalLongC,
            Long optionalLongD,
            Boolean flagA,
            Boolean flagB
    ) {
        // A null action is reported as DbAnalyticsNullCatException and the entry is dropped. The
        // remaining branches are skipped.
        if (eventAction == null) {
            String msg = "Action should not be null, please check who called this";
            LOG.e(msg);
            ExceptionHandler.logAndSendException(new DbAnalyticsNullCatException());
        }
        // Safeguard against calls before the database is ready
        else if (!DbSingleton.isReady()
                || DaoManager.getAnalyticsEntryDao() == null
                ) {
            // This is checked after the action, so a null action is reported even when the
            // database is not ready. Here the entry is dropped as well, and nothing is kept for a
            // later retry.
            LOG.e("Safeguard if any event is called to early");
            ExceptionHandler.logAndSendException(new DbAnalyticsEarlyAccessException());
        }

        else {
            // Strings A to D are replaced by their possibly shortened forms. The field letter only
            // labels the error report.
            optionStringA = checkStringLength(optionStringA, "A", eventCategory, eventAction);
            optionStringB = checkStringLength(optionStringB, "B", eventCategory, eventAction);
            optionStringC = checkStringLength(optionStringC, "C", eventCategory, eventAction);
            optionStringD = checkStringLength(optionStringD, "D", eventCategory, eventAction);

            // Arguments must follow the AnalyticsEntry constructor order exactly. Neighbouring
            // strings and longs share a type, so a swap would still compile.
            AnalyticsEntry analyticsEntry = new AnalyticsEntry(
                    eventCategory, eventAction, eventLabel,
                    optionStringA, optionStringB, optionStringC,
                    optionStringD, optionStringE,
                    optionalLongA, optionalLongB, optionalLongC,
                    optionalLongD, flagA, flagB);
            // Reached only on the success path, after both checks and the length limits.
            handler.handle(analyticsEntry);
        }
    }


    /**
     * Action-only record: label, strings, longs and flags are all null.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction) {
        createAndStore(eventCategory, eventAction, null, null, null, null, null, null,
                null, null, null, null, null, null);
    }

    /**
     * Maps exception, message and stack trace to strings A, B and C, so a stack trace longer than
     * 1023 characters is stored cut to 1022.
     */
    @Override
    public void createAndStore(EventCategory category, ExceptionsAction action,
                               EventLabel label,
                               String exception, String message, String stackTrace) {

        createAndStore(category, action, label, exception, message, stackTrace, null,null, null, null, null, null, null, null);

    }

    /**
     * Null and values of up to 1023 characters come back unchanged. A longer value is logged and
     * reported with the full value in the message, then cut to its first 1022 characters, so 1500
     * characters become 1022.
     */
    private String checkStringLength(String value, String field,
                                     EventCategory eventCategory, Object eventAction) {
        if (value != null && value.length() > 1023) {
            String failed = "checkStringLength(xxx) failed for  " + field + " within C: " + eventCategory + " A:" + eventAction + " VALUE: " + value;
            LOG.e(failed);
            ExceptionHandler.logAndSendException(new DbAnalyticsStringLengthExceededException(failed));
            return value.substring(0, 1022);
        } else {
            return value;
        }
    }

    /**
     * Category, action and label only; every option slot is null.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, EventLabel eventLabel) {
        createAndStore(eventCategory, eventAction, eventLabel, null, null, null, null, null, null,
                null, null, null, null, null);
    }

    /**
     * String A without a label.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, String optionStringA) {
        createAndStore(eventCategory, eventAction, null, optionStringA, null, null, null, null, null,
                null, null, null, null, null);
    }

    /**
     * Strings A and B without a label.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, String optionStringA, String optionStringB) {
        createAndStore(eventCategory, eventAction, null, optionStringA, optionStringB, null, null, null, null,
                null, null, null, null, null);
    }

    /**
     * Strings A to C plus flag A, without a label; flag B stays null.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, String optionStringA, String optionStringB, String optionStringC, Boolean flagA) {
        createAndStore(eventCategory, eventAction, null, optionStringA, optionStringB, optionStringC, null, null, null,
                null, null, null, flagA, null);
    }

    /**
     * The primitive long is boxed into long A, so it can never be null here.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, EventLabel eventLabel, long optionalLongA) {
        createAndStore(eventCategory, eventAction, eventLabel, null, null, null, null, null,optionalLongA,
                null, null, null, null, null);
    }

    /**
     * Label with strings A and B.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, EventLabel eventLabel, String optionStringA, String optionStringB) {
        createAndStore(eventCategory, eventAction, eventLabel, optionStringA, optionStringB, null, null, null, null,
                null, null, null, null, null);
    }

	/**
	 * Label with strings A to D, all four of which are length-checked.
	 */
	@Override
	public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, EventLabel eventLabel, String optionStringA,
		String optionStringB, String optionStringC, String optionStringD) {
		createAndStore(eventCategory, eventAction, eventLabel, optionStringA, optionStringB, optionStringC, optionStringD, null, null, null,
                null, null, null, null);
    }

    /**
     * Label with strings A to C.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, EventLabel eventLabel, String optionStringA, String optionStringB, String optionStringC) {
        createAndStore(eventCategory, eventAction, eventLabel, optionStringA, optionStringB, optionStringC, null, null, null,
                null, null, null, null, null);
    }

    /**
     * Both primitives are boxed into longs A and B.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, EventLabel eventLabel, long optionallongA, long optionalLongB) {
        createAndStore(eventCategory, eventAction, eventLabel, null, null, null, null, null, optionallongA,
                optionalLongB, null, null, null, null);
    }

    /**
     * The int is widened into long A, so 7 is stored as 7L, with string A beside it.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, EventLabel eventLabel, String optionStringA, int optional) {
        createAndStore(eventCategory, eventAction, eventLabel, optionStringA, null, null, null, null, (long) optional,
                null, null, null, null, null);
    }

    /**
     * Label with string A only.
     */
    @Override
    public void createAndStore(EventCategory category, IAnalyticsEnumToInt action, EventLabel label, String optionStringA) {
        createAndStore(category, action, label, optionStringA, null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * String A and a boxed long A, either of which may be null.
     */
    @Override
    public void createAndStore(EventCategory category, IAnalyticsEnumToInt eventAction, EventLabel label, String optionStringA, Long optionLongA) {
        createAndStore(category, eventAction, label, optionStringA, null, null, null, null, optionLongA, null, null, null, null, null);
    }

    /**
     * Two boxed longs, either of which may be null, filling longs A and B.
     */
    @Override
    public void createAndStore(EventCategory category, IAnalyticsEnumToInt eventAction, EventLabel label, Long optionLongA, Long optionLongB) {
        createAndStore(category, eventAction, label, null, null, null, null, null, optionLongA, optionLongB, null, null, null, null);
    }

    /**
     * Strings A and B plus three primitive longs filling longs A to C; long D stays null.
     */
    @Override
    public void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt eventAction, EventLabel eventLabel, String optionalStringA, String optionalStringB, long optionalLongA, long optionalLongB, long optionalLongC) {
        createAndStore(eventCategory, eventAction, eventLabel, optionalStringA, optionalStringB, null, null, null, optionalLongA, optionalLongB, optionalLongC, null, null, null);
    }

    /**
     * String A with boxed longs A and B.
     */
    @Override
    public void createAndStore(EventCategory category, IAnalyticsEnumToInt action, EventLabel label, String optionStringA, Long optionLongA, Long optionLongB) {
        createAndStore(category, action, label, optionStringA, null, null, null, null, optionLongA, optionLongB, null, null, null, null);
    }

    /**
     * Strings A and B with boxed long A.
     */
    @Override
    public void createAndStore(EventCategory category, IAnalyticsEnumToInt action, EventLabel label, String optionStringA, String optionStringB, Long optionLongA) {
        createAndStore(category, action, label, optionStringA, optionStringB, null, null, null, optionLongA, null, null, null, null, null);
    }

    /**
     * The only overload that fills all five strings, together with long A.
     */
    @Override
    public void createAndStore(EventCategory category, IAnalyticsEnumToInt action, EventLabel label, String optionStringA, String optionStringB, String optionStringC, String optionStringD, String optionStringE, Long optionLongA) {
        createAndStore(category, action, label, optionStringA, optionStringB, optionStringC, optionStringD, optionStringE, optionLongA, null, null, null, null, null);
    }

    /**
     * Strings A and B with boxed longs A and B.
     */
    @Override
    public void createAndStore(EventCategory category, IAnalyticsEnumToInt action, EventLabel label, String optionStringA, String optionStringB, Long longA, Long longB) {
        createAndStore(category, action, label, optionStringA, optionStringB, null, null, null, longA, longB, null, null, null, null);
    }

    /**
     * Strings A and B with all four long slots; C to E and both flags stay null.
     */
    @Override
    public void createAndStore(EventCategory category, IAnalyticsEnumToInt action, EventLabel label, String optionStringA, String optionStringB, Long longA, Long longB, Long longC, Long longD) {
        createAndStore(category, action, label, optionStringA, optionStringB, null, null, null, longA, longB, longC, longD, null, null);

    }
}
