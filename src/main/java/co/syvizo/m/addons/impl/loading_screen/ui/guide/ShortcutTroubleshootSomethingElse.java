/*
 * Runs the fallback screen of the guide for users who could not match their problem to an earlier
 * choice. It offers three actions: disable the loading screen add-on, send feedback mail, or
 * cancel. Each action first logs its analytics value. Disabling uninstalls the LOAD add-on and
 * then shows the done screen with the disable texts. Sending mail starts the feedback intent.
 * Every action then finishes this screen.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.util.ActionBarUtils;

/**
 * Shown if the user was not able to determine the current situation of the shortcuts.
 * It offers to disable the loading screen or to send feedback.
 */
public class ShortcutTroubleshootSomethingElse extends UybAppCompatActivity {

    public ShortcutTroubleshootSomethingElse() {
        super(ShortcutTroubleshootSomethingElse.class.getSimpleName(), ActivityIdentifier.LSGuide_SomethingElse);
    }

    /**
     * Records this screen's identifier as the place where the guide was abandoned, then closes it.
     */
    private void cancel() {
        LoadingScreenEvent.get().logGuide_CancelOnScreen(ActivityIdentifier.LSGuide_SomethingElse);
        finish();
    }

    /**
     * Logs ICONS_DISABLE_ADDON and uninstalls the add-on before the done screen opens, so that
     * screen appears only after the uninstall call has returned.
     */
    private void deactivateLoadingScreen() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_DISABLE_ADDON);
        AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOAD).uninstall(this);

        String title = getString(R.string.lsguide_icons_disable_done_title);
        String text  = getString(R.string.lsguide_icons_disable_done_desc);
        Intent intent = ShortcutTroubleshootDone.getIntentFor(this, title, text);
        startActivity(intent);

        finish();
    }

    private void initViews() {
        View btn1 = findViewById(R.id.loadguide_btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivateLoadingScreen();
            }
        });

        View btn2 = findViewById(R.id.loadguide_btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        View cancelBtn = findViewById(R.id.loadguide_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Logs ICONS_SEND_MAIL, hands off to the feedback intent and finishes, so returning from the
     * mail app does not land on this screen.
     */
    private void sendEmail() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_SEND_MAIL);
        Intent mailIntent = FeedbackIntentFactory.getFeedbackIntent(this);
        startActivity(mailIntent);
        finish();
    }

    /**
     * Keeps the default back behaviour and also logs the exit as a cancel on this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancel();
    }

    /**
     * The layout must be set first, because the action bar title and all three button lookups
     * depend on its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_somethingelse);

        ActionBarUtils.setActionBarTitle(this, R.id.loadingscreen_guide_somethingelse_actionBar, R.string.loadingscreen_fix_activity_title);

        initViews();
        this.overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
    }
}
