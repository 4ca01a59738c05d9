/*
 * One icon with three states set by calls: showProgress spins the sync icon, showSuccess stops it
 * and shows a check mark, showFail stops it and shows the sync icon again.
 */
package co.syvizo.m.accounts.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import co.syvizo.R;

/**
 * Sync icon of the accounts screen: turns while a sync runs, then shows whether it worked.
 */
public class SyncImageView extends AppCompatImageView {

    public SyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.sync_grey_48dp);
    }

    public void showProgress() {
        // Resets the icon first, so a sync after a success turns the sync icon rather than the
        // check mark.
        setImageResource(R.drawable.sync_grey_48dp);
        // Pivot at the view's centre (0.5 of its own size); one full turn each 1000 ms, repeated
        // at constant speed until clearAnimation.
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    public void showSuccess() {
        // Stops the endless rotation; without it the new icon would keep turning.
        clearAnimation();
        setImageResource(R.drawable.checkmark_done_b_24dp);
    }

    public void showFail() {
        clearAnimation();
        setImageResource(R.drawable.sync_grey_48dp);
    }
}
