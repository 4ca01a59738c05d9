/*
 * Picks which home hint to show and posts it as a sticky event, running as an async request
 * scheduled through the offline queue. The constructor is private, so schedule is the only way in.
 * executeRequest asks tryGetHintToDisplay, which reads the evaluation logic for the home widget
 * and either delegates to a HintIdentifier selector or runs evaluateCustom, a fixed chain of
 * database counts and visibility checks. A null choice is reported instead of posted.
 */
package co.syvizo.m.home;

import android.text.format.DateUtils;

import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.eval.EvalLogic;
import co.syvizo.m.application.eval.EvalParent;
import co.syvizo.m.application.eval.EvalProvider;
import co.syvizo.m.application.eval.EvalType;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.events.HintIdentifierUpdatedEvent;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.sql.SQLException;

public class HintUpdateRequest extends AsyncRequest<HintUpdateResponse> {

    // ================================================== //
    // Members
    // ================================================== //

    private static final LLog LOG = LLogImpl.getLogger(HintUpdateRequest.class, true);

    /* ========================================================================================== */
    // Constructor
    /* ========================================================================================== */

    private HintUpdateRequest()
    {
        // Timing tracking is switched off for this request, and results come back as
        // HintUpdateResponse.
        super(HintUpdateResponse.class, TrackAsyncTimingDetails.OFF);
    }

    // ================================================== //
    // Custom Logic deduction
    // ================================================== //

    private HintIdentifier tryGetHintToDisplay()
    {
        // The logic comes from the shared EvalProvider for Home_Widget, so changing that
        // configuration changes which case below runs.
        EvalLogic logic = EvalProvider.getInstance().getLogic(EvalParent.Home_Widget);
        LOG.v("Using EvalParent.Home_Widget to deduct eval logic: " + logic);
        EvalType evalType = logic.getEvalType();

        // Each case returns directly; Always_False and None both yield null, which executeRequest
        // reports as a warning and posts no event.
        switch (evalType)
        {
            case Always_False:
            {
                return null;
            }
            case Custom:
            {
                return evaluateCustom();
            }
            case None:
            {
                return null;
            }
            case LeastSeen:
            {
                return HintIdentifier.getLeastSeen();
            }
            case Priority:
            {
                HintIdentifier identifier = HintIdentifier.getByPriority();

                // When the priority selector yields NoHint, Priority falls back to the custom
                // chain, so this case never returns NoHint.
                if (identifier == HintIdentifier.NoHint)
                {
                    return evaluateCustom();
                }

                return identifier;
            }
            case RotateForced:
            {
                return HintIdentifier.getRotateForced();
            }
            case Rotate:
            {
                return HintIdentifier.getRotate();
            }
            case Random:
            {
                return HintIdentifier.getRandom();
            }
            case Weight:
            {
                return HintIdentifier.getByWeight();
            }
        }

        // This is reached only for an EvalType with no case above. The gap is reported and null is
        // returned, so no hint is posted.
        ExceptionHandler.logAndSendException(new IllegalStateException("logic.getEvalType() handling not implemented for " + logic.getEvalType()));
        return null;
    }

    /**
     * A hint is showable only when it is neither hidden nor blocked.
     */
    private boolean canShow(HintIdentifier identifier)
    {
        if (identifier.isHidden())
        {
            return false;
        }

        if (identifier.isBlocked())
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the first hint in a fixed order whose condition holds: Nothing, CheckpointHint,
     * Premium, SectionFinish, then Learned or NotLearned when a network is available, otherwise a
     * progress hint or Stick. An earlier match hides every later one, so reordering the blocks
     * changes which hint users see.
     */
    @SuppressWarnings("all")
    private HintIdentifier evaluateCustom()
    {
        LOG.i("evaluateCustom()");

        try
        {

            /** ---------- Nothing, In no packs ---------- **/
            long selectedPacksCount = PackSelectionDao.countActive();
            // Zero active packs is checked first; if Nothing cannot be shown, evaluation moves on
            // to the checkpoint check.
            if (selectedPacksCount == 0 && canShow(HintIdentifier.Nothing))
            {
                return HintIdentifier.Nothing;
            }

            /** ---------- Checkpoint Hint ---------- **/
            long checkpointHintCount = CheckpointItemDao.countActive();
            if (checkpointHintCount > 0 && canShow(HintIdentifier.CheckpointHint))
            {
                return HintIdentifier.CheckpointHint;
            }

            /** ---------- Premium ---------- **/
            if ( ! HintIdentifier.Premium.isBlocked())
            {
                // Premium checks only isBlocked, not isHidden, so an unblocked Premium ends the
                // chain here.
                return HintIdentifier.Premium;
            }

            /** ---------- Section Finish ---------- **/
            long knowledgeCount = VocabularyKnowledgeDao.countActiveItems();
            // SectionFinish needs at least one active knowledge item and fewer than 11 unseen
            // ones: 10 unseen matches, 11 does not.
            if (knowledgeCount > 0 && canShow(HintIdentifier.SectionFinish))
            {
                long unseenTerms = VocabularyKnowledgeDao.countUnseenActiveItems();

                if (unseenTerms < 11)
                {
                    return HintIdentifier.SectionFinish;
                }
            }

            boolean hasLearnedTerms = VocabularyKnowledgeDao.hasLearnedTerms();

            if (hasLearnedTerms)
            {

                /** ---------- Terms Learned ---------- **/
                if (canShow(HintIdentifier.Learned) && UybNetworkState.isAnyNetworkAvailable(getContext()))
                {
                    return HintIdentifier.Learned;
                } else
                {

                    /** ---------- Vocab Progress ---------- **/
                    long vocabularyMatches = PuzzleVocabularyRoundDao.countAll();
                    // The progress thresholds are inclusive: 100 vocabulary rounds picks
                    // VocabProgress, while 99 falls through to the same 100 cutoff for math
                    // rounds.
                    if (vocabularyMatches >= 100)
                    {
                        return HintIdentifier.VocabProgress;
                    }

                    /** ---------- Math Progress ---------- **/
                    long mathRounds = PuzzleMathRoundDao.countAll();
                    if (mathRounds >= 100)
                    {
                        return HintIdentifier.MathProgress;
                    }


                    /** ---------- Nothing / Stick ---------- **/
                    return HintIdentifier.Stick;
                }
            } else
            {

                /** ---------- Not Learned ---------- **/
                if (canShow(HintIdentifier.NotLearned) && UybNetworkState.isAnyNetworkAvailable(getContext()))
                {
                    // This mirrors the learned branch: NotLearned needs to be showable and needs a
                    // network, otherwise Stick is the fallback.
                    return HintIdentifier.NotLearned;
                } else
                {
                    /** ---------- Nothing / Stick ---------- **/
                    return HintIdentifier.Stick;
                }
            }

        } catch (SQLException e)
        {
            // Any failed database count becomes null, so executeRequest logs a warning and posts
            // nothing.
            ExceptionHandler.logAndSendException(e);
            return null;
        }

    }

    // ================================================== //
    // Logic request handling
    // ================================================== //

    public static void schedule()
    {
        UybSpiceManager.scheduleOffline(new HintUpdateRequest());
    }

    @Override
    protected HintUpdateResponse executeRequest() throws Exception
    {
        // The returned response is the same whether or not a hint was posted, so only the sticky
        // event tells subscribers the outcome.
        HintIdentifier hintIdentifier = tryGetHintToDisplay();
        LOG.i("tryGetHintToDisplay for " + hintIdentifier);

        if (hintIdentifier == null)
        {
            LOG.w("No hint to display, will not raise event");
            ExceptionHandler.logAndSendException(new WarnException());
        }
        else
        {
            LOG.i("Found hint, will post sticky: " + hintIdentifier);
            HintIdentifierUpdatedEvent.postSticky(hintIdentifier);
        }

        return new HintUpdateResponse();
    }

    // ================================================== //
    // Timings
    // ================================================== //

    @Override
    public long getExpectedDuration()
    {
        // 10 * 1000 = 10000 ms is the expected run time.
        return (10 * DateUtils.SECOND_IN_MILLIS);
    }
}
