/*
 * Swaps a child of a ViewGroup for a progress spinner, loads data through an ILoadable, then puts
 * the view that loadable builds into the same slot. The constructor places the spinner and starts
 * the task itself, so it has to run on the main thread. fetchData runs on a background thread and
 * createView runs on the main thread after it, so state set in fetchData is read back in
 * createView. The parent is held weakly, and nothing is fetched or built once it has been
 * collected.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.lang.ref.WeakReference;

public class LazyViewLoader extends AsyncTask<Void, Void, Void> {
    private static final LLog LOG = LLogImpl.getLogger(LazyViewLoader.class);

    private final WeakReference<ViewGroup> weakParent;
    private final ILoadable loadable;
    private final int positionInParent;

    public LazyViewLoader(ViewGroup parent, int positionInParent, ILoadable loadable) {
        this.weakParent = new WeakReference<>(parent);
        this.positionInParent = positionInParent;
        this.loadable = loadable;

        ProgressBar bar = new ProgressBar(parent.getContext().getApplicationContext());
        // An existing child at that index is removed so the spinner takes its slot instead of
        // pushing it down one position.
        if (parent.getChildAt(positionInParent) != null) {
            parent.removeViewAt(positionInParent);
        }
        parent.addView(bar, positionInParent);

        this.execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        ViewGroup hardParent = weakParent.get();
        if (hardParent != null) {
            loadable.fetchData(hardParent.getContext().getApplicationContext());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        ViewGroup hardParent = weakParent.get();
        if (hardParent != null) {
            View view = loadable.createView(hardParent);
            if (view != null) {
                // Removes the spinner added in the constructor. If createView returns null, the
                // spinner stays in place.
                hardParent.removeViewAt(positionInParent);
                hardParent.addView(view, positionInParent);
            }
        } else {
            LOG.w("Parent is gone, can't attach view to statistics!");
        }



    }

    public interface ILoadable {
        void fetchData(Context applicationContext);
        View createView(ViewGroup parent);
    }
}
