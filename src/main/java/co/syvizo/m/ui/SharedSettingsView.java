/*
 * Settings panel for one SettingDisplayable. It shows per-mode toggles for installed add-ons and
 * an uninstall button for packs. Data can be attached before or after inflation: attach and
 * onFinishInflate each call updateUi, which needs both the data object and the inflated views.
 * Toggle changes come back through onToggle and are written straight to the data object. Uninstall
 * clicks go to the optional OnSettingsClickListener.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.dialog.UninstallCallback;
import co.syvizo.m.home.dialog.UninstallClickValue;
import co.syvizo.m.home.objects.SettingDisplayable;

public class SharedSettingsView extends LinearLayout implements ToggleItemView.Callback, UninstallCallback
{

    private static final LLog LOG = LLogImpl.getLogger(SharedSettingsView.class, true);

    private ToggleItemView lockscreenToggle;
    private ToggleItemView loadingscreenToggle;
    private TextView sendFeedbackBtn;
    private View uninstallBtn;

    private SettingDisplayable dataObject;

    private OnSettingsClickListener settingsListener;

    public SharedSettingsView(Context context) {
        super(context);
    }

    public SharedSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharedSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the toggle only when the add-on is installed. It sets the title and checked state from
     * the data object before registering this view as callback, with the puzzle mode as
     * identifier. Because the state is set first, the first setup does not reach onToggle. On a
     * later updateUi the callback is already registered, so a changed state there is written back.
     */
    private void initAddonSetting(AddOnIdentifier addonIdent, @StringRes int titleTextResId, PuzzleMode puzzleMode, ToggleItemView toggleItemView)
    {
        if (AddOnFactory.getAddOnByIdentifier(addonIdent).isInstalled()) {
            toggleItemView.setVisibility(VISIBLE);
            toggleItemView.setTitleTextResId(titleTextResId);
            toggleItemView.setChecked(dataObject.isEnabled(puzzleMode));
            toggleItemView.setOnStateChangedCallback(this, puzzleMode);

        } else {
            toggleItemView.setVisibility(GONE);
        }
    }

    /**
     * If called before inflation, updateUi reports an error and returns. onFinishInflate then
     * fills the UI.
     */
    public void attach(SettingDisplayable dataObject) {
        this.dataObject = dataObject;
        updateUi();
    }

    /**
     * Builds a new listener on each call. A click with no settings listener set does nothing.
     */
    public OnClickListener getUninstallOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingsListener != null)
                {
                    settingsListener.onUninstall();
                }
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.lockscreenToggle = ViewGetterUtils.findView(this, R.id.view_shared_settings_lockscreenAddonToggleView, ToggleItemView.class);
        this.loadingscreenToggle = ViewGetterUtils.findView(this, R.id.view_shared_settings_loadingscreenAddonToggleView, ToggleItemView.class);
        this.uninstallBtn = ViewGetterUtils.findView(this, R.id.view_shared_settings_uninstallButton, View.class);

        this.uninstallBtn.setOnClickListener(getUninstallOnClickListener());



        // Covers data that was attached before inflation. The layout editor skips this step.
        if(isInEditMode() == false && this.dataObject != null)
        {
            this.updateUi();
        }
    }

    @Override
    public void onClick(UninstallClickValue vaule) {

    }

    @Override
    public void onToggle(boolean enabled, Enum identifier) {

        if (identifier instanceof PuzzleMode) {
            if (enabled) {
                dataObject.enable((PuzzleMode) identifier);
            } else {
                dataObject.disable((PuzzleMode) identifier);
            }
        }
    }

    public void setSettingsListener(OnSettingsClickListener listener) {
        this.settingsListener = listener;
    }

    /**
     * Both guards report a handled exception instead of throwing, and leave the UI as it was.
     */
    public void updateUi() {
        if(dataObject == null)
        {
            ExceptionHandler.logAndSendException(new NullPointerException("dataObject is NULL"));
            return;
        }

        if(uninstallBtn == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("View not inflated yet"));
            return;
        }

        // Only pack objects can be uninstalled from here. Every other type hides the button.
        if(dataObject.getObjectType() == SettingDisplayable.ObjectType.Pack)
        {
            uninstallBtn.setVisibility(VISIBLE);
        }
        else
        {
            uninstallBtn.setVisibility(GONE);
        }

        // The LOAD add-on drives the loading screen toggle, and LOCK drives the lock screen
        // toggle.
        initAddonSetting(AddOnIdentifier.LOAD, R.string.s152_app_triggered_lock_screen, PuzzleMode.LOADING_SCREEN, loadingscreenToggle);
        initAddonSetting(AddOnIdentifier.LOCK, R.string.s150_active_on_lock_screen, PuzzleMode.LOCK_SCREEN, lockscreenToggle);

    }

}
