/*
 * Manual test that drives two account calls in sequence through an AuthClient. execute picks a
 * seed from the current time, starts the register step and blocks on the latch wrapper until
 * results arrive. Each success or failure callback records the outcome for the current step and
 * then calls nextStep, which moves from register to the password reset step. Both calls pass the
 * same seed, so they use the same test email. The executing field and the stored context carry the
 * step state between callbacks.
 */
package co.syvizo.test.tests.misc;

import android.content.Context;

import co.syvizo.a.dev.misc.AccountTestData;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.LatchWrapper;
import co.syvizo.m.rest.newauth.AuthClient;
import co.syvizo.m.rest.newauth.api.ServerError;
import co.syvizo.test.ManualTestConfiguration;
import co.syvizo.test.core.GenericTestBase;
import co.syvizo.test.core.ManualTest;
import co.syvizo.test.core.ManualTestResult;

public class AccountsManualTest extends GenericTestBase
        implements ManualTest, AuthClient.StatusCallback
{

    private static final LLog LOG = LLogImpl.getLogger(AccountsManualTest.class);
    /**
     * Starts at register; execute(step, context) overwrites it, so callbacks attribute their
     * results to the most recently started step.
     */
    private AccountTestStep executing = AccountTestStep.Step01_Register;
    private Context contextReference;
    private LatchWrapper latchWrapper = LatchWrapper.forEnum(AccountTestStep.values());
    private long seed;

    @Override
    public ManualTestConfiguration setUp(Context context) {
        return ManualTestConfiguration.create();
    }

    @Override
    public ManualTestResult execute(Context context) {

        seed = System.currentTimeMillis();
        this.execute(executing, context);
        String result = latchWrapper.waitForResult();
        return ManualTestResult.forString(result);
    }

    private void nextStep() {

        // Only the register step leads on; after the reset step's callback nothing further is
        // started, which ends the chain.
        switch (executing) {
            case Step01_Register:
                this.execute(AccountTestStep.Step02_Remind, contextReference);
                break;
        }
    }

    private void execute(AccountTestStep step, Context context) {

        this.executing = step;
        this.contextReference = context;

        switch (step) {
            case Step01_Register:
                AuthClient authClient = new AuthClient(context);
                AccountTestData testData = AccountTestData.get();
                authClient.registerCustom(
                        this,
                        testData.getEmail(seed),
                        testData.getPassword(),
                        testData.getFirstName(),
                        testData.getLastName());
                break;
            case Step02_Remind:
                AuthClient authClient1 = new AuthClient(context);
                AccountTestData testData1 = AccountTestData.get();
                authClient1.resetPassword(this, testData1.getEmail(seed));
                break;
        }

    }

    @Override
    public boolean preventDevSwitchTestSetup() {
        return false;
    }


    @Override
    public void onSuccess() {
        LOG.i("onSuccess - executing: " + executing);
        latchWrapper.onSuccess(executing);
        nextStep();
    }

    @Override
    public void onFailure(ServerError error) {
        LOG.e("onFailure | serverError");
        // Failure still advances, so a failed register still triggers the reset attempt.
        latchWrapper.onFailure(executing, error.toString());
        nextStep();
    }

    private enum  AccountTestStep {

        Step01_Register,
        Step02_Remind
    }
}
