/*
 * Shares a favourite-time medal as an image. On click it logs the event. When online, an AsyncTask
 * inflates a medal share template, fills in the icon, the title and a social description naming
 * the stored user, then lays the template out at a fixed size and draws it into a cached bitmap.
 * When offline, the missing-connection dialog is shown instead. The bitmap goes to the activity's
 * Facebook feed under a fixed FAVORITE_USER_TIME vocabulary share type, and the clicked view stays
 * unclickable until the dialog is shown or the task finishes.
 */
package co.syvizo.view.vocabulary.statistics;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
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
import co.syvizo.puzzle.PuzzleTypeVocabulary;
import co.syvizo.m.success.favouriteTime.IFavoriteTimeData;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.ShareGraphViewTypeHolder;

public class UserFavoriteTimeShareListener implements View.OnClickListener{
    private AbstractActivity abstractActivity;
    private IFavoriteTimeData timeData;

    private static final String SHARE_CLICKED = "/SHARE-CLICKED/";

    private static final LLog LOG = LLogImpl.getLogger(UserFavoriteTimeShareListener.class);
    /**
     * Fixed share type, used both for the tracking name and for the feed post.
     */
    private  ShareGraphViewTypeHolder shareType = new ShareGraphViewTypeHolder(GRAPH_TYPE.FAVORITE_USER_TIME, PuzzleTypeVocabulary.getInstance());

    public UserFavoriteTimeShareListener(AbstractActivity abstractActivity, IFavoriteTimeData timeData) {
        this.abstractActivity = abstractActivity;
        this.timeData = timeData;
    }

    @Override
    public void onClick(final View clickedView) {
        // The view is disabled first so repeated taps do not start several renders. Each path
        // below re-enables it.
        clickedView.setClickable(false);
        trackOnClickEvent();

        if (UYBApplication.get().isConnected()){
            generatePicture(clickedView);
        } else {
            if(abstractActivity != null) {
                AlertDialog dialog = UYBApplication.createMissingConnectionDialog(abstractActivity);
                dialog.show();
            }
            clickedView.setClickable(true);
        }
    }

    private void generatePicture(final View clickedView) {
        // The anonymous subclass adds the UI-thread result handling. timeData is the single
        // execute argument and is read back as time[0].
        new GeneratePictureAsync() {
            @Override
            protected void onPostExecute(Bitmap result) {
                // A null bitmap leads to the failure toast instead of a post.
                if (result != null) {
                    abstractActivity.facebookFeed(false, result,shareType);
                } else {
                    Toast.makeText(abstractActivity, abstractActivity.getString(R.string.toast_facebook_share_graph_create_fail), Toast.LENGTH_LONG).show();
                }
                clickedView.setClickable(true);
                super.onPostExecute(result);
            }

        }.execute(timeData);
    }

    /**
     * The user's first and last names, joined by one space, are passed as the resource's format
     * argument; first name A and last name B give "A B". A stored user must exist.
     */
    private String convertSocialDescriptionString(int socialResId) {
        // Called from doInBackground, so this lookup runs on the worker thread.
        User myUser = UserDao.findUser();
        String userName = myUser.getFirstName() + " " + myUser.getLastName();
        return abstractActivity.getString(socialResId, userName);
    }

    private class GeneratePictureAsync extends AsyncTask<IFavoriteTimeData, Void, Bitmap>{
        private static final String BITMAP_CACHE_EXTENTION = "/medal/favoriteTime";
        private int shareImageWidth = 550;
        /**
         * Fixed share image size in pixels, applied as layout params in measureView.
         */
        private int shareImageHeight = 650;
        private ViewGroup toConvertView;

        private BitmapDrawable createBitmapFromView(View toDrawView){
            LOG.d("Create Bitmap");
            BitmapCache bitmapCache = BitmapCache.getInstance();
            // One fixed key serves every favourite-time share, separate from the speed share key
            // through its suffix.
            BitmapDrawable bitmapDrawable = bitmapCache.findOrCreateBitmapByKey("ShareListener.createBitmapFromView" + BITMAP_CACHE_EXTENTION, toDrawView.getLayoutParams().width, toDrawView.getLayoutParams().height);

            Canvas canvas = new Canvas(bitmapDrawable.getBitmap());
            toDrawView.layout(0, 0, toDrawView.getLayoutParams().width, toDrawView.getLayoutParams().height);
            toDrawView.draw(canvas);
            return bitmapDrawable;
        }

        @Override
        protected Bitmap doInBackground(IFavoriteTimeData... time) {
            LOG.d("Create Bitmap Async");
            // The template is a fixed layout resource, so there is no missing-template case here.
            initAndAddViewElements(time[0]);
            measureView();
            BitmapDrawable bitmapDrawable = createBitmapFromView(toConvertView);
            return bitmapDrawable.getBitmap();
        }

        private void initAndAddViewElements(IFavoriteTimeData favoriteTime) {
            LOG.d("init And Add View Elements");
            // Inflated without a parent, so the layout params come only from measureView.
            toConvertView = (ViewGroup) abstractActivity.getLayoutInflater().inflate(R.layout.template_facebook_share_fav_user_time_medal, null);
            TextView textViewMedalDescription = (TextView) toConvertView.findViewById(R.id.textViewDescription);
            TextView textViewMedalTitle = (TextView) toConvertView.findViewById(R.id.textViewTitle);
            ImageView imageView = (ImageView) toConvertView.findViewById(R.id.imageViewIcon);

            imageView.setImageResource(favoriteTime.getImageResId());
            // The title is set straight from its resource id. The description is a formatted
            // string with the user's name.
            textViewMedalTitle.setText(favoriteTime.getTitleResId());
            textViewMedalDescription.setText(convertSocialDescriptionString(favoriteTime.getSocialResId()));
        }

        private void measureView(){
            LOG.d("measureView");
            toConvertView.setLayoutParams(new LinearLayout.LayoutParams(shareImageWidth, shareImageHeight));
            // UNSPECIFIED lets the template take its natural size. createBitmapFromView then lays
            // it out at the fixed layout-param size before drawing.
            toConvertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            toConvertView.layout(0, 0, toConvertView.getMeasuredWidth(), toConvertView.getMeasuredHeight());

        }
    }

    private void trackOnClickEvent() {
        // Always "FAVORITE_USER_TIME/" followed by the vocabulary puzzle type's name, because the
        // puzzle type is set in the field.
        String type = shareType.getGraphType().name() + ((shareType.getPuzzleType() != null) ? "/" + shareType.getPuzzleType().name() : "") ;
        // The activity's simple class name, the SHARE_CLICKED separator and the type together form
        // the event name.
        String name = abstractActivity.getClass().getSimpleName() + SHARE_CLICKED + type;

        Tracker.getInstance().trackEvent(
                this.getClass().getSimpleName(),
                name,
                abstractActivity.getResources().getString(R.string.share),
                abstractActivity);

        LOG.i(name);
    }
}
