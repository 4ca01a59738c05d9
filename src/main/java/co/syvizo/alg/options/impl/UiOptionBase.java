package co.syvizo.alg.options.impl;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleFeature;
import co.syvizo.alg.misc.PuzzleFeatureSet;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.OptionSolveResult;
import co.syvizo.alg.options.view.OptionViewBase;
import co.syvizo.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.alg.theme.puzzleview.option.OptionTheme;
import co.syvizo.alg.units.PostExecuteMilu;

/**
 * Base class for an option used in the UI, can produce a {@link co.syvizo.alg.options.view.OptionViewBase}
 * and {@link co.syvizo.alg.options.view.ghost.OptionGhostViewBase}.
 */
public abstract class UiOptionBase implements PostExecuteMilu.PostHookInjector {

    /**
     * The logger is per instance and uses getClass(), so log lines carry the concrete subclass
     * name, not UiOptionBase.
     */
    private LLog LOG = LLogImpl.getLogger(getClass());

    protected final PostExecuteMilu.PostHookContainer hookContainer;

    /**
     * Fixed at construction. shouldClosePuzzle passes it to the subclass's solve result, so that
     * result decides closing from it.
     */
    public final boolean isCorrect;
    public final PuzzleFeatureSet featureSet;

    protected UiOptionBase(boolean isCorrect, PuzzleFeatureSet featureSet, PostExecuteMilu.PostHookContainer hookContainer) {
        this.isCorrect = isCorrect;
        this.featureSet = featureSet;
        this.hookContainer = hookContainer;
    }

    /** == Listener ============================================================================= */

    private OptionInteraction.Listener listener;

    /**
     * The listener is only stored here and stays null until set.
     */
    public void setOptionInteractionListener(OptionInteraction.Listener listener) {
        this.listener = listener;
    }

    public OptionInteraction.Listener getOptionInteractionListener() {
        return this.listener;
    }

    /** == Features & Interaction =============================================================== */

    public boolean isEnabled(PuzzleFeature puzzleFeature) {
        // Enabled features log at debug level and disabled ones at verbose level.
        boolean result = featureSet.isEnabled(puzzleFeature);

        if (result) {
            LOG.d("isEnabled(" + puzzleFeature + ") == " + result);
        } else {
            LOG.v("isEnabled(" + puzzleFeature + ") == " + result);
        }

        return result;
    }

    /**
     * This is the {@link co.syvizo.alg.options.OptionInteraction} this UIOption was clicked with.
     */
    private OptionInteraction interaction;

    /**
     * The interaction stays null until the option is clicked. didExecute allows for that, but
     * wasSolveInteraction and shouldClosePuzzle do not.
     */
    public void setInteraction(OptionInteraction interaction) {
        this.interaction = interaction;
    }

    public OptionInteraction getInteraction() {
        return interaction;
    }

    /**
     * Precondition: setInteraction must have been called, otherwise this throws
     * NullPointerException.
     */
    public boolean wasSolveInteraction() {
        return interaction.isSolveType();
    }

    public boolean shouldClosePuzzle() {
        // A new solve result is built from the current interaction on every call. Each subclass
        // picks its own close policy.
        OptionSolveResult optionSelectedResult = createSolveResult(interaction);
        return optionSelectedResult.shouldClosePuzzle(isCorrect);
    }

    /**
     * Returns if the feature was executed with this option.<br/>
     * If the feature is disabled and it was <b>not</b> executed false is returned.<br/>
     * If the feature is disabled and <b>was</b> executed error is logged.<br/>
     *
     * @param feature The feature to check.
     * @return If the {@link PuzzleFeature} was executed with the interaction of this UiOption.
     */
    public boolean didExecute(PuzzleFeature feature) {
        boolean didExecute;

        // No interaction yet means nothing executed, so this returns false.
        if (this.interaction == null) {
            LOG.d("interaction == null, didExecute( " + feature + " ) will return false");
            didExecute = false;
        } else {

            didExecute = interaction.didExecute(feature);

            // The feature set overrides the interaction. A disabled feature always yields false,
            // and an error is logged when the interaction still reports it ran.
            if (! isEnabled(feature)) {
                if (didExecute) {
                    LOG.e("This is misleading, the feature did not execute, but the UI requested it to be executed");
                    LOG.e("Feature execute even though disabled?");
                }
                didExecute = false;
            }
        }

        return didExecute;
    }

    /** == Abstract ========================================================================= */

    public abstract OptionViewBase createOptionView(View recycledReturnView, ViewGroup parentForInflate, OptionTheme optionTheme);
    /**
     * Protected here, but every subclass widens it to public.
     */
    protected abstract OptionSolveResult createSolveResult(OptionInteraction optionInteractionType);
    public abstract OptionGhostViewBase createOptionGhostView(ViewGroup parent);
}
