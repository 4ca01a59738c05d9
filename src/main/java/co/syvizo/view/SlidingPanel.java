/*
 * Slides the wrapped content in and out along one axis with translate animations, hiding it when a
 * close ends. The constructor reads duration, slide distance, direction and start-up options from
 * layout attributes. onMeasure opens the panel once, as soon as it has a size along the slide
 * axis. open, close and toggle each build a TranslateAnimation that moves the panel between its
 * layout position and the target distance. When a close finishes, collapseListener hides the view
 * and notifies an optional callback.
 */
package co.syvizo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.activity.AbstractActivity;

/** Ein einfaches Widget zum Auf-Zu-Klappen von Elementen
 * Das zu aktivierende Item muss einfach in einem SlidingPanel eingeschlossen werden
 */
public class SlidingPanel extends LinearLayout {

    /**
     * Animation duration in milliseconds. The constructor always overwrites this initial 300 with
     * the attribute value, or with 150 when the attribute is absent.
     */
    private int speed = 300;
    private boolean slideDown, slideVertical;
    private boolean animateOnCreate;
    /**
     * Distance in pixels to slide. A value of 0 means the current height (vertical) or width
     * (horizontal) is read each time an animation is built.
     */
    private float targetSize;
    /**
     * Set by open, close and setOpen. toggle does not change it.
     */
    private boolean isOpen = true;
    private static final float EASE_IN_FACTOR = 1.5f;
    private OnEndAnimation onEndAnimation;
    /** normaly after the closing animation the element is set invisible,
     * if false it stays visible
     */
    private boolean invisibleOnEnd = true;
    /**
     * Attached to every close animation. A TranslateAnimation without fill-after draws the view
     * back at its layout position when it ends, so hiding it here keeps a closed panel out of
     * sight.
     */
    Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            if(invisibleOnEnd) setVisibility(View.INVISIBLE);
            if (onEndAnimation != null) onEndAnimation.endAnimation();
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    /**
     * The interface define a procedure thats called by the end of the closing animation
     */
    public interface OnEndAnimation {
        /**
         * The function is called by the end of the closing animation
         */
        public void endAnimation();
    }

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric indices are positions in the SlidingPanel styleable array. The TypedArray is
        // recycled once every value has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        speed = a.getInt(0, 150);
        //wenn die Groesse nicht anders eingestellt wurde, wird die tatsaechliche Hoehe genommen
        targetSize = a.getDimension(1, getHeight());
        slideDown = a.getBoolean(2, true);
        slideVertical = a.getBoolean(4, true);
        animateOnCreate = a.getBoolean(3, true);
        invisibleOnEnd = a.getBoolean(5, true);
        // When hasAlphaBug(-10) returns true, the first open animation is switched off, whatever
        // the attribute says.
        if (AbstractActivity.hasAlphaBug(-10)) animateOnCreate=false;

        a.recycle();
    }

    public void close() {
        close(null);
    }
    public void close(OnEndAnimation onEndAnimation) {
        // Each close replaces the callback, so passing null clears one left by an earlier close.
        this.onEndAnimation = onEndAnimation;
        TranslateAnimation animation = closeAnimation();
        animation.setAnimationListener(collapseListener);
        startAnimation(animation);
        // The flag changes when the animation starts, not when it ends.
        isOpen = false;
    }

    private TranslateAnimation closeAnimation() {
        TranslateAnimation animation;
        if(slideVertical) {//Vertikal
            if (slideDown) {//nach unten
                // Example: with targetSize 0 and a height of 120 px, the panel moves from 0 to 120
                // px downward over speed milliseconds.
                animation = new TranslateAnimation(0, 0, 0, getTargetHeight());
            } else {//nach oben
                animation = new TranslateAnimation(0, 0, 0, -getTargetHeight());
            }
        } else {//horizontal
            if (slideDown) {//nach rechts
                animation = new TranslateAnimation(0, getTargetWidth(), 0, 0);
            } else {//nach links
                animation = new TranslateAnimation(0, -getTargetWidth(), 0, 0);
            }
        }
        animation.setDuration(speed);
        // Both directions use the same accelerating curve: the panel starts slowly and speeds up
        // toward the end.
        animation.setInterpolator(new AccelerateInterpolator(EASE_IN_FACTOR));
        return animation;
    }

    public int getSpeed() {
        return speed;
    }

    public float getTargetHeight() {
        // A non-zero attribute value wins. For example, targetSize 80 always slides 80 px, even if
        // the panel is taller.
        return targetSize!= 0? targetSize : getHeight();
    }
    private float getTargetWidth() {
        return targetSize!= 0? targetSize : getWidth();
    }

    public boolean isAnimateOnCreate() {
        return animateOnCreate;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth() and getHeight() come from the last layout and are 0 on the first measure
        // pass. This check therefore waits until the dimension along the slide axis is non-zero.
        // It then opens once and clears the flag so that later measures do not repeat it.
        if (animateOnCreate && !isInEditMode() && (getWidth() != 0 && !slideVertical || getHeight() != 0 && slideVertical)) {
            open();
            animateOnCreate = false;
        }
    }
    public void open() {
        open(null);
    }
    public void open(Animation.AnimationListener animationListener) {
        // The panel must be visible before the animation starts, which also undoes the INVISIBLE
        // set at the end of a close.
        setVisibility(View.VISIBLE);
        TranslateAnimation animation = openAnimation();
        // A null listener clears any earlier one. Open never uses collapseListener, so an open
        // never hides the view.
        animation.setAnimationListener(animationListener);
        startAnimation(animation);
        isOpen = true;
    }

    private TranslateAnimation openAnimation() {
        TranslateAnimation animation;
        if (slideVertical) {//vertikal
            if (slideDown) {//nach oben
                // This is the reverse of closeAnimation: the panel starts shifted by the target
                // distance and ends at its layout position.
                animation = new TranslateAnimation(0, 0, getTargetHeight(), 0);
            } else {//nach unten
                animation = new TranslateAnimation(0, 0, -getTargetHeight(), 0);
            }
        } else {//horizontal
            if (slideDown) {//nach links
                animation = new TranslateAnimation(getTargetWidth(), 0, 0, 0);
            } else {//nach rechts
                animation = new TranslateAnimation(-getTargetWidth(), 0, 0, 0);
            }
        }
        animation.setDuration(speed);
        animation.setInterpolator(new AccelerateInterpolator(EASE_IN_FACTOR));
        return animation;
    }

    public void setAnimateOnCreate(boolean animateOnCreate) {
        this.animateOnCreate = animateOnCreate;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
    public void toggle() {
        TranslateAnimation animation;

        // The direction is chosen from visibility rather than isOpen. A panel closed with
        // invisibleOnEnd false stays visible, so toggle closes it again.
        if(getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            animation = openAnimation();
        } else {
            animation = closeAnimation();
            animation.setAnimationListener(collapseListener);
        }
        startAnimation(animation);
    }

    public void setSlideDown(boolean slideDown) {
        this.slideDown = slideDown;
    }

    public void setSlideVertical(boolean slideVertical) {
        this.slideVertical = slideVertical;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
    public void setInvisibleOnEnd(boolean invisibleOnEnd) {
        this.invisibleOnEnd = invisibleOnEnd;
    }
}
