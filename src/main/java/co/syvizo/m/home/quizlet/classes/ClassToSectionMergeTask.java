package co.syvizo.m.home.quizlet.classes;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Started by the home screen on every resume to merge Quizlet classes into sections.
 * Not written yet: nothing in the code tells which classes go into which section, so start()
 * only logs.
 */
public final class ClassToSectionMergeTask
{
    private static final LLog LOG = LLogImpl.getLogger(ClassToSectionMergeTask.class, false);

    private ClassToSectionMergeTask()
    {
    }

    public static void start()
    {
        LOG.d("start(): no class merge known");
    }
}
