/*
 * Holds the loading screen addon's controls, finds them in its inflated children and wires their
 * clicks. Clicks start other screens: the skip configuration for loading screen mode, app
 * selection, troubleshooting, or the store page of the companion package. Each click except the
 * store one also logs an analytics event. The button fields are only set in onFinishInflate, so
 * setEnabled and updateUI need inflation to have finished. Enabling the view hides the store
 * button, and disabling it shows the store button and disables the three other controls.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.ConstantsLoadingScreens;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.ShortcutTroubleshootActivity;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.skip.SkipMode;
import co.syvizo.m.alg.skip.activities.ConfigureSkipActivity;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.analytics.events.addon.AddOnDetailsEventAppLaunchAnalyticsEvent;
import co.syvizo.m.analytics.events.addon.AddOnDetailsEventLSProAnalyticsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.radio.UniversalToggleView;

/**
 * {@link android.view.View} of the loading screen addon, with buttons to configure the skipping behaviour,
 * select apps, open the troubleshooting and install the companion app from Google Play.
 */
public class LoadingScreenAddonView extends LinearLayout {

    private final static LLog LOG = LLogImpl.getLogger(LoadingScreenAddonView.class, true);

    /**
     * Shown only while the view is disabled; setEnabled toggles it between VISIBLE and GONE.
     */
    private View googlePlayInstallButton;
    private UniversalToggleView selectAppsButton;
    private UniversalToggleView troubleButton;
    private UniversalToggleView skipBehaviourBtn;

    public LoadingScreenAddonView(Context context) {
        super(context);
    }

    public LoadingScreenAddonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingScreenAddonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Intent getSemperStoreIntent(String packageName) {
        LOG.i("getSemperStoreIntent()");
        Intent showAppStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // getContext may not be an Activity, and starting an activity from such a Context needs
        // NEW_TASK.
        showAppStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return showAppStore;
    }

    private void initButtons() {
        LOG.v("initButtons()");
        googlePlayInstallButton = ViewGetterUtils.findView(this, R.id.loadingscreen_addon_view_googleplay, View.class);
        selectAppsButton = ViewGetterUtils.findView(this, R.id.loadingscreen_addon_view_selectAppsBtn, UniversalToggleView.class);
        troubleButton = ViewGetterUtils.findView(this, R.id.loadingscreen_addon_view_troubleBtn, UniversalToggleView.class);
        skipBehaviourBtn = ViewGetterUtils.findView(this, R.id.loadingscreen_addon_view_skipBehavior, UniversalToggleView.class);

        // This only ever makes the button visible; when canBeShown is false it keeps the
        // visibility it has in the layout.
        if (ShortcutTroubleshootActivity.canBeShown()) {
            troubleButton.setVisibility(View.VISIBLE);
        }
    }

    private void initOnClickListener() {
        skipBehaviourBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                LOG.v("skipBehaviourBtn.onClick");

                AddOnDetailsEventLSProAnalyticsEvent.get().skippingBehaviorTap();

                // The view's own Context starts the skip configuration, fixed to the loading
                // screen puzzle mode.
                ConfigureSkipActivity.start(v.getContext(), PuzzleMode.LOADING_SCREEN);
            }
        });

        selectAppsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                LOG.v("selectAppsButton.onClick");

                AddOnDetailsEventAppLaunchAnalyticsEvent.get().selectAppTap();

                // Which screen opens depends on the tutorial state;
                // LoadingScreenAppSelectionActivity decides.
                LoadingScreenAppSelectionActivity.startTutorialDepended(getContext());
            }
        });

        troubleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                LOG.v("troubleButton.onClick");

                LoadingScreenEvent.get().logOpenTroubleOptionsByUser();

                Intent intent = new Intent(v.getContext(), ShortcutTroubleshootActivity.class);
                // No NEW_TASK flag is added here, unlike the store intent, so this relies on the
                // view's Context being able to start activities directly.
                v.getContext().startActivity(intent);
            }
        });

        googlePlayInstallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                LOG.v("googlePlayInstallButton.onClick()");
                // Opens the store page for the companion app, which ItemSaveTask requires before
                // it changes a config.
                getContext().startActivity(getSemperStoreIntent(ConstantsLoadingScreens.COMPANION_PACKAGE));
            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners are attached only after the children are found, because initOnClickListener
        // dereferences all four fields.
        initButtons();
        initOnClickListener();
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        LOG.v("setEnabled(" + enable + ")");
        // In the layout editor the state is stored but the child buttons are left unchanged.
        if(isInEditMode()) return;

        if (enable) {
            googlePlayInstallButton.setVisibility(View.GONE);
        } else {
            googlePlayInstallButton.setVisibility(View.VISIBLE);
        }

        // The three option buttons follow the view's own enabled state.
        selectAppsButton.setEnabled(enable);
        troubleButton.setEnabled(enable);
        skipBehaviourBtn.setEnabled(enable);
    }

    public void updateUI() {
        LOG.v("updateUI");

        // Shows the label of the skip mode currently stored for the loading screen mode; call it
        // again after that setting changes.
        skipBehaviourBtn.setValue(SkipMode.getSkipMode(PuzzleMode.LOADING_SCREEN).getStringId());
    }
}
