/*
 * Loads the current hint off the UI thread and shows it in a container view. updateAndDisplayInto
 * starts a HintLoader. Its background step sometimes refreshes tag variables, takes the hint from
 * HomeWidgetUpdater and builds its view through HintUiManager. Its UI-thread step then swaps that
 * view into the container and records it as Seen, or empties the container when nothing was built.
 * The chosen hint and the last refresh time are static and shared by all loaders.
 */
package co.syvizo.modules.home.hints;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.constants.ConstantsTagManager;
import co.syvizo.modules.home.hints.data.HintInteraction;
import co.syvizo.modules.home.widget.HomeWidgetUpdater;
import co.syvizo.modules.log.LLog;

import java.lang.ref.WeakReference;

public class HintManager
{
    private static final LLog LOG = HomeWidgetUpdater.getLogger();
    private static HintIdentifier hint;
    /**
     * Set at class load, so the first variable refresh happens only once the timeout has passed
     * since then.
     */
    private static long lastEval = System.currentTimeMillis();

    public static void updateAndDisplayInto(final ViewGroup parent)
    {
        if (parent == null)
        {
            LOG.e("Container null, aborting, check how this could happen");
        }
        else
        {
            new HintLoader(parent).execute();
        }
    }

    public static HintIdentifier getHint()
    {
        return hint;
    }

    private static class HintLoader extends AsyncTask<Void, Void, View>
    {
        /**
         * Held weakly so a pending task does not keep a discarded container alive. Each use of it
         * checks for null.
         */
        private final WeakReference<ViewGroup> weakParent;

        private HintLoader(ViewGroup parent)
        {
            this.weakParent = new WeakReference<ViewGroup>(parent);
        }

        @Override
        protected View doInBackground(Void... voids)
        {
            ViewGroup parent = weakParent.get();

            if (parent != null)
            {
                this.updateTagVariables(parent.getContext());
                hint = tryDetermineHint();

                if (hint != null)
                {
                    return HintUiManager.tryCreateHintView(hint, weakParent);
                }

            }

            return null;
        }

        private void updateTagVariables(Context context)
        {
            // Refreshes at most once per HintManagerEvalTimeout across all loaders, because
            // lastEval is moved forward only after a refresh.
            if ((lastEval + ConstantsTagManager.HintManagerEvalTimeout) < System.currentTimeMillis())
            {
                HomeWidgetUpdater.updateVariables(context);
                lastEval = System.currentTimeMillis();
            }
        }

        @Override
        protected void onPostExecute(View v)
        {
            if (v != null)
            {
                insertView(v, weakParent.get());
                // A placeholder text view from HintUiManager is also non-null here, so Seen is
                // recorded for that hint as well.
                HintHistoryManager.updateInteraction(HintInteraction.Seen, HintManager.hint);
            }
            else
            {
                hideHintView(weakParent.get());
            }
        }
    }

    private static void hideHintView(ViewGroup parent)
    {
        if (parent != null)
        {
            parent.removeAllViews();
        }
    }

    private static void insertView(View view, ViewGroup container)
    {
        if (view != null && container != null)
        {
            container.removeAllViews();
            container.addView(view);
        }
    }

    private static HintIdentifier tryDetermineHint()
    {
        HintIdentifier hint = HomeWidgetUpdater.tryGetCurrent();

        if (hint != null)
        {
            LOG.i("Using identifier from TagManager: " + hint.name());
        }
        else
        {
            LOG.w("TagManager is not initialized or hintupdate-callback never called back, can't fetch hint.");
        }

        return hint;
    }
}
