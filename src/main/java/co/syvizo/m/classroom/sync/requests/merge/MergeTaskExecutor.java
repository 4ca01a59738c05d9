/*
 * Applies a class update from the server to a client class as a fixed chain of merge tasks, each
 * receiving the class returned by the one before it. canMerge runs only the teacher step and
 * reports whether the teacher stayed the same, and callers check it before merge. merge starts the
 * chain on a SemperClass built from the original, logs each task by name, and finally logs the
 * original beside the result. The Context and the changedByUser flag are handed to every task
 * whose create method accepts them.
 */
package co.syvizo.m.classroom.sync.requests.merge;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeGoalsTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeIsEditTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeNewPacksTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeNonCustomTitleTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeOwnerTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergePackOrderTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeRemoveOldPacksTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeShareCodeTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeShareUrlTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeTeacherTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeTimesTask;
import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeTitleTask;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

class MergeTaskExecutor {

    private static final LLog LOG = LLogImpl.getLogger(MergeTaskExecutor.class, true);
    /**
     * Passed on to the tasks that take it; the goal task, for one, sends no goal notifications
     * when this is true.
     */
    private final boolean changedByUser;
    private final Context context;

    MergeTaskExecutor(Context context, boolean changedByUser) {
        this.context = context;
        this.changedByUser = changedByUser;
    }

    private void logDifferences(SemperClass one, SemperClass two) {
        LOG.i("Befor: " + one);
        LOG.i("After: " + two);
    }

    /**
     * Runs MergeTeacherTask against the class and returns false when it reports a new teacher, so
     * the full merge can be held back.
     */
    public boolean canMerge(SemperClass oldClass, ServerClassObject one) throws MergeFailedException {
        MergeTeacherTask mergeTeacherTask = MergeTeacherTask.create(context, changedByUser);
        mergeTeacherTask.merge(oldClass, one);
        return !mergeTeacherTask.isNewTeacher();
    }

    public SemperClass executeTask(MergeTask mergeTask, SemperClass sc, ServerClassObject serverClass) throws MergeFailedException, RestClientSendException {
        LOG.i("Execute: " + mergeTask.getClass().getSimpleName());
        return mergeTask.merge(sc, serverClass);
    }

    SemperClass merge(SemperClass oldClass, ServerClassObject modifiedServerClass) throws MergeFailedException, RestClientSendException {
        // The chain starts from a SemperClass constructed from oldClass, and oldClass itself is
        // kept for the before/after log at the end.
        SemperClass workingClass = new SemperClass(oldClass);

        SemperClass newClass;
        // Order matters because each task sees the output of the earlier ones. Goal merging comes
        // after the pack steps, and MergeGoalsTask skips any goal whose pack is not installed at
        // that point. A task that throws stops the chain, so the tasks after it do not run.
        newClass = executeTask(MergeTitleTask.create(context, changedByUser), workingClass, modifiedServerClass);
        newClass = executeTask(MergeTimesTask.create(), newClass, modifiedServerClass);
        newClass = executeTask(MergeRemoveOldPacksTask.create(context, changedByUser), newClass, modifiedServerClass);
        newClass = executeTask(MergeNewPacksTask.create(context, changedByUser), newClass, modifiedServerClass);
        newClass = executeTask(MergePackOrderTask.create(context, changedByUser), newClass, modifiedServerClass);
        newClass = executeTask(MergeGoalsTask.create(context, changedByUser), newClass, modifiedServerClass);
        newClass = executeTask(MergeIsEditTask.create(), newClass, modifiedServerClass);
        newClass = executeTask(MergeShareCodeTask.create(), newClass, modifiedServerClass);
        newClass = executeTask(MergeShareUrlTask.create(), newClass, modifiedServerClass);
        newClass = executeTask(MergeOwnerTask.create(), newClass, modifiedServerClass);
        newClass = executeTask(MergeNonCustomTitleTask.create(context), newClass, modifiedServerClass);
        logDifferences(oldClass, newClass);
        return newClass;
    }
}
