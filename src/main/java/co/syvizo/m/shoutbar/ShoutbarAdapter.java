/*
 * Loads the shoutbar item for the adapter's puzzle mode off the main thread and shows it in the
 * main view's shoutbar area. fill starts a new AsyncFill task unless the adapter is disabled. In
 * doInBackground the task maps the puzzle mode to a ShoutbarType and builds that type's item. Back
 * on the main thread it attaches the item only if the holder still accepts data, and marks the
 * item seen only while the screen is on. disableAndHide blocks every later fill, and nothing in
 * the adapter clears that flag, while hide only hides the area and leaves fill working.
 */
package co.syvizo.m.shoutbar;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ScreenUtils;
import co.syvizo.m.shoutbar.items.ShoutbarItem;

/**
 * Fills {@code ShoutbarHolder}s
 */
public class ShoutbarAdapter {

    // ################################################################ //
    // #  Data
    // ################################################################ //

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarAdapter.class, true);
    /**
     * Passed to every task and used both to choose the shoutbar type and when attaching the item.
     */
    private final PuzzleMode puzzleMode;
    private final MainViewHolder mainViewHolder;
    /**
     * Starts false and is only ever set to true, so after disableAndHide the adapter stays inert.
     */
    private boolean isDisabled;

    // ################################################################ //
    // #  Constructor
    // ################################################################ //

    public ShoutbarAdapter(PuzzleMode puzzleMode, MainViewHolder mainViewHolder) {
        this.mainViewHolder = mainViewHolder;
        this.puzzleMode = puzzleMode;
    }

    // ################################################################ //
    // #  Public
    // ################################################################ //

    @Deprecated
    public void disableAndHide() {
        LOG.i("disableAndHide");
        isDisabled = true;
        this.mainViewHolder.shoutbarArea.hide();
    }

    /**
     * Each call starts its own task, so repeated calls each load an item and may each attach one.
     */
    public void fill(ShoutbarHolder shoutbarHolder) {
        if(isDisabled == false) {
            new AsyncFill(shoutbarHolder, puzzleMode, mainViewHolder).execute();
        }
    }

    public void hide() {
        this.mainViewHolder.shoutbarArea.hide();
    }

    // ################################################################ //
    // #  Private async fill class
    // ################################################################ //

    private static class AsyncFill extends AsyncTask<Void, Void, ShoutbarItem> {

        private final ShoutbarHolder shoutbarHolder;
        private final MainViewHolder mainViewHolder;
        private final PuzzleMode puzzleMode;
        private final Context context;

        public AsyncFill(ShoutbarHolder shoutbarHolder, PuzzleMode puzzleMode, MainViewHolder mainViewHolder) {
            this.shoutbarHolder = shoutbarHolder;
            this.puzzleMode = puzzleMode;
            this.mainViewHolder = mainViewHolder;
            // Resolved once in the constructor, on the calling thread, so the background work and
            // the screen check use the application context rather than the holder's own.
            this.context = shoutbarHolder.getContext().getApplicationContext();
        }

        @Override
        protected ShoutbarItem doInBackground(Void... params) {
            // ShoutbarType.get picks the type for the mode, and getShoutbarItem constructs the
            // item here off the main thread, including any work the item's constructor does.
            ShoutbarType shoutbarType = ShoutbarType.get(puzzleMode);
            return shoutbarType.getShoutbarItem(context);
        }

        @Override
        protected void onPostExecute(ShoutbarItem shoutbarItem) {
            // If the holder stopped accepting data while the task ran, the item is only logged and
            // dropped, and it is not marked seen.
            if (shoutbarHolder.canAttachData() == false) {
                LOG.i("ShoutbarHolder can't bind data, ignoring result: " + shoutbarItem);
            } else {
                this.mainViewHolder.shoutbarArea.attachData(shoutbarItem, puzzleMode);

                // markSeen runs only with the screen on, so an item attached while the screen is
                // off is not recorded as seen.
                if (ScreenUtils.isScreenOn(context)) {
                    shoutbarItem.markSeen();
                } else {
                    LOG.v("SCREEN OFF, not calling shoutbarItem.markSeen();");
                }
            }
        }
    }

    // ################################################################ //
    // #  Interface
    // ################################################################ //

    public interface ShoutbarHolder {

        /**
         * @return the context associated with this object
         */
        public Context getContext();

        /**
         * @return answers true if data is ready to be attached to the holder
         */
        public boolean canAttachData();

    }

}
