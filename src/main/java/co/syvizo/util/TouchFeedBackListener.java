/*
 * Provides one shared touch listener that tints a TextView while it is pressed and restores its
 * earlier text color on release.
 */
package co.syvizo.util;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;

public final class TouchFeedBackListener {

    private TouchFeedBackListener(){}

    public static View.OnTouchListener touchFeedBackLink =

            new View.OnTouchListener() {

                // These fields live in the one listener instance, so every view using it shares
                // them, and the cache is keyed only by view id.
                long tmpTouchedViewId = 0;
                int tmpColor;
                Integer colorChange;
                boolean isBugged=false;
                public boolean onTouch(View view, MotionEvent event){
                    // When a view with a new id is touched, its current color is saved before any
                    // tint is applied, so ACTION_UP can restore it. The view must be a TextView or
                    // the cast throws.
                    if(tmpTouchedViewId != view.getId()){
                        tmpColor = ((TextView) view).getCurrentTextColor();
                        tmpTouchedViewId = view.getId();

                        colorChange = Color.parseColor(view.getContext().getResources().getString(R.color.dark_gray_brown));
                        if (colorChange == null) {
                            isBugged = true;
                        }
                    }


                    if(isBugged == false) {
                        // Only DOWN and UP change the color; other actions leave it as it is.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ((TextView) view).setTextColor(colorChange);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ((TextView) view).setTextColor(tmpColor);
                        }
                    }

                    // Returning false leaves the event unconsumed, so the view's own touch and
                    // click handling still runs.
                    return false;
                }
            };



}
