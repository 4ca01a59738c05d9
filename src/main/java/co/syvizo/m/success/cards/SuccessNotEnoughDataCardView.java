package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * Custom card view, if there isn't enough data to display the statistics.
 */
public class SuccessNotEnoughDataCardView extends CardView {

    /**
     * This class adds no behaviour to CardView. Its content comes entirely from the layout that
     * inflates it.
     */
    public SuccessNotEnoughDataCardView(Context context) {
        super(context);
    }

    public SuccessNotEnoughDataCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuccessNotEnoughDataCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
