/*
 * Shows how long until practice is allowed again, and hides itself when no cooldown remains.
 * update checks PracticeCooldown. While time is left, it makes the view visible and starts a loop
 * posted on the time text. The loop runs once a second, refreshing the text each tick until the
 * remaining time reaches zero, and then hides the view. inflateFinished keeps the loop from
 * starting before the text view is bound.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.practice.misc.PracticeCooldown;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V666_PracticeCoolDownView extends RelativeLayout {

    private TextView timeText;
    /**
     * Set once onFinishInflate has bound timeText; until then update only toggles visibility.
     */
    private boolean inflateFinished;

    public V666_PracticeCoolDownView(Context context) {
        super(context);
    }

    public V666_PracticeCoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V666_PracticeCoolDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The flag is set before update so the first update after inflation can already start the
        // countdown.
        timeText = ViewGetterUtils.findView(this, R.id.v666_time, TextView.class);
        inflateFinished = true;
        update();
    }

    /**
     * Each call while time remains posts a new one-second chain, so two calls give two text
     * updates per second.
     */
    public void update() {
        if(isInEditMode()) {
            return;
        }

        // Any remaining time other than zero shows the view; zero hides it.
        if (PracticeCooldown.millisLeftUntilNextPractice() != 0) {
            this.setVisibility(VISIBLE);

            if (inflateFinished) {
                startCooldown(timeText);
            }

        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * The text is first written on the first tick, 1000 ms after the call, so the layout's own
     * text shows for that first second.
     */
    private void startCooldown(final TextView v) {
        if (v != null) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the cooldown hits zero, the whole view is hidden and no further tick is
                    // posted, which ends the loop.
                    if (PracticeCooldown.millisLeftUntilNextPractice() == 0) {
                        V666_PracticeCoolDownView.this.setVisibility(GONE);
                    } else {
                        // Check if view still exists, if so run again
                        if (v != null) {
                            v.setText(PracticeCooldown.getCooldownAsString());
                            V666_PracticeCoolDownView.this.startCooldown(v);
                        }
                    }
                }
            }, 1000);
        }
    }
}
