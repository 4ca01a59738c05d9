/*
 * A LinearLayout subclass that only passes each of the four standard view constructors on to its
 * superclass. It adds no fields, no layout logic and no behaviour of its own.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GetPacksTextWithButton extends LinearLayout {
    public GetPacksTextWithButton(Context context) {
        super(context);
    }

    public GetPacksTextWithButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetPacksTextWithButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GetPacksTextWithButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
