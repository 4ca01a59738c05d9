/*
 * Shared access to the finish and feedback buttons of result views.
 */
package co.syvizo.m.practice.types.keyboard.views.results;

import android.widget.TextView;

public interface FeedbackFinishButtonView {
    TextView getFeedbackButton();
    TextView getFinishButton();
}
