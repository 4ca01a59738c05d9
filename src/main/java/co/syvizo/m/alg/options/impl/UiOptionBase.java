/*
 * Holds the state shared by every answer option in a puzzle round: whether it is correct, the
 * round's feature set and mode, its position in the UI, and the interaction the user performed on
 * it. Subclasses supply the option and ghost views and decide how a solve is judged through
 * createSolveResult. shouldClosePuzzle ties these together: it asks the subclass for a solve
 * result built from the stored interaction, then passes isCorrect to it. As a
 * PostExecuteMilu.PostHookInjector, every option must also implement injectPostHookIntoRound.
 */
package co.syvizo.m.alg.options.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.OptionSolveResult;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.options.view.OptionViewBase;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewBase;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.units.PostExecuteMilu;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class UiOptionBase implements PostExecuteMilu.PostHookInjector {

    /**
     * Instance logger keyed to the runtime class, so messages carry the subclass name; subclasses
     * that declare their own static LOG hide this field inside their own code.
     */
    protected LLog LOG = LLogImpl.getLogger(this.getClass(), true);

    public static final VocabularyOption NULL_OPTION = null;

    public final PuzzleFeatureSet featureSet;
    public final PuzzleMode puzzleMode;
    public final boolean isCorrect;

    protected final PuzzleRound puzzleRound;
    protected int position; //The one it's given in the UI
    private OptionInteraction interaction;
    private OptionInteraction.Listener listener;

    /**
     * May be null
     */
    private final VocabularyOption vocabOption;

    protected UiOptionBase(boolean isCorrect, PuzzleFeatureSet featureSet, PuzzleRound puzzleRound, VocabularyOption vocabOption) {
        this.isCorrect = isCorrect;
        this.featureSet = featureSet;
        this.puzzleRound = puzzleRound;
        // The mode is read from the round once, at construction, so puzzleRound must be non-null
        // and later mode changes on the round are not seen here.
        this.puzzleMode = puzzleRound.getMode();
        this.vocabOption = vocabOption;
    }

    public OptionInteraction getInteraction() {
        return interaction;
    }

    public OptionInteraction.Listener getOptionInteractionListener() {
        return listener;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Delegates to the feature set; enabled results are logged at debug level and disabled ones at
     * verbose, so a debug log shows only the enabled checks.
     */
    public boolean isEnabled(PuzzleFeature puzzleFeature) {
        boolean enabled = featureSet.isEnabled(puzzleFeature);
        if (enabled) {
            LOG.d("isEnabled(" + puzzleFeature + ") == " + enabled);
        } else {
            LOG.v("isEnabled(" + puzzleFeature + ") == " + enabled);
        }
        return enabled;
    }


    public void setInteraction(OptionInteraction interaction, Context context) {
        this.interaction = interaction;
    }

    public void setOptionInteractionListener(OptionInteraction.Listener optionInteractionListener) {
        this.listener = optionInteractionListener;
    }

    /**
     * May be 0 if there is currently no position set.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Expects setInteraction to have run first. The subclass builds the result from the stored
     * interaction, and this option's isCorrect flag is then passed in, so the same interaction can
     * give different answers for a correct and an incorrect option.
     */
    public boolean shouldClosePuzzle() {
            //Ask the implementing class
            OptionSolveResult optionSolveResult = createSolveResult(interaction);
            return optionSolveResult.shouldClosePuzzle(this.isCorrect);
    }

    protected abstract OptionSolveResult createSolveResult(OptionInteraction interaction);

    public abstract OptionViewBase createOptionView(View convertView, ViewGroup parent);

    public abstract OptionGhostViewBase createOptionGhostView(ViewGroup parentWithColumnCount);

    /**
     * Can be null if the options is not a normal vocabulary option
     * @return vocabulary option or null
     */
    public VocabularyOption tryGetVocabOption() {
        return vocabOption;
    }

    /**
     * @return true if it was a solve interaction, false otherwise (also when no interaction is set).
     */
    public boolean wasSolveInteraction() {
        return (interaction != null) ? this.interaction.isSolveType() : false;
    }


}
