/*
 * Toolbar for a section screen that toggles between a view mode and an edit mode and reports taps
 * to one attached callback. onFinishInflate looks up the buttons and their icons and wires the
 * click listeners, so inflation must complete before the switch methods are used. Edit moves from
 * view to edit mode; cancel and save report the edit outcome and return to view mode; settings and
 * terms only report the tap. Every mode switch updates button visibility first and then notifies
 * the callback.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V006_ToolbarSection extends LinearLayout
{

    private static final LLog LOG = LLog.getLogger(V006_ToolbarSection.class);

    private View editBtn, cancelBtn, saveBtn, settingsBtn, termsBtn;
    private ImageView editImage, cancelImage, saveImage, settingsImage, termsImage;
    /**
     * Starts in VIEW, but the buttons are not adjusted until a switch method runs, so their
     * initial visibility comes from the layout.
     */
    private ToolbarMode mode = ToolbarMode.VIEW;
    private SectionToolbarCallback modeChangeCallback;

    public V006_ToolbarSection(Context context)
    {
        super(context);
    }

    public V006_ToolbarSection(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V006_ToolbarSection(Context context, AttributeSet attrs, int defStyleAttr)
    {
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

        editImage = ViewGetterUtils.findView(this, R.id.v006_editImage, ImageView.class);
        cancelImage = ViewGetterUtils.findView(this, R.id.v006_clearImage, ImageView.class);
        saveImage = ViewGetterUtils.findView(this, R.id.v006_doneImage, ImageView.class);
        settingsImage = ViewGetterUtils.findView(this, R.id.v006_settingsImage, ImageView.class);
        termsImage = ViewGetterUtils.findView(this, R.id.v006_termsImage, ImageView.class);

        // Grey tinting is skipped in the layout editor preview, where isInEditMode is true.
        if(!isInEditMode())
        {
            editImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            cancelImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            saveImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            settingsImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            termsImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
        }

        initClickListener();
    }

    private void initClickListener()
    {
        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Edit taps while already in edit mode are ignored and not reported.
                if(mode.equals(ToolbarMode.VIEW))
                {
                    // The tap is reported before the switch, so the callback receives
                    // onClick(EDIT) first and onModeChange(EDIT) after it.
                    informListenersClick(ToolbarClick.EDIT);
                    switchToEditMode();
                }
            }
        });

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Order here is onClick(CANCEL), then onEditFinished(false), then
                // onModeChange(VIEW); save follows the same order with true.
                informListenersClick(ToolbarClick.CANCEL);
                informListenersEditFinished(false);
                switchToViewMode();
            }
        });

        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.SAVE);

                informListenersEditFinished(true);
                switchToViewMode();
            }
        });

        settingsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.SETTINGS);
            }
        });

        termsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.TERMS);
            }
        });
    }

    /**
     * Public so a host can enter edit mode directly; it updates the buttons and reports
     * onModeChange but sends no onClick.
     */
    public void switchToEditMode()
    {
        mode = ToolbarMode.EDIT;
        updateButtons();
        informListenersModeChange();
    }

    public void switchToViewMode()
    {
        mode = ToolbarMode.VIEW;
        updateButtons();
        informListenersModeChange();
    }

    /**
     * In edit mode the edit button stays visible but is dimmed to half alpha, while cancel and
     * save take the place of settings and terms.
     */
    private void updateButtons()
    {
        switch (mode)
        {
            case VIEW:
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

        }
    }

    private void informListenersModeChange()
    {
        // All three notifiers share this null check: with no callback attached, events are only
        // logged as warnings and dropped.
        if(modeChangeCallback != null)
        {
            modeChangeCallback.onModeChange(mode);
        } else
        {
            LOG.w("No listeners set to handle onModeChange: " + mode);
        }
    }

    /**
     * Edit finished
     * @param save whether the changes should be kept
     */
    private void informListenersEditFinished(boolean save)
    {
        if(modeChangeCallback != null)
        {
            modeChangeCallback.onEditFinished(save);
        } else
        {
            LOG.w("No listeners set to handle: save = " + save);
        }
    }

    private void informListenersClick(ToolbarClick click)
    {
        if(modeChangeCallback != null)
        {
            modeChangeCallback.onClick(click);
        } else
        {
            LOG.w("No listeners set to handle: " + click);
        }
    }

    /**
     * Replaces any earlier callback; only one receiver is held, and passing null detaches it.
     */
    public void attachCallback(SectionToolbarCallback callback)
    {
        this.modeChangeCallback = callback;
    }

    /**
     * Identifies which button was tapped; EDIT is only sent while in view mode.
     */
    public enum ToolbarClick
    {
        EDIT,
        SAVE,
        CANCEL,
        TERMS,
        SETTINGS
    }

    public enum ToolbarMode
    {
        VIEW,
        EDIT
    }

    /**
     * onEditFinished receives true after save and false after cancel.
     */
    public interface SectionToolbarCallback
    {
        public void onModeChange(ToolbarMode mode);
        public void onEditFinished(boolean isSaved);
        public void onClick(ToolbarClick toolbarClick);
    }
}
