/*
 * Defines the server and sync logging topic and a filter whose limits depend on a test variant.
 * The static block fills SYNC and AUTH, and registers the networking, signing and sync-job classes
 * in ALL by category; SYNC and AUTH are not merged into ALL here. Each public factory builds the
 * filter with one Variant. The constructor's switch then applies a fixed sequence of thresholds
 * for that variant, from the global set down to single classes.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.application.io.network.UybHttpConnection;
import co.syvizo.alg.lss.receivers.ServiceToAppBroadcastReceiver;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;
import co.syvizo.m.rest.RestClientImp;
import co.syvizo.m.rest.SigningUtils;
import co.syvizo.m.rest.model.RestClientKeyDao;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.synchronization.SyncJob;
import co.syvizo.m.synchronization.misc.ConnectivityChangeBroadcastReceiver;
import co.syvizo.m.synchronization.misc.SyncTableHelper;
import co.syvizo.m.synchronization.misc.SyncTableUtils;
import co.syvizo.m.synchronization.misc.SynchronizationService;
import co.syvizo.m.synchronization.objects.SyncTable;

public class LogFilterServer extends LogFilter_Base {

    public static final LogSet ALL = LogSet.create();
    public static final LogSet SYNC = LogSet.create();
    public static final LogSet AUTH = LogSet.create();

    static {
        SYNC.add(ConnectivityChangeBroadcastReceiver.class);
        SYNC.add(SynchronizationService.class);
        SYNC.add(SyncTableUtils.class);
        SYNC.add(SyncTableHelper.class);
        SYNC.add(SyncTable.class);
        SYNC.add(ConstantsSync.class);

        AUTH.add(AuthClient.class);

        // ALL holds only the classes added below through the category calls, not the members of
        // SYNC or AUTH.
        ALL.addController(SyncJob.class);
        ALL.addSupport_L1(RestClientImp.class);
        ALL.addSupport_L2(RoboSpiceRequestHeaderUtils.class);
        ALL.addSupport_L2(UybHttpConnection.class);
        ALL.addSupport_L2(RestClientKey.class);
        ALL.addSupport_L2(RestClientKeyDao.class);
        ALL.addSupport_L2(SigningUtils.class);
    }


    /**
     * Every variant starts with threshold 2 on the global set and 5 on ALL, and most then add
     * per-class thresholds. The enum is private, so callers choose a variant through the
     * factories; a null variant throws NullPointerException at the switch.
     */
    public LogFilterServer(Variant variant) {
        switch (variant) {
            // Default and PackInstallTesting run the same four calls, so these two variants
            // produce identical filters.
            case Default:
                limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);
                limitToLogAboveAndIncluding(ALL, 5);
                limitToLogAboveAndIncluding(SigningUtils.class, 2);
                limitToLogAboveAndIncluding(RestClientImp.class, 2);
                break;

            case PackInstallTesting:
                limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);
                limitToLogAboveAndIncluding(ALL, 5);
                limitToLogAboveAndIncluding(SigningUtils.class, 2);
                limitToLogAboveAndIncluding(RestClientImp.class, 2);
                break;

            // SyncTesting runs the Default calls plus three more: SyncJob at 3, and
            // SyncTableHelper and ServiceToAppBroadcastReceiver at 2.
            case SyncTesting:
                limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);
                limitToLogAboveAndIncluding(ALL, 5);
                limitToLogAboveAndIncluding(SyncJob.class, 3);
                limitToLogAboveAndIncluding(SigningUtils.class, 2);
                limitToLogAboveAndIncluding(RestClientImp.class, 2);
                limitToLogAboveAndIncluding(SyncTableHelper.class, 2);
                limitToLogAboveAndIncluding(ServiceToAppBroadcastReceiver.class, 2);
                break;

            // SyncTestIos stops after the two set-wide thresholds and sets none for single
            // classes.
            case SyncTestIos:
                limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);
                limitToLogAboveAndIncluding(ALL, 5);
                break;
        }
    }

    /**
     * create() builds the Default filter; each of the other factories maps to exactly one other
     * variant.
     */
    public static LogFilter_Base create() {
        return new LogFilterServer(Variant.Default);
    }

    public static LogFilter_Base iosManualTest() {
        return new LogFilterServer(Variant.SyncTestIos);
    }

    public static LogFilter_Base syncTest() {
        return new LogFilterServer(Variant.SyncTesting);
    }

    public static LogFilter_Base packInstallTest() {
        return new LogFilterServer(Variant.PackInstallTesting);
    }

    /**
     * Only code inside this class can name these constants, because the enum is private.
     */
    private enum Variant {
        Default, SyncTesting, PackInstallTesting, SyncTestIos
    }

}
