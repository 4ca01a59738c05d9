/*
 * Toolbar that switches between a view mode and an edit mode and reports every button press to a
 * single attached callback. Edit enters edit mode, while cancel and save end editing and return to
 * view mode. Each transition updates button visibility and then notifies the callback. Any
 * notification made with no callback attached is logged as a warning and sent as a WarnException
 * instead of failing.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Toolbar view with a view mode and an edit mode
 */
public class SectionToolbarView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(SectionToolbarView.class);

    private View editBtn;
    private View cancelBtn;
    private View saveBtn;

    private View settingsBtn;
    private View termsBtn;

    /**
     * Starts in VIEW, but the buttons keep their inflated visibility until the first mode switch,
     * since onFinishInflate never calls updateButtons.
     */
    private ToolbarMode mode = ToolbarMode.VIEW;
    private SectionToolbarCallback modeChangeCallback;

    public SectionToolbarView(Context context) {
        super(context);
    }

    public SectionToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        editBtn = ViewGetterUtils.findView(this, R.id.v006_editBtn, View.class);
        cancelBtn = ViewGetterUtils.findView(this, R.id.v006_cancelBtn, View.class);
        saveBtn = ViewGetterUtils.findView(this, R.id.v006_saveBtn, View.class);
        settingsBtn = ViewGetterUtils.findView(this, R.id.v006_settingsBtn, View.class);
        termsBtn = ViewGetterUtils.findView(this, R.id.v006_termsBtn, View.class);

        initClickListener();
    }

    private void initClickListener() {

        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing edit while already editing is ignored, so no duplicate EDIT click or
                // mode change is sent.
                if (mode.equals(ToolbarMode.VIEW)) {
                    informListenersClick(ToolbarClick.EDIT);
                    switchToEditMode();
                }
            }
        });

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives onClick(CANCEL), then onEditFinished(false), then
                // onModeChange(VIEW), in that order. There is no mode check, so this runs whenever
                // the button can be pressed.
                informListenersClick(ToolbarClick.CANCEL);

                informListenersEditFinished(false);
                switchToViewMode();
            }
        });

        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as cancel but with SAVE and true, so the callback learns the
                // changes should be kept before the toolbar returns to view mode.
                informListenersClick(ToolbarClick.SAVE);

                informListenersEditFinished(true);

                switchToViewMode();
            }
        });

        settingsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                informListenersClick(ToolbarClick.SETTINGS);
            }
        });

        termsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                informListenersClick(ToolbarClick.TERMS);
            }
        });

    }

    /**
     * Public, so it can also be called from code. It notifies onModeChange but sends no EDIT
     * click.
     */
    public void switchToEditMode() {
        mode = ToolbarMode.EDIT;
        updateButtons();
        informListenersModeChange();
    }

    private void updateButtons() {
        switch (mode) {
            case VIEW:
                // View mode shows settings and terms, hides cancel and save, and draws edit at
                // full opacity. Edit mode reverses this and dims edit to half opacity.
                editBtn.setAlpha(1);
                cancelBtn.setVisibility(GONE);
                saveBtn.setVisibility(GONE);
                settingsBtn.setVisibility(VISIBLE);
                termsBtn.setVisibility(VISIBLE);
                break;

            case EDIT:
                editBtn.setAlpha(0.5f);
                cancelBtn.setVisibility(VISIBLE);
                saveBtn.setVisibility(VISIBLE);
                settingsBtn.setVisibility(GONE);
                termsBtn.setVisibility(GONE);
                break;
        }
    }

    private void informListenersModeChange() {
        if (this.modeChangeCallback != null) {
            this.modeChangeCallback.onModeChange(this.mode);
        } else {
            // A missing callback does not throw. It is logged and reported as a warning, and the
            // same holds for the other two notifiers.
            LOG.w("No listeners set to handle onModeChange: " + mode);
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }

    public void switchToViewMode() {
        // Sets the mode and notifies even if the toolbar was already in view mode.
        mode = ToolbarMode.VIEW;
        updateButtons();
        informListenersModeChange();
    }

    private void informListenersEditFinished(boolean save) {
        if (this.modeChangeCallback != null) {
            this.modeChangeCallback.onEditFinished(save);
        } else {
            LOG.w("No listeners set to handle: save = " + save);
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }

    private void informListenersClick(ToolbarClick click) {
        if (this.modeChangeCallback != null) {
            this.modeChangeCallback.onClick(click);
        } else {
            LOG.w("No listeners set to handle: " + click);
            ExceptionHandler.logAndSendException(new WarnException());
        }
    }

    public void attachCallback(SectionToolbarCallback callback) {
        // Only one callback is kept, so a new one replaces the old. Passing null brings back the
        // warning path for every notification.
        this.modeChangeCallback = callback;
    }

    public boolean isToolbarEditMode() {
        return mode == ToolbarMode.EDIT;
    }

    // ########################################################################################
    // ########################     Interfaces / Enums     #####################################
    // ########################################################################################

    /**
     * Callback Interface for listeners
     */
    public interface SectionToolbarCallback {
        /**
         * Called after every mode switch with the new mode, after the buttons have been updated.
         */
        void onModeChange(ToolbarMode mode);

        /**
         * True comes from save and false from cancel, and this is sent before the switch back to
         * view mode.
         */
        void onEditFinished(boolean saveChanges);

        /**
         * Sent first for each handled button press, before any edit-finished or mode-change
         * notification.
         */
        void onClick(ToolbarClick click);
    }

    /**
     * Determine in which mode the toolbar is in
     */
    public enum ToolbarMode {
        VIEW, EDIT
    }

    /**
     * The toolbar buttons that can be clicked
     */
    public enum ToolbarClick {
        EDIT, SAVE, CANCEL, TERMS, SETTINGS
    }

}
