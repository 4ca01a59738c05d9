/*
 * Keeps one log row for each pair of hint identifier and interaction, whose createdAt_device holds
 * the time of the latest such interaction, and reads that time back. storeInteraction updates the
 * existing row for the pair or creates one, and getLastTimestampOf returns its timestamp. Both
 * report exceptions inside their try through ExceptionHandler instead of throwing them.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.HintLog;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.hints.HintIdentifier;
import co.syvizo.modules.home.hints.data.HintInteraction;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.stmt.QueryBuilder;

public class HintLogDao
{
    private static final LLog LOG = LLog.getLogger(HintLogDao.class);

    public static void storeInteraction(HintInteraction interaction, HintIdentifier identifier)
    {
        // Runs outside the try, so a null interaction or identifier throws NullPointerException
        // here instead of being reported.
        LOG.d("Store Interaction for " + identifier.name() + " with interaction: " + interaction.name());

        try
        {
            SemperDaoWrapper<HintLog, Integer> hintLogDao = DaoManager.getHintLogDao();
            QueryBuilder<HintLog, Integer> hintInteractionQueryBuilder = hintLogDao.queryBuilder();
            hintInteractionQueryBuilder.where().
                    eq("hintInteraction",interaction.getValue()).and().
                    eq("hintIdentifier",identifier.getValue());

            hintInteractionQueryBuilder.prepare();
            HintLog hintLog = hintInteractionQueryBuilder.queryForFirst();

            // Reuses the first row found for the pair and moves its timestamp to now, so a
            // repeated interaction keeps the same row instead of adding another.
            if(hintLog != null)
            {
                hintLog.setCreatedAt_device(System.currentTimeMillis());
                hintLogDao.update(hintLog);
            }
            else
            {
                HintLog newHintLog = new HintLog(interaction, identifier);
                hintLogDao.create(newHintLog);
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static long getLastTimestampOf(HintInteraction interaction, HintIdentifier identifier)
    {
        try
        {
            SemperDaoWrapper<HintLog, Integer> hintLogDao = DaoManager.getHintLogDao();
            QueryBuilder<HintLog, Integer> hintInteractionQueryBuilder = hintLogDao.queryBuilder();
            hintInteractionQueryBuilder.where().
                    eq("hintInteraction",interaction.getValue()).and().
                    eq("hintIdentifier",identifier.getValue());

            HintLog hintLog = hintInteractionQueryBuilder.queryForFirst();

            if(hintLog != null)
            {
                // Milliseconds from System.currentTimeMillis as written by storeInteraction.
                return hintLog.getCreatedAtDevice();
            }

        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        // -1 both when no row exists for the pair and when the lookup failed; callers cannot tell
        // these two cases apart.
        return -1;
    }

}
