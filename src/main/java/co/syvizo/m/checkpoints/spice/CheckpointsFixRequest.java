/*
 * Runs a low-priority background pass at most about once a day over every stored vocabulary
 * knowledge record. CheckpointFlagFix repairs each record, and the pass totals the record's round
 * counters. executeRequest() checks a last-run timestamp in preferences and sends a control event
 * saying whether a pass ran. It maps the outcome to a success, error or not-required response.
 * fixCheckpointFlags() stores error statistics and keeps a high-water mark for each counter in
 * preferences, then sends an event with the number of repaired records.
 */
package co.syvizo.m.checkpoints.spice;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.data.CheckpointFlagFix;
import co.syvizo.m.checkpoints.events.CheckpointDataFixEvent;
import co.syvizo.m.checkpoints.events.CheckpointFixControlEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.Iterator;

public class CheckpointsFixRequest extends AsyncRequest<CheckpointsFixResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(CheckpointsFixRequest.class, true);

    public CheckpointsFixRequest()
    {
        // Timing details are off, and the request runs at the lowest priority.
        super(CheckpointsFixResponse.class, TrackAsyncTimingDetails.OFF, Priority.Lowest);
    }

    @Override
    public CheckpointsFixResponse executeRequest() throws Exception
    {
        LOG.v("executeRequest");

        if (needsToExecute())
        {
            try
            {
                fixCheckpointFlags();
                // The true control event is sent only when the fix finishes; if it throws, no
                // control event is sent at all.
                new CheckpointFixControlEvent(true).send();
                return CheckpointsFixResponse.forSuccess();
            }
            catch (Exception ex)
            {
                // The exception is reported and turned into an error response instead of being
                // rethrown.
                ExceptionHandler.logAndSendException(ex);
                return CheckpointsFixResponse.forError();
            }
            finally
            {
                // The timestamp is written on success and on error alike, so a failing pass also
                // waits a day before it runs again.
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_100_EXECUTED_AT_LAST, System.currentTimeMillis());
            }
        }
        else
        {
            new CheckpointFixControlEvent(false).send();
            return CheckpointsFixResponse.forNotRequired();
        }
    }

    private void fixCheckpointFlags() throws Exception
    {
        LOG.v("fixCheckpointFlags");

        // Counts only non-null records, because null entries are skipped below.
        long vkCount = 0;

        long cpRoundsCount = 0;
        long cpRoundsResultCorrect = 0;
        long cpRoundsResultWrong = 0;
        long cpRoundsResultNotSet = 0;
        long cpRoundsCountCorrect = 0;

        long vocabRoundsCount = 0;
        long vocabRoundsCorrect = 0;
        long vocabRoundsWrong = 0;

        int totalErrCount = 0;

        Iterator<VocabularyKnowledge> iterator = VocabularyKnowledgeDao.queryForAll().iterator();
        while (iterator.hasNext())
        {
            VocabularyKnowledge vk = iterator.next();

            if (vk == null)
            {
                // A null entry is reported and then skipped, and it adds nothing to the totals.
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Knowledge NULL in CheckPointDataCheck"));
            }
            else
            {
                CheckpointFlagFix knowledgeFix = new CheckpointFlagFix(vk);

                // totalErrCount counts records for which fixKnowledge() returned true, not
                // individual faults within a record.
                if (knowledgeFix.fixKnowledge())
                {
                    ++totalErrCount;
                }

                // The counters are read after fixKnowledge(), so they hold whatever values that
                // call leaves in the fix object.
                cpRoundsCount += knowledgeFix.cpRoundCount;
                cpRoundsResultCorrect += knowledgeFix.cpRoundCountResultCorrect;
                cpRoundsResultWrong += knowledgeFix.cpRoundCountResultWrong;
                cpRoundsResultNotSet += knowledgeFix.cpRoundCountResultNotSet;
                cpRoundsCountCorrect += knowledgeFix.cpRoundCountCorrect;

                vocabRoundsCount += knowledgeFix.vocabRoundCount;
                vocabRoundsCorrect += knowledgeFix.vocabRoundCountCorrect;
                vocabRoundsWrong += knowledgeFix.vocabRoundCountWrong;

                ++vkCount;
            }
        }

        // set stats
        if (totalErrCount > 0)
        {
            // The error count of this run overwrites the stored one, while the second key counts
            // how many runs found errors.
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_120_ERRORS_FIXED_ERR_COUNT, totalErrCount);
            ProxyPreferences.incLongPreference(APP_PREFERENCE.CP_FIX_125_ERRORS_FIXED_COUNT);
        }

        // This local reads the stored vk count, not a round count. The -1 default makes the first
        // comparison pass for any total of zero or more.
        long prevCpRoundsCount = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_210_VK_COUNT, -1L);
        long prevCpRounds = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_130_CP_ROUNDS_COUNT, -1L);
        long prevCpRoundsResultCorrect = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_150_CP_ROUNDS_RES_CORRECT, -1L);
        long prevCpRoundsResultWrong = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_160_CP_ROUNDS_RES_WRONG, -1L);
        long prevCpRoundsResultNotSet = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_170_CP_ROUNDS_RES_NOT_SET, -1L);
        long prevCpRoundsCorrect = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_140_CP_ROUNDS_CORRECT, -1L);
        long prevVocRoundsCount = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_180_VO_ROUNDS_COUNT, -1L);
        long prevVocRoundsCorrect = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_190_VO_ROUNDS_CORRECT, -1L);
        long prevVocRoundsWrong = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_200_VO_ROUNDS_WRONG, -1L);

        // Each stored value is written only when the new total is equal or higher, so it keeps the
        // highest value seen: for example, stored 120 with a new 115 stays 120, but a new 130
        // replaces it.
        if (prevCpRoundsCount <= vkCount)
        {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_210_VK_COUNT, vkCount);
        }

        if (prevCpRounds <= cpRoundsCount)
        {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_130_CP_ROUNDS_COUNT, cpRoundsCount);
        }

        if (prevCpRoundsResultCorrect <= cpRoundsResultCorrect)
        {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_150_CP_ROUNDS_RES_CORRECT, cpRoundsResultCorrect);
        }

        if (prevCpRoundsResultWrong <= cpRoundsResultWrong)
        {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_160_CP_ROUNDS_RES_WRONG, cpRoundsResultWrong);
        }

        if (prevCpRoundsResultNotSet <= cpRoundsResultNotSet)
        {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_170_CP_ROUNDS_RES_NOT_SET, cpRoundsResultNotSet);
        }

        if (prevCpRoundsCorrect <= cpRoundsCountCorrect)
        {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_140_CP_ROUNDS_CORRECT, cpRoundsCountCorrect);
        }

        if (prevVocRoundsCount <= vocabRoundsCount)
        {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_180_VO_ROUNDS_COUNT, vocabRoundsCount);
        }

        if (prevVocRoundsCorrect <= vocabRoundsCorrect)
        {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_190_VO_ROUNDS_CORRECT, vocabRoundsCorrect);
        }

        if (prevVocRoundsWrong <= vocabRoundsWrong)
        {
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CP_FIX_200_VO_ROUNDS_WRONG, vocabRoundsWrong);
        }

        // send event
        new CheckpointDataFixEvent(totalErrCount).send();
    }

    private boolean needsToExecute()
    {
        // A default of 0 means the first check always decides to run.
        final long lastExecution = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CP_FIX_100_EXECUTED_AT_LAST, 0L);
        // 86,400,000 ms, which still fits in int arithmetic before it is widened to long.
        final long minDurationBetweenExecutions = 1 * 24 * 60 * 60 * 1000;  // 1 day
        // The comparison is strict: a last run at 1,000 ms allows the next one only when the clock
        // exceeds 86,401,000 ms.
        boolean needsToExecute = (System.currentTimeMillis() > (lastExecution + minDurationBetweenExecutions));
        LOG.v("CheckpointDataCheck needs to execute: " + needsToExecute);
        return  needsToExecute;
    }

    @Override
    public long getExpectedDuration()
    {
        // Expected duration is 5,000 ms.
        return 5 * 1000l;
    }
}
