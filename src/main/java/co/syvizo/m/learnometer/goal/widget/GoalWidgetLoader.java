/*
 * Loads the goal widget's data off the main thread and hands it to a UI callback. load creates and
 * executes a task, and doInBackground checks for installed vocabulary packs, refreshes goal
 * deadlines and then classifies the next goal. That goal becomes not-set, incomplete, finished or
 * empty data. onPostExecute delivers the result to UiCallback.onGoalLoaded. Failures are reported
 * and turned into empty data.
 */
package co.syvizo.m.learnometer.goal.widget;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.data.GoalEmptyData;
import co.syvizo.m.learnometer.goal.data.GoalFinishedData;
import co.syvizo.m.learnometer.goal.data.GoalIncompleteData;
import co.syvizo.m.learnometer.goal.data.GoalNotSetData;
import co.syvizo.m.learnometer.goal.data.GoalWidgetData;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class GoalWidgetLoader extends AsyncTask<Void, Void, GoalWidgetData> {

   private static final LLog LOG = LLogImpl.getLogger(GoalWidgetLoader.class, true);

   private final UiCallback uiCallback;

   /**
    * Private, so instances exist only through load, which runs each task exactly once.
    */
   private GoalWidgetLoader(UiCallback uiCallback) {
      this.uiCallback = uiCallback;
   }

   public static void load(UiCallback uiCallback) {
      new GoalWidgetLoader(uiCallback).execute();
   }

   @NonNull
   private GoalWidgetData loadGoalData() {
      LearningGoal goal = GoalDao.tryGetNextGoal();
      LOG.i("canShow = true | goal == " + goal);

      // No next goal yields the not-set state. A goal counts as incomplete only when it is neither
      // finished nor missed; either flag sends it to the finished branch.
      if (goal == null) {
         LOG.i("Goal no set");
         return new GoalNotSetData();
      } else if (goal.isFinished() == false && goal.isMissed() == false) {
         LOG.i("Goal still incomplete");
         return new GoalIncompleteData(goal);
      } else {
         LOG.i("Goal finished or missed");
         // Finished data needs the pack title. If the goal has no pack, the case is reported and
         // the widget gets empty data instead.
         Pack pack = goal.tryGetPack();
         if (pack != null) {
            return new GoalFinishedData(goal, pack.getTitle(), uiCallback);
         } else {
            ExceptionHandler.logAndSendException(new NullPackException(goal));
            return new GoalEmptyData();
         }
      }
   }


   @Override
   protected GoalWidgetData doInBackground(Void... params) {
      try {
         LOG.d("start fetching data async");
         // With zero installed vocabulary packs, deadlines are left untouched and the widget gets
         // empty data.
         boolean canShow = PackDao.countInstalledVocabPacks() > 0;

         if (canShow) {
            // Runs before loadGoalData so the goal read afterwards sees the refreshed deadlines.
            GoalDao.updateGoalDeadlines();
            return loadGoalData();
         } else {
            LOG.i("canShow = false");
            return new GoalEmptyData();
         }
      } catch (Exception e) {
         ExceptionHandler.logAndSendException(e);
         return new GoalEmptyData();
      }
   }

   @Override
   protected void onPostExecute(GoalWidgetData fetchedData) {
      // AsyncTask calls this on the main thread, so the callback may update views directly.
      uiCallback.onGoalLoaded(fetchedData);
   }

   public interface UiCallback {
      void updateContent();
      void onGoalLoaded(@NonNull GoalWidgetData goalWidgetData);
   }

}
