/*
 * Holds one eagerly built registry of tests, sorted by the interface each implements, and runs
 * them by category. The constructor registers tests through add. setUp then prepares manual and
 * feature tests. execute runs database, sync, feature and manual tests in that order, with sync
 * tests on background tasks. limitTestsTo narrows both phases to named classes, and the didRun and
 * didSetup flags record that each phase was entered.
 */
package co.syvizo.test.core;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.test.fabric.FabricSelfTests;
import co.syvizo.test.tests.alg.KnowledgeManualTest;
import co.syvizo.test.tests.alg.TimerManualTest;
import co.syvizo.test.tests.alg.interactions.PuzzleInteractionTests;
import co.syvizo.test.tests.alg.rounds.PuzzleVocabularyRoundTests;
import co.syvizo.test.tests.misc.AccountsManualTest;
import co.syvizo.test.tests.misc.IosManualTest;
import co.syvizo.test.tests.none.AllMightyNoOperationManualTest;
import co.syvizo.test.tests.packs.PackInstallManualTest;
import co.syvizo.test.tests.packs.PackUpsyncTest;
import co.syvizo.test.tests.tts.TtsIntegrationTest;
import co.syvizo.test.tests.tts.TtsManualTest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UybTestRunner {


    private static final LLog LOG = LLogImpl.getLogger(UybTestRunner.class);
    /**
     * Built when the class is first loaded, which also constructs every test named in the
     * constructor.
     */
    private static final UybTestRunner instance = new UybTestRunner();
    private final ArrayList<DatabaseTestCreation> databaseTestCreateTests;
    private final ArrayList<SyncTestUpsync> syncTestUpsyncTests;
    private final ArrayList<FeatureTest> featureTests;
    private final ArrayList<ManualTest> manualTests;
    /**
     * Empty means no limit; otherwise only tests whose exact runtime class is listed set up or
     * run, so a subclass of a listed class is skipped.
     */
    private final HashSet<Class> onlyExecuteTestClass;
    /**
     * Both flags are set at the start of their phase and never cleared, so they stay true even if
     * a test throws.
     */
    private boolean didRun;
    private boolean didSetup;

    private UybTestRunner() {

        this.databaseTestCreateTests = new ArrayList<DatabaseTestCreation>();
        this.syncTestUpsyncTests = new ArrayList<SyncTestUpsync>();
        this.featureTests = new ArrayList<FeatureTest>();
        this.manualTests = new ArrayList<ManualTest>();
        onlyExecuteTestClass = new HashSet<Class>();


        // doNotAdd only logs the object, so these tests are constructed but never registered;
        // moving one to add enables it.
        doNotAdd(new IosManualTest());
        doNotAdd(new AllMightyNoOperationManualTest());
        doNotAdd(new PuzzleVocabularyRoundTests());
        doNotAdd(new PuzzleInteractionTests());
        doNotAdd(new FabricSelfTests());
        doNotAdd(new TtsIntegrationTest());
        doNotAdd(new TtsManualTest());
        doNotAdd(new KnowledgeManualTest());
        doNotAdd(new AccountsManualTest());
        doNotAdd(new TimerManualTest(TimerManualTest.TestBehavior.UseVocabPack));
        doNotAdd(new PackInstallManualTest());

        // ----------------------------------------------------- Execute these tests

        add(new PackUpsyncTest());

    }

    public static UybTestRunner getInstance() {
        return instance;
    }

    private void doNotAdd(Object testObject) {
        LOG.i("dNotAdd( " + testObject + " )");
    }

    /**
     * The log filter is installed first and globally, so the last provider added wins. The checks
     * are independent: an object implementing several test interfaces joins several lists and runs
     * once per list. One matching none is ignored, and adding the same object twice runs it twice.
     */
    public void add(Object testMemberClass) {
        if (testMemberClass instanceof TestingLogFilterProvider) {
            TestingLogFilterProvider testingLogFilterProvider = (TestingLogFilterProvider) testMemberClass;
            ConstantsLogging.setLogFilter(testingLogFilterProvider.getLogFilter());
        }


        if (testMemberClass instanceof DatabaseTestCreation) {
            LOG.fCall("add_DatabaseTestCreation", testMemberClass);
            databaseTestCreateTests.add((DatabaseTestCreation) testMemberClass);
        }


        if (testMemberClass instanceof SyncTestUpsync) {
            LOG.fCall("add_SyncTestUpsync", testMemberClass);


            syncTestUpsyncTests.add((SyncTestUpsync) testMemberClass);
        }


        if (testMemberClass instanceof FeatureTest) {
            LOG.fCall("add_FeatureTest", testMemberClass);
            featureTests.add((FeatureTest) testMemberClass);
        }


        if (testMemberClass instanceof ManualTest) {
            LOG.fCall("add_ManualTest", testMemberClass);
            manualTests.add((ManualTest) testMemberClass);
        }

    }


    /**
     * Only manual and feature tests receive setUp, manual ones first; database and sync tests get
     * none here. Call limitTestsTo beforehand for the limit to apply.
     */
    public void setUp(Context context) {
        LOG.fCall("setUp");
        didSetup = true;
        for (ManualTest manualTest : manualTests) {
            if (skipSetup(manualTest) == false) {
                manualTest.setUp(context);
            } else {
                LOG.v("skipSetup of " + manualTest);
            }
        }

        for (FeatureTest featureTest : featureTests) {
            if (skipSetup(featureTest) == false) {
                featureTest.setUp(context);
            } else {
                LOG.v("skipSetup of " + featureTest);
            }
        }
    }

    private boolean skipSetup(Object forTest) {
        return skipSetup(forTest.getClass());
    }

    private boolean skipExecute(Object forTest) {
        return skipExecute(forTest.getClass());
    }

    /**
     * Example: after limitTestsTo(PackUpsyncTest.class), every other class returns true and is
     * skipped; with no limit nothing is skipped.
     */
    private boolean skipSetup(Class forTest) {
        if (onlyExecuteTestClass.size() > 0) {
            return onlyExecuteTestClass.contains(forTest) == false;
        } else {
            return false;
        }
    }

    /**
     * Same rule as skipSetup, kept separate for the execute phase.
     */
    private boolean skipExecute(Class forTest) {
        if (onlyExecuteTestClass.size() > 0) {
            return onlyExecuteTestClass.contains(forTest) == false;
        } else {
            return false;
        }
    }

    /**
     * categories must not be null. Database, feature and manual tests run on the calling thread;
     * each sync test is only started, so execute can return, and later tests can run, while an
     * upsync is still in progress.
     */
    public void execute(final Context context, Set<UybTestCategory> categories) {
        didRun = true;

        if (categories.contains(UybTestCategory.DatabaseTest)) {
            for (DatabaseTestCreation databaseTestCreation : databaseTestCreateTests) {
                if (skipExecute(databaseTestCreation) == false) {
                    databaseTestCreation.createEntries();
                } else {
                    LOG.v("skipExecute of " + databaseTestCreation);
                }
            }
        } else {
            LOG.i("execute.DOES NOT contain (UybTestCategory.DatabaseTest)");
        }


        if (categories.contains(UybTestCategory.SyncTest)) {
            for (final SyncTestUpsync syncTestUpsync : syncTestUpsyncTests) {
                if (skipExecute(syncTestUpsync) == false) {


                    // SYNC always runs in BG
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // Each sync test gets its own argument wrapping the same context.
                            syncTestUpsync.upsync(SyncTestUpsyncArgument.empty(context));
                            return null;
                        }
                    }.execute();


                } else {
                    LOG.v("skipExecute of " + syncTestUpsync);
                }
            }
        } else {
            LOG.i("execute.DOES NOT contain (UybTestCategory.SyncTest)");
        }


        if (categories.contains(UybTestCategory.FeatureTest)) {
            for (FeatureTest featureTest : featureTests) {
                if (skipExecute(featureTest) == false) {
                    featureTest.execute(context);
                } else {
                    LOG.v("skipExecute of " + featureTest);
                }
            }
        } else {
            LOG.i("execute.DOES NOT contain (UybTestCategory.FeatureTest)");
        }


        if (categories.contains(UybTestCategory.ManualTest)) {


            for (ManualTest manualTest : manualTests) {
                if (skipExecute(manualTest) == false) {
                    manualTest.execute(context);
                } else {
                    LOG.v("skipExecute of " + manualTest);
                }
            }
        } else {
            LOG.i("execute.DOES NOT contain (UybTestCategory.ManualTest)");
        }


    }


    /**
     * Returns true unless some registered test's preventDevSwitchTestSetup is true, and also true
     * for an empty registry. The loop does not stop early, so every blocking test is logged, and
     * it ignores the limitTestsTo filter.
     */
    public boolean alsoEnableDevSwitchTesting(Context context) {

        boolean enableDevSwitchTestSetup = true;

        List<BaseTest> allTests = getAllTests();
        for (BaseTest eachTest : allTests) {
            if (eachTest.preventDevSwitchTestSetup()) {
                enableDevSwitchTestSetup = false;
                LOG.i("alsoEnableDevSwitchTesting() will return false, the test which disabled setup was: " + eachTest);
            }
        }


        return enableDevSwitchTestSetup;
    }

    /**
     * Builds a new list in category order: database, sync, feature, manual; an object registered
     * in several categories appears once per category.
     */
    public List<BaseTest> getAllTests() {
        ArrayList<BaseTest> all = new ArrayList<BaseTest>();

        for (DatabaseTestCreation databaseTestCreation : databaseTestCreateTests) {
            all.add(databaseTestCreation);
        }

        for (SyncTestUpsync syncTestUpsync : syncTestUpsyncTests) {
            all.add(syncTestUpsync);
        }


        for (FeatureTest featureTest : featureTests) {
            all.add(featureTest);
        }

        for (ManualTest manualTest : manualTests) {
            all.add(manualTest);
        }
        return all;
    }


    /**
     * Adds to the limit rather than replacing it; calls accumulate for the runner's lifetime.
     */
    public void limitTestsTo(Class mainTestClass) {
        onlyExecuteTestClass.add(mainTestClass);
    }

    public boolean didNotRun() {
        return didRun == false;
    }

    public boolean isNotSetUp() {
        return didSetup == false;
    }


}
