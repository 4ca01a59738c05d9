/*
 * Process-wide singleton that prepares bug tracking and then passes the test run or the setup to
 * the shared test runner for every category. The Once variants ask the runner whether it already
 * ran or is already set up and skip the work if so, while execute and setup always do it.
 */
package co.syvizo.test;

import android.content.Context;

import co.syvizo.a.bugtracking.UybBugTracking;
import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.test.core.UybTestCategory;
import co.syvizo.test.core.UybTestRunner;

import java.util.Set;

public class TestSystem {
    private static final LLog LOG = LLogImpl.getLogger(TestSystem.class);

    /**
     * The set from UybTestCategory.all() is passed unchanged to the runner on each execute.
     */
    private Set<UybTestCategory> categories = UybTestCategory.all();

    private static final TestSystem instance = new TestSystem();

    public static TestSystem getInstance() {
        return instance;
    }

    private void init(Context context) {
        UybBugTracking.init(context);
    }

    public void execute(Context context) {
        LOG.fCall("execute");
        init(context);
        UybTestRunner.getInstance().execute(context, categories);
    }

    public void executeOnce(Context context) {
        LOG.fCall("executeOnce");
        if (UybTestRunner.getInstance().didNotRun()) {
            execute(context);
        } else {
            LOG.v("executeOnce - UybTestRunner.getInstance().didNotRun() == false | so it DID run, skipping");
        }
    }

    public void setup(Context context) {
        LOG.fCall("setup");
        init(context);

        UybTestRunner.getInstance().setUp(context);

        // Turns on the testing developer switch only when the runner asks for it after its own
        // setup.
        if (UybTestRunner.getInstance().alsoEnableDevSwitchTesting(context)) {
            DevSwitches.TESTING.enableDevSwitch(context);
        }
    }

    public void setupOnce(Context context) {
        LOG.fCall("setupOnce");
        if (UybTestRunner.getInstance().isNotSetUp()) {
            setup(context);
        } else {
            LOG.v("setupOnce - UybTestRunner.getInstance().isNotSetUp() == false | so it IS setup, skipping");
        }
    }

}
