/*
 * Medal that checks its conditions on the AsyncTask thread pool and, once all are met, notifies
 * MedalController on the main thread. checkConditions starts a ConditionChecker only while the
 * condition has not occurred. The background step sets hasConditionOccured and medalProgress, and
 * onPostExecute reads that flag to decide whether to send the callback.
 */
package co.syvizo.medals.implementation;

import android.os.AsyncTask;

import co.syvizo.medals.MedalController;
import co.syvizo.medals.conditions.ICondition;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class AsyncMedal extends AbstractMedal {

    private static final LLog LOG = LLogImpl.getLogger(AsyncMedal.class);

    private void checkConditionsAsync() {

        boolean allConditionsMet = true;
        float progressValueCollection = 0.0f;

         // The loop stops at the first condition below 1, but the sum is still divided by the
         // number of all conditions. Example: with conditions at 1, 0.4 and 0.9, the sum is 1.4
         // and progress is 1.4/3 ≈ 0.47.
         for(ICondition condition : conditions) {
            // check all conditions here

             float conditionProgress = condition.calculateProgress();
             progressValueCollection+=conditionProgress;

             if(conditionProgress < 1.0F) {
                 allConditionsMet = false;
                 // not all conditions apply here, so we can break the loop skip the other validations
                 break;
             }
        }

        hasConditionOccured = allConditionsMet;
        medalProgress = progressValueCollection / conditions.size();
    }

    @Override
    public void printMedal() {
        LOG.d("Title: " + title + " ,type: " + medalType.name() + " isOccured: " + hasConditionOccured + " ; hasBeenShown: " + this.hasBeenShown() );
    }

    private void sendConditionOccuredCallback() {
        MedalController.getInstance().conditionOccuredCallback(this);
    }

    @Override
    public void checkConditions() {

        if(! hasConditionOccured) {
            new ConditionChecker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private class ConditionChecker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            checkConditionsAsync();
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            if(hasConditionOccured) {
                sendConditionOccuredCallback();
            }
        }
    }
}
