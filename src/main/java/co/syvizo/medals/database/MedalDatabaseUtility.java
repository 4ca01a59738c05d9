/*
 * Saves medals through ActiveMedalDao off the calling thread. Each call hands a list of medals to
 * an AsyncTask on the shared thread pool, and the task's background step passes each list to the
 * DAO. The methods return before saving is done.
 */
package co.syvizo.medals.database;

import android.os.AsyncTask;

import co.syvizo.database.dao.ActiveMedalDao;
import co.syvizo.medals.implementation.IMedal;

import java.util.ArrayList;
import java.util.List;

public final class MedalDatabaseUtility {

    private MedalDatabaseUtility() {
        // hiding constructor
    }

    public static void saveMedals(List<IMedal> medalList) {
        // An empty list starts no task. A null list throws NullPointerException right here.
        if(! medalList.isEmpty()) {
            new ActiveMedalDatabaseConnection().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, medalList);
        }
    }

    /**
     * Wraps the single medal in a list so it goes through the same task as saveMedals.
     */
    public static void saveMedal(IMedal medal) {
        List<IMedal> medalList = new ArrayList<IMedal>();
        medalList.add(medal);

        new ActiveMedalDatabaseConnection().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, medalList);
    }

    private static class ActiveMedalDatabaseConnection extends AsyncTask<List<IMedal>, Void, Void> {

        @Override
        protected Void doInBackground(List<IMedal>[] medalLists) {
            for(List<IMedal> medalList : medalLists) {
                ActiveMedalDao.saveMedals(medalList);
            }
            return null;
        }
    }

}
