/*
 * A list row showing one study item as two sides, answer on the left and question on the right,
 * either of which can be hidden behind a cover. attachUiItem sets the texts and sets up or turns
 * off text-to-speech, depending on whether the TTS add-on is installed. It then applies the item's
 * stored cover state at once. Tapping the row toggles the item's cover state, stores it on the
 * item, animates the covers to match and logs an analytics event. Because the state lives on the
 * item, a recycled view rebound to another item shows that item's covers.
 */
package co.syvizo.m.study.views.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.analytics.events.StudyModeEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.study.data.StudyModeItemCoverState;
import co.syvizo.m.study.data.StudyModeUiItem;
import co.syvizo.m.study.views.StudyModeItemSideView;

public class StudyModeItemView extends LinearLayout implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemView.class);

    private StudyModeItemSideView optionCoverLeft;
    private StudyModeItemSideView optionCoverRight;

    private StudyModeUiItem studyModeUiItem;

    /**
     * attachToRoot is false because the list adds the row itself; the cast requires the layout's
     * root to be this class.
     */
    public static StudyModeItemView inflateView(ViewGroup parent) {
        return (StudyModeItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.study_mode_item, parent, false);
    }

    public StudyModeItemView(Context context) {
        super(context);
    }

    public StudyModeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyModeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated, so both side ids must exist in the layout.
        optionCoverLeft = ViewGetterUtils.findView(this, R.id.study_mode_leftSide, StudyModeItemSideView.class);
        optionCoverRight = ViewGetterUtils.findView(this, R.id.study_mode_rightSide, StudyModeItemSideView.class);

        // Default look before any item is bound: left covered, right open. attachUiItem replaces
        // this with the item's own state.
        optionCoverRight.dismissCoverNow();
        optionCoverLeft.showCoverNow();

        optionCoverLeft.setBackgroundColor(getResources().getColor(R.color.grey_v4));
        optionCoverRight.setTextColor(getResources().getColor(R.color.grey_medium_v4));

        optionCoverLeft.setCoverImagePosition(Gravity.CENTER);
        optionCoverRight.setCoverImagePosition(Gravity.CENTER);
    }

    public void attachUiItem(StudyModeUiItem studyModeUiItem) {
        this.studyModeUiItem = studyModeUiItem;

        optionCoverLeft.setText(studyModeUiItem.answer);
        optionCoverRight.setText(studyModeUiItem.question);

        // Skipped in the layout editor preview, where the add-on lookup and TTS setup are not
        // needed.
        if(!isInEditMode()){
            if(AddOnIdentifier.TTS.isInstalled()) {
                optionCoverLeft.setTtsArguments(studyModeUiItem.answerTTsArguments);
                optionCoverRight.setTtsArguments(studyModeUiItem.questionTTsArguments);
            }
            else {
                optionCoverLeft.deactivateTts();
                optionCoverRight.deactivateTts();
            }
        }

        // Applied without animation, because binding happens while scrolling and recycling; only a
        // tap animates.
        updateCoversNow(studyModeUiItem.getCoverState());
        // The listener is set only once an item is attached, since onClick works on
        // studyModeUiItem.
        setOnClickListener(this);
    }

    private void updateCoversNow(StudyModeItemCoverState coverState) {

        // No default branch, so a state not listed here leaves both covers as they are.
        switch (coverState) {
            case LeftCover:
                optionCoverLeft.showCoverNow();
                optionCoverRight.dismissCoverNow();
                break;
            case RightCover:
                optionCoverLeft.dismissCoverNow();
                optionCoverRight.showCoverNow();
                break;
            case NoCover:
                optionCoverLeft.dismissCoverNow();
                optionCoverRight.dismissCoverNow();
                break;
        }
    }

    /**
     * Same mapping as updateCoversNow, but with animated transitions, used for taps.
     */
    private void updateCoversAnimated(StudyModeItemCoverState coverState) {

        switch (coverState) {
            case LeftCover:
                optionCoverLeft.showCover();
                optionCoverRight.dismissCover();
                break;
            case RightCover:
                optionCoverLeft.dismissCover();
                optionCoverRight.showCover();
                break;
            case NoCover:
                optionCoverLeft.dismissCover();
                optionCoverRight.dismissCover();
                break;
        }
    }

    @Override
    public String toString() {
        return "View: " + studyModeUiItem.toString();
    }

    @Override
    public void onClick(View v) {
        // The toggled state is written back to the item so that a later bind after recycling
        // restores what the user last saw.
        StudyModeItemCoverState toggledState = studyModeUiItem.toggleCoverState();
        studyModeUiItem.setCoverState(toggledState);
        updateCoversAnimated(toggledState);

        StudyModeEvent.get().onItemPressedEvent(studyModeUiItem.vocabItemId);
    }
}
