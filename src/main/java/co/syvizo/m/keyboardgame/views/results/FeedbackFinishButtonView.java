/*
 * Gives callers the finish and feedback buttons of a result screen.
 */
package co.syvizo.m.keyboardgame.views.results;

import android.widget.TextView;

public interface FeedbackFinishButtonView {

    TextView getFinishButton();
    TextView getFeedbackButton();

}
