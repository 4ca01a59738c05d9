/*
 * Shows a checkpoint screen that lists the most recent correctly solved keyboard rounds as
 * answer/question pairs, with a star animation, a share button and a decline button. onCreate
 * loads up to three rounds and takes the pack title from the first round's vocabulary item. It
 * then builds one share item per round that has an item, and closes the screen if fewer than three
 * rounds or items result. The items list and the title are kept in fields. The share click renders
 * them into a bitmap and opens a chooser with that image and a text naming the pack. start
 * launches the screen without extras, since all data comes from stored rounds.
 */
package co.syvizo.m.checkpoints.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.newword.stars.StarAnimationView;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.analytics.tracers.misc.actions.CheckpointAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.checkpoints.events.CheckpointsShareClickEvent;
import co.syvizo.m.checkpoints.events.CheckpointsShareSeenEvent;
import co.syvizo.m.checkpoints.model.CheckpointShareItem;
import co.syvizo.m.checkpoints.views.share.CheckpointShareCorrectItemsContainer;
import co.syvizo.m.checkpoints.views.share.CheckpointShareImage;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.viral.share.ShareIntentFactory;

import java.util.ArrayList;
import java.util.List;

public class CheckpointShareActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointShareActivity.class, true);

    /**
     * Built in onCreate. Buttons are wired only after it holds at least three entries, which
     * createShareImage needs because it reads indices 0 to 2.
     */
    private List<CheckpointShareItem> items;
    /**
     * Stays unset if the first round has no vocabulary item, and becomes "ERROR" if no pack is
     * found for that item.
     */
    private String packTitle;
    private long activityCreatedAt;

    public CheckpointShareActivity() {
        super(CheckpointShareActivity.class.getSimpleName(), ActivityIdentifier.CheckpointShareActivity);
    }

    /**
     * Inflates the share template without a parent and fills exactly three word slots from the
     * first three items; any further items are ignored.
     */
    private Bitmap createShareImage(List<CheckpointShareItem> items, String packTitle) {
        CheckpointShareImage image = (CheckpointShareImage) LayoutInflater.from(this).inflate(R.layout.checkpoint_share_image_tmplate, null);
        image.setTitle(packTitle);
        CheckpointShareItem first = items.get(0);
        image.setFirstWord(first.topText, first.bottomText);
        CheckpointShareItem second = items.get(1);
        image.setSecondWord(second.topText, second.bottomText);
        CheckpointShareItem third = items.get(2);
        image.setThirdWord(third.topText, third.bottomText);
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

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckpointShareActivity.class);
        context.startActivity(intent);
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
                new CheckpointsShareClickEvent().send();

                // Analytics
                long timeUntilShare_Ms = System.currentTimeMillis() - activityCreatedAt;
                // Elapsed milliseconds since onCreate, reported under the plain share action.
                CheckpointAnalyticsEvent.get().onImageShareClicked(timeUntilShare_Ms, CheckpointAction.SHARE);

                Bitmap bitMap = CheckpointShareActivity.this.createShareImage(CheckpointShareActivity.this.items,
                        CheckpointShareActivity.this.packTitle
                );
                String shareText = CheckpointShareActivity.this.getString(R.string.checkpoint_share_image_text, CheckpointShareActivity.this.packTitle);
                LOG.i("startSharingOnClick() - test == " + shareText);

                Intent shareIntent = ShareIntentFactory.createShareImageIntent(view.getContext(), bitMap, shareText);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.s704_share)));
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Checkpoints);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkpoint_share);
        LOG.i("onCreate() - showing " + this.getClass().getSimpleName());
        activityCreatedAt = System.currentTimeMillis();

        StarAnimationView starAnimation = ViewGetterUtils.findView(this, R.id.activity_checkpoint_share_star_animation, StarAnimationView.class);
        CheckpointShareCorrectItemsContainer container = ViewGetterUtils.findView(this, R.id.activity_checkpoint_share_items_container, CheckpointShareCorrectItemsContainer.class);
        TextView lastItemsView = ViewGetterUtils.findView(this, R.id.activity_checkpoint_share_last_items, TextView.class);
        starAnimation.startAnimation();

        // Last items
        List<PuzzleKeyboardRound> rounds = PuzzleKeyboardRound.lastCorrectRounds(3L);

        // This is the number of rounds, not of built share items; it is also what the label text
        // shows later.
        int itemsAmount = rounds.size();
        LOG.v("onCreate() - itemsAmount " + itemsAmount);
        if (itemsAmount < 3) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't show this activity with items count < 3!"));
            finish();
            return;
        }

        // Pack title
        if (PuzzleKeyboardRound.refresh(rounds.get(0)).hasVocabularyItem()) {
            VocabularyItem item = rounds.get(0).getVocabularyItem();
            Pack pack = VocabularyPackItemDao.tryFindPackForItem(item);
            if (pack != null) {
                packTitle = pack.getTitle();
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("No Pack found for: " + item));
                // A placeholder title keeps the screen and the share text usable when the item has
                // no pack.
                packTitle = "ERROR";
            }
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Invalid round: " + rounds.get(0)));
        }

        // Build the share items
        this.items = new ArrayList<CheckpointShareItem>();
        // Rounds without a vocabulary item are reported and skipped, so items can end up shorter
        // than rounds.
        for(PuzzleKeyboardRound keyboardRound : rounds) {
            if(keyboardRound.hasVocabularyItem()) {
                VocabularyItem item = keyboardRound.getVocabularyItem();
                String topText = item.getAnswerWithPreAndPostfix();
                String bottomText = item.getQuestionWithPreAndPostfix();
                CheckpointShareItem shareItem = new CheckpointShareItem(topText, bottomText);
                LOG.v("items.add | shareItem = " + shareItem);
                items.add(shareItem);
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("Invalid round: " + keyboardRound));
            }
        }
        // This second check is needed because skipped rounds can leave fewer than three items even
        // when three rounds were returned.
        if (items.size() < 3) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't show this activity with items count < 3!"));
            finish();
            return;
        }
        // Hands the built items to the on-screen list container; the same list later feeds the
        // share image.
        container.attachList(items);

        lastItemsView.setText(getString(R.string.share_checkpoint_activity_last_items_text, itemsAmount));

        // Setup buttons
        ViewGetterUtils.findView(this, R.id.activity_checkpoint_share_share_btn, View.class).setOnClickListener(startSharingOnClick());
        // Both buttons are wired only after the items and title are ready, so a share tap always
        // has three items to render.
        ViewGetterUtils.findView(this, R.id.activity_checkpoint_share_no_thanks_btn, View.class).setOnClickListener(finishOnClick());

        // Tracing
        new CheckpointsShareSeenEvent().send();
    }

}
