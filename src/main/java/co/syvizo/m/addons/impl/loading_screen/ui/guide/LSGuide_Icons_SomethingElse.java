/*
 * Guide screen that offers two ways out of an icon problem: switching the loading-screen add-on
 * off or sending feedback mail, plus a cancel button. Each button handler logs its analytics event
 * before it acts. It then opens the next screen and finishes this one, so the page drops out of
 * the back stack.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.FeedbackIntentFactory;

public class LSGuide_Icons_SomethingElse extends UybActivity {

    public LSGuide_Icons_SomethingElse() {
        super(ActivityIdentifier.LSGuide_SomethingElse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_somethingelse);
        initViews();
        // Replaces the default animation with the slide animation; it acts on the transition that
        // opened this activity.
        overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
    }

    private void initViews() {
        findViewById(R.id.loadguide_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivateLoadingScreen();
            }
        });

        findViewById(R.id.loadguide_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        findViewById(R.id.loadguide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is logged with this screen's own identifier, the same one passed to the
                // superclass constructor.
                LoadingScreenEvent.get().logGuide_CancelOnScreen(ActivityIdentifier.LSGuide_SomethingElse);
                finish();
            }
        });
    }

    private void deactivateLoadingScreen() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_DISABLE_ADDON);
        // Disabling takes two steps. The add-on is marked uninstalled, then whatever variant the
        // factory reports as active is stopped. The two strings given to LSGuide_Done are the text
        // the confirmation screen shows.
        AddOnIdentifier.LOAD.setUninstalled();
        LoadingScreenVariantFactory.getInstance(this).getActiveVariant().stopVariant();

        Intent done = LSGuide_Done.getIntentFor(this,"LoadingScreen deactivated", "We deactivated the AddOn LoadingScreens for you. We are sorry for the inconvenience.");
        startActivity(done);
        finish();
    }

    private void sendEmail() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_SEND_MAIL);
        Intent emailFeedback = FeedbackIntentFactory.getFeedbackIntent(this);
        startActivity(emailFeedback);
        finish();
    }

}
