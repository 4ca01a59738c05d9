/*
 * A bottom bar view that slides in from below with a fade, stays for a set time, then slides back
 * out, telling a SnackBarListener whether it closed on its own or because its action button was
 * tapped. Inflation binds the two text views and parks the bar one view-height below its place;
 * show() animates it in, the end of the fade-in schedules hide(), and a tap cancels the running
 * animation and hides at once. The shared actionClicked flag decides whether the timed hide still
 * runs and which listener method fires at the end.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UybSnackbar extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(UybSnackbar.class, true);

    /**
     * Milliseconds the bar stays fully shown after sliding in; with the 200 ms slide each way, a
     * default cycle lasts about 3400 ms.
     */
    public static final long DEFAULT_SHOW_DURATION = 3000;

    private long showDuration = DEFAULT_SHOW_DURATION;
    private long animDuration = 200;

    private SnackBarListener listener;
    private TextView contentTextView, actionBtn;
    private String contentText = "", actionText = "";
    private int actionColorId = android.R.color.holo_orange_dark;
    private int contentColorId = android.R.color.white;

    /**
     * Set by a tap on the action button and cleared by show(); it suppresses the timed hide and
     * selects onActionClicked over onSnackFinished.
     */
    private boolean actionClicked;
    private ViewPropertyAnimator animator;

    public UybSnackbar(Context context) {
        super(context);
    }

    public UybSnackbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UybSnackbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Animator.AnimatorListener getFadeInListener()
    {
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The delayed hide is not removed when the action is tapped, so the flag check
                // below is what keeps it from starting a second slide-out.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!actionClicked) {
                            hide();
                        }
                    }
                }, showDuration);
            }
        };

        return listener;
    }

    private Animator.AnimatorListener getFadeOutListener()
    {
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (UybSnackbar.this.listener != null) {
                    if (actionClicked) {
                        UybSnackbar.this.listener.onActionClicked();
                    } else {
                        UybSnackbar.this.listener.onSnackFinished();
                    }
                }
            }
        };

        return listener;
    }

    private void hide()
    {
        LOG.d("hide()");
        stopAnimation();

        // Sliding down by the view's own measured height moves it fully out of sight, matching the
        // offset applied after inflation.
        int measuredHeight = this.getMeasuredHeight();
        animator = animate().setDuration(animDuration).translationY(measuredHeight).setListener(getFadeOutListener());
        animator.start();
    }

    private void stopAnimation()
    {
        if (animator != null) {
            // Cancelling stops the running slide, and the listener is cleared so no fade-in or
            // fade-out callback stays attached to the view's animator.
            animator.cancel();
            animator.setListener(null);
        }
        clearAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentTextView = (TextView) findViewById(R.id.uyb_snackbar_content);
        actionBtn = (TextView) findViewById(R.id.uyb_snackbar_action_btn);

        // Stored text and color values are replayed here, so setters called before inflation still
        // take effect; the edit-mode check skips this in layout previews.
        if (!isInEditMode()) {
            setContentText(contentText);
            setActionText(actionText);
            setActionColor(actionColorId);
            setContentColor(contentColorId);
        }

        actionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAnimation();
                actionClicked = true;
                hide();
            }
        });

        // Kept invisible until the first layout pass has measured the view, then moved down by its
        // height so it sits hidden below before show() runs.
        setVisibility(View.INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                int measuredHeight = getMeasuredHeight();
                LOG.i("UybSnackbar measured height: " + measuredHeight);
                setTranslationY(measuredHeight);
                setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Each setter stores its value and applies it only once the views are bound; color arguments
     * are resource ids resolved through ContextCompat.
     */
    public UybSnackbar setActionColor(int actionColorId) {
        if (actionBtn != null) {
            actionBtn.setTextColor(ContextCompat.getColor(getContext(), actionColorId));
        }
        this.actionColorId = actionColorId;
        return this;
    }

    public UybSnackbar setActionText(String actionText) {
        if (actionBtn != null) {
            actionBtn.setText(actionText);
        }
        this.actionText = actionText;
        return this;
    }

    public UybSnackbar setContentColor(int contentColorId) {
        if (contentTextView != null) {
            contentTextView.setTextColor(ContextCompat.getColor(getContext(), contentColorId));
        }
        this.contentColorId = contentColorId;
        return this;
    }

    public UybSnackbar setContentText(String contentText) {
        if (contentTextView != null) {
            contentTextView.setText(contentText);
        }
        this.contentText = contentText;
        return this;
    }

    public UybSnackbar setDuration(long showDuration) {
        this.showDuration = showDuration;
        return this;
    }

    public UybSnackbar setOnActionClickListener(SnackBarListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        LOG.d("show()");
        actionClicked = false;

        // Posted so the animation starts after pending layout; alpha is reset to 0 so each show
        // fades in from fully transparent.
        post(new Runnable() {
            @Override
            public void run() {
                setAlpha(0);
                animator = animate().setDuration(animDuration).translationY(0).alpha(1).setListener(getFadeInListener());
                animator.start();
            }
        });
    }

    public interface SnackBarListener {
        void onActionClicked();

        void onSnackFinished();
    }
}
