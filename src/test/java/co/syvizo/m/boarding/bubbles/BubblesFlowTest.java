/*
 * Walks the onboarding steps kept in BubblesPreferences. Opening a step's screen stores that step
 * as current, and EntryActivity resumes at the stored step. The goal screen opens SetGoalDialog
 * once a pack is stored, and finishing a step writes FINISHED along with the first finish type
 * reported. The current step is an integer preference, so the tests also write raw values to see
 * how an unknown number is read.
 */
package co.syvizo.m.boarding.bubbles;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.boarding.bubbles.activities.BubblesSetGoalFallbackActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesStartStudyActivity;
import co.syvizo.m.boarding.bubbles.activities.BubblesWelcomeActivity;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.home.quizlet.auth.QuizletEmailAuthActivity;
import co.syvizo.m.home.quizlet.creator.QuizletPackCreator;
import co.syvizo.m.home.quizlet.new_api.model.QuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletTerm;
import co.syvizo.m.learnometer.goal.setgoal.dialog.SetGoalDialog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BubblesFlowTest {

    @Test
    public void welcomeStepIsStoredAndLeadsToTheQuizletLogin() {
        BubblesWelcomeActivity welcome = Robolectric.buildActivity(BubblesWelcomeActivity.class).setup().get();
        // Building the welcome screen is enough to store WELCOME as the current step.
        assertEquals(BubblesStep.WELCOME, BubblesPreferences.getCurrentStep());

        View addPacks = welcome.findViewById(R.id.f01_mockup_add_packs_btn);
        addPacks.performClick();
        // The button is clicked twice, but only the first recorded start is read, and it must lead
        // to the e-mail auth screen.
        addPacks.performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(QuizletEmailAuthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void restartingTheAppResumesAtTheStoredStep() {
        // Storing SET_GOAL is all EntryActivity needs to send the user to the goal fallback screen
        // when it starts.
        BubblesPreferences.setAsCurrent(BubblesStep.SET_GOAL);

        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(BubblesSetGoalFallbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theGoalStepOffersTheGoalForTheInstalledSetAndThenStartsStudy() {
        Gson gson = new Gson();
        // A one-term set is built from JSON with Gson and stored as a pack, so the goal screen has
        // an installed set to offer a goal for.
        QuizletSet set = gson.fromJson("{\"id\":1001,\"title\":\"French greetings\",\"wordLang\":\"fr\",\"defLang\":\"en\"}", QuizletSet.class);
        set.setTerm(List.of(gson.fromJson("{\"word\":\"bonjour\",\"definition\":\"hello\"}", QuizletTerm.class)));
        new QuizletPackCreator(set).store();

        AppCompatActivity goal = Robolectric.buildActivity(BubblesSetGoalFallbackActivity.class).setup().get();
        // The goal screen shows SetGoalDialog as soon as it is built.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SetGoalDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        // Idling after dismissal runs the queued dismiss callbacks, which must then start
        // BubblesStartStudyActivity.
        ShadowLooper.idleMainLooper();
        assertEquals(BubblesStartStudyActivity.class.getName(), shadowOf(goal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startStudyEndsTheFlowAndAnUnknownStoredStepRestartsIt() {
        BubblesPreferences.setAsCurrent(BubblesStep.START_STUDY);
        // START_STUDY counts as not running, so the flow is over at this step.
        assertFalse(BubblesPreferences.isBubblesRunning());
        // where a finished onboarding lands: home with the start-study overlay from its stub
        AppCompatActivity startStudy = Robolectric.buildActivity(BubblesStartStudyActivity.class).setup().get();
        // The start-study screen must inflate the overlay's explanation view.
        assertTrue(startStudy.findViewById(R.id.bubbles_start_study_tutorial_overlay_explanation) != null);

        // 99 matches no step, so getCurrentStep falls back to WELCOME and the flow counts as
        // running again.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, 99);
        assertEquals(BubblesStep.WELCOME, BubblesPreferences.getCurrentStep());
        assertTrue(BubblesPreferences.isBubblesRunning());
    }

    @Test
    public void theFirstFinishIsKeptAndEndsTheFlow() {
        // The activity is only constructed, not taken through its lifecycle, and onStop receives
        // it as it is.
        AppCompatActivity activity = Robolectric.buildActivity(BubblesSetGoalFallbackActivity.class).get();

        // Two finishes for the same step: the first, Skipped, is stored under its name and the
        // later Dormant does not replace it, while the step becomes FINISHED.
        BubblesPreferences.onStop(BubblesStep.SET_GOAL, activity, BubblesPreferences.Finish.Skipped);
        BubblesPreferences.onStop(BubblesStep.SET_GOAL, activity, BubblesPreferences.Finish.Dormant);

        assertEquals(BubblesStep.FINISHED, BubblesPreferences.getCurrentStep());
        assertEquals("Skipped", ProxyPreferences.getPreferenceString(APP_PREFERENCE.BUBBLES_FINISHED_TYPE));
    }
}
