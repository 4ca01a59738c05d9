package co.syvizo.alg.review;

import co.syvizo.m.analytics.tracers.misc.actions.ReviewScreenAction;

/**
 * Review screen shown after a vocabulary round, created by {@link ReviewScreenFactory}.
 */
public interface ReviewScreen
{
    ReviewScreen show();
    boolean isCurrentlyVisible();
    void hide();
    /**
     * True once show() has been called, even when the screen dismissed itself without ever
     * becoming visible.
     */
    boolean wasShown();

    interface DismissListener {

        /**
         * Called when the {@link ReviewScreen} is dismissed.
         * @param action The action as it was logged
         */
        public void onDismissReviewScreen(ReviewScreenAction action);
    }
}
