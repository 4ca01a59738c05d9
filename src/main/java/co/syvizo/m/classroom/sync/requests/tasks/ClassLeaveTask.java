/*
 * Leaves a class on the server and, only if the server confirms, uninstalls it locally. run sends
 * the leave request with the class's share code and returns the uninstall helper's result, passing
 * keepPacks through. A null or unsuccessful response returns false without touching local data.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.rest.join.ClassLeaveRestResponse;
import co.syvizo.m.classroom.rest.join.ClassMembershipRestRequest;
import co.syvizo.m.classroom.sync.misc.ClassUninstallHelper;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public class ClassLeaveTask implements TimeOutSafeTask.TaskRunnable<Boolean> {

    private static final LLog LOG = LLogImpl.getLogger(ClassLeaveTask.class, true);
    /**
     * Passed unchanged to ClassUninstallHelper.uninstall as its first argument.
     */
    private final boolean keepPacks;
    private final SemperClass classToLeave;

    public ClassLeaveTask(SemperClass classToLeave, boolean keepPacks) {
        this.classToLeave = classToLeave;
        this.keepPacks = keepPacks;
    }

    @Override
    public String getTaskName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Boolean run(Context context) throws RestClientSendException {

        LOG.v("run");
        final ClassLeaveRestResponse response = ClassMembershipRestRequest.leave(classToLeave.getShareCode());

        // If the server leave fails, the local class is kept, so the class is not removed locally
        // while it is still joined on the server.
        if (response != null && response.wasSuccess()) {
            LOG.i("Class leaved on server side, will uninstall now.");
            return new ClassUninstallHelper(context).uninstall(keepPacks, classToLeave);
        } else {
            return false;
        }
    }
}
