/*
 * Puts a progress bar at a given index of a ViewGroup, runs an ILoadable's fetchData on a
 * background thread, then on the UI thread swaps the progress bar for the view from createView.
 * Work starts inside the constructor, which therefore must run on the UI thread as AsyncTask
 * requires. The parent is held only weakly so a pending load does not keep a closed screen alive.
 */
package co.syvizo.modules.success.view_building.buildables;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import co.syvizo.modules.log.LLog;

import java.lang.ref.WeakReference;

/**
 * Add a view to a ViewGroup. While loading a progress bar gets visible and in background
 * some not UI thread work can be done (database reading and stuff).
 */
public class LazyViewLoader extends AsyncTask<Void, Void, Void> {

	private static final LLog LOG = LLog.getLogger(LazyViewLoader.class);

	private final WeakReference<ViewGroup> weakParent;
    private final int positionInParent;
    private final ILoadable loadable;
    
    public LazyViewLoader(ViewGroup parent, int positionInParent, ILoadable loadable) {
        this.weakParent = new WeakReference<ViewGroup>(parent);
        this.positionInParent = positionInParent;
        this.loadable = loadable;

        ProgressBar progressBar = new ProgressBar(parent.getContext().getApplicationContext());
        // Any view already at that index is replaced, so loading the same slot again does not
        // stack progress bars.
        if (parent.getChildAt(positionInParent) != null) {
            parent.removeViewAt(positionInParent);
        }
        parent.addView(progressBar, positionInParent);
        
        execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        ViewGroup hardParent = this.weakParent.get();
        
        // If the parent was collected, fetchData is skipped, and onPostExecute finds it gone too
        // because a cleared weak reference stays cleared.
        if (hardParent != null) {
            loadable.fetchData(hardParent.getContext().getApplicationContext());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        ViewGroup hardParent = this.weakParent.get();
        
        if (hardParent != null) {
            View statistic = loadable.createView(hardParent);
            // A null view leaves the progress bar in place.
            if (statistic != null) {
                // Removes whatever is at positionInParent, expected to be the progress bar added
                // by the constructor.
                hardParent.removeViewAt(positionInParent);
                hardParent.addView(statistic, positionInParent);
            }
        } else {
            LOG.w("Parent is gone, can't attach view to statistics!");
        }
    }

    public interface ILoadable {
        public void fetchData(Context context);

        public View createView(ViewGroup parent);
    }
}
