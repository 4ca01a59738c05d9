/*
 * Practice starter with no pack or section scope: it writes a verbose log line and then opens the
 * practice screen through the single-argument PracticeActivity.start.
 */
package co.syvizo.m.study.helper;

import android.content.Context;

import co.syvizo.m.alg.activities.PracticeActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class PracticeForAll implements StudyModePracticeActivityStarter {

    private static final LLog LOG = LLogImpl.getLogger(PracticeForAll.class);

    @Override
    public void startActivity(Context context) {
        LOG.v("Start " + this.getClass().getSimpleName());
        PracticeActivity.start(context);
    }
}
