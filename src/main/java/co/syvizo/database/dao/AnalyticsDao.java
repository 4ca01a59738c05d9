/*
 * Records analytics events as rows through the analytics entry DAO. Each public createAndStore
 * overload fills a fixed pattern of slots in the private eleven-argument method with the values it
 * receives and null for the rest, boxing primitive longs and ints into Long on the way. The
 * private method checks that the database is ready and that an action is given, reports over-long
 * strings, builds an AnalyticsEntry and hands it to DaoManager's analytics DAO. Early access, a
 * null action and exceptions while storing are logged and reported through ExceptionHandler
 * instead of being thrown, and the event is then not stored.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.analytics.exceptions.DbAnalyticsEarlyAccessException;
import co.syvizo.m.analytics.exceptions.DbAnalyticsNullCatException;
import co.syvizo.m.analytics.exceptions.DbAnalyticsStringLengthExceededException;
import co.syvizo.m.application.bugtracking.exceptions.EarlyAccessException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;

public class AnalyticsDao
{

    /**
     * Used only for the error lines written just before a failure is reported.
     */
    private static final LLog LOG = LLogImpl.getLogger(AnalyticsDao.class);


    /**
     * Smallest form, with category and action only; the label and every optional slot are stored
     * as null.
     */
    public static void createAndStore(EventCategory category, IAnalyticsEnumToInt action)
    {
        createAndStore(category, action, null, null, null, null, null, null, null, null, null);
    }

    public static void createAndStore(EventCategory category, IAnalyticsEnumToInt action, EventLabel label)
    {
        createAndStore(category, action, label, null, null, null, null, null, null, null, null);
    }

    /**
     * The primitive longA is autoboxed into the first Long slot, so this form can never store a
     * null there.
     */
    public static void createAndStore(final EventCategory eventCategory,
                                      final IAnalyticsEnumToInt action,
                                      final  EventLabel label,
                                      long longA)
    {
        createAndStore(eventCategory, action, label, null, null, longA, null, null, null, null, null);
    }

    public static void createAndStore(final EventCategory category, final IAnalyticsEnumToInt action,
                               final EventLabel label, final String optionalStringA,
                               final String optionalStringB)
    {
        createAndStore(category, action, label, optionalStringA, optionalStringB, null, null, null, null, null, null);
    }

    /**
     * Both primitives are autoboxed into the first two Long slots; the string slots stay null.
     */
    public static void createAndStore(EventCategory category, IAnalyticsEnumToInt action, EventLabel label,
                                      long optionalLongA, long optionalLongB)
    {
        createAndStore(category, action, label, null, null, optionalLongA, optionalLongB, null, null, null, null);
    }

    /**
     * The int is widened to long before boxing, so for example 42 is stored as 42L in the first
     * Long slot next to string A.
     */
    public static void createAndStore(EventCategory category, IAnalyticsEnumToInt action, EventLabel label,
                                      String optionalStringA, int intForLongA)
    {
        createAndStore(category, action, label, optionalStringA, null, Long.valueOf(intForLongA), null, null, null, null, null);
    }

    public static void createAndStore(final EventCategory category, final IAnalyticsEnumToInt action,
                               final EventLabel label, final String optionalStringA)
    {
        createAndStore(category, action, label, optionalStringA, null, null, null, null, null, null, null);
    }

    public static void createAndStore(final EventCategory category, final IAnalyticsEnumToInt action,
                               final EventLabel label, final String optionalStringA, Long optionalLongA)
    {
        createAndStore(category, action, label, optionalStringA, null, optionalLongA, null, null, null, null, null);
    }

    public static void createAndStore(final EventCategory category, final IAnalyticsEnumToInt action,
                               final EventLabel label, Long optionalLongA, Long optionalLongB)
    {
        createAndStore(category, action, label, null, null, optionalLongA, optionalLongB, null, null, null, null);
    }

    /**
     * Fills both strings and three Long slots from primitives, which cannot be null, so a caller
     * with a missing value has to use one of the Long-typed overloads instead.
     */
    public static void createAndStore(EventCategory eventCategory, IAnalyticsEnumToInt action, EventLabel eventLabel,
                                      String optionalStringA, String optionalStringB,
                                      long optionalLongA, long optionalLongB, long optionalLongC)
    {
        createAndStore(eventCategory, action, eventLabel, optionalStringA, optionalStringB,
                Long.valueOf(optionalLongA), Long.valueOf(optionalLongB), Long.valueOf(optionalLongC), null, null, null);
    }

    public static void createAndStore(final EventCategory category,
                                      final IAnalyticsEnumToInt action,
                                      final EventLabel label,
                                      final String optionalStringA,
                                      final Long optionalLongA,
                                      final Long optionalLongB)
    {
        createAndStore(category, action, label, optionalStringA, null, optionalLongA, optionalLongB, null, null, null, null);
    }

    public static void createAndStore(final EventCategory category, final IAnalyticsEnumToInt action,
                               final EventLabel label, final String optionalStringA,
                               final String optionalStringB, Long optionalLongA)
    {
        createAndStore(category, action, label, optionalStringA, optionalStringB, optionalLongA, null, null, null, null, null);
    }

    public static void createAndStore(final EventCategory category, final IAnalyticsEnumToInt action,
                                      final EventLabel label, final String optionalStringA,
                                      final String optionalStringB, Long optionalLongA, Long optionalLongB)
    {
        createAndStore(category, action, label, optionalStringA, optionalStringB, optionalLongA, optionalLongB, null, null, null, null);
    }

    /**
     * Widest public form; it stops short of the two Boolean slots, which every public overload
     * passes as null.
     */
    public static void createAndStore(final EventCategory category, final IAnalyticsEnumToInt action,
                                      final EventLabel label, final String optionalStringA,
                                      final String optionalStringB, Long optionalLongA, Long optionalLongB,
                                      Long optionalLongC, Long optionalLongD)
    {
        createAndStore(category, action, label, optionalStringA, optionalStringB, optionalLongA, optionalLongB, optionalLongC, optionalLongD, null, null);
    }



    /**
     * Single place where entries are built and stored. The checks run in a fixed order: database
     * readiness, then a non-null action, then DAO availability. The first check that fails logs,
     * reports and returns without storing. Category and label are not checked and are stored as
     * given, null included.
     */
    private static void createAndStore(final EventCategory category,
                                       final IAnalyticsEnumToInt action,
                                       final EventLabel label,
                                       final String optionalStringA,
                                       final String optionalStringB,
                                       final Long optionalLongA,
                                       final Long optionalLongB,
                                       final Long optionalLongC,
                                       final Long optionalLongD,
                                       final Boolean optionalBooleanA,
                                       final Boolean optionalBooleanB)
    {
        // Checked before the try block, so this failure is reported as a single-line
        // EarlyAccessException rather than through the generic catch below.
        if (DbSingleton.isReady() == false)
        {
            EarlyAccessException e = new EarlyAccessException();
            ExceptionHandler.logSingleLineAndSendException(e);
            return;
        }

        try
        {
            if (action == null)
            {
                LOG.e("Action should not be null, please check who called this");
                ExceptionHandler.logAndSendException(new DbAnalyticsNullCatException());
                return;
            }
            else
            {
                // Readiness is tested again together with the DAO lookup; if either fails, the
                // else branch reports DbAnalyticsEarlyAccessException instead of storing.
                if (DbSingleton.isReady() && DaoManager.getAnalyticsEntryDao() != null)
                {
                    // Strings longer than 253 characters, for example one of 300, are logged and
                    // reported, but not shortened. The method carries on and the entry is still
                    // created with the full string. A string of exactly 253 characters passes
                    // silently.
                    if (optionalStringA != null && optionalStringA.length() > 253)
                    {
                        LOG.e("String limit for A exceded in: " + optionalStringA);
                        ExceptionHandler.logAndSendException(new DbAnalyticsStringLengthExceededException(optionalStringA));
                    }

                    if (optionalStringB != null && optionalStringB.length() > 253)
                    {
                        LOG.e("String limit for B exceded in: " + optionalStringB);
                        ExceptionHandler.logAndSendException(new DbAnalyticsStringLengthExceededException(optionalStringB));
                    }

                    // Values go into the entry in the same slot order as they were received; no
                    // defaults are filled in here.
                    AnalyticsEntry analyticsEntry = new AnalyticsEntry(category, action, label,
                            optionalStringA, optionalStringB,
                            optionalLongA, optionalLongB, optionalLongC, optionalLongD,
                            optionalBooleanA, optionalBooleanB);

                    // Any exception thrown while creating the row is caught below and reported, so
                    // callers never see a storage failure.
                    DaoManager.getAnalyticsEntryDao().create(analyticsEntry);
                }
                else
                {
                    LOG.e("Safeguard if any event is called to early");
                    ExceptionHandler.logAndSendException(new DbAnalyticsEarlyAccessException());
                }


            }
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
