package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Floating action button built on the framework's ImageButton, so it needs no AppCompat theme
 * (the review screen also runs on the loading screen's system window).
 */
public class AppCompactFreeFAB extends ImageButton {

    public AppCompactFreeFAB(Context context) {
        super(context);
    }

    public AppCompactFreeFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompactFreeFAB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
