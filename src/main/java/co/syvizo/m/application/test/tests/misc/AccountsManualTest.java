/*
 * Runs a two-step account check against the server: it registers a test user, then requests a
 * password reset for the same email. execute(Context) fixes the seed, schedules the step held in
 * executing and waits on the latch wrapper for the result text. Each server answer arrives through
 * onSuccess or onFailure. These record the outcome under the current step, then call nextStep to
 * move from Register to Remind. The steps share seed, executing and contextReference as state
 * between the scheduling call and the callbacks.
 */
package co.syvizo.m.application.test.tests.misc;

import android.content.Context;

import co.syvizo.m.application.dev.misc.AccountTestData;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.ManualTestConfiguration;
import co.syvizo.m.application.test.core.GenericTestBase;
import co.syvizo.m.application.test.core.ManualTest;
import co.syvizo.m.application.test.core.ManualTestResult;
import co.syvizo.m.application.util.LatchWrapper;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.api.register.request.CustomRegisterSpiceRequest;
import co.syvizo.m.comm.rest.api.reset.request.PasswordResetSpiceRequest;
import co.syvizo.m.comm.rest.misc.AuthStatusCallback;
import co.syvizo.m.getpacks.api.UybSpiceManager;

public class AccountsManualTest extends GenericTestBase implements ManualTest, AuthStatusCallback {

    private static final LLog LOG = LLogImpl.getLogger(AccountsManualTest.class, true);

    /**
     * Starts at the registration step and is never reset here, so a later execute(Context) call
     * resumes from the last step that ran.
     */
    private AccountTestStep executing  = AccountTestStep.Step01_Register;
    private Context contextReference;
    private long seed;

    /**
     * Results are keyed by step: onSuccess and onFailure pass executing as the key.
     */
    private LatchWrapper latchWrapper = LatchWrapper.forEnum(AccountTestStep.values());

    private enum AccountTestStep {
        Step01_Register,
        Step02_Remind
    }

    @Override
    public boolean waitForSpiceServerRequests() {
        return true;
    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        // Returns false, unlike the other tests in this package, which return true.
        return false;
    }

    @Override
    public ManualTestConfiguration setUp(Context context) {
        return ManualTestConfiguration.create();

    }

    /**
     * The step is stored before scheduling so the callbacks attribute their result to it. Both
     * cases read the same seed, so the reset request targets the email just registered.
     */
    private void execute(AccountTestStep stepToExecute, Context context) {
        this.executing = stepToExecute;
        this.contextReference = context;

        switch (stepToExecute) {
            case Step01_Register:
                AccountTestData accountTestData = AccountTestData.get();
                UybSpiceManager.schedule(new CustomRegisterSpiceRequest(
                        accountTestData.getFirstName(),
                        accountTestData.getLastName(),
                        accountTestData.getEmail(seed),
                        accountTestData.getPassword()));
                break;

            case Step02_Remind:
                AccountTestData accountTestDataRemind = AccountTestData.get();
                UybSpiceManager.schedule(new PasswordResetSpiceRequest(accountTestDataRemind.getEmail(seed)));
                break;

            default:
                break;
        }
    }

    /**
     * Only Register has a successor; once Remind reports back, nothing more is scheduled.
     */
    private void nextStep() {
        switch (executing) {
            case Step01_Register:
                execute(AccountTestStep.Step02_Remind, contextReference);
                break;

            default:
                break;
        }
    }

    @Override
    public ManualTestResult execute(Context context) {
        // Set before the first request so both steps derive one email from the same millisecond
        // value.
        this.seed = System.currentTimeMillis();
        execute(executing, context);
        return ManualTestResult.forString(this.latchWrapper.waitForResult());
    }

    @Override
    public void onFailure(ServerError serverError) {
        LOG.e("onFailure | serverError");
        latchWrapper.onFailure(executing, serverError.toString());
        nextStep();
    }

    @Override
    public void onSuccess() {
        LOG.i("onSuccess - executing: " + executing);
        latchWrapper.onSuccess(executing);
        nextStep();
    }
}
