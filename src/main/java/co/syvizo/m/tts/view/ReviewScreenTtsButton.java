/*
 * Floating action button for text to speech on the review screen; it adds no behaviour of its own
 * and only passes each of the three standard view constructors to AppCompactFreeFAB.
 */
package co.syvizo.m.tts.view;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.m.ui.AppCompactFreeFAB;

/** Review Screen, floating action button for Text to Speech */
public class ReviewScreenTtsButton extends AppCompactFreeFAB {

    public ReviewScreenTtsButton(Context context) {
        super(context);
    }

    public ReviewScreenTtsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewScreenTtsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
