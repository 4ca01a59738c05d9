/*
 * Fills the bulletin area without blocking the main thread. fillBulletinArea starts an AsyncTask
 * that, in the background, picks a BulletinType for the activity and puzzle mode and builds its
 * ShoutbarItem. Back on the main thread it attaches the item to the holder's bulletin area and
 * marks it seen if the screen is on. disableAndHide sets a flag that stops later fills.
 */
package co.syvizo.m.bulletin;

import android.app.Activity;
import android.os.AsyncTask;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.application.environment.EnvironmentUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItem;

/**
 * Fills the bulletin area of a {@link MainViewHolder}.
 */
public class BulletinAdapter {

    private static final LLog LOG = LLogImpl.getLogger(BulletinAdapter.class, true);

    private final MainViewHolder mainViewHolder;
    private final PuzzleMode puzzleMode;
    /**
     * False until disableAndHide sets it. Nothing in this class clears it again.
     */
    private boolean isDisabled;

    public BulletinAdapter(PuzzleMode puzzleMode, MainViewHolder mainViewHolder) {
        this.mainViewHolder = mainViewHolder;
        this.puzzleMode = puzzleMode;
    }

    public void fillBulletinArea(Activity activity) {
        // Each call starts a separate task with nothing cancelled, so overlapping calls each
        // attach a result in the order they finish. AsyncTask requires execute to be called on the
        // main thread.
        if(isDisabled == false) {
            AsyncFill asyncFill = new AsyncFill(activity, puzzleMode, mainViewHolder);
            asyncFill.execute();
        }
    }

    /**
     * Static nested, so the task keeps no implicit reference to the adapter, only the three values
     * it is given.
     */
    private static class AsyncFill extends AsyncTask<Void, Void, ShoutbarItem> {

        private Activity activity;
        private PuzzleMode puzzleMode;
        private MainViewHolder mainViewHolder;

        public AsyncFill(Activity activity, PuzzleMode puzzleMode, MainViewHolder mainViewHolder) {
            this.activity = activity;
            this.puzzleMode = puzzleMode;
            this.mainViewHolder = mainViewHolder;
        }

        @Override
        protected ShoutbarItem doInBackground(Void... params) {
            // Both the choice of type and the building of the item run here on the background
            // thread, including the randomWaitOnDevelop call made at the start of getShoutbarItem.
            return BulletinType.get(activity, puzzleMode).getShoutbarItem(activity);
        }

        @Override
        protected void onPostExecute(ShoutbarItem shoutbarItem) {
            super.onPostExecute(shoutbarItem);

            // The activity may have finished while the background work ran; the result is then
            // only logged and dropped.
            if (ActivityHelper.isFinished(activity)) {
                LOG.i("activity is finished, ignoring result: " + shoutbarItem);
            } else {
                mainViewHolder.bulletInArea.attachData(shoutbarItem);

                // Only items attached while the screen is on count as seen.
                if (EnvironmentUtils.isScreenOn(activity)) {
                    shoutbarItem.markSeen();
                } else {
                    LOG.v("SCREEN OFF, not calling shoutbarItem.markSeen();");
                }
            }

        }
    }

    @Deprecated
    public void disableAndHide() {
        LOG.i("disableAndHide");
        // Tasks already started are unaffected, since onPostExecute does not check this flag.
        isDisabled = true;
        mainViewHolder.bulletInArea.hide();
    }
}
