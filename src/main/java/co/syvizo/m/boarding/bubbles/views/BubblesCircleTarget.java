package co.syvizo.m.boarding.bubbles.views;

import android.view.View;

/**
 * Target for showing off a bubble
 */
public class BubblesCircleTarget {

    /**
     * Lets a target supply the click listener to use for it.
     */
    public interface ClickListenerProvider {
        View.OnClickListener getClickListener();
    }

}
