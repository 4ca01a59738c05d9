/*
 * Toolbar with two modes: VIEW shows edit, settings and terms buttons, while EDIT dims edit and
 * swaps settings and terms for cancel and save. Child views are looked up in onFinishInflate, so
 * the layout must contain every id used there. Each click is forwarded to one attached
 * SectionToolbarCallback, which also hears every mode change and whether editing ended with save
 * or cancel. Without a callback the events are only logged as warnings, and the mode still
 * changes.
 */
package co.syvizo.m.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V006_ToolbarSection extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(V006_ToolbarSection.class);

    /**
     * These container views take the clicks; the image fields below only receive the tint.
     */
    private View editBtn;
    private View cancelBtn;
    private View saveBtn;

    private View settingsBtn;
    private View termsBtn;

    private ImageView editImage;
    private ImageView cancelImage;
    private ImageView saveImage;

    private ImageView settingsImage;
    private ImageView termsImage;

    /**
     * Single callback for clicks, mode changes and edit results; attaching another replaces it.
     */
    private SectionToolbarCallback modeChangeCallback;

    //this is the default mode
    private ToolbarMode mode = ToolbarMode.VIEW;

    public V006_ToolbarSection(Context context) {
        super(context);
    }

    public V006_ToolbarSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V006_ToolbarSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        editBtn = ViewGetterUtils.findView(this, R.id.v006_editBtn, View.class);
        cancelBtn = ViewGetterUtils.findView(this, R.id.v006_cancelBtn, View.class);
        saveBtn = ViewGetterUtils.findView(this, R.id.v006_saveBtn, View.class);

        settingsBtn = ViewGetterUtils.findView(this, R.id.v006_settingsBtn, View.class);
        termsBtn = ViewGetterUtils.findView(this, R.id.v006_termsBtn, View.class);

        editImage = ViewGetterUtils.findView(this, R.id.v006_editImage, ImageView.class);
        cancelImage = ViewGetterUtils.findView(this, R.id.v006_clearImage, ImageView.class);
        saveImage = ViewGetterUtils.findView(this, R.id.v006_doneImage, ImageView.class);

        settingsImage = ViewGetterUtils.findView(this, R.id.v006_settingsImage, ImageView.class);
        termsImage = ViewGetterUtils.findView(this, R.id.v006_termsImage, ImageView.class);

        // isInEditMode is true in the layout editor, where the tint is skipped; the click
        // listeners are still set.
        if (!isInEditMode())
        {
            this.editImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            this.cancelImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            this.saveImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));

            this.settingsImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            this.termsImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
        }

        // Must follow the lookups above, because the listeners are set on those fields.
        initClickListener();
    }

    private void initClickListener() {
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit acts only in VIEW mode, so taps on the dimmed button in EDIT mode do
                // nothing. The callback sees onClick(EDIT) before onModeChange(EDIT).
                if (mode.equals(ToolbarMode.VIEW))
                {
                    informListenersClick(ToolbarClick.EDIT);
                    switchToEditMode();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives onClick(CANCEL), then onEditFinished(false), then
                // onModeChange(VIEW), in that order; no mode check is made here.
                informListenersClick(ToolbarClick.CANCEL);
                informListenersEditFinished(false);
                switchToViewMode();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as cancel, but onEditFinished gets true.
                informListenersClick(ToolbarClick.SAVE);
                informListenersEditFinished(true);
                switchToViewMode();
            }
        });

        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informListenersClick(ToolbarClick.SETTINGS);
            }
        });

        termsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informListenersClick(ToolbarClick.TERMS);
            }
        });
    }

    /**
     * Public so the owner can enter edit mode without a tap; this path notifies onModeChange only,
     * not onClick. Calling it while already in EDIT still notifies again.
     */
    public void switchToEditMode()
    {
        this.mode = ToolbarMode.EDIT;
        updateButtons();
        informListenersModeChange();
    }

    /**
     * VIEW restores full alpha on edit that EDIT sets to half.
     */
    private void updateButtons() {
        switch (mode)
        {
            case VIEW:
                editBtn.setAlpha(1f);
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

    /**
     * Sends the current mode, so it must run after the field is assigned in the switch methods.
     */
    private void informListenersModeChange() {
        if (modeChangeCallback != null)
        {
            modeChangeCallback.onModeChange(mode);
        }
        else
        {
            LOG.w("No listeners set to handle onModeChange: " + mode);
        }
    }

    /**
     * Also callable from outside; it reports the mode change but not onEditFinished.
     */
    public void switchToViewMode()
    {
        this.mode = ToolbarMode.VIEW;
        updateButtons();
        informListenersModeChange();
    }

    private void informListenersEditFinished(boolean save) {
        if (modeChangeCallback != null)
        {
            modeChangeCallback.onEditFinished(save);
        }
        else
        {
            LOG.w("No listeners set to handle: save = " + save);
        }
    }

    private void informListenersClick(ToolbarClick click) {
        if (modeChangeCallback != null)
        {
            modeChangeCallback.onClick(click);
        }
        else
        {
            LOG.w("No listeners set to handle: " + click);
        }
    }

    /**
     * Passing null detaches the callback, after which events are only logged.
     */
    public void attachCallback(SectionToolbarCallback modeChangeCallback)
    {
        this.modeChangeCallback = modeChangeCallback;
    }

    public static interface SectionToolbarCallback
    {
        void onModeChange(ToolbarMode newMode);
        /**
         * Receives true after save and false after cancel.
         */
        void onEditFinished(boolean modified);
        void onClick(ToolbarClick click);
    }

    public enum ToolbarMode
    {
        VIEW,
        EDIT;
    }

    public enum ToolbarClick
    {
        EDIT,
        SAVE,
        CANCEL,
        TERMS,
        SETTINGS;
    }
}
