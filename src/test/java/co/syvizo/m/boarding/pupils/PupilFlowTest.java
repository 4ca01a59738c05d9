/*
 * Steps through the pupil and teacher questions of onboarding one screen at a time. Each screen is
 * built, a button is clicked, and tapAndGetNext reports which activity was started, while the
 * answers are checked in preferences. The remaining tests drive BubblesPreferences directly to
 * check the registration states and how raw stored step numbers and a preset pack id map to the
 * current step.
 */
package co.syvizo.m.boarding.pupils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.boarding.bubbles.activities.BubblesWelcomeActivity;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.pupils.activities.ParentsMailActivity;
import co.syvizo.m.boarding.pupils.activities.PupilDecideActivity;
import co.syvizo.m.boarding.pupils.activities.PupilOrTeacherLoginActivity;
import co.syvizo.m.boarding.pupils.activities.TeacherQuestionActivity;
import co.syvizo.m.boarding.pupils.activities.UserDecideActivity;
import co.syvizo.m.boarding.pupils.activities.UserWelcomeActivity;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PupilFlowTest {

    /**
     * Returns the class name of the activity the click started, or null if none was started, so a
     * refused input can be checked with assertNull; getNextStartedActivity also removes the intent
     * it returns, so later calls on the same activity see only later starts.
     */
    private static String tapAndGetNext(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aPupilIsAskedAboutSchoolAndParentsAndLeavesAValidParentsMail() {
        UserWelcomeActivity welcome = Robolectric.buildActivity(UserWelcomeActivity.class).setup().get();
        // A button on the welcome screen leads to the decide screen and stores USER_WELCOME as the
        // current step, read back through BubblesStep.fromInt.
        assertEquals(UserDecideActivity.class.getName(), tapAndGetNext(welcome, R.id.activity_user_welcome_btnFemale));
        assertEquals(BubblesStep.USER_WELCOME, BubblesStep.fromInt(ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP)));

        UserDecideActivity decide = Robolectric.buildActivity(UserDecideActivity.class).setup().get();
        assertEquals(PupilDecideActivity.class.getName(), tapAndGetNext(decide, R.id.activity_user_decide_btnYes));
        // Yes on the decide screen marks the user as a pupil; the false default makes a missing
        // preference fail the check.
        assertTrue(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_PUPIL, false));

        PupilDecideActivity parents = Robolectric.buildActivity(PupilDecideActivity.class).setup().get();
        // A pupil who answers yes about the parents is sent on to enter the parents' mail address.
        assertEquals(ParentsMailActivity.class.getName(), tapAndGetNext(parents, R.id.activity_pupil_decide_btnYes));

        ParentsMailActivity mail = Robolectric.buildActivity(ParentsMailActivity.class).setup().get();
        TextView header = (TextView) mail.findViewById(R.id.activity_parents_mail_headText);
        // The header is compared with the string resource rather than a literal, so the check
        // follows whatever text that resource holds.
        assertEquals(mail.getString(R.string.activity_parents_mail_willInformText_headText), header.getText().toString());

        EditText address = (EditText) mail.findViewById(R.id.activity_parents_mail_editText);
        address.setText("not a mail");
        // Text that is not a mail address must start nothing and show the warning.
        assertNull(tapAndGetNext(mail, R.id.activity_parents_mail_button_finish));
        assertEquals(View.VISIBLE, mail.findViewById(R.id.activity_parents_mail_warnText).getVisibility());

        address.setText("parents@example.org");
        // A well-formed address must lead to the login screen and be stored in BubblesPreferences.
        assertEquals(PupilOrTeacherLoginActivity.class.getName(), tapAndGetNext(mail, R.id.activity_parents_mail_button_finish));
        assertEquals("parents@example.org", BubblesPreferences.getParentsEMail());
    }

    @Test
    public void aTeacherGoesToRegistrationAndEveryoneElseToTheBubbles() {
        TeacherQuestionActivity question = Robolectric.buildActivity(TeacherQuestionActivity.class).setup().get();
        assertEquals(PupilOrTeacherLoginActivity.class.getName(), tapAndGetNext(question, R.id.activity_teacher_question_btnYes));
        // Yes stores the teacher flag and leads to the login screen.
        assertTrue(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_TEACHER, false));

        // The same screen is reused: the earlier call already removed the first intent, so this
        // reads the start caused by No, and the default true means only a stored false passes.
        assertEquals(BubblesWelcomeActivity.class.getName(), tapAndGetNext(question, R.id.activity_teacher_question_btnNo));
        assertFalse(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.BUBBLES_IS_TEACHER, true));
    }

    @Test
    public void onlyAFailedRegistrationAllowsGoingOnWithoutAnAccount() {
        // Before any registration state is set, registration does not count as done.
        assertFalse(BubblesPreferences.isRegistrationDone());

        BubblesPreferences.setRegisterState(BubblesPreferences.RegisterState.Attempt);
        // An attempt alone marks registration done, yet it does not allow an anonymous account.
        assertTrue(BubblesPreferences.isRegistrationDone());
        assertFalse(BubblesPreferences.isAnonRegisterAllowed());

        BubblesPreferences.setRegisterState(BubblesPreferences.RegisterState.Failure);
        // Only the Failure state allows going on with an anonymous account.
        assertTrue(BubblesPreferences.isAnonRegisterAllowed());
    }

    @Test
    public void storedStepsOfOlderVersionsAndAPresetPackPickTheStep() {
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, 10);
        // A stored 10 reads as not running.
        assertFalse(BubblesPreferences.isBubblesRunning());

        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, 3);
        // A stored 3 maps to FIRST_STEP.
        assertEquals(BubblesStep.FIRST_STEP, BubblesPreferences.getCurrentStep());

        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, BubblesStep.BROWSING.getEnumId());
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, 42);
        // With BROWSING stored and preset pack id 42 set, the current step reads as PACK_DETAILS,
        // so the preset pack takes precedence over BROWSING.
        assertEquals(BubblesStep.PACK_DETAILS, BubblesPreferences.getCurrentStep());
    }
}
