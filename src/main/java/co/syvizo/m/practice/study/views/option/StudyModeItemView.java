/*
 * Shows one study item as two halves, the answer on the left and the question on the right, each
 * of which can be covered. onFinishInflate looks up and styles both halves; attachUiItem then
 * binds a StudyModeUiItem, sets up text-to-speech when the add-on is installed and applies the
 * item's saved cover state without animation. A tap toggles that state, writes it back to the
 * item, animates the covers to match and reports the item id to StudyModeEvent. The item holds the
 * cover state, so rebinding the same item restores its last toggle.
 */
package co.syvizo.m.practice.study.views.option;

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
import co.syvizo.m.practice.study.data.StudyModeItemCoverState;
import co.syvizo.m.practice.study.data.StudyModeUiItem;
import co.syvizo.m.practice.study.views.StudyModeItemSideView;

public class StudyModeItemView extends LinearLayout implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemView.class);

    private StudyModeItemSideView optionCoverLeft;
    private StudyModeItemSideView optionCoverRight;

    /**
     * Set by attachUiItem; onClick and toString both read it, so they need attachUiItem to have
     * run first.
     */
    private StudyModeUiItem studyModeUiItem;

    /**
     * The layout's root must be this class for the cast to succeed; with attachToRoot false the
     * parent only supplies layout params and the caller adds the view itself.
     */
    public static StudyModeItemView inflateView(ViewGroup parent) {
        return (StudyModeItemView) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.study_mode_item_view, parent, false);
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
        // Both halves must exist in the layout, because attachUiItem and both cover updates use
        // them without checks.
        this.optionCoverLeft = ViewGetterUtils.findView(this, R.id.study_mode_leftSide, StudyModeItemSideView.class);
        this.optionCoverRight = ViewGetterUtils.findView(this, R.id.study_mode_rightSide, StudyModeItemSideView.class);

        // Initial Cover States
        this.optionCoverRight.dismissCoverNow();
        this.optionCoverLeft.showCoverNow();

        // Distinguishable States
        this.optionCoverLeft.setBackgroundColor(getResources().getColor(R.color.grey_v4));
        this.optionCoverRight.setTextColor(getResources().getColor(R.color.grey_medium_v4));

        // Show cover icon dead center
        this.optionCoverLeft.setCoverImagePosition(Gravity.CENTER);
        this.optionCoverRight.setCoverImagePosition(Gravity.CENTER);
    }

    /**
     * Put DO-UI-Data into views
     */
    public void attachUiItem(StudyModeUiItem studyModeUiItem) {
        this.studyModeUiItem = studyModeUiItem;

        this.optionCoverLeft.setText(studyModeUiItem.answer);
        this.optionCoverRight.setText(studyModeUiItem.question);
        // In the layout editor the add-on check is skipped, leaving TTS on both halves as
        // inflated.
        if (!isInEditMode()) {
            if (AddOnIdentifier.TTS.isInstalled()) {
                this.optionCoverLeft.setTtsArguments(studyModeUiItem.answerTTsArguments);
                this.optionCoverRight.setTtsArguments(studyModeUiItem.questionTTsArguments);
            } else {
                this.optionCoverLeft.deactivateTts();
                this.optionCoverRight.deactivateTts();
            }
        }

        // Uses the instant variant so binding shows the item's saved state at once instead of
        // animating from whatever the covers showed before.
        updateCoversNow(studyModeUiItem.getCoverState());

        setOnClickListener(this);
    }

    /**
     * Maps the three cover states onto the halves: LeftCover hides the answer, RightCover hides
     * the question and NoCover reveals both. coverState must not be null, since switching on a
     * null enum throws NullPointerException.
     */
    private void updateCoversNow(StudyModeItemCoverState coverState) {
        switch (coverState) {
            case LeftCover:
                this.optionCoverLeft.showCoverNow();
                this.optionCoverRight.dismissCoverNow();
                break;
            case RightCover:
                this.optionCoverLeft.dismissCoverNow();
                this.optionCoverRight.showCoverNow();
                break;
            case NoCover:
                this.optionCoverLeft.dismissCoverNow();
                this.optionCoverRight.dismissCoverNow();
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as updateCoversNow but through the animated show and dismiss calls; only
     * onClick uses it.
     */
    private void updateCoversAnimated(StudyModeItemCoverState coverState) {
        switch (coverState) {
            case LeftCover:
                this.optionCoverLeft.showCover();
                this.optionCoverRight.dismissCover();
                break;
            case RightCover:
                this.optionCoverLeft.dismissCover();
                this.optionCoverRight.showCover();
                break;
            case NoCover:
                this.optionCoverLeft.dismissCover();
                this.optionCoverRight.dismissCover();
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "View: " + this.studyModeUiItem.toString();
    }

    @Override
    public void onClick(View v) {

        // The next state comes from the item and is then set on it explicitly, so a later
        // attachUiItem restores what the user last chose.
        StudyModeItemCoverState toggledState = this.studyModeUiItem.toggleCoverState();

        // Reference gets stored in the view AND in the model
        this.studyModeUiItem.setCoverState(toggledState);
        updateCoversAnimated(toggledState);

        // Reported after the covers start moving, with the item's vocabItemId.
        StudyModeEvent.get().onItemPressedEvent(this.studyModeUiItem.vocabItemId);
    }
}
