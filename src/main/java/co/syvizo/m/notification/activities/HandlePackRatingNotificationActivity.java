/*
 * Handles a tap on a pack rating notification: it resolves the pack from the intent's id list,
 * shows a rating layout, then swaps in a follow-up layout that asks the user to share the pack or
 * to leave a comment. The activity listens to both layouts, and each step writes the pack's
 * PackRating and stores it. Its notification state becomes CLICKED on open, RATED on a rating, or
 * CANCELED on back before any rating. When no pack can be resolved, the user is sent to the
 * welcome screen instead.
 */
package co.syvizo.m.notification.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.data.core.RatingSixtyPercentNotificationState;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.notification.packrating.events.PackRatingNotificationEvent;
import co.syvizo.m.notification.packrating.view.PackRatingFinishLayout;
import co.syvizo.m.notification.packrating.view.PackRatingLayout;
import co.syvizo.m.viral.share.ShareIntentFactory;

public class HandlePackRatingNotificationActivity extends UybAppCompatActivity implements PackRatingLayout.RatingListener, PackRatingFinishLayout.ButtonListener {

    private static final LLog LOG = LLogImpl.getLogger(HandlePackRatingNotificationActivity.class);

    /**
     * Rating record of the resolved pack, set once in onCreate; every later handler writes through
     * it and calls store(), so they rely on onCreate having passed both fallback checks.
     */
    private PackRating packRating;
    private int packId;

    private ViewGroup layoutContent;

    /**
     * Last value passed to onRating; sendClicked checks it, and it stays 0 until a rating arrives.
     */
    private int ratingValue;
    /**
     * Set by onRating; while it is false, leaving with back marks the notification as CANCELED.
     */
    private boolean isRatingDone = false;

    private FrameLayout snackbarLayout;

    public HandlePackRatingNotificationActivity() {
        super(HandlePackRatingNotificationActivity.class.getSimpleName(), ActivityIdentifier.PackRatingNotificationActivity);
    }

    /**
     * Builds the tap target for one pack's notification, carrying that pack's id as a PackIdList
     * extra.
     */
    public static PendingIntent getIntentForContentClick(Context context, Pack pack) {
        Intent startIntent = new Intent(context, HandlePackRatingNotificationActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackIdList packIdList = PackIdList.forPack(pack);
        packIdList.putInto(startIntent);

        // Request code 2 with FLAG_UPDATE_CURRENT makes a newer call replace the extras of an
        // equal pending intent already made, so such a notification then opens the most recently
        // passed pack.
        return PendingIntent.getActivity(context, 2, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackIdList packIdList = PackIdList.tryExtractFrom(this.getIntent());

        // A missing extra and an empty list are both reported and lead to the welcome screen; the
        // return keeps the rest of onCreate from running without a pack.
        if (packIdList == null || packIdList.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No Pack id found in intent!"));
            startFallbackActivity();
            return;
        }

        // Only the first id is used; any further ids in the list are ignored.
        this.packId = packIdList.first();

        Pack pack = PackDao.tryGetInstalledPackById(packId);

        // An id whose pack is not installed is handled the same way as a missing id.
        if (pack == null) {
            ExceptionHandler.logAndSendException(new NullPackException(packId));
            startFallbackActivity();
            return;
        }

        LOG.v("pack: " + pack);

        this.packRating = pack.getPackRating();
        LOG.v("packRating: " + packRating);

        // Recorded before the layout is built, so opening the screen counts as CLICKED even if the
        // user leaves at once.
        this.saveNewState(RatingSixtyPercentNotificationState.CLICKED);

        this.setContentView(R.layout.activity_pack_rating_notification);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_pack_rating_notification_actionBar, R.string.activity_handle_rate_pack_notification_rate_title);

        this.snackbarLayout  = ViewGetterUtils.findView(this, R.id.activity_pack_rating_notification_snackbarAnchor, FrameLayout.class);
        this.layoutContent   = ViewGetterUtils.findView(this, R.id.activity_pack_rating_notification_layoutContent, ViewGroup.class);
        PackRatingLayout ratingLayout = ViewGetterUtils.findView(this, R.id.activity_pack_rating_notification_ratingLayout, PackRatingLayout.class);
        ratingLayout.setRatingListener(this);
        ratingLayout.attachPackTitle(pack.getTitle());

        //Analytics
        PackRatingNotificationEvent.onPackRatingSeen(packId).send();
    }

    private void saveNewState(RatingSixtyPercentNotificationState state) {
        LOG.v("saveNewState( state: " + state + " )");
        this.packRating.setNotificationState(state);
        this.packRating.store();
    }

    @Override
    public void onBackPressed() {
        if (!this.isRatingDone) {
            LOG.v("onBackPressed() with NOT isRatingDone");
            saveNewState(RatingSixtyPercentNotificationState.CANCELED);

            //Analytics
            PackRatingNotificationEvent.onCancelRating(packId).send();
        }
        super.onBackPressed();
    }

    /**
     * Called by the rating layout. The rating is stored at once, then the content area is cleared
     * and the layout chosen by provideNextLayout is built; it is attached through post, so the add
     * runs on a later pass of the UI thread after this callback returns.
     */
    @Override
    public void onRating(int ratingValue) {
        this.ratingValue = ratingValue;
        this.isRatingDone = true;
        this.ratePack(ratingValue);

        //Analytics
        PackRatingNotificationEvent.onPackRating(ratingValue, packId).send();

        LOG.v("onRating == " + ratingValue);
        final View nextLayout = provideNextLayout(ratingValue);

        this.layoutContent.removeAllViews();
        this.layoutContent.post(new Runnable() {
            @Override
            public void run() {
                HandlePackRatingNotificationActivity.this.layoutContent.addView(nextLayout);
            }
        });
    }

    @Override
    public void sendClicked(String comment) {
        LOG.v("Comment: " + comment);

        //Analytics
        PackRatingNotificationEvent.onCommentSend().send();

        // The snackbar shows only when the comment is empty and ratingValue is still 0; after a
        // rating of 3, for example, an empty comment is stored as is and the screen closes. The
        // send event fires in both cases.
        if (comment.isEmpty() && ratingValue == 0) {
            Snackbar.make(this.snackbarLayout, R.string.pack_rating_notification_empty_comment, Snackbar.LENGTH_SHORT).show();
        } else {
            storeCommentToRating(comment);
            this.finish();
        }
    }

    @Override
    public void finishClicked() {
        LOG.v("Finish clicked");
        this.finish();
    }

    @Override
    public void shareClicked() {
        LOG.v("Share clicked");

        //Analytics
        PackRatingNotificationEvent.onPackShared(packId).send();

        this.startActivity(new ShareIntentFactory(this).createPackRatingShareIntent(packRating.getPack()));
    }

    /**
     * A rating of 5 leads to the share layout and the recommend title; any other value, such as 1
     * or 4, leads to the comment layout and keeps the rate title.
     */
    private View provideNextLayout(int ratingValue) {
        final View nextLayout;
        switch (ratingValue) {
            case 5:
                //Analytics
                PackRatingNotificationEvent.onShareLayoutSeen().send();

                ActionBarUtils.setActionBarTitle(this, R.id.activity_pack_rating_notification_actionBar, R.string.activity_handle_rate_pack_notification_recommend_title);
                nextLayout = PackRatingFinishLayout.createForSharing(layoutContent, packRating, this);
                break;
            default:
                //Analytics
                PackRatingNotificationEvent.onCommentLayoutSeen().send();

                nextLayout = PackRatingFinishLayout.createForComment(layoutContent, packRating, this);
                break;
        }
        return nextLayout;
    }

    private void ratePack(int ratingValue) {
        this.packRating.setUserRatingValue(ratingValue);
        this.packRating.setNotificationState(RatingSixtyPercentNotificationState.RATED);
        this.packRating.store();
    }

    /**
     * Used when no pack can be resolved from the intent.
     */
    private void startFallbackActivity(){
        LOG.e("startFallbackActivity()");
        WelcomeActivity.start(this);
        this.finish();
    }

    /**
     * Only the comment changes here; the rating value and the RATED state saved earlier by
     * ratePack stay in the record.
     */
    private void storeCommentToRating(String comment) {
        this.packRating.setUserRatingComment(comment);
        this.packRating.store();
    }
}
