/*
 * This is the first onboarding screen. Two buttons record the user's gender through
 * BubblesPreferences, then open UserDecideActivity. Each time the screen resumes, it may show one
 * promotional dialog chosen by AppFeaturedTools. It dismisses that dialog on pause, so the dialog
 * does not outlive the visible screen. Like the following screens, it passes its step,
 * USER_WELCOME, to BubblesPreferences in onStart and onStop.
 */
package co.syvizo.m.boarding.pupils.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.misc.appoftheday.AppFeaturedTools;

public class UserWelcomeActivity extends UybActivity {


    private View btnFemale;
    private View btnMale;

    /**
     * Holds the last dialog opened by showFeaturedDialog so that onPause can dismiss it. It stays
     * null until a dialog is first shown and is never cleared afterwards.
     */
    private Dialog featuredDialog;

    /**
     * These are the values for the isFemale argument of createButtonListener: FEMALE is true and
     * MALE is false.
     */
    private static final boolean MALE = false;
    private static final boolean FEMALE = true;

    private static final int stringResId_firstQuestion = R.string.user_welcome_activity_firstQuestion;
    private static final int stringResId_answerFemale = R.string.user_welcome_activity_answerFemale;
    private static final int stringResId_answerMale = R.string.user_welcome_activity_answerMale;
    private static final int stringResId_firstBox = R.string.user_welcome_activity_boxText;

    private static final LLog LOG = LLogImpl.getLogger(UserWelcomeActivity.class, true);


    public UserWelcomeActivity() {
        super(ActivityIdentifier.BUBBLES_USER_WELCOME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_welcome);

        this.btnFemale = ViewGetterUtils.findView(this, R.id.activity_user_welcome_btnFemale, View.class);
        this.btnMale = ViewGetterUtils.findView(this, R.id.activity_user_welcome_btnMale, View.class);

        btnFemale.setOnClickListener(createButtonListener(FEMALE));
        btnMale.setOnClickListener(createButtonListener(MALE));
    }

    /**
     * Builds one listener per button, and the anonymous class captures the final isFemale flag.
     * The female button therefore calls markFemale and the male button calls markMale, and both
     * then open UserDecideActivity.
     */
    private View.OnClickListener createButtonListener(final boolean isFemale) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFemale) {
                    LOG.i("BUBBLES_IS_FEMALE == true");
                    BubblesPreferences.markFemale();
                } else {
                    LOG.i("BUBBLES_IS_MALE == true");
                    BubblesPreferences.markMale();
                }

                LOG.d("starting " + UserDecideActivity.class.getSimpleName());
                startActivity(new Intent(v.getContext(), UserDecideActivity.class));
            }
        };

    }

    /* ************************************************************************
     * Full Screen Advertisement
     * ************************************************************************
     */

    private void showFeaturedDialog() {
        // The app-of-the-day dialog takes priority, and the free-app dialog is only considered
        // when that one should not show. At most one dialog opens per resume. If neither applies,
        // featuredDialog keeps whatever it held before.
        if (AppFeaturedTools.shouldShowAppOfTheDay(this)) {
            featuredDialog = AppFeaturedTools.showAppOfTheDayDialog(this);
        } else if (AppFeaturedTools.shouldShowMyAppFree(this)) {
            featuredDialog = AppFeaturedTools.showMyAppFeeDialog(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BubblesPreferences.onStart(BubblesStep.USER_WELCOME, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first. Coming back from UserDecideActivity
        // therefore checks again whether a dialog should appear.
        showFeaturedDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The null check covers resumes where no dialog was ever shown. The isShowing check skips
        // a dialog that the user already closed.
        if (this.featuredDialog != null && this.featuredDialog.isShowing()) {
            this.featuredDialog.dismiss();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        BubblesPreferences.onStop(BubblesStep.USER_WELCOME, this);
    }
}
