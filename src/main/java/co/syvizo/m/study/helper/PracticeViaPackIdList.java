/*
 * Practice starter bound to a pack ID list. It keeps the list given at construction, logs its own
 * class name and hands that list to PracticeActivity.start when asked.
 */
package co.syvizo.m.study.helper;

import android.content.Context;

import co.syvizo.m.alg.activities.PracticeActivity;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class PracticeViaPackIdList implements StudyModePracticeActivityStarter {

    private static final LLog LOG = LLogImpl.getLogger(PracticeViaPackIdList.class);

    /**
     * Passed unchanged to the practice screen; the constructor makes no null or empty check, so
     * whatever the caller supplies goes through.
     */
    private final PackIdList packIdList;

    public PracticeViaPackIdList(PackIdList packIdList) {
        this.packIdList = packIdList;
    }

    @Override
    public void startActivity(Context context) {
        LOG.v("Start " + this.getClass().getSimpleName());
        PracticeActivity.start(context, packIdList);
    }
}
