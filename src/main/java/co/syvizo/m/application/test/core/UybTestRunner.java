/*
 * Collects test objects into one list per test kind and runs them by category. A single eagerly
 * built instance is reached through getInstance; its constructor registers one test and only logs
 * the others. Callers may narrow the run with limitTestsTo, then call setUp to prepare manual and
 * feature tests and execute to run the chosen categories in a fixed order. didSetup and didRun
 * only record that those calls happened, and nothing enforces setUp before execute.
 */
package co.syvizo.m.application.test.core;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.fabric.AnswersSelfTest;
import co.syvizo.m.application.test.tests.alg.KnowledgeManualTest;
import co.syvizo.m.application.test.tests.alg.TimerManualTest;
import co.syvizo.m.application.test.tests.alg.interactions.PuzzleInteractionTests;
import co.syvizo.m.application.test.tests.alg.rounds.PuzzleVocabularyRoundTests;
import co.syvizo.m.application.test.tests.misc.AccountsManualTest;
import co.syvizo.m.application.test.tests.misc.IosManualTest;
import co.syvizo.m.application.test.tests.none.AllMightyNoOperationManualTest;
import co.syvizo.m.application.test.tests.packs.PackInstallManualTest;
import co.syvizo.m.application.test.tests.packs.PackUpsyncTest;
import co.syvizo.m.application.test.tests.tts.TtsManualTest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UybTestRunner {

    private static final LLog LOG = LLogImpl.getLogger(UybTestRunner.class, true);

    /**
     * Built when the class is initialized, so the constructor's registrations happen once.
     */
    private static final UybTestRunner instance = new UybTestRunner();

    private boolean didSetup;
    private boolean didRun;

    private final ArrayList<DatabaseTestCreation> databaseTestCreateTests = new ArrayList<DatabaseTestCreation>();
    private final ArrayList<SyncTestUpsync> syncTestUpsyncTests = new ArrayList<SyncTestUpsync>();
    private final ArrayList<FeatureTest> featureTests = new ArrayList<FeatureTest>();
    private final ArrayList<ManualTest> manualTests = new ArrayList<ManualTest>();

    /**
     * Set of exact runtime classes; an empty set means every registered test runs. Nothing here
     * removes entries, so it only grows.
     */
    private final HashSet<Class> onlyExecuteTestClass = new HashSet<Class>();


    public static UybTestRunner getInstance() {
        return instance;
    }

    private UybTestRunner() {
        // doNotAdd only logs its argument; of the objects built here, only the PackUpsyncTest
        // passed to add is registered.
        doNotAdd(new IosManualTest());
        doNotAdd(new AllMightyNoOperationManualTest());
        doNotAdd(new PuzzleVocabularyRoundTests());
        doNotAdd(new PuzzleInteractionTests());
        doNotAdd(new AnswersSelfTest());
        doNotAdd(new TtsManualTest());
        doNotAdd(new KnowledgeManualTest());
        doNotAdd(new AccountsManualTest());
        doNotAdd(new TimerManualTest(TimerManualTest.TestBehavior.UseVocabPack));
        doNotAdd(new PackInstallManualTest());
        add(new PackUpsyncTest());
    }

    private void doNotAdd(Object testObject) {
        LOG.i("dNotAdd( " + testObject + " )");
    }

    /**
     * With a filter present, a test runs only if its getClass() is in the set, and a subclass of a
     * listed class does not match. After limitTestsTo(PackUpsyncTest.class), every other
     * registered test is skipped.
     */
    private boolean skipExecute(Class testObjectClass) {
        if (onlyExecuteTestClass.size() > 0) {
            if (!onlyExecuteTestClass.contains(testObjectClass)) {
                return  true;
            }
        }

        return false;
    }

    private boolean skipExecute(Object testObject) {
        return skipExecute(testObject.getClass());
    }

    /**
     * Same rule as skipExecute, applied during setUp.
     */
    private boolean skipSetup(Class testObject) {
        if (onlyExecuteTestClass.size() > 0) {
            if (!onlyExecuteTestClass.contains(testObject)) {
                return  true;
            }
        }

        return false;
    }

    private boolean skipSetup(Object testObject) {
        return skipSetup(testObject.getClass());
    }

    /**
     * An object is added to every list whose interface it implements. A test implementing two
     * kinds runs in both categories and appears twice in getAllTests. An object implementing none
     * is dropped without a log.
     */
    public void add(Object testObject) {
        if (testObject instanceof DatabaseTestCreation) {
            LOG.v("add_DatabaseTestCreation");
            databaseTestCreateTests.add((DatabaseTestCreation) testObject);
        }

        if (testObject instanceof SyncTestUpsync) {
            LOG.v("add_SyncTestUpsync");
            syncTestUpsyncTests.add((SyncTestUpsync) testObject);
        }

        if (testObject instanceof FeatureTest) {
            LOG.v("add_FeatureTest");
            featureTests.add((FeatureTest) testObject);
        }

        if (testObject instanceof ManualTest) {
            LOG.v("add_ManualTest");
            manualTests.add((ManualTest) testObject);
        }
    }

    /**
     * Returns true unless some registered test vetoes, including when none are registered. The
     * loop does not stop at the first veto, so every vetoing test is logged.
     */
    public boolean alsoEnableDevSwitchTesting() {
        List<BaseTest> tests = getAllTests();

        boolean returnValue = true;

        for (BaseTest test : tests) {
            if (test.preventDevSwitchTestSetup()){
                LOG.i("alsoEnableDevSwitchTesting() will return false, the test which disabled setup was: " + test);
                returnValue = false;
            }
        }

        return returnValue;
    }

    public boolean didNotRun() {
        return !didRun;
    }

    public void execute(final Context context, Set<UybTestCategory> categories) {
        // Set before any category runs, so an empty category set still makes didNotRun return
        // false. A null set throws NullPointerException at the first contains.
        didRun = true;

        // Categories run in the order database, sync, feature, manual. Return values from every
        // test call are discarded.
        if (categories.contains(UybTestCategory.DatabaseTest)) {
            for (final DatabaseTestCreation test : databaseTestCreateTests) {
                if (!skipExecute(test)) {
                    test.createEntries();
                } else {
                    LOG.v("skipExecute of " + test);
                }
            }
        } else {
            LOG.i("execute.DOES NOT contain (UybTestCategory.DatabaseTest)");
        }

        if (categories.contains(UybTestCategory.SyncTest)) {
            for (final SyncTestUpsync test : syncTestUpsyncTests) {
                if (!skipExecute(test)) {

                    // Each upsync runs on a background AsyncTask, so execute returns without
                    // waiting, and uploads may still run while feature and manual tests execute on
                    // the calling thread.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            test.upsync(SyncTestUpsyncArgument.empty(context));
                            return null;
                        }
                    }.execute();

                } else {
                    LOG.v("skipExecute of " + test);
                }
            }
        } else {
            LOG.i("execute.DOES NOT contain (UybTestCategory.SyncTest)");
        }

        if (categories.contains(UybTestCategory.FeatureTest)) {
            for (FeatureTest test : featureTests) {
                if (!skipExecute(test)) {
                    test.execute(context);
                } else {
                    LOG.v("skipExecute of " + test);
                }
            }
        } else {
            LOG.i("execute.DOES NOT contain (UybTestCategory.FeatureTest)");
        }

        if (categories.contains(UybTestCategory.ManualTest)) {
            for (ManualTest test : manualTests) {
                if (!skipExecute(test)) {
                    test.execute(context);
                } else {
                    LOG.v("skipExecute of " + test);
                }
            }
        } else {
            LOG.i("execute.DOES NOT contain (UybTestCategory.ManualTest)");
        }


    }

    /**
     * Builds a new list on each call, ordered database, sync, feature, manual.
     */
    public List<BaseTest> getAllTests() {
        ArrayList<BaseTest> ret = new ArrayList<BaseTest>();

        for (DatabaseTestCreation test : databaseTestCreateTests) {
            ret.add(test);
        }

        for (SyncTestUpsync test : syncTestUpsyncTests) {
            ret.add(test);
        }

        for (FeatureTest test : featureTests) {
            ret.add(test);
        }

        for (ManualTest test : manualTests) {
            ret.add(test);
        }

        return ret;
    }

    public boolean isNotSetUp() {
        return !didSetup;
    }

    /**
     * Affects only setUp and execute calls made afterwards; calling it again widens the filter
     * rather than replacing it.
     */
    public void limitTestsTo(Class testClass) {
        onlyExecuteTestClass.add(testClass);
    }

    public void setUp(Context context) {
        LOG.v("setUp");
        didSetup = true;

        // Only manual and feature tests have a setup step, and database and sync tests run without
        // one. The configuration returned by ManualTest.setUp is not kept.
        for (ManualTest test : manualTests) {
            if (!skipSetup(test)) {
                test.setUp(context);
            } else {
                LOG.v("skipSetup of " + test);
            }
        }

        for (FeatureTest test : featureTests) {
            if (!skipSetup(test)) {
                test.setUp(context);
            } else {
                LOG.v("skipSetup of " + test);
            }
        }
    }


}
