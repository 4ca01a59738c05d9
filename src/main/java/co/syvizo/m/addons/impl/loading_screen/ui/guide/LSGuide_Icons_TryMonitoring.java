/*
 * Guide screen that offers to switch loading screens to process monitoring, reached from two
 * earlier paths through the guide. Callers build its intent with getIntentIcons or
 * getIntentSomethingElse, which tag it with one of two extras. The decline button reads that tag
 * to pick the next page, either recreating icons or the something-else page. Accepting stores
 * process monitoring as the user-forced variant, starts VariantSwitcherService and shows the done
 * screen.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.addons.impl.loading_screen.variant.VariantSwitcherService;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class LSGuide_Icons_TryMonitoring extends UybActivity {

    /**
     * Extra keys are built from the class's simple name, so they are specific to this screen. Only
     * their presence is checked, never the boolean value.
     */
    private static final String KEY_ICONS = LSGuide_Icons_TryMonitoring.class.getSimpleName() + "_icons";
    private static final String KEY_ELSE = LSGuide_Icons_TryMonitoring.class.getSimpleName() + "_somethingelse";

    public static Intent getIntentIcons(Context context) {
        Intent i = new Intent(context, LSGuide_Icons_TryMonitoring.class);
        i.putExtra(KEY_ICONS, true);
        return i;
    }

    public static Intent getIntentSomethingElse(Context context) {
        Intent i = new Intent(context, LSGuide_Icons_TryMonitoring.class);
        i.putExtra(KEY_ELSE, true);
        return i;
    }

    public LSGuide_Icons_TryMonitoring() {
        super(ActivityIdentifier.LSGuide_TryMonitoring);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_try_monitoring);

        initViews();
        overridePendingTransition(R.anim.hs_slide_in_right,R.anim.hs_slide_out_right);
    }

    private void initViews() {
        findViewById(R.id.loadguide_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryMonitoring();
            }
        });

        findViewById(R.id.loadguide_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSomethingElse();
            }
        });

        findViewById(R.id.loadguide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingScreenEvent.get().logGuide_CancelOnScreen(ActivityIdentifier.LSGuide_TryMonitoring);
                finish();
            }
        });
    }

    private void doSomethingElse() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_TURNON_MONITORING_NO);
        // KEY_ICONS is checked first, so an intent carrying both extras goes to the recreate-icons
        // page. An intent built without either factory method, e.g. new Intent(context,
        // LSGuide_Icons_TryMonitoring.class), reaches the else branch and throws
        // IllegalStateException when the button is pressed.
        if (getIntent().hasExtra(KEY_ICONS)) {
            Intent i = new Intent(this, LSGuide_Icons_RecreateIcons.class);
            startActivity(i);
            finish();
        }
        else if (getIntent().hasExtra(KEY_ELSE)) {
            Intent i = new Intent(this, LSGuide_Icons_SomethingElse.class);
            startActivity(i);
            finish();
        }
        else {
            throw new IllegalStateException("Intent has no extra for next page!");
        }
    }

    private void tryMonitoring() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_TURNON_MONITORING_YES);
        // The forced choice is stored as the variant's numeric id, and it is written before the
        // switcher service is started.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOADING_SCREEN_VARIANT_FORCED_BY_USER, LoadingScreenVariants.PROCESS_MONITORING.getId());
        Intent switchVariant = new Intent(this, VariantSwitcherService.class);
        startService(switchVariant);

        // Calling finish() after startActivity removes this page, so going back from the done
        // screen skips it.
        Intent done = LSGuide_Done.getIntentFor(this, "Monitoring turned on", "Now LoadingScreens are shown every time you open your selected apps from everywhere. This options is experimental. Come back to this screen if you have any other problems. We are sorry for the inconvenience.");
        startActivity(done);
        finish();
    }

}
