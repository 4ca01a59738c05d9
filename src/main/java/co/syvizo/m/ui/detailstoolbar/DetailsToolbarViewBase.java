/*
 * A toolbar with one row of three equally wide buttons, framed by dividers above and below, that
 * switches between a view mode and an edit mode. The mode is kept in toolbarMode; each switch
 * re-runs updateUi, which hands every button to the hook for the current mode, then tells the
 * single ModeChangeListener. Subclasses fill the view-mode hooks, while edit mode defaults to a
 * disabled left button, a cancel button in the middle and a save button on the right. Cancel and
 * save report onEditFinished before switching back to view mode, which then reports onModeChange.
 */
package co.syvizo.m.ui.detailstoolbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class DetailsToolbarViewBase extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(DetailsToolbarViewBase.class);

    /**
     * Starts in VIEW and is changed only by the two switch methods.
     */
    private DetailsToolbarMode toolbarMode = DetailsToolbarMode.VIEW;
    private ModeChangeListener modeChangeListener;

    private DetailsToolbarButtonView buttonLeft;
    private DetailsToolbarButtonView buttonMiddle;
    private DetailsToolbarButtonView buttonRight;

    public DetailsToolbarViewBase(Context context) {
        this(context, null, 0);
    }

    public DetailsToolbarViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsToolbarViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        setDividerDrawable(getResources().getDrawable(R.drawable.toolbar_border));
        setShowDividers(SHOW_DIVIDER_BEGINNING | SHOW_DIVIDER_END);

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(HORIZONTAL);

        addView(buttonBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflated with this as parent only to resolve layout parameters, without attaching; each
        // button is then added to the inner row.
        buttonLeft = (DetailsToolbarButtonView) layoutInflater.inflate(R.layout.toolbar_button, this, false);
        buttonBar.addView(buttonLeft, createParams());

        buttonMiddle = (DetailsToolbarButtonView) layoutInflater.inflate(R.layout.toolbar_button, this, false);
        buttonBar.addView(buttonMiddle, createParams());

        buttonRight = (DetailsToolbarButtonView) layoutInflater.inflate(R.layout.toolbar_button, this, false);
        buttonBar.addView(buttonRight, createParams());
    }

    @NonNull
    private LayoutParams createParams() {
        // Zero width with weight 1 gives the three buttons equal shares of the row's width.
        return new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    private void informListenersEditFinished(boolean fieldChanged) {
        if (modeChangeListener != null) {
            modeChangeListener.onEditFinished(fieldChanged);
        } else {
            // Without a listener the event is dropped after a logged and reported warning; the
            // toolbar still switches mode.
            LOG.w("No listeners set to handle onModeChange: " + toolbarMode);
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }

    private void informListenersModeChange(DetailsToolbarMode mode) {
        if (modeChangeListener != null) {
            modeChangeListener.onModeChange(mode);
        } else {
            LOG.w("No listeners set to handle onModeChange: " + mode);
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void bind(ModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    public boolean isToolbarEditMode() {
        return this.toolbarMode == DetailsToolbarMode.EDIT;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The hooks first run here, so a toolbar built in code rather than inflated gets no button
        // setup until a mode switch calls updateUi.
        updateUi();
    }

    /**
     * Always refreshes the buttons and notifies, even when the toolbar is already in edit mode.
     */
    public void switchToEditMode() {
        toolbarMode = DetailsToolbarMode.EDIT;
        updateUi();
        informListenersModeChange(toolbarMode);
    }

    public void switchToViewMode() {
        toolbarMode = DetailsToolbarMode.VIEW;
        updateUi();
        informListenersModeChange(toolbarMode);
    }

    /**
     * Left Button is disabled in edit mode by default.
     */
    protected void updateLeftButtonInEditMode(DetailsToolbarButtonView detailsToolbarButton) {
        // setEnabled(false) also makes the button unclickable, so a view-mode hook must enable it
        // again or it stays disabled after leaving edit mode.
        detailsToolbarButton.setEnabled(false);
    }

    protected abstract void updateLeftButtonInViewMode(DetailsToolbarButtonView detailsToolbarButton);

    protected void updateMiddleButtonInEditMode(DetailsToolbarButtonView detailsToolbarButton) {
        detailsToolbarButton.setEnabled(true);
        detailsToolbarButton.bind(R.drawable.cross_24dp, R.string.s712_view_toolbar_section_cancelBtn);

        // Each mode update replaces the button's click listener; a view-mode hook that sets none
        // leaves this cancel handler in place.
        detailsToolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the edit as unchanged before switching back, so the listener sees
                // onEditFinished(false) and then onModeChange(VIEW).
                informListenersEditFinished(false);
                switchToViewMode();
            }
        });
    }

    protected abstract void updateMiddleButtonInViewMode(DetailsToolbarButtonView detailsToolbarButton);

    protected void updateRightButtonInEditMode(DetailsToolbarButtonView detailsToolbarButton) {
        detailsToolbarButton.setEnabled(true);
        detailsToolbarButton.bind(R.drawable.checkmark_done_b_24dp, R.string.s713_view_toolbar_section_saveBtn);
        detailsToolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as cancel, but reporting that fields changed.
                informListenersEditFinished(true);
                switchToViewMode();
            }
        });
    }

    protected abstract void updateRightButtonInViewMode(DetailsToolbarButtonView detailsToolbarButton);

    protected void updateUi() {
        switch (toolbarMode) {
            case EDIT:
                updateLeftButtonInEditMode(buttonLeft);
                updateMiddleButtonInEditMode(buttonMiddle);
                updateRightButtonInEditMode(buttonRight);
                break;

            case VIEW:
                updateLeftButtonInViewMode(buttonLeft);
                updateMiddleButtonInViewMode(buttonMiddle);
                updateRightButtonInViewMode(buttonRight);
                break;
        }
    }

    /**
     * Inform listeners about state changes of the toolbar
     */
    public interface ModeChangeListener {
        /**
         * Indication that the mode of {@link DetailsToolbarViewBase} changed
         * @param switchedMode currently switched mode
         */
        void onModeChange(DetailsToolbarMode switchedMode);

        /**
         * Indication that {@link DetailsToolbarViewBase} switched from edit mode to view mode
         * @param fieldChanged indicates if data have changed or not.
         */
        void onEditFinished(boolean fieldChanged);
    }
}
