package co.syvizo.m.success.math.view;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import org.achartengine.GraphicalView;

/**
* AsyncTask to create and add a graph to a LinearLayout
* Is used to free the main Thread from calculating statistic data
*/
@Deprecated
public abstract class MathGraphTask extends AsyncTask<Void, Void, MathGraphTask.CreateGraphTask> {

    /**
     * Cleared before the background work and filled after it, both on the main thread.
     */
    protected LinearLayout layout;

    public MathGraphTask(LinearLayout layout) {
        this.layout = layout;
    }

    /**
     * get the GraphicalView from the background result and add it to the LinearLayout
     */
    @Override
    protected void onPostExecute(CreateGraphTask result) {
        // A null result adds nothing, so the layout stays empty after onPreExecute cleared it.
        if (result != null) {
            // createGraph runs here on the main thread; only the data behind it is computed in the
            // background.
            GraphicalView mChartView = result.createGraph();
            layout.addView(mChartView);
        }
    }

    /**
     * remove all old Views
     */
    @Override
    protected void onPreExecute() {
        layout.removeAllViews();
    }

    public interface CreateGraphTask{
        GraphicalView createGraph();
    }
}
