/*
 * Filter that raises three single classes and every class in six log-group sets to VERBOSE, using
 * the set overload of limitToLogAboveAndIncluding. It sets no include or exclude list, so
 * isIncludeInLog passes every class.
 */
package co.syvizo.modules.log.filters;

import android.util.Log;

import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.modules.log.groups.LogGroupAddOns;
import co.syvizo.modules.log.groups.LogGroupAnalytics;
import co.syvizo.modules.log.groups.LogGroupBilling;
import co.syvizo.modules.log.groups.LogGroupHomeWidget;
import co.syvizo.modules.log.groups.LogGroupPuzzle;
import co.syvizo.modules.log.groups.LogGroupSuccess;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerBase;
import co.syvizo.m.alg.view.MainViewHolder;

public class LogFilterAnIntroduction extends LogFilter
{
    private static final String TAG = "LogFilterAnIntroduction";
    
    /**
     * Writes an error-level notice on each construction, so every getForIdentifier(AnIntroduction)
     * call emits it.
     */
    public LogFilterAnIntroduction()
    {
        // This is just for Education
        Log.e(TAG, "LogFilterAnIntroduction - is for educational purposes. Disable after review");

        this.limitToLogAboveAndIncluding(MainViewHolder.class, Log.VERBOSE);
        this.limitToLogAboveAndIncluding(QuicklaunchControllerBase.class, Log.VERBOSE);

         this.limitToLogAboveAndIncluding(AddOnPropertyDao.class, Log.VERBOSE);

        // If a class sits in several groups, the later entry overwrites it with the same VERBOSE
        // value, and the base class logs a duplicate-key notice.
        this.limitToLogAboveAndIncluding(LogGroupHomeWidget.ALL, Log.VERBOSE);
        this.limitToLogAboveAndIncluding(LogGroupPuzzle.ALL, Log.VERBOSE);
        this.limitToLogAboveAndIncluding(LogGroupSuccess.ALL, Log.VERBOSE);
        this.limitToLogAboveAndIncluding(LogGroupBilling.ALL, Log.VERBOSE);
        this.limitToLogAboveAndIncluding(LogGroupAnalytics.ALL, Log.VERBOSE);
        this.limitToLogAboveAndIncluding(LogGroupAddOns.ALL, Log.VERBOSE);
    }

    @Override
    public LogFilterIdentifier getIdentifier()
    {
        return LogFilterIdentifier.PuzzleFlow;
    }
}
