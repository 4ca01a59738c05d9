/*
 * Shows the study toolbar, with a cover-toggle button, a shuffle button and an options-menu
 * button, and keeps the cover-toggle label in step with the list's cover state. Clicks do not
 * change the view directly; they raise a StudyToolbarEvent naming the button. The label changes
 * only when a cover-change event comes back through updateCover. The view listens on UybEventBus
 * only between attach and detach, and the child views it uses are looked up once in
 * onFinishInflate.
 */
package co.syvizo.m.practice.types.study.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.types.study.data.ListCoverState;
import co.syvizo.m.practice.types.study.events.StudyItemListEvent;
import co.syvizo.m.practice.types.study.events.StudyToolbarButton;
import co.syvizo.m.practice.types.study.events.StudyToolbarEvent;
import co.syvizo.m.practice.types.study.menu.StudyOptionsMenu;

public class StudyToolbarView extends RelativeLayout
        implements StudyItemListEvent.CoverChange.ReceiverUi, StudyItemListEvent.AllCoverChange.ReceiverUi {

    private static final LLog LOG_INTERACTION = LLogImpl.getLogger(StudyToolbarView.class, true);
    private static final LLog LOG_UI = LLogImpl.getLogger(StudyToolbarView.class, true);

    /**
     * Set in onFinishInflate, and updateCover needs it to be set there first; it is the label
     * inside the cover-toggle button, not the clickable button itself.
     */
    private TextView toggleCoverTextView;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so cover events
        // reach only a toolbar that is on screen and a detached view is not kept by the bus.
        UybEventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.unregister(this);
    }

    public StudyToolbarView(Context context) {
        super(context);
    }

    public StudyToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onEventMainThread(StudyItemListEvent.AllCoverChange event) {
        updateCover(event.listCoverState);
    }

    @Override
    public void onEventMainThread(StudyItemListEvent.CoverChange event) {
        updateCover(event.listCoverState);
    }

    /**
     * The label offers the opposite action: ALL_COVERED shows "uncover all", while ALL_UNCOVERED
     * and SOME_UNCOVERED both show "cover all", so a partly revealed list is covered fully by the
     * next press. Any other state leaves the text as it was, and a null state throws when the
     * switch runs.
     */
    private void updateCover(ListCoverState listCoverState) {
        switch (listCoverState) {
            case ALL_COVERED:
                toggleCoverTextView.setText(R.string.study_toolbar_coverToggleBtnLabel_UncoverAll);
                break;
            case ALL_UNCOVERED:
                toggleCoverTextView.setText(R.string.study_toolbar_coverToggleBtnLabel_CoverAll);
                break;
            case SOME_UNCOVERED:
                toggleCoverTextView.setText(R.string.study_toolbar_coverToggleBtnLabel_CoverAll);
                break;
        }

        // Logs the text read back from the view, so the log shows what the label really shows
        // after the switch.
        LOG_UI.v("event.parentList.getListCoverState() ==  " + listCoverState +
                " - did adjust text to " + toggleCoverTextView.getText());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each lookup is by id within this layout, so these ids must exist in the inflated XML.
        View toggleCoverBtn = ViewGetterUtils.findView(this,
                R.id.study_toolbar_view_toggleCoverBtn, View.class);

        ImageView menuButton = ViewGetterUtils.findView(this,
                R.id.study_toolbar_view_optionsBtn, ImageView.class);

        View shuffleBtn = ViewGetterUtils.findView(this,
                R.id.study_toolbar_view_shuffleBtn, View.class);

        this.toggleCoverTextView = ViewGetterUtils.findView(this,
                R.id.study_toolbar_view_toggleTextView, TextView.class);

        // The menu is built around the options button and its reference is not kept here.
        new StudyOptionsMenu(menuButton);

        // Only the toggle action is raised here; the label is left unchanged until a cover-change
        // event calls updateCover.
        toggleCoverBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG_INTERACTION.i("toggleCoverBtn - click, text == " + toggleCoverTextView.getText());
                StudyToolbarEvent.raise(StudyToolbarButton.TOGGLE_COVERS);
            }
        });

        shuffleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG_INTERACTION.i("shuffleBtn");
                StudyToolbarEvent.raise(StudyToolbarButton.SHUFFLE);
            }
        });
    }
}
