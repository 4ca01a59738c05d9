/*
 * Lists the synchronization receiver, service, table synchronizer and sync table classes in SYN.
 * ALL combines them with every class from LogGroupRest.ALL.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.m.synchronization.objects.SyncTable;
import co.syvizo.m.synchronization.misc.SyncTableHelper;
import co.syvizo.modules.synchronization.SynchronizationReceiver;
import co.syvizo.m.synchronization.misc.SynchronizationService;
import co.syvizo.modules.synchronization.TableSynchronizer;

import java.util.HashSet;

/**
 * All tags that have to do with synchronisation
 */
public class LogGroupSync {

    public static final HashSet<Class> SYN = new HashSet<Class>();
    static {
        SYN.add(SynchronizationReceiver.class);
        SYN.add(SynchronizationService.class);
        SYN.add(TableSynchronizer.class);
        SYN.add(SyncTableHelper.class);
        SYN.add(SyncTable.class);
    }


    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.addAll(SYN);
        // Reading LogGroupRest.ALL runs LogGroupRest's static blocks first, so its two classes are
        // present. ALL ends with 5 + 2 = 7 entries.
        ALL.addAll(LogGroupRest.ALL); // Sync also goes through the Rest classes
    }
}
