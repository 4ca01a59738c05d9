/*
 * Hands a class over to a different teacher in three steps: it refreshes the class from the
 * server, asks the server to store the new teacher's name and email, and, once the server agrees,
 * records the teacher locally and rejoins the class. Each step depends on the one before it, and
 * any failure ends the task with null. The refresh and the rejoin run as nested TimeOutSafeTask
 * instances inside this task's run.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.data.ClassTeacher;
import co.syvizo.m.classroom.data.ClassUserNameHelper;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.rest.update.ClassUpdateInfo;
import co.syvizo.m.classroom.rest.update.ClassUpdateRestRequest;
import co.syvizo.m.classroom.rest.update.ClassUpdateRestResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public class ClassTeacherChangeTask implements TimeOutSafeTask.TaskRunnable<SemperClass> {

    private static final LLog LOG = LLogImpl.getLogger(ClassTeacherChangeTask.class, true);

    private final int classId;
    private final ClassTeacher newTeacher;

    public ClassTeacherChangeTask(int classId, ClassTeacher newTeacher) {
        this.classId = classId;
        this.newTeacher = newTeacher;
    }


    /**
     * Builds the before and after update infos from the same class data and overwrites only
     * teacher email and name in the after copy, so the request changes nothing else; a null
     * response counts as refused.
     */
    private boolean sendChangeTeacher(SemperClass sc) throws RestClientSendException {
        LOG.d("sendChangeTeacher()");

        final SemperClassDataExtended_Impl dataExtended = new SemperClassDataExtended_Impl(sc);

        final ClassUpdateInfo oldInfo = new ClassUpdateInfo(dataExtended);
        final ClassUpdateInfo newInfo = new ClassUpdateInfo(dataExtended);
        newInfo.setTeacherEmail(newTeacher.getEmail());
        newInfo.setTeacherName(newTeacher.getName());

        LOG.d("send class with new teacher to server");
        ClassUpdateRestRequest updateRestRequest = new ClassUpdateRestRequest(oldInfo, newInfo);
        ClassUpdateRestResponse updateRestResponse = updateRestRequest.send();

        return updateRestResponse != null ? updateRestResponse.wasSuccess() : false;
    }

    @Override
    public String getTaskName() {
        return getClass().getSimpleName();
    }

    @Override
    public SemperClass run(Context context) throws RestClientSendException {
        LOG.v("run()");
        final SemperClass sc = SemperClass.tryFindById(classId);
        // Only classes the user can edit go further; otherwise an IllegalStateException is
        // reported through ExceptionHandler instead of being thrown, and the task returns null.
        if(!sc.isCanEdit()) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't change teacher, user has no write access."));
            return null;
        }
        // Creating ClassRefreshTask throws IllegalArgumentException if the share code is empty or
        // has no local class; the teacher update is then built on the refreshed class so it is
        // compared against current server data.
        final TimeOutSafeTask<SemperClass> getDetailsTask = new TimeOutSafeTask<>(new ClassRefreshTask(sc.getShareCode()), 2);

        // Fetch current server class data
        final SemperClass refreshedClass = getDetailsTask.execute(context);

        if(refreshedClass == null) {
            LOG.e("Abort teacher change, getDetailsForShareCode failure.");
            return null;
        }

        // We know the teacher is allowed to write, lets check if changing the teacher works as well
        final boolean allowedByServer = sendChangeTeacher(refreshedClass);

        if(allowedByServer) {
            LOG.i("Server allowed teacher change! Rejoin now.");

            // Update local teacher data
            refreshedClass.setTeacherName(newTeacher.getName());
            refreshedClass.setTeacherEmail(newTeacher.getEmail());

            // Rejoin as teacher
            LOG.i("Rejoin class for new teacher.");
            final ClassUserNameHelper classUserNameHelper = new ClassUserNameHelper();
            final ClassJoinTask classJoinTask = new ClassJoinTask(classUserNameHelper.tryGetName(), refreshedClass);
            final TimeOutSafeTask<SemperClass> join = new TimeOutSafeTask<>(classJoinTask);
            return join.execute(context);

        } else {
            LOG.e("Send new teacher to server failed. Can't change teacher.");
            return null;
        }
    }
}
