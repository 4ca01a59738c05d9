/*
 * First guide screen for the icon-based variants; it asks whether the problem is the Semper icons
 * or something else. Each answer logs an analytics value and then moves on. When the SHORTCUTS
 * variant is active and PROCESS_MONITORING is supported, both answers lead to the screen that
 * suggests trying monitoring, with an intent built for that answer. Otherwise they go to the
 * recreate-icons screen or the something-else screen. Every exit finishes this screen, so back
 * does not return here.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;

public class LSGuide_Entry_Icons extends UybActivity {


    public LSGuide_Entry_Icons() {
        super(ActivityIdentifier.LSGuide_Entry_Icons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_entry_icons);

        this.initViews();

        this.overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
    }

    private void initViews() {

        findViewById(R.id.loadguide_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { handleIconsAreSemperIcons(); }
        });

        findViewById(R.id.loadguide_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { handleSomethingElse(); }
        });

        findViewById(R.id.loadguide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel logs which screen it was pressed on before closing.
                LoadingScreenEvent.get().logGuide_CancelOnScreen(ActivityIdentifier.LSGuide_Entry_Icons);
                finish();
            }
        });

    }

    private void handleIconsAreSemperIcons() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_ARE_SEMPER);

        boolean hasShortcutsActive = LoadingScreenVariantFactory.isActive(LoadingScreenVariants.SHORTCUTS);
        Intent i;

        // Both conditions must hold to offer monitoring; if SHORTCUTS is not active, or monitoring
        // is unsupported, the user goes straight to the recreate screen.
        if (hasShortcutsActive && LoadingScreenVariantFactory.isSupported(getApplicationContext(), LoadingScreenVariants.PROCESS_MONITORING)) {
            i = LSGuide_Icons_TryMonitoring.getIntentIcons(this);
        } else {
            i = new Intent(this, LSGuide_Icons_RecreateIcons.class);
        }

        startActivity(i);
        finish();
    }

    private void handleSomethingElse() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_SOMETHING_ELSE);

        boolean hasShortcutsActive = LoadingScreenVariantFactory.isActive(LoadingScreenVariants.SHORTCUTS);

        Intent i;

        if (hasShortcutsActive && LoadingScreenVariantFactory.isSupported(getApplicationContext(), LoadingScreenVariants.PROCESS_MONITORING)) {
            // Same test as for the icons answer, but the intent is built for the something-else
            // answer.
            i = LSGuide_Icons_TryMonitoring.getIntentSomethingElse(this);
        } else {
            i =  new Intent(this, LSGuide_Icons_SomethingElse.class);
        }

        startActivity(i);
        finish();
    }
}
