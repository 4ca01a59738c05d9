/*
 * Handles a tap on a medal's share control. The view is disabled, the tap is tracked and the
 * connection is checked. When connected, an AsyncTask inflates a share layout for the medal and
 * lays it out at 550 by 650. It draws the layout into a bitmap, and onPostExecute passes that
 * bitmap to the activity's feed-sharing method or shows a failure toast. The view is made
 * clickable again on every path, so repeated taps cannot start overlapping shares.
 */
package co.syvizo.medals;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.ShareGraphViewTypeHolder;

public class MedalShareListener implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(MedalShareListener.class);
    private static final String SHARE_CLICKED = "/SHARE-CLICKED/";

    private String userName;
    /**
     * Fixes the share category as a medal graph with the vocabulary puzzle type. It is used both
     * for tracking and for the share call.
     */
    private ShareGraphViewTypeHolder shareType = new ShareGraphViewTypeHolder(GRAPH_TYPE.MEDAL, PuzzleTypeVocabulary.getInstance());
    private AbstractActivity abstractActivity;
    private IMedal medal;

    public MedalShareListener(AbstractActivity abstractActivity, IMedal medal) {
        this.abstractActivity = abstractActivity;
        this.medal = medal;
    }

    @Override
    public void onClick(View clickedView) {
        // Disabling the view blocks repeated taps until the share attempt finishes. Both branches
        // below restore it.
        clickedView.setClickable(false);
        trackOnClickEvent();

        if (UYBApplication.get().isConnected()) {
            generatePicture(clickedView);
        } else {
            // Without an activity no dialog can be shown, but the view is still re-enabled.
            if (abstractActivity != null) {
                AlertDialog dialog = UYBApplication.createMissingConnectionDialog(abstractActivity);
                dialog.show();
            }
            clickedView.setClickable(true);
        }
    }



    private class GeneratePictureAsync extends AsyncTask<IMedal, Void, Bitmap> {

        private static final String BITMAP_CACHE_EXTENTION = "/medal/favoriteTime";

        private ViewGroup toConvertView;
        /**
         * These sizes become the layout params used in measureView, and createBitmapFromView sizes
         * the bitmap from them.
         */
        private int shareImageWidth = 550;
        private int shareImageHeight = 650;

        private Bitmap createBitmapFromView(View toDrawView) {

            LOG.d("Create Bitmap");
            BitmapCache bitmapCache = BitmapCache.getInstance();
            // The bitmap is requested under one fixed key, with the view's layout-param width and
            // height as its size.
            Bitmap mBitmap = bitmapCache
                    .findOrCreateBitmapByKey("ShareListener.createBitmapFromView" + BITMAP_CACHE_EXTENTION,
                            toDrawView.getLayoutParams().width,
                            toDrawView.getLayoutParams().height).getBitmap();
            Canvas buildCanvas = new Canvas(mBitmap);
            // The view is laid out again at exactly the bitmap size before drawing, so the
            // rendering fills the 550 by 650 bitmap.
            toDrawView.layout(0, 0, toDrawView.getLayoutParams().width, toDrawView.getLayoutParams().height);
            toDrawView.draw(buildCanvas);

            return mBitmap;
        }

        private void initAndAddViewElements(IMedal medal) {
            LOG.d("init And Add View Elements");

            // Inflating with a null parent gives a detached view. Its size comes only from the
            // layout params set in measureView.
            this.toConvertView = (ViewGroup) abstractActivity.getLayoutInflater().inflate(R.layout.template_facebook_share_fav_user_time_medal, null);
            TextView textViewMedalDescription = (TextView) toConvertView.findViewById(R.id.textViewDescription);
            TextView textViewMedalTitle = (TextView) toConvertView.findViewById(R.id.textViewTitle);
            ImageView imageView = (ImageView) toConvertView.findViewById(R.id.imageViewIcon);
            imageView.setImageResource(medal.getIconResourceId());

            // The social text is a format resource that is filled with the user's full name.
            textViewMedalDescription.setText(convertSocialDescriptionString(medal.getDescriptionSocialResId()));
            textViewMedalTitle.setText(medal.getTitle());

        }

        private void measureView() {
            LOG.d("measureView");
            toConvertView.setLayoutParams(new LinearLayout.LayoutParams(shareImageWidth, shareImageHeight));
            // Measuring with UNSPECIFIED lets the children take their natural sizes before the
            // first layout.
            toConvertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            toConvertView.layout(0, 0, toConvertView.getMeasuredWidth(), toConvertView.getMeasuredHeight());
        }


        @Override
        protected Bitmap doInBackground(IMedal... medal) {
            LOG.d("Create Bitmap Async");
            // Only the first medal passed to execute is rendered.
            initAndAddViewElements(medal[0]);
            measureView();

            return createBitmapFromView(toConvertView);
        }

    }

    private void generatePicture(final View clickedView) {
        new GeneratePictureAsync() {
            @Override
            protected void onPostExecute(Bitmap result) {
                // A null result shows the failure toast instead of sharing.
                if (result != null) {
                    abstractActivity.facebookFeed(false, result, shareType);
                } else {
                    Toast.makeText(abstractActivity, abstractActivity.getString(R.string.toast_facebook_share_graph_create_fail), Toast.LENGTH_LONG).show();
                }
                // Re-enabling here restores the view after either outcome of the background work.
                clickedView.setClickable(true);
                super.onPostExecute(result);
            }
        }.execute(medal);
    }

    private String convertSocialDescriptionString(int resId) {
        User user = UserDao.findUser();
        // The name is built as first name, a space and then last name, and stored in userName.
        this.userName = user.getFirstName() + " " + user.getLastName();

        return abstractActivity.getString(resId, userName);
    }

    private void trackOnClickEvent() {
        // The puzzle type name is appended with a slash only when present. With it present this
        // gives "MEDAL/" followed by that name.
        String type = shareType.getGraphType().name()
                + (shareType.getPuzzleType() != null ? "/" + shareType.getPuzzleType().name() : "");

        // The message takes the form "<activity simple name>/SHARE-CLICKED/<type>". It is sent to
        // the tracker and also logged.
        String message = abstractActivity.getClass().getSimpleName() + SHARE_CLICKED + type;
        Tracker.getInstance().trackEvent(this.getClass().getSimpleName(), message,
                abstractActivity.getResources().getString(R.string.share), abstractActivity);
        LOG.i(message);
    }

}
