/*
 * Abstract task that empties a layout in onPreExecute and, once the background work hands back a
 * CreateGraphTask, builds its chart view and adds it to that same layout. Subclasses supply the
 * background step that produces the builder.
 */
package co.syvizo.modules.statistics.math.view;

import android.widget.LinearLayout;

import co.syvizo.modules.support.threading.CustomAsyncTask;

import org.achartengine.GraphicalView;

@Deprecated
public abstract class MathGraphTask extends CustomAsyncTask<Void, Void, MathGraphTask.CreateGraphTask> {

    public interface CreateGraphTask {
        GraphicalView createGraph();
    }

    protected LinearLayout layout;

    public MathGraphTask(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    protected void onPostExecuteCustom(CreateGraphTask result) {
        // A null result adds nothing, so the layout stays as onPreExecute left it, with all views
        // removed.
        if (result != null) {
            layout.addView(result.createGraph());
        }
    }

    @Override
    protected void onPreExecute() {
        layout.removeAllViews();
    }
}
