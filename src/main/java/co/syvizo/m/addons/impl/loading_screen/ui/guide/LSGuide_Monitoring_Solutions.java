/*
 * Each of the four buttons is bound once during onCreate. Three buttons call a handler, and cancel
 * logs a cancel event tagged with this screen's identifier and closes the page. The shortcuts
 * handler records SHORTCUTS as the user-forced variant id in preferences and starts
 * VariantSwitcherService. The deactivate handler changes the add-on state directly, and the email
 * handler hands off to the intent built by FeedbackIntentFactory. Confirmation screens are built
 * through LSGuide_Done.getIntentFor with a fixed title and message.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.addons.impl.loading_screen.variant.VariantSwitcherService;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Guide page for monitoring problems: switch to shortcuts, turn off the add-on, or send
 * feedback. Every choice is logged first, and the page finishes after opening the next screen.
 */
public class LSGuide_Monitoring_Solutions extends UybActivity {

    public LSGuide_Monitoring_Solutions() {
        super(ActivityIdentifier.LSGuide_Monitoring_Solutions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_monitoring_solutions);
        // initViews must run after setContentView. Before the layout is inflated, findViewById
        // returns null, and setting a listener would throw a NullPointerException.
        initViews();
        overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
    }

    private void initViews() {
        findViewById(R.id.loadguide_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTryShortcuts();
            }
        });

        findViewById(R.id.loadguide_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDeactivateLoadingScreens();
            }
        });

        findViewById(R.id.loadguide_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleEmail();
            }
        });

        findViewById(R.id.loadguide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingScreenEvent.get().logGuide_CancelOnScreen(ActivityIdentifier.LSGuide_Monitoring_Solutions);
                finish();
            }
        });
    }

    private void handleTryShortcuts() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.MONITORING_TURNON_SHORTCUTS_YES);
        // The forced preference is written before VariantSwitcherService starts. This is the same
        // pattern as the monitoring option on LSGuide_Icons_TryMonitoring, but with the SHORTCUTS
        // id.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOADING_SCREEN_VARIANT_FORCED_BY_USER, LoadingScreenVariants.SHORTCUTS.getId());
        Intent switchVariant = new Intent(this, VariantSwitcherService.class);
        startService(switchVariant);

        Intent done = LSGuide_Done.getIntentFor(this, "Shortcuts turned on", "We should have added now all your selected items as shortcuts on your homescreen. Click on the homebutton and try them! Come back to this screen if you have any other problems. We are sorry for the inconvenience.");
        startActivity(done);
        finish();
    }

    private void handleDeactivateLoadingScreens() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.MONITORING_DISABLE_ADDON);
        // Marks the LOAD add-on uninstalled, so nothing starts it again, and stops the running variant.
        AddOnIdentifier.LOAD.setUninstalled();
        // The active variant is fetched from the factory at click time, so whichever variant is
        // currently running gets the stopVariant call.
        LoadingScreenVariantFactory.getInstance(this).getActiveVariant().stopVariant();

        Intent done = LSGuide_Done.getIntentFor(this, "LoadingScreen deactivated", "We deactivated the AddOn LoadingScreens for you. We are sorry for the inconvenience.");
        startActivity(done);
        finish();
    }

    private void handleEmail() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.MONITORING_SEND_MAIL);
        // The feedback intent comes from the shared factory. This page finishes right after
        // handing off, so returning from the mail app lands on the screen below it.
        Intent emailFeedback = FeedbackIntentFactory.getFeedbackIntent(this);
        startActivity(emailFeedback);
        finish();
    }

}
