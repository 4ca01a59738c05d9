/*
 * A settings header for a class that shows one on/off toggle for each of two screen add-ons, the
 * loading screen and the lock screen. The toggles are found in onFinishInflate, and bind then
 * stores the class and sets up each toggle from the add-on's installed state and the class's
 * current setting. Changing a toggle comes back through onToggle, which enables or disables that
 * add-on mode on the stored class.
 */
package co.syvizo.m.classroom.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.ui.ToggleItemView;

public class ClassDetailsSettingHeaderView extends LinearLayout implements ToggleItemView.Callback
{
    private ToggleItemView lockscreenToggle;
    private ToggleItemView loadingscreenToggle;

    private SemperClassDataExtended classObject;


    public ClassDetailsSettingHeaderView(Context context)
    {
        super(context);
    }

    public ClassDetailsSettingHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ClassDetailsSettingHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A toggle is shown only when its add-on is installed; otherwise it is set to GONE and
     * receives no callback, so its state cannot change.
     */
    private void initAddonSetting(AddOnIdentifier addOnIdentifier, @StringRes int title, PuzzleMode puzzleMode,
                                  ToggleItemView toggleItemView)
    {
        if (AddOnFactory.getAddOnByIdentifier(addOnIdentifier).isInstalled())
        {
            toggleItemView.setVisibility(View.VISIBLE);
            toggleItemView.setTitleTextResId(title);
            toggleItemView.setChecked(this.classObject.isAddonEnabled(puzzleMode));
            // The puzzle mode is passed as the toggle's tag, and onToggle uses it to tell which
            // add-on was switched.
            toggleItemView.setOnStateChangedCallback(this, puzzleMode);
        } else
        {
            toggleItemView.setVisibility(View.GONE);
        }
    }


    public void bind(SemperClassDataExtended classObject)
    {
        // Must be assigned before initAddonSetting runs, because that method reads the class to
        // set each toggle's checked state.
        this.classObject = classObject;

        initAddonSetting(AddOnIdentifier.LOAD, R.string.s152_app_triggered_lock_screen, PuzzleMode.LOADING_SCREEN, loadingscreenToggle);
        initAddonSetting(AddOnIdentifier.LOCK, R.string.s150_active_on_lock_screen, PuzzleMode.LOCK_SCREEN, lockscreenToggle);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.lockscreenToggle = ViewGetterUtils.findView(this, R.id.class_details_settings_header_view_lockscreenAddonToggleView, ToggleItemView.class);
        this.loadingscreenToggle = ViewGetterUtils.findView(this, R.id.class_details_settings_header_view_loadingscreenAddonToggleView, ToggleItemView.class);
    }

    @Override
    public void onToggle(boolean newState, Enum tag)
    {
        // Tags that are not a PuzzleMode are ignored.
        if(tag instanceof PuzzleMode)
        {
            if(newState)
            {
                this.classObject.enableForAddon((PuzzleMode) tag);
            }
            else
            {
                this.classObject.disableForAddon((PuzzleMode) tag);
            }
        }
    }
}
