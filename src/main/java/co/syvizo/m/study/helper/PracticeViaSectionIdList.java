/*
 * Practice starter bound to a section ID list. It keeps the list given at construction, logs its
 * own class name and hands that list to PracticeActivity.start when asked.
 */
package co.syvizo.m.study.helper;

import android.content.Context;

import co.syvizo.m.alg.SectionIdList;
import co.syvizo.m.alg.activities.PracticeActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class PracticeViaSectionIdList implements StudyModePracticeActivityStarter {

    private static final LLog LOG = LLogImpl.getLogger(PracticeViaSectionIdList.class);

    /**
     * Passed unchanged to the practice screen; the constructor makes no null or empty check, so
     * whatever the caller supplies goes through.
     */
    private final SectionIdList sectionIdList;

    public PracticeViaSectionIdList(SectionIdList sectionIdList) {
        this.sectionIdList = sectionIdList;
    }

    @Override
    public void startActivity(Context context) {
        LOG.v("Start " + this.getClass().getSimpleName());
        PracticeActivity.start(context, sectionIdList);
    }
}
