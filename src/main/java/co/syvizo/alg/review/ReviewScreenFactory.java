/*
 * Decides which review screen a finished round gets, and returns a screen that drives a shared
 * ReviewScreenView or a Dummy that shows nothing. createFor returns a view-backed Implementation
 * only for a PuzzleVocabularyRound that is not also a PuzzleFlashcardRound, and only while the TTS
 * add-on switch is on. Every other case gets a new Dummy. Both kinds end their flow by raising
 * ReviewScreenDismissEvent. The Implementation binds its round to the view when it is constructed,
 * so the view is prepared before show() is called.
 */
package co.syvizo.alg.review;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.alg.rounds.PuzzleFlashcardRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.events.DimRequestEvent;
import co.syvizo.m.alg.events.ReviewScreenDismissEvent;
import co.syvizo.alg.review.view.ReviewScreenView;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;

public class ReviewScreenFactory
{
    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenFactory.class);

    /**
     * Static, so it is shared by every factory instance: the TTS-disabled warning is logged at
     * most once while this class is loaded, however many screens are created.
     */
    private static boolean didWarnOnce = false;

    private final ReviewScreenView reviewScreenView;

    private ReviewScreenFactory(ReviewScreenView reviewScreenView)
    {
        this.reviewScreenView = reviewScreenView;
    }

    public static ReviewScreenFactory with(ReviewScreenView reviewScreenView)
    {
        return new ReviewScreenFactory(reviewScreenView);
    }

    /**
     * Checks the same add-on switch as tryCreateImplementationFor but ignores the round type, so a
     * true result still yields a Dummy for flashcard or non-vocabulary rounds.
     */
    public static boolean shouldShow()
    {
        return DevSwitches.ADDONS.isEnabled(AddOnIdentifier.TTS);
    }

    /**
     * Never returns null; each call builds a new screen object, while every Implementation made by
     * this factory shares the one view passed to with().
     */
    public ReviewScreen createFor(PuzzleRound puzzleRound)
    {
        ReviewScreen reviewScreen;

        if (isVocabularyRound(puzzleRound))
        {
            PuzzleVocabularyRound vocabularyRound = (PuzzleVocabularyRound) puzzleRound;

            reviewScreen = tryCreateImplementationFor(vocabularyRound);
        }
        else
        {
            LOG.i("isVocabularyRound(round) == false");
            reviewScreen = new ReviewScreenFactory.Dummy();
        }

        return reviewScreen;
    }


    private boolean isVocabularyRound(PuzzleRound puzzleRound)
    {
        // An object that is an instance of both types is treated as not a vocabulary round and
        // falls through to the Dummy branch.
        return puzzleRound instanceof PuzzleVocabularyRound
                && !(puzzleRound instanceof PuzzleFlashcardRound);
    }

    private ReviewScreen tryCreateImplementationFor(PuzzleVocabularyRound vocabularyRound)
    {
        ReviewScreen reviewScreen;

        if (DevSwitches.ADDONS.isEnabled(AddOnIdentifier.TTS))
        {
            reviewScreen = new ReviewScreenFactory.Implementation(reviewScreenView, vocabularyRound);
        }
        else
        {
            if (didWarnOnce == false)
            {
                LOG.w("DevSwitches.ADDONS.isEnabled(AddOnIdentifier.TTS) == false, will return Dummy review screen");
                didWarnOnce = true;
            }

            reviewScreen = new ReviewScreenFactory.Dummy();
        }

        return reviewScreen;
    }





    /**
     * Adapts one round to the shared view and registers itself as that view's dismiss listener, so
     * the view's dismissals come back here to decide whether ReviewScreenDismissEvent is raised.
     */
    private static class Implementation implements ReviewScreen, ReviewScreen.DismissListener
    {

        private boolean wasShown;

        /**
         * Set only by hide() and never cleared, so once the screen is forced hidden, no later
         * dismiss callback on this instance raises the event.
         */
        private boolean hidden = false;
        private final ReviewScreenView reviewScreenView;
        private final PuzzleVocabularyRound vocabularyRound;

        public Implementation(ReviewScreenView reviewScreenView, PuzzleVocabularyRound vocabularyRound)
        {
            this.reviewScreenView = reviewScreenView;
            this.vocabularyRound = vocabularyRound;
            // Binding here resets the view's timer, speech and action state and replaces its
            // dismiss listener, so a newer Implementation on the same view takes over all later
            // dismiss callbacks.
            this.reviewScreenView.attachData(this.vocabularyRound, this);
        }

        @Override
        public ReviewScreen show() {
            LOG.fCall("show()");

            // Set before the preference check, so wasShown() returns true even when the view is
            // skipped below.
            wasShown = true;

            if (ReviewScreenPreferenceMapper.shouldShowReviewScreen(vocabularyRound))
            {
                reviewScreenView.show();
                DimRequestEvent.raise(DimRequestEvent.Source.ReviewScreen);
            }
            else
            {
                // When the preference skips the view, the dismiss event is raised at once and no
                // dim request is sent, so callers continue as if the screen had been dismissed.
                LOG.i("ReviewScreenPreferenceMapper.shouldShowReviewScreen(vocabularyRound) == false");
                ReviewScreenDismissEvent.raise();
            }

            return this;
        }

        @Override
        public boolean isCurrentlyVisible() {
            return reviewScreenView != null && reviewScreenView.isShown();
        }

        @Override
        public void hide() {
            // Acts only while the view is shown (View.isShown also requires visible ancestors);
            // calling it on a screen that is not shown leaves hidden false.
            if (reviewScreenView != null && reviewScreenView.isShown())
            {
                hidden = true;
                reviewScreenView.hide();
            }
        }

        @Override
        public boolean wasShown() {
            return wasShown;
        }

        @Override
        public String toString() {
            UybStringBuilder sb = UybStringBuilder.autoNewlines();
            sb.append("Implementation");
            sb.append("vocabularyRound=").append(vocabularyRound);
            sb.append("reviewScreenView=").append(reviewScreenView);
            sb.append("hidden=").append(hidden);
            sb.append("wasShown=").append(wasShown);
            return sb.toString();
        }



        @Override
        public void onDismissReviewScreen(ReviewScreenAction screenAction)
        {
            // The action is only logged here; ReviewScreenDismissEvent.raise() takes no arguments,
            // so it never carries the action.
            LOG.fCall("onDismiss", reviewScreenView, screenAction);

            if (hidden)
            {
                LOG.d("Won't raise dismiss event, was forced to hide.");
            }
            else
            {
                ReviewScreenDismissEvent.raise();
            }
        }
    }

    /**
     * Used when no view-backed screen applies: show() records the call and raises the dismiss
     * event right away, so any flow that waits for dismissal keeps going without UI.
     */
    private static class Dummy implements ReviewScreen
    {

        private static final LLog LOG = LLogImpl.getLogger(Dummy.class);

        private boolean wasShown;

        @Override
        public ReviewScreen show()
        {
            LOG.fCall("show()");
            wasShown = true;
            ReviewScreenDismissEvent.raise();
            return this;
        }

        @Override
        public boolean isCurrentlyVisible() {
            return false;
        }

        @Override
        public void hide() { }

        @Override
        public boolean wasShown()
        {
            return wasShown;
        }
    }
}
