/*
 * A round shown on the loading or lock screen once the free trial of the matching charged add-on
 * has expired and the user is not premium; shouldBeShown makes that decision. It offers two
 * options, each carrying a PostHook to run with a Context. One opens the trial-expired dialog and
 * the other uninstalls both add-ons. Every feature is disabled on the round and again on its UI
 * data, and nothing is written to the database. Rounds are equal only to themselves.
 */
package co.syvizo.m.alg.rounds;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.exercise.UiExerciseGetPremium;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.impl.UiOptionGetPremium;
import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.dialogs.FreeTrialLockAndLoadingExpiredDialog;
import co.syvizo.m.payment.freetrial.FreeTrial;
import co.syvizo.m.payment.freetrial.FreeTrialStatus;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

import java.sql.SQLException;

public class PuzzleGetPremiumRound extends PuzzleRound
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleGetPremiumRound.class);
    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the hook's Context may not be an Activity, and
     * Android requires that flag when starting an activity from such a context.
     */
    private PostHook openExpiredDialog = new PostHook()
    {
        @Override
        public void run(Context context)
        {
            Intent newIntent = FreeTrialLockAndLoadingExpiredDialog.createIntent(context);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        }
    };

    private PostHook uninstallAddons = new PostHook()
    {
        @Override
        public void run(Context context)
        {
            // Both add-ons are uninstalled whichever screen the round was shown on.
            AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOAD).baseUninstall();
            AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOCK).baseUninstall();
        }
    };

    public PuzzleGetPremiumRound(PuzzleMode puzzleMode)
    {
        super(puzzleMode);
        // Every PuzzleFeature is turned off on the round's own set before any options are built
        // from it.
        puzzleFeatureSet.disable(PuzzleFeature.values());
    }


    private static boolean isTrialFeature(PaymentFeature paymentFeature)
    {
        LOG.v("isTrialFeature()");
        // True only if the feature is charged, the user is not premium and the trial status is
        // Expired. A SQLException is reported and treated as false, so the round is then not
        // shown.
        if (paymentFeature.isCharged()  && Payment.isPremium() == false)
        {
            try
            {
                FreeTrial freeTrial = FreeTrial.getFor(paymentFeature);
                return freeTrial.getStatus().equals(FreeTrialStatus.Expired);
            }
            catch (SQLException e)
            {
                ExceptionHandler.logAndSendException(e);
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public static boolean shouldBeShown(PuzzleMode puzzleMode)
    {
        LOG.v("shouldBeShown()");
        // Only the two screen modes can show this round; any other mode, such as PRACTICE, returns
        // false without any trial lookup.
        if(puzzleMode.equals(PuzzleMode.LOADING_SCREEN))
        {
            return isTrialFeature(PaymentFeature.ADDON_LOADING_SCREEN);
        }
        else if(puzzleMode.equals(PuzzleMode.LOCK_SCREEN))
        {
            return isTrialFeature(PaymentFeature.ADDON_LOCK_SCREEN);
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean canBeSpoken(TtsSpeakWhat ttsSpeakWhat)
    {
        return false;
    }

    @Override
    public void writeToDb(Context context, PuzzleSolutionType puzzleSolutionType, ScopeItemIterator itemIterator)
    {

    }

    @Override
    public void verifyObject()
    {

    }

    @Override
    public UiExerciseGetPremium createExercise(Context context)
    {
        String exercise = context.getString(R.string.ls_get_premium_exercise);
        String featuring = context.getString(R.string.ls_get_premium_featuring);
        return new UiExerciseGetPremium(exercise, featuring);
    }

    @Override
    public UiOptionCollection createOptions(OptionInteraction.Listener listener, Context context)
    {
        UiOptionCollection uiOptions = UiOptionCollection.createFor(listener, puzzleFeatureSet);
        String option1 = context.getString(R.string.ls_get_premium_option_one);
        uiOptions.attach(UiOptionGetPremium.create(puzzleFeatureSet, this, openExpiredDialog, option1));

        String option2 = context.getString(R.string.ls_get_premium_option_two);
        uiOptions.attach(UiOptionGetPremium.create(puzzleFeatureSet, this, uninstallAddons, option2));

        return uiOptions;
    }

    @Override
    public boolean equals(Object o)
    {
        // Only the same instance is equal, even to another PuzzleGetPremiumRound.
        if(o instanceof PuzzleGetPremiumRound == false)
        {
            return false;
        }
        else if(o == this)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Every instance shares one hash value, which is consistent with identity-only equality.
        return PuzzleGetPremiumRound.class.getName().hashCode();
    }

    @Override
    public boolean hasOnlyOneOption()
    {
        return true;
    }

    @Override
    public UiRound getUiData(OptionInteraction.Listener listener, Context context)
    {
        UiRound uiRound =  UiRound.Factory.createFor(listener).fromGetPremium(this, context);
        // Features are switched off again on the UI round itself, on top of the round's feature
        // set that the constructor already disabled.
        PuzzleFeature.disableAllFor(uiRound);
        return uiRound;
    }
}
