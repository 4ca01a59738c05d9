/*
 * Shows a screen celebrating a learned pack. It has a preview picture with the pack title, the
 * item count and an estimated learning time, plus a share button and a decline button. onCreate
 * reads the pack id from the launching intent, loads the installed pack and counts its vocabulary
 * items. If any of these steps fails, it reports an exception, shows a toast and closes before any
 * layout is set. The derived strings are kept in fields so the share click can render a separate
 * share bitmap from the same values and pass it, with text holding a pack link, to a system
 * chooser.
 */
package co.syvizo.m.checkpoints.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.newword.stars.StarAnimationView;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.analytics.tracers.misc.actions.CheckpointAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.checkpoints.events.CheckpointsPackLearnedShareSeenEvent;
import co.syvizo.m.checkpoints.views.share.CheckpointPackLearnedPreviewImage;
import co.syvizo.m.checkpoints.views.share.CheckpointPackLearnedShareImage;
import co.syvizo.m.checkpoints.views.share.CheckpointShareImageTimeFormatHelper;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.viral.share.ShareIntentFactory;
import co.syvizo.m.viral.share.ShareLinkFactory;

import java.sql.SQLException;

public class CheckpointPackLearnedShareActivity extends UybAppCompatActivity {

    /**
     * Intent extra key: start stores the pack id under it and onCreate reads the id back.
     */
    private static final String EXTRA_PACK_ID = "PACK";
    private static final LLog LOG = LLogImpl.getLogger(CheckpointPackLearnedShareActivity.class, true);

    /**
     * These three strings are set in onCreate once the pack and count are known. The share
     * listener reuses them, so the share image shows the same values as the preview.
     */
    private String packTitle;
    private String packItemsCountString;
    private String learnTimeString;
    private Pack pack;
    /**
     * Wall-clock milliseconds taken in onCreate. The share click subtracts it to report how long
     * the user waited before sharing.
     */
    private long activityCreatedAt;

    public CheckpointPackLearnedShareActivity() {
        super(CheckpointPackLearnedShareActivity.class.getSimpleName(), ActivityIdentifier.CheckpointShareActivity);
    }

    /**
     * Builds the full share picture on demand, once per share tap. It uses a different image class
     * from the on-screen preview and gets the bare pack title.
     */
    private Bitmap createShareImage(String learnTimeString, String packItemsCountString, String packTitle) {
        CheckpointPackLearnedShareImage image = CheckpointPackLearnedShareImage.create(this);
        image.setTitle(packTitle);
        image.setTimeText(learnTimeString);
        image.setItemsCountText(packItemsCountString);
        return image.getAsBitmap();
    }

    private View.OnClickListener finishOnClick() {
        LOG.v("finishOnClick");
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.i("finish");
                finish();
            }
        };
    }

    /**
     * On click listener to start sharing intent with share image
     *
     * @return The {@link android.view.View.OnClickListener}
     */
    private View.OnClickListener startSharingOnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.i("startSharingOnClick()");

                // Tracing
                new CheckpointsPackLearnedShareSeenEvent().send();

                // Analytics
                long timeUntilShare_Ms = System.currentTimeMillis() - activityCreatedAt;
                // For example, created at 1000 ms and tapped at 6500 ms reports 5500 ms under the
                // pack-learned share action.
                CheckpointAnalyticsEvent.get().onImageShareClicked(timeUntilShare_Ms, CheckpointAction.SHARE_PACK_LEARNED);

                // Create Image
                Bitmap bitMap = CheckpointPackLearnedShareActivity.this.createShareImage(learnTimeString, packItemsCountString, packTitle);

                // Make share text and link
                String packURL  = ShareLinkFactory.getSharePackLearnedURL(CheckpointPackLearnedShareActivity.this.pack);
                // The pack link is formatted into the share text resource, so the shared post
                // carries both the image and the URL.
                String shareText = CheckpointPackLearnedShareActivity.this.getString(R.string.checkpoint_pack_learn_share_text, packURL);
                LOG.v("Share text: " +shareText);

                // Start share intent
                Intent shareIntent = ShareIntentFactory.createShareImageIntent(view.getContext(), bitMap, shareText);
                // Wraps the share intent in a chooser so the user picks the target app; the
                // chooser title comes from a resource.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.s704_share)));
            }
        };
    }

    private void initButtons() {
        TextView btn = ViewGetterUtils.findView(this, R.id.activity_checkpoint_pack_learned_share_shareBtn, TextView.class);
        TextView noThanksBtn = ViewGetterUtils.findView(this, R.id.activity_checkpoint_pack_learned_share_noThanksBtn, TextView.class);

        noThanksBtn.setOnClickListener(finishOnClick());
        btn.setOnClickListener(startSharingOnClick());

        // Wrapping with DrawableCompat lets the teal tint apply across platform versions without
        // tinting the shared resource drawable in place.
        Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.share_24dp));
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.teal_v4));

        // The icon is square, with both sides equal to the 24dp dimension in pixels.
        // setCompoundDrawables draws with the bounds set here, so without setBounds the icon would
        // have empty bounds.
        int width = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        int height = width;
        drawable.setBounds(0, 0, width, height);

        // set the compound drawables
        btn.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Sets the title and the image for the learning speed and the amount of learned words
     * @param learnTimeString   The time
     * @param packItemsCountString   The amount of learned words
     * @param packTitle   The title
     */
    private void initPreviewImage(String learnTimeString, String packItemsCountString, String packTitle) {
        ImageView previewImageView = ViewGetterUtils.findView(this, R.id.activity_checkpoint_pack_learned_share_previewImageView, ImageView.class);
        CheckpointPackLearnedPreviewImage image = CheckpointPackLearnedPreviewImage.create(this);
        image.setItemsCountText(packItemsCountString);
        image.setTimeText(learnTimeString);
        // The preview wraps the pack title in a formatted resource string, while the share image
        // uses the plain title.
        image.setTitle(getString(R.string.checkpoint_pack_learn_share_activity_image_title, packTitle));
        previewImageView.setImageBitmap(image.getAsBitmap());
    }

    /**
     * Creates an {@link Intent} to start the Activity
     * @param context Context
     * @param packId The pack id
     */
    @SuppressWarnings("SameParameterValue")
    public static void start(Context context, int packId) {
        Intent intent = new Intent(context, CheckpointPackLearnedShareActivity.class);
        intent.putExtra(EXTRA_PACK_ID, packId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it applies when the window and its
        // views are created.
        setTheme(R.style.Checkpoints);
        super.onCreate(savedInstanceState);
        LOG.i("onCreate() - showing " + this.getClass().getSimpleName());
        activityCreatedAt = System.currentTimeMillis();

        // Gather data
        Intent intent = getIntent();
        // Each failure path in onCreate reports, toasts and returns before setContentView, so the
        // layout is never shown with missing data.
        if(intent == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("intent = null!"));
            toastAndFinish();
            return;
        }

        if(!intent.hasExtra(EXTRA_PACK_ID)) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No pack id found in intent!"));
            toastAndFinish();
            return;
        }

        int packId = intent.getIntExtra(EXTRA_PACK_ID, -1);
        // This yields null when no installed pack has the id, which the next check handles.
        pack = PackDao.tryGetInstalledPackById(packId);

        if(pack == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Pack = null! For packId: " + packId));
            toastAndFinish();
            return;
        }

        long itemsCount;
        try {
            itemsCount = VocabularyPackItemDao.countVocabularyItemsForPack(pack);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            toastAndFinish();
            return;
        }


        // Init UI
        setContentView(R.layout.activity_checkpoint_pack_learned_share);

        // The count and time strings must be set before initPreviewImage and initButtons, because
        // both the preview and the later share image read them.
        packItemsCountString = getString(R.string.checkpoint_pack_learn_share_items, itemsCount);
        learnTimeString = createLearnTimeString(itemsCount);

        packTitle = pack.getTitle();

        initPreviewImage(learnTimeString, packItemsCountString, packTitle);
        initButtons();

        // Start star animation
        StarAnimationView starAnimation = ViewGetterUtils.findView(this, R.id.activity_checkpoint_pack_learned_share_starAnimation, StarAnimationView.class);
        starAnimation.startAnimation();

        // Tracing
        new CheckpointsPackLearnedShareSeenEvent().send();

    }

    /**
     * Creates the text for the learning time
     * @param itemsCount   The amount of learned words
     * @return  The text for the learning time
     */
    private String createLearnTimeString(long itemsCount) {
        LOG.v("createLearnTimeString()");
        // Estimate per item = solves needed × seconds per solve × 1000, in milliseconds; the pack
        // total is that times the item count. For example, 4 solves × 5 s gives 20000 ms per item,
        // and 50 items give 1,000,000 ms, which is passed to the formatter.
        float timeToLearnItemMS  = RoundDao.calculateNumberOfSolvesNeededToLearnItem();
        timeToLearnItemMS = timeToLearnItemMS * RoundDao.calculateSecondsToSolveRound();
        timeToLearnItemMS = timeToLearnItemMS * 1000; // make seconds to milli seconds
        LOG.v("secondsToLearnAnItem = " + timeToLearnItemMS);

        // The cast to long drops any fractional milliseconds left by the float product.
        long timeToLearnThePack = (long)(timeToLearnItemMS * itemsCount);
        LOG.v("learnTimeDuration = " + timeToLearnThePack);
        String learnTimeString = CheckpointShareImageTimeFormatHelper.INSTANCE.format(timeToLearnThePack, this);
        LOG.v("Time string: " + learnTimeString);
        return learnTimeString;
    }

    /**
     * Shared exit for onCreate failures: tells the user something went wrong and closes the
     * screen.
     */
    private void toastAndFinish() {
        ToastCreator.showSomethingWentWrong(this);
        finish();
    }
}
