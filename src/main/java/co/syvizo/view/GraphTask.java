/*
 * Base for background jobs that prepare a chart. Before the job runs, the target layout is
 * emptied; afterwards, on the UI thread, the returned CreateGraphTask builds the GraphicalView,
 * which is added to the layout. Subclasses supply doInBackground, and a null result leaves the
 * layout empty.
 */
package co.syvizo.view;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import org.achartengine.GraphicalView;

public abstract class GraphTask extends AsyncTask<Void, Void, GraphTask.CreateGraphTask> {

    protected LinearLayout layout;

    public GraphTask(LinearLayout graphLayout) {
        this.layout = graphLayout;
    }

    public interface CreateGraphTask {
        public GraphicalView createGraph();
    }

    @Override
    protected void onPostExecute(CreateGraphTask createGraphTask) {
        if (createGraphTask != null) {
            GraphicalView view = createGraphTask.createGraph();
            layout.addView(view);
        }
    }

    @Override
    protected void onPreExecute() {
        layout.removeAllViews();
    }
}
