/*
 * Prepares a lockscreen with quicklaunch shortcuts for manual testing. After initializing the
 * application and installing the LOCKSCREEN_EXT add-on, it reads the app list from
 * QuicklaunchApplicationListFactory and matches each entry against the QuicklaunchTestSet
 * constants. Every match is stored as a Quicklaunch at that constant's position through
 * QuicklaunchDao.createOrUpdate. Only after all matches are stored does super.onCreate run, so the
 * lockscreen is created with the stored shortcuts already in place.
 */
package co.syvizo.a.dev.activities.milu;

import android.os.Bundle;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.dev.switches.DevSwitchAddons;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.activities.LockscreenActivity;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchApplicationListFactory;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchDao;
import co.syvizo.m.addons.impl.lock.QuicklaunchApplicationInfo;

import java.util.List;

public class A9011_LockscreenQuicklaunchTestActivity extends LockscreenActivity {

    private static final LLog LOG = LLogImpl.getLogger(A9011_LockscreenQuicklaunchTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);

        AddOnIdentifier identifier = AddOnIdentifier.LOCKSCREEN_EXT;
        AddOnFactory.getAddOnByIdentifier(identifier).install(this);

        List<QuicklaunchApplicationInfo> appInfos = QuicklaunchApplicationListFactory.getApplicationInfo(this);

        for (QuicklaunchApplicationInfo quicklaunchApplicationInfo : appInfos) {

            // Null means the app matches no test constant, and the app is skipped.
            QuicklaunchTestSet testSet = QuicklaunchTestSet.tryGetFor(quicklaunchApplicationInfo);
            if (null != testSet) {

                LOG.i("Creating quicklaunch for " + quicklaunchApplicationInfo);

                Quicklaunch quicklaunch = new Quicklaunch(quicklaunchApplicationInfo.getAppIcon(), testSet.position,
                        quicklaunchApplicationInfo.getAppName(), quicklaunchApplicationInfo.getPackageName(),
                        quicklaunchApplicationInfo.getClassName());

                // If two apps match the same constant, both are passed here with the same
                // position.
                QuicklaunchDao.createOrUpdate(quicklaunch);
            }
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Pairs each sample app with the quicklaunch position it takes in this test.
     */
    public enum QuicklaunchTestSet {

        Clock (QuicklaunchPosition.LEFT_CENTER, DevSwitchAddons.LoadingScreenSampleApps.Clock),
        Calc (QuicklaunchPosition.RIGHT_CENTER, DevSwitchAddons.LoadingScreenSampleApps.Calculator);

        private final QuicklaunchPosition position;
        /**
         * Holds the sample app's className value; tryGetFor compares app names against it.
         */
        private final String app;

        /**
         * Returns the first constant, in declaration order, whose stored class name contains the
         * app's name as a substring, or null if none does. Because String.contains("") is true, an
         * empty app name would match Clock, the first constant.
         */
        public static QuicklaunchTestSet tryGetFor(QuicklaunchApplicationInfo quicklaunchApplicationInfo) {
            for (QuicklaunchTestSet testSet : values()) {
                if (testSet.app.contains(quicklaunchApplicationInfo.getAppName())) {
                    return testSet;
                }
            }

            return null;
        }

        QuicklaunchTestSet(QuicklaunchPosition position, DevSwitchAddons.LoadingScreenSampleApps app) {
            this.position = position;
            this.app = app.className;
        }
    }
}
