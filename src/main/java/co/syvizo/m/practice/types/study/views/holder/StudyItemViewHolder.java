/*
 * Holds one study item row and handles its swipe visuals. It gives the row the NORMAL swipe state,
 * while the base default is NOT_MOVABLE. On bind it resets the foreground left over from an
 * earlier swipe. drawBackground fades in the left or right background by the sign of the swipe
 * translation, and two flags stop repeated drag frames from restarting the fade. resetBackground
 * hides both backgrounds and clears the flags.
 */
package co.syvizo.m.practice.types.study.views.holder;

import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.study.data.StudyItem;
import co.syvizo.m.practice.types.study.data.StudyViewType;
import co.syvizo.m.practice.types.study.views.StudyItemView;
import co.syvizo.m.practice.types.study.views.misc.StudyItemSwipeState;

public class StudyItemViewHolder extends ViewHolderBase {

    private static final LLog LOG = LLogImpl.getLogger(StudyItemViewHolder.class, true);

    public final StudyItemView studyItemView;

    public final View foregroundView;
    private final View leftBackgroundView;
    private final View rightBackgroundView;

    private boolean isLeftBackgroundOpen;
    private boolean isRightBackgroundOpen;

    public StudyItemViewHolder(StudyItemView itemView) {
        super(itemView, StudyViewType.Item);

        studyItemView = itemView;

        foregroundView = studyItemView.getForegroundView();
        leftBackgroundView = studyItemView.getLeftBackgroundView();
        rightBackgroundView = studyItemView.getRightBackgroundView();

        // Both backgrounds start invisible; only a swipe through drawBackground fades one in.
        leftBackgroundView.setAlpha(0.0f);
        rightBackgroundView.setAlpha(0.0f);
    }


    @Override
    public StudyItemSwipeState getSwipeState() {
        return StudyItemSwipeState.NORMAL;
    }

    public boolean isChecked() {
        return this.studyItemView.isChecked();
    }

    @Override
    public void bind(StudyItem item) {
        studyItemView.bind(item);
        // A recycled holder may still carry a swiped-away foreground, so every bind puts it back.
        resetView();
    }


    private void resetView() {
        // Posted to the foreground's queue, so the reset runs after the current layout or
        // animation pass and is not overwritten by it.
        foregroundView.post(new Runnable() {
            @Override
            public void run() {
                foregroundView.setTranslationX(0);
                foregroundView.setAlpha(1f);
                studyItemView.requestLayout();
            }
        });
    }

    private void showLeftBg() {
        // The flags are mutually exclusive, and the early return keeps the 400 ms fade from
        // restarting on every drag frame in the same direction.
        if (isLeftBackgroundOpen) {
            return;
        } else {
            isLeftBackgroundOpen = true;
            isRightBackgroundOpen = false;
        }

        leftBackgroundView.clearAnimation();
        rightBackgroundView.clearAnimation();

        leftBackgroundView.animate().alpha(1f).setDuration(400).start();
        rightBackgroundView.animate().alpha(0f).setDuration(400).start();
    }

    private void showRightBg() {
        if (isRightBackgroundOpen) {
            return;
        } else {
            isLeftBackgroundOpen = false;
            isRightBackgroundOpen = true;
        }

        leftBackgroundView.clearAnimation();
        rightBackgroundView.clearAnimation();

        leftBackgroundView.animate().alpha(0f).setDuration(400).start();
        rightBackgroundView.animate().alpha(1f).setDuration(400).start();
    }


    /**
     * The sign picks the side: translationX 35 shows the left background, -35 the right, and 0
     * leaves both as they are.
     */
    public void drawBackground(float translationX) {
        if (translationX == 0) {
            return;
        } else if (translationX > 0) {
            showLeftBg();
        } else {
            showRightBg();
        }
    }


    /**
     * Clearing both flags lets the next drawBackground in either direction animate again.
     */
    public void resetBackground() {
        LOG.v("resetBackground");
        leftBackgroundView.clearAnimation();
        rightBackgroundView.clearAnimation();
        leftBackgroundView.setAlpha(0.0f);
        rightBackgroundView.setAlpha(0.0f);
        isLeftBackgroundOpen = false;
        isRightBackgroundOpen = false;
    }
}
