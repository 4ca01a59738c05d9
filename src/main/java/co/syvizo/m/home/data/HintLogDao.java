/*
 * Reads and writes HintLog rows: it counts the interactions of one type for one hint, finds the
 * newest such interaction's device timestamp, and inserts new ones. Every method catches any
 * exception, reports it and falls back instead of throwing, so callers get 0, -1 or no stored row
 * rather than an error.
 */
package co.syvizo.m.home.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

public class HintLogDao {
    private static final LLog LOG = LLogImpl.getLogger(HintLogDao.class, true);

    /**
     * Count all interactions with given type for given identifier from database
     */
    public static long getCount(HintInteraction interaction, HintIdentifier identifier) {

        try {
            RuntimeExceptionDao<HintLog, Integer> dao = DaoManager.getHintLogDao();
            QueryBuilder<HintLog, Integer> builder = dao.queryBuilder();
            Where<HintLog, Integer> where = builder.where();

            where
                    .eq(HintLog.HINT_INTERACTION, interaction.getEnumId())
                    .and()
                    .eq(HintLog.HINT_IDENTIFIER, identifier.getEnumId())
            ;

            // Counts the rows that match both the interaction id and the identifier id. Any
            // failure yields 0, which callers cannot tell apart from having no rows.
            return builder.countOf();

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }

    }

    /**
     * Count interactions of seen hints for given identifier from database
     */
    public static long countSeen(HintIdentifier identifier) {
        HintInteraction interaction = HintInteraction.Seen;
        return getCount(interaction, identifier);
    }

    /**
     * Returns the device creation time of the most recent matching row, or -1 when no row matches
     * or the query fails.
     */
    public static long getLastTimestampOf(HintInteraction interaction, HintIdentifier identifier) {
        LOG.v("getLastTimestampOf");

        try {
            QueryBuilder<HintLog, Integer> builder = DaoManager.getHintLogDao().queryBuilder();
            // Sorting by device creation time in descending order makes queryForFirst return the
            // newest matching row.
            builder.orderBy("createdAt_device", false);

            Where where = builder.where();
            where
                    .eq(HintLog.HINT_INTERACTION, interaction.getEnumId())
                    .and()
                    .eq(HintLog.HINT_IDENTIFIER, identifier.getEnumId())
                    ;

            HintLog first = builder.queryForFirst();

            if (first != null) {
                long lastInteractionTimestamp = first.getCreatedAtDevice();
                LOG.i("getLastTimestampOf");
                return lastInteractionTimestamp;
            }

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return -1;

    }

    /**
     * Inserts a new row on each call, so repeated calls for the same pair add duplicates that
     * getCount counts separately.
     */
    public static void store(HintInteraction interaction, HintIdentifier identifier) {
        LOG.d("Store Interaction for " + identifier.name() + " with interaction: " + interaction.name());
        HintLog hintLog = new HintLog(interaction, identifier);
        try {
            DaoManager.getHintLogDao().create(hintLog);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
