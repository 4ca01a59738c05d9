/*
 * Extends the welcome screen with a start study overlay for the last bubbles step. The overlay is
 * inflated from a stub in the welcome layout and shown at once. A prepared event later supplies
 * the section and the circle target and marks the flow FINISHED. Clicking the circle finishes this
 * screen and starts the welcome screen with the section's practice on top of it.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.boarding.bubbles.startstudy.BubblesStartStudyPreparedEvent;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesStartStudyOverlay;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.practice.PracticeCoordinator;

public class BubblesStartStudyActivity extends WelcomeActivity implements BubblesStartStudyPreparedEvent.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(BubblesStartStudyActivity.class, true);

    private BubblesStartStudyOverlay startStudyOverlay;
    /**
     * Null until the prepared event arrives; the click handler passes whatever is stored at the
     * moment of the click.
     */
    private Section section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewStubCompat stub = (ViewStubCompat) findViewById(R.id.activity_welcome_start_study_stub);
        startStudyOverlay = (BubblesStartStudyOverlay) stub.inflate();

        startStudyOverlay.setCircleClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                // The two intents are started as one back stack, so leaving the practice screen
                // returns to a new welcome screen rather than to this one.
                TaskStackBuilder builder = TaskStackBuilder.create(v.getContext());
                builder.addNextIntent(new Intent(v.getContext(), WelcomeActivity.class));
                builder.addNextIntent(PracticeCoordinator.createStartSectionIntent(v.getContext(), section));
                builder.startActivities();
            }
        });
        startStudyOverlay.show();
    }

    @Override
    public void onEventMainThread(BubblesStartStudyPreparedEvent event) {
        section = event.section;

        startStudyOverlay.addCircleTarget(event.circleTarget);

        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
    }

    /**
     * Empty, so the base welcome screen's what's new hook does nothing on this screen.
     */
    @Override
    protected void triggerWhatsNew() {}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
