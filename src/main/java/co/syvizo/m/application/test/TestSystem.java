/*
 * A single shared entry point to UybTestRunner. setup prepares the runner and switches on the
 * testing dev switch when the runner asks for it; execute runs every test category. The Once
 * variants call these only when the runner reports that setup or execution has not happened yet.
 */
package co.syvizo.m.application.test;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.core.UybTestCategory;
import co.syvizo.m.application.test.core.UybTestRunner;

import java.util.Set;

public class TestSystem {

    private static final LLog LOG = LLogImpl.getLogger(TestSystem.class);

    private static final TestSystem instance = new TestSystem();

    public static TestSystem getInstance() {
        return instance;
    }

    /**
     * Every category, fixed when the singleton is built and passed unchanged to every execute
     * call.
     */
    private Set<UybTestCategory> categories = UybTestCategory.all();

    /**
     * Does nothing; both execute and setup call it first.
     */
    private void init(Context context) {

    }

    public void execute(Context context) {
        LOG.v("execute");
        init(context);
        UybTestRunner.getInstance().execute(context, categories);
    }

    /**
     * Relies only on the runner's own record of whether it has run, so a second call is logged and
     * skipped.
     */
    public void executeOnce(Context context) {
        LOG.v("executeOnce");
        if (UybTestRunner.getInstance().didNotRun()) {
            execute(context);
        } else {
            LOG.v("executeOnce - UybTestRunner.getInstance().didNotRun() == false | so it DID run, skipping");
        }
    }

    public void setup(Context context) {
        LOG.v("setup");
        init(context);
        UybTestRunner.getInstance().setUp(context);
        // The dev switch is enabled only after setUp, and only when the runner asks for it.
        if (UybTestRunner.getInstance().alsoEnableDevSwitchTesting()) {
            DevSwitches.TESTING.enableDevSwitch(context);
        }
    }

    /**
     * Same guard pattern as executeOnce, using the runner's setup record.
     */
    public void setupOnce(Context context) {
        LOG.v("setupOnce");
        if (UybTestRunner.getInstance().isNotSetUp()) {
            setup(context);
        } else {
            LOG.v("setupOnce - UybTestRunner.getInstance().isNotSetUp() == false | so it IS setup, skipping");
        }
    }
}
