/*
 * Handles a push message asking to refresh one class, identified by the share code in its data. If
 * any activity on the blocking list is running, it sets a static pending flag and reports a
 * blocked-update exception to the bug tracker instead of refreshing. Otherwise it looks up the
 * class locally and schedules a refresh request only when that class exists. Instances come only
 * from the nested Factory, because the constructor is private.
 */
package co.syvizo.m.gcm.worker;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.memory.BlockingGCMActivities;
import co.syvizo.m.classroom.sync.exception.ClassGCMUpdateBlockedException;
import co.syvizo.m.classroom.sync.requests.ClassRefreshSpiceRequest;
import co.syvizo.m.gcm.GCMMessage;
import co.syvizo.m.gcm.GcmMessageType;
import co.syvizo.m.gcm.UybActivityMemory;
import co.syvizo.m.getpacks.api.UybSpiceManager;

public class GCMClassUpdate extends GCMMessageWorker {

    private final static LLog LOG = LLogImpl.getLogger(GCMClassUpdate.class, true);

    /* ****************************************************************************
     * GCM
     * ****************************************************************************/

    private GCMClassUpdate(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * Set to true when an update is skipped because a blocking activity is running; code in this
     * class only ever sets it and never clears it.
     */
    public static boolean hasPendingUpdate;

    @Override
    public void handleMessage(GCMMessage gcmMessage) throws Exception {
        LOG.i("handleMessage() " + gcmMessage);

        String code = gcmMessage.getData().get("classCode");

        // A missing classCode aborts before any state changes, so hasPendingUpdate keeps its
        // value.
        if (code == null) {
            throw new IllegalArgumentException("ClassCode == null, Failed to update a class.");
        }

        UybActivityMemory activityMemory = UybActivityMemory.instance;

        if (activityMemory.isAnyActivityRunning(BlockingGCMActivities.activities)) {
            LOG.i("Some blocking activities are running, set hasPendingUpdate = true");
            hasPendingUpdate = true;


            String blockInfo = "Update blocked for '" + code + "', block Activities: " + activityMemory.getCurrentAsString();

            // The block is reported as an exception but not thrown, so handleMessage still returns
            // normally.
            ExceptionHandler.logAndSendException(new ClassGCMUpdateBlockedException(blockInfo));


        }
        else {
            SemperClass semperClass = SemperClass.tryFindByShareCode(code);
            // A code with no locally stored class is ignored without any log entry, and no refresh
            // is scheduled.
            if (semperClass != null) {
                UybSpiceManager.schedule(ClassRefreshSpiceRequest.create(code));
            }
        }
    }

    /**
     * Creates a new worker for each call, wrapping the given context; this is the only way to get
     * an instance.
     */
    public static class Factory implements GcmMessageType.WorkerFactory {
        @Override
        public GCMMessageWorker create(Context context) {
            return new GCMClassUpdate(context);
        }
    }

}
