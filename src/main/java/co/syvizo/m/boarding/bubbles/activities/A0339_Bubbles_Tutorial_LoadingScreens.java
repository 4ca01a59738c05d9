/*
 * Last step of the bubbles onboarding. It explains the loading-screen feature with a pulsing arrow
 * pointing at the home button, and lists the apps currently selected in the active loading-screen
 * variant. It replaces the parent's layout in onCreate and fills the list once. Back only shows a
 * toast, so the user leaves through the home button, and resumeCount detects the return and opens
 * WelcomeActivity. Each resume and each stop schedules an analytics upload, and each stop records
 * the LoadingScreen finish in BubblesPreferences.
 */
package co.syvizo.m.boarding.bubbles.activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenListAdapter;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.tutorial.activities.LoadingScreenTutorial_MultipleChoice_StepOne;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.synchronization.spice.sync.requests.AnalyticsEntryUpSyncRequest;

import java.util.List;

public class A0339_Bubbles_Tutorial_LoadingScreens extends LoadingScreenTutorial_MultipleChoice_StepOne {

    private LoadingScreenListAdapter adapter;
    private RecyclerView rv;

    public A0339_Bubbles_Tutorial_LoadingScreens() {
        super(ActivityIdentifier.BUBBLES_FINAL_LOADING_SCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate, so the views below are looked up in this layout.
        setContentView(R.layout.boarding_dialog_explain_load_function);

        rv = ViewGetterUtils.findView(this, R.id.boarding_dialog_apps, RecyclerView.class);

        ImageView arrow = ViewGetterUtils.findView(this, R.id.boarding_dialog_home_button_arrow, ImageView.class);
        arrow.setColorFilter(getResources().getColor(R.color.yellow_v4));
        // Moves the arrow 50 pixels up and back. With REVERSE and INFINITE repeats, each 500 ms
        // leg alternates direction, giving one full up-and-down cycle per second.
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(arrow, "translationY", 0f, -50f);
        arrowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        arrowAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        arrowAnimator.setDuration(500);
        arrowAnimator.start();

        adapter = new LoadingScreenListAdapter(false);
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);

        initSelectedApps();
    }

    private void initSelectedApps() {
        // Read only once, at creation, so selection changes are not reflected while this instance
        // lives.
        List<LoadingScreenUiDisplayable> selected = LoadingScreenVariantFactory.getInstance(getApplicationContext()).getActiveVariant().getSelectedElementsForUi();
        adapter.setApps(selected);
    }

    /**
     * Counts resumes of this instance. The first resume is the initial display and sets the count
     * to 1; a later return sets it to 2, which passes the check and starts WelcomeActivity.
     */
    int resumeCount = 0;

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        if(resumeCount > 1) {
            WelcomeActivity.start(this);
        }

        UybSpiceManager.schedule(new AnalyticsEntryUpSyncRequest());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Runs on every stop, including the one caused by pressing home, so the finish is recorded
        // even if the user never returns.
        BubblesPreferences.noteFinish(BubblesPreferences.Finish.LoadingScreen);

        UybSpiceManager.schedule(new AnalyticsEntryUpSyncRequest());
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed, so the only way on is the home button the arrow points at.
        ToastCreator.showShortToast(this, R.string.bubbles_please_use_home_button);
    }
}
