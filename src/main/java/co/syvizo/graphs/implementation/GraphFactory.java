/*
 * Turns an IGraphDataCollection into a chart view in two stages. A background AsyncTask checks
 * that the requested graph type is one the design accepts and picks a builder for it, then the
 * post-execute step on the UI thread builds the GraphicalView and hands it to the caller's
 * callback. PaintJob carries the data, the callback and the chosen builder between the two stages.
 * A job that fails the check is logged and dropped without calling the callback.
 */
package co.syvizo.graphs.implementation;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.graphs.GraphReadyCallback;
import co.syvizo.graphs.GraphType;
import co.syvizo.graphs.IGraphDataCollection;
import co.syvizo.graphs.IGraphFactory;
import co.syvizo.graphs.creator.IGraphBuilder;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

import java.util.List;

import org.achartengine.GraphicalView;

/**
 * A factory to draw chosen graphs.
 */
public class GraphFactory implements IGraphFactory {

    private static final LLog LOG = LLogImpl.getLogger(GraphFactory.class);

    private final Context context;

    public GraphFactory(Context context) {
        this.context = context;
    }

    @Override
    public void createGraphView(IGraphDataCollection data, GraphReadyCallback callback) {
        PaintJob job = new PaintJob(data, callback);
        // The thread pool executor lets several graph jobs run in parallel instead of waiting in
        // line on AsyncTask's default serial executor.
        new BackgroundPainter().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, job);
    }

    private boolean designAndTypeAreValid(IGraphDataCollection data) {
        List<GraphType> applicableTypes = data.getGraphDesign().getApplicableGraphTypes();
        GraphType valueType = data.getGraphType();
        // Linear scan that compares with equals and returns at the first match, so duplicates in
        // the list make no difference.
        for (GraphType type : applicableTypes) {
            if (valueType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    private IGraphBuilder initCreator(IGraphDataCollection data) {
        GraphType applicableGraphType = data.getGraphType();
        // createGraphBuilder throws IllegalArgumentException for any type other than the three bar
        // chart types and the combined bar-line type.
        IGraphBuilder creator = GraphBuilderUtil.createGraphBuilder(applicableGraphType);
        return creator;
    }

    private class PaintJob {
        /**
         * Stays null until doInBackground has checked the job, and only jobs that have a builder
         * set are returned.
         */
        private IGraphBuilder creator = null;
        private final IGraphDataCollection data;
        private final GraphReadyCallback callback;

        public PaintJob(IGraphDataCollection data, GraphReadyCallback callback) {
            this.data = data;
            this.callback = callback;
        }

        protected IGraphDataCollection getData() {
            return data;
        }

        protected GraphReadyCallback getCallback() {
            return callback;
        }

        protected void setCreator(IGraphBuilder creator) {
            this.creator = creator;
        }

        protected IGraphBuilder getCreator() {
            return this.creator;
        }
    }

    private class BackgroundPainter extends AsyncTask<PaintJob, Void, PaintJob> {
        @Override
        protected PaintJob doInBackground(PaintJob... params) {
            // Only the first job that passes the check is returned and any later ones are ignored,
            // because the task hands a single result to onPostExecute.
            for (PaintJob job : params) {
                if (designAndTypeAreValid(job.getData())) {
                    IGraphBuilder creator = initCreator(job.getData());
                    job.setCreator(creator);
                    return job;
                }
                LOG.e("The applicable graphtypes for the design and the values are not matching. Dismiss this job!");
            }
            // Reached both when no job is passed and when every job fails validation. The
            // null result ends the task, so the callback never runs.
            LOG.e("No Graphdata was provided as a parameter, can not generate the graph!");
            return null;
        }

        @Override
        protected void onPostExecute(PaintJob result) {
            if (result == null) {
                return;
            }
            IGraphBuilder creator = result.getCreator();
            IGraphDataCollection data = result.getData();

            // Runs on the UI thread, so the view is built there rather than on the background
            // thread.
            GraphicalView view = creator.buildGraph(context, data);
            result.getCallback().handleDrawnGraph(view);
        }
    }

}
