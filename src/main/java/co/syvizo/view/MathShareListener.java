/*
 * Handles a share click. It blocks the clicked view against repeat taps, logs the click, and with
 * a network connection shares either a generated graph image or a plain app post through the
 * activity's feed share. When the layout's first child is a graph view and the graph type is not
 * APP_SHARE, an AsyncTask builds the image. It turns the graph into a bitmap on the UI thread,
 * then inflates a share layout holding a statistic text and that bitmap, draws the layout into a
 * cached bitmap, and passes it on. Each branch makes the clicked view clickable again, which in
 * the task's case happens only when it finishes.
 */
package co.syvizo.view;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.controller.StatisticsController;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;

import org.achartengine.GraphicalView;

public class MathShareListener implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(MathShareListener.class);

    private AbstractActivity activity;
    private LinearLayout layout;
    private ShareGraphViewTypeHolder viewType;

    public MathShareListener(AbstractActivity activity, LinearLayout layout, ShareGraphViewTypeHolder viewType) {
        this.activity = activity;
        this.layout = layout;
        this.viewType = viewType;
    }

    @Override
    public void onClick(final View clickedView) {
        // Disabled at once so a second tap cannot start another share while this one runs.
        clickedView.setClickable(false);
        trackOnClickEvent();

        if (UYBApplication.get().isConnected()) {
            if (layout != null) {

                final View view = layout.getChildAt(0);

                // This branch only logs the children for diagnosis. A null view then falls through
                // to the plain app share below.
                if (view == null) {
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        LOG.d("Viewname: " + layout.getChildAt(i));
                    }

                    LOG.e("View = null! That shouldn't be!");
                }

                if (view != null && view instanceof GraphicalView) {
                    generatePicture(view, clickedView);
                } else {
                    LOG.d("GRAPH_VIEW.APP_SHARE, because of !(view != null && view instanceof GraphicalView)");
                    activity.facebookFeed(false, null, new ShareGraphViewTypeHolder(GRAPH_TYPE.APP_SHARE));
                    clickedView.setClickable(true);
                }

            } else {
                LOG.d("GRAPH_VIEW.APP_SHARE, because of layout == null");
                activity.facebookFeed(false, null, new ShareGraphViewTypeHolder(GRAPH_TYPE.APP_SHARE));
                clickedView.setClickable(true);
            }

        } else {
            if (activity != null) {
                // Without a connection, only a dialog is shown and nothing is shared.
                AlertDialog dialog = UYBApplication.createMissingConnectionDialog(activity);
                dialog.show();
            }

            clickedView.setClickable(true);
        }

    }

    private void generatePicture(final View view, final View clickedView) {
        // APP_SHARE needs no image, so the feed is posted at once with a null bitmap.
        if (viewType.getGraphType() == GRAPH_TYPE.APP_SHARE) {
            activity.getController().facebookFeed(activity, false, null, viewType);
            clickedView.setClickable(true);
        } else {
            new GeneratePictureAsync() {
                @Override
                protected void onPreExecute() {
                    // Renders the on-screen graph on the UI thread before the worker starts.
                    graphBitmap = ((GraphicalView) view).toBitmap();
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    // A null result means the graph type has no share layout, so the user sees a
                    // toast instead of a post.
                    if (result != null) {
                        activity.getController().facebookFeed(activity, false, result, viewType);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string
                                .toast_facebook_share_graph_create_fail), Toast.LENGTH_LONG).show();
                    }

                    clickedView.setClickable(true);
                    super.onPostExecute(result);
                }
            }.execute(view);
        }
    }

    private class GeneratePictureAsync extends AsyncTask<View, Void, Bitmap> {

        private ViewGroup toConvertView;

        // Graph image taken from the on-screen view on the UI thread in onPreExecute.
        Bitmap graphBitmap;

        /**
         * Picks the text shown beside the graph: the number of math unlocks for DEVELOPMENT, the
         * formatted daily average for USAGE, and a dash for any other type.
         */
        private String getShareInformation(GRAPH_TYPE graphViewType) {
            StatisticsController statisticsController = new StatisticsController(activity);
            String output;

            switch (graphViewType) {
                case DEVELOPMENT:
                    output = String.valueOf(statisticsController.countMathUnlocks());
                    break;

                case USAGE:
                    output = activity.getString(R.string.statistics_avarage, statisticsController.countUnlocksPerDay());
                    break;

                default:
                    output = "-";
                    break;
            }

            return output;
        }

        private Bitmap createBitmapFromView(View toDrawView) {
            LOG.d("Create Bitmap");
            BitmapCache bitmapCache = BitmapCache.getInstance();
            // The bitmap comes from BitmapCache under one fixed key, sized from the layout params
            // that measureView sets to 450 by 750, so measureView must run first. The view is then
            // laid out to that size and drawn onto the bitmap.
            Bitmap mBitmap = bitmapCache.findOrCreateBitmapByKey
                    ("ShareListener.createBitmapFromView", toDrawView.getLayoutParams()
                    .width, toDrawView.getLayoutParams().height).getBitmap();
            Canvas buildCanvas = new Canvas(mBitmap);
            toDrawView.layout(0, 0, toDrawView.getLayoutParams().width, toDrawView.getLayoutParams().height);
            toDrawView.draw(buildCanvas);
            return mBitmap;
        }


        private boolean initAndAddViewElements(View view) {
            LOG.d("init And Add View Elements");
            boolean ok;
            // A value of -1 marks a graph type with no share layout; the method then returns false
            // and no bitmap is made.
            int layoutId = ResourceHelper.getFacebookShareLayout(viewType.getGraphType());

            if (layoutId != -1) {
                String shareInformation = getShareInformation(viewType.getGraphType());
                GraphicalView graphicalView = (GraphicalView) view;
                toConvertView = (FrameLayout) activity.getLayoutInflater().inflate(activity
                        .getResources().getLayout(layoutId), null);
                TextView textViewInformation = (TextView) toConvertView.findViewById(R.id.textViewInformation);
                ImageView imageView = (ImageView) toConvertView.findViewById(R.id.imageViewGraph);
                textViewInformation.setText(shareInformation);
                // graphBitmap was filled in onPreExecute, before the task moved off the UI thread.
                imageView.setImageBitmap(graphBitmap);
                ok = true;
            } else {
                LOG.e("Error on init!");
                ok = false;
            }

            return ok;
        }

        private void measureView() {
            LOG.d("measureView");
            // createBitmapFromView later reads these 450 by 750 params. The measuring itself is
            // unbounded, so the layout here follows whatever size the content asks for.
            toConvertView.setLayoutParams(new LinearLayout.LayoutParams(450, 750));
            toConvertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            toConvertView.layout(0, 0, toConvertView.getMeasuredWidth(), toConvertView.getMeasuredHeight());
        }

        @Override
        protected Bitmap doInBackground(View... view) {
            LOG.d("Create Bitmap Async");
            Bitmap bitmap;

            // Gives null when no layout was found, which onPostExecute turns into a toast.
            if (!initAndAddViewElements(view[0])) {
                bitmap = null;
            } else {
                measureView();
                bitmap = createBitmapFromView(toConvertView);
            }

            return bitmap;
        }
    }

    private void trackOnClickEvent() {
        // The type is the graph type name, plus a slash and the puzzle type name when one is set.
        // For example, USAGE with no puzzle type gives just USAGE.
        String type = viewType.getGraphType().name() + (viewType.getPuzzleType() != null ? "/" +
                viewType.getPuzzleType().name() : "");
        Tracker.getInstance().trackEvent(this.getClass().getSimpleName(),
                activity.getClass().getSimpleName() + "/SHARE-CLICKED/" + type, activity.getResources().
                        getString(R.string.share), activity);
        LOG.i(activity.getClass().getSimpleName() + "/SHARE-CLICKED/" + type);
    }
}
