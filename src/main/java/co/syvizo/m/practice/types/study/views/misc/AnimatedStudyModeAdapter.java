/*
 * Gives study rows a one-off intro swing: each StudyItemViewHolder's foreground view slides right,
 * then left, then back to rest, and its background is redrawn on every frame.
 * SimpleAnimatedAdapter asks createIntroAnimatorFor for an animator and clearIntroAnimation to
 * stop one. This class picks which holders get an animator and staggers them by position.
 * Separator and other holder types never get one.
 */
package co.syvizo.m.practice.types.study.views.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.animation.AccelerateDecelerateInterpolator;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.study.views.holder.StudyItemViewHolder;
import co.syvizo.m.practice.types.study.views.holder.ViewHolderBase;
import co.syvizo.m.ui.recyclerview.SimpleAnimatedAdapter;

public abstract class AnimatedStudyModeAdapter<VH extends ViewHolderBase> extends SimpleAnimatedAdapter<VH> {

    /**
     * Length of one intro swing in milliseconds, used for every study row.
     */
    public static final long ANIMATION_TIME = 1700;

    private static final LLog LOG = LLogImpl.getLogger(AnimatedStudyModeAdapter.class);

    private final int recyclerViewWidth;
    /**
     * Countdown of intro animators still allowed. Only study holders that receive an animator
     * decrement it, and nothing here resets it, so at most five are created per adapter instance.
     */
    private int maxAnimatedPosition = 5;

    // ----------------------------------------------------------------------------

    public AnimatedStudyModeAdapter(int recyclerViewWidth, int resId) {
        super(resId);
        this.recyclerViewWidth = recyclerViewWidth;

        onlyIntro();
    }

    // ----------------------------------------------------------------------------

    @NonNull
    private Animator createStudyHolderAnimation(final StudyItemViewHolder studyHolder) {

        final int adapterPosition = studyHolder.getAdapterPosition();
        // The swing is a quarter of the list width: 1080 px gives 270, so the view passes 270,
        // -270 and then 0 px.
        float introShift = recyclerViewWidth * 0.25F;

        ObjectAnimator animator = ObjectAnimator.ofFloat(studyHolder.foregroundView, "translationX",
                introShift, -introShift, 0);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(ANIMATION_TIME);
        // Rows are staggered by 50 ms per position, so position 0 starts at once and position 4
        // waits 200 ms.
        animator.setStartDelay(adapterPosition * 50);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The background follows the foreground offset frame by frame, so both stay
                // aligned during the swing.
                float translationX = (float) animation.getAnimatedValue();
                studyHolder.drawBackground(translationX);
            }
        });

        // cancel() on a started animator also ends it, so a cleared intro resets the background as
        // well.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                studyHolder.resetBackground();
            }
        });

        return animator;
    }

    // ----------------------------------------------------------------------------


    @Override
    protected Animator createIntroAnimatorFor(VH holder) {

        if (holder instanceof StudyItemViewHolder) {
            if (maxAnimatedPosition > 0) {
                maxAnimatedPosition--;
                return createStudyHolderAnimation((StudyItemViewHolder) holder);
            }
            else {
                return null;
            }
        }

        return null;
    }

    @Override
    protected void clearIntroAnimation(Animator introAnimator, VH holder) {

        if (holder instanceof StudyItemViewHolder) {
            introAnimator.cancel();
            ((StudyItemViewHolder) holder).foregroundView.setTranslationX(0);
        }

    }

    @Override
    protected void animate(final VH holder, final boolean inIntroZone) {
        // The post runs the base animate call on a later pass of the main thread's message loop
        // rather than inside the current call.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                AnimatedStudyModeAdapter.super.animate(holder, inIntroZone);
            }
        });
    }
}
