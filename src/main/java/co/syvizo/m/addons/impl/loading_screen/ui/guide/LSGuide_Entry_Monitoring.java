/*
 * First guide screen for the process-monitoring variant, offering three descriptions of the
 * problem. Each answer logs its own analytics value and then opens the same solutions screen, so
 * the choice changes only what is recorded, not where the user goes. Cancel logs this screen and
 * closes it.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;

public class LSGuide_Entry_Monitoring extends  UybActivity {

    public LSGuide_Entry_Monitoring() {
        super(ActivityIdentifier.LSGuide_Entry_Monitoring);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_guide_entry_monitoring);

        this.initViews();

        // Slides in with the app's animation, while the outgoing transition uses the platform's
        // slide_out_right.
        this.overridePendingTransition(R.anim.hs_slide_in_right, android.R.anim.slide_out_right);
    }

    private void initViews() {

        findViewById(R.id.loadguide_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before navigating, so the answer is recorded even though all three
                // buttons lead to the same page.
                LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.MONITORING_FALSE_POSITIVE);
                showSolutionsPage();
            }
        });

        findViewById(R.id.loadguide_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.MONITORING_NO_LOADINGSCREEN);
                showSolutionsPage();
            }
        });

        findViewById(R.id.loadguide_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingScreenEvent.get().logGuideButtonAnalytics(ShortcutTroubleshootAnalytics.MONITORING_SOMETHING_ELSE);
                showSolutionsPage();
            }
        });

        findViewById(R.id.loadguide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingScreenEvent.get().logGuide_CancelOnScreen(ActivityIdentifier.LSGuide_Entry_Monitoring);
                finish();
            }
        });

    }

    /**
     * Finishing after starting the solutions screen removes this screen from the back stack, so
     * back from the solutions screen does not return to the question.
     */
    private void showSolutionsPage() {
        Intent i = new Intent(this, LSGuide_Monitoring_Solutions.class);
        startActivity(i);
        finish();
    }

}
