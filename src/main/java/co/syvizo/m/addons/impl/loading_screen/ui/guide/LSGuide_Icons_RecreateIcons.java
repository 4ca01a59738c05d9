/*
 * Guide screen that offers to rebuild the icons for the active icon-based variant. Yes logs the
 * answer, calls the SHORTCUTS or ALIAS variant's recreate method directly in the click handler,
 * then opens the done screen with a fixed title and message. No logs its answer and opens the
 * something-else screen. Each path, cancel included, finishes this screen.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenAliasVariant;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenShortcutVariant;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;

public class LSGuide_Icons_RecreateIcons extends UybActivity {

    public LSGuide_Icons_RecreateIcons() {
        super(ActivityIdentifier.LSGuide_Icons_Recreate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_recreate_icons);

        this.initViews();

        this.overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
    }

    private void initViews() {
        findViewById(R.id.loadguide_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { recreateSemperIcons(); }
        });

        findViewById(R.id.loadguide_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { doSomethingElse(); }
        });

        findViewById(R.id.loadguide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingScreenEvent.get().logGuide_CancelOnScreen(ActivityIdentifier.LSGuide_Icons_Recreate);
                finish();
            }
        });
    }

    private void doSomethingElse() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_RECREATE_NO);
        Intent i = new Intent(this, LSGuide_Icons_SomethingElse.class);
        startActivity(i);
        finish();
    }

    private void recreateSemperIcons() {
        LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.ICONS_RECREATE_YES);

        // The active variant is looked up at click time, not when the screen opened, so a variant
        // switched in between is honoured.
        LoadingScreenVariants variant = LoadingScreenVariantFactory.getInstance(this).getActiveVariant().getIdentifier();

        switch (variant) {
            case SHORTCUTS:
                LoadingScreenShortcutVariant.recreateAllSemperShortcuts(getApplicationContext());
                break;

            case ALIAS:
                LoadingScreenAliasVariant.recreateAllSemperShortcuts(getApplicationContext());
                break;

            // Any other variant, for example PROCESS_MONITORING, throws here; the guide's start
            // sends only SHORTCUTS and ALIAS users down the icons path that leads to this screen.
            default:
                throw new IllegalStateException("LSGuid Icons-recreate page reached without variant shortcuts nor aliases!");
        }

        // The title and message are fixed English strings, not resources, and the done screen
        // opens once recreation returns, whether or not it changed anything.
        Intent done = LSGuide_Done.getIntentFor(this, "Icons recreated",
                "We tried to recreate your icons and hope that fixed the problem.");
        startActivity(done);

        finish();
    }
}
