/*
 * Handles a share click on a speed statistics screen by logging it, checking connectivity, and
 * then either posting a plain app share or rendering a share image. For an image, the first child
 * of the given layout is drawn to a bitmap on the UI thread. An AsyncTask then inflates the share
 * template for the graph type, fills in both speed texts and that bitmap, lays it out at a fixed
 * size and draws it into a cached bitmap. The result goes to the Facebook feed, or to a Google+
 * image share when isGoogle is set. The clicked view stays unclickable until the path that was
 * taken re-enables it.
 */
package co.syvizo.view.vocabulary.statistics;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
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
import co.syvizo.controller.ShareMediaController;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.ShareGraphViewTypeHolder;

public class StatisticsVocabSpeedShareListener implements View.OnClickListener {
    private AbstractActivity activity;
    private ViewGroup layout;
    private ShareGraphViewTypeHolder viewType;
    /**
     * Selects the Google+ image path. The app-share paths call facebookFeed only when this is
     * false.
     */
    private boolean isGoogle;

    /**
     * These texts are written into the template's two speed text views.
     */
    private String speedText = "";
    private String speedTextExt = "";

    private static final LLog LOG = LLogImpl.getLogger(StatisticsVocabSpeedShareListener.class);

    public StatisticsVocabSpeedShareListener(AbstractActivity activity, ViewGroup layout, ShareGraphViewTypeHolder viewType,
                                             String speedText, String speedTextExt, boolean isGoogle) {
        this.activity = activity;
        this.layout = layout;
        this.viewType = viewType;
        this.isGoogle = isGoogle;
        this.speedText = speedText;
        this.speedTextExt = speedTextExt;
    }

    @Override
    public void onClick(final View clickedView) {
        // The view is disabled before any work. The offline, no-layout and app-share paths
        // re-enable it at once, and the image path re-enables it when the async task finishes.
        clickedView.setClickable(false);
        // Tracking runs before the connectivity check, so offline clicks are counted as well.
        trackOnClickEvent();

        if (UYBApplication.get().isConnected()){
            if (this.layout != null) {
                // Only the first child is captured. If the layout has no children this is null,
                // and the share image is then built without the graph section.
                View view = (View) this.layout.getChildAt(0);
                generatePicture(view, clickedView);
            } else {
                LOG.d("GRAPH_VIEW.APP_SHARE, because of layout == null");
                if(!isGoogle) {
                    // A new APP_SHARE holder is passed instead of viewType, because there is no
                    // layout to render.
                    activity.facebookFeed(false,null,new ShareGraphViewTypeHolder(GRAPH_TYPE.APP_SHARE));
                }
                clickedView.setClickable(true);
            }
        } else {
            if(activity != null) {
                AlertDialog dialog = UYBApplication.createMissingConnectionDialog(activity);
                dialog.show();
            }
            clickedView.setClickable(true);
        }
    }

    private void generatePicture(View view, final View clickedView) {
        // APP_SHARE needs no image, so the view is ignored and the feed post carries no bitmap.
        if (viewType.getGraphType() == GRAPH_TYPE.APP_SHARE){
            if(!isGoogle){
                activity.facebookFeed(false,null, this.viewType);
            }
            clickedView.setClickable(true);
        } else {
            GeneratePictureAsync task = new GeneratePictureAsync() {
                @Override
                protected void onPostExecute(Bitmap result) {
                    // onPostExecute runs on the UI thread, so the post, the toast and the
                    // re-enabling of the view all happen there.
                    if (result != null) {
                        if(!isGoogle) {
                            activity.facebookFeed(false, result, viewType);
                        } else {
                            // The share text resource is picked from the graph type.
                            ShareMediaController.shareGooglePlusImage(activity, result, activity.getString(ResourceHelper.getFacebookShareText(viewType.getGraphType())));
                        }
                    } else {
                        // A null result comes from a graph type that has no share template.
                        Toast.makeText(activity, activity.getString(R.string.toast_facebook_share_graph_create_fail), Toast.LENGTH_LONG).show();
                    }
                    clickedView.setClickable(true);
                    super.onPostExecute(result);
                }

            };
            // The on-screen graph is drawn here on the UI thread, before the task starts.
            task.graphBitmap = (view != null) ? task.loadBitmapFromView(view) : null;
            // The view is passed on only so the task can tell whether a graph bitmap exists. It is
            // not drawn again in the background.
            task.execute(view);
        }
    }

    /**
     * Builds the share bitmap from an inflated template. graphBitmap must be set before execute is
     * called, because doInBackground reads it.
     */
    private class GeneratePictureAsync extends AsyncTask<View, Void, Bitmap>{
        private static final String BITMAP_CACHE_EXTENTION = "/speed_rounds";
        /**
         * Share image size in pixels. The height drops by 340 when no graph is shown, so 800
         * becomes 460, and this happens before measureView reads it.
         */
        private int shareImageWidth = 550;
        private int shareImageHeight = 800;
        private ViewGroup toConvertView;
        private Bitmap graphBitmap;

        private BitmapDrawable createBitmapFromView(View toDrawView){
            LOG.d("Create Bitmap");
            BitmapCache bitmapCache = BitmapCache.getInstance();
            // One fixed key serves every speed share. The bitmap is sized from the layout params
            // that measureView set.
            BitmapDrawable bitmapDrawable = bitmapCache.findOrCreateBitmapByKey("ShareListener.createBitmapFromView" + BITMAP_CACHE_EXTENTION, toDrawView.getLayoutParams().width, toDrawView.getLayoutParams().height);

            Canvas canvas = new Canvas(bitmapDrawable.getBitmap());
            // The view is laid out again at exactly the layout-param size, so the drawing matches
            // the bitmap's dimensions.
            toDrawView.layout(0, 0, toDrawView.getLayoutParams().width, toDrawView.getLayoutParams().height);
            toDrawView.draw(canvas);
            return bitmapDrawable;
        }

        @Override
        protected Bitmap doInBackground(View... view) {
            LOG.d("Create Bitmap Async");
            // Stops with null when there is no share template, which onPostExecute turns into the
            // failure toast.
            if (!initAndAddViewElements(view[0])) return null;
            // Measuring comes after the texts and visibility changes are applied, so these affect
            // the layout.
            measureView();
            BitmapDrawable bitmapDrawable = createBitmapFromView(toConvertView);
            return bitmapDrawable.getBitmap();
        }

        private boolean initAndAddViewElements(View view) {
            LOG.d("init And Add View Elements");
            int id = ResourceHelper.getFacebookShareLayout(viewType.getGraphType());
            // -1 is treated as "no share layout for this graph type".
            if (id != -1){
                // The template is inflated without a parent, so it has no layout params until
                // measureView sets them.
                toConvertView =  (FrameLayout) activity.getLayoutInflater().inflate(activity.getResources().getLayout(id), null);

                TextView textViewSpeedExt = (TextView) toConvertView.findViewById(R.id.textViewSpeedTextExt);
                TextView textViewSpeed = (TextView) toConvertView.findViewById(R.id.textViewSpeedText);
                ImageView imageView = (ImageView) toConvertView.findViewById(R.id.imageViewGraph);
                textViewSpeedExt.setText(speedTextExt);
                textViewSpeed.setText(speedText);
                // With no source view, the graph and legend sections are removed and the image is
                // made 340 pixels shorter to match.
                if (view != null) {
                    imageView.setImageBitmap(graphBitmap);
                }
                else {
                    toConvertView.findViewById(R.id.LinearLayoutGraph).setVisibility(View.GONE);
                    toConvertView.findViewById(R.id.shareLegend).setVisibility(View.GONE);
                    shareImageHeight = shareImageHeight - 340;
                }

                return true;
            } else {
                LOG.e("Error on init!");
                return false;
            }

        }

        public Bitmap loadBitmapFromView(View v) {

            // Uses the view's last measured size, so the view must already have been measured. A
            // zero width or height makes createBitmap throw. ARGB_8888 takes 4 bytes per pixel.
            Bitmap b = Bitmap.createBitmap( v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);

            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);

            return b;
        }

        private void measureView(){
            LOG.d("measureView");
            // The fixed size is stored as layout params, while measuring is UNSPECIFIED so the
            // template takes its natural size. createBitmapFromView later lays it out at the fixed
            // size.
            toConvertView.setLayoutParams(new LinearLayout.LayoutParams(shareImageWidth,shareImageHeight));
            toConvertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            toConvertView.layout(0, 0, toConvertView.getMeasuredWidth(), toConvertView.getMeasuredHeight());

        }
    }

    private void trackOnClickEvent() {
        // Graph type A with puzzle type B gives "A/B". With no puzzle type the result is just "A".
        String type = viewType.getGraphType().name() + ((viewType.getPuzzleType() != null) ? "/" + viewType.getPuzzleType().name() : "") ;
        // For an activity class X this gives "X/SHARE-CLICKED/A/B".
        String name = activity.getClass().getSimpleName() + "/SHARE-CLICKED/" + type;

        Tracker.getInstance().trackEvent(
                this.getClass().getSimpleName(),
                name,
                activity.getResources().getString(R.string.share),
                activity);

        LOG.i(name);
    }
}
