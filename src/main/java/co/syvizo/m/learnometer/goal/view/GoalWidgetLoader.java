/*
 * Loads the goal widget's content off the UI thread and hands it back to a UiCallback. load starts
 * a fresh AsyncTask, and doInBackground picks the data. It returns empty data when no vocab pack
 * is installed or anything throws. Otherwise it refreshes goal deadlines and maps the next goal to
 * not-set, finished, incomplete or empty data. onPostExecute then delivers the result on the UI
 * thread, so each completed load reaches the callback with a non-null GoalWidgetData.
 */
package co.syvizo.m.learnometer.goal.view;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.LearningGoalDao;
import co.syvizo.m.learnometer.goal.data.GoalEmptyData;
import co.syvizo.m.learnometer.goal.data.GoalFinishedData;
import co.syvizo.m.learnometer.goal.data.GoalIncompleteData;
import co.syvizo.m.learnometer.goal.data.GoalNotSetData;
import co.syvizo.m.learnometer.goal.data.GoalWidgetData;

public class GoalWidgetLoader extends AsyncTask<Void, Void, GoalWidgetData> {
    private static final LLog LOG = LLogImpl.getLogger(GoalWidgetLoader.class, true);

    /**
     * Receives the result in onPostExecute and is also passed to GoalFinishedData, the only data
     * type built here that gets it.
     */
    private final UiCallback uiCallback;

    public interface UiCallback extends co.syvizo.m.learnometer.goal.widget.GoalWidgetLoader.UiCallback {
        /**
         * called on the UI thread once the goal widget data has been loaded
         */
        void onGoalLoaded(@NonNull GoalWidgetData data);

        /**
         * called to request the view to update its content
         */
        void updateContent();
    }

    /**
     * Each call builds a new task because an AsyncTask instance can be executed only once, so
     * repeated calls run independent loads.
     */
    public static void load(UiCallback loadingCallback) {
        new GoalWidgetLoader(loadingCallback).execute();
    }

    private GoalWidgetLoader(UiCallback loadingCallback) {
        uiCallback = loadingCallback;
    }


    @Override
    protected GoalWidgetData doInBackground(Void... params) {
        try {
            LOG.d("start fetching data async");
            final boolean canShow = PackDao.countInstalledVocabPacks() > 0;
            if (canShow) {
                // Deadlines are updated before the goal is read, so loadGoalData sees the goal as
                // it stands after that update.
                LearningGoalDao.updateGoalDeadlines();
                return loadGoalData();
            } else {
                LOG.i("canShow = false");
                return new GoalEmptyData();
            }
        } catch (Exception e) {
            // if something else goes wrong, just be save and dont display the view
            ExceptionHandler.logAndSendException(e);
            return new GoalEmptyData();
        }
    }

    @NonNull
    private GoalWidgetData loadGoalData() {
        final LearningGoal goal = LearningGoalDao.tryGetNextGoal();
        LOG.i("canShow = true | goal == " + goal);
        GoalWidgetData data;
        if (goal == null) {
            // there is no goal set until now
            LOG.i("Goal no set");
            data = new GoalNotSetData();
        } else if (goal.isFinished() || goal.isMissed()) {
            // goal is finished or missed, show card with the pack of that goal
            LOG.i("Goal finished or missed");
            Pack pack = goal.tryGetPack();
            if (pack != null) {
                data = new GoalFinishedData(goal, pack.getTitle(), uiCallback);
            } else {
                // A finished or missed goal without a pack cannot build its card, so the error is
                // reported and the widget falls back to empty data.
                ExceptionHandler.logAndSendException(new NullPackException(goal));
                data = new GoalEmptyData();
            }
        } else {
            // user is still working on completing the goal
            LOG.i("Goal still incomplete");
            data = new GoalIncompleteData(goal);
        }
        return data;
    }

    @Override
    protected void onPostExecute(GoalWidgetData data) {
        uiCallback.onGoalLoaded(data);
    }
}
