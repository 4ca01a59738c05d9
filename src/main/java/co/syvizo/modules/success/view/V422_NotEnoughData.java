package co.syvizo.modules.success.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * An empty card with no behavior beyond the CardView constructors. Its content and look come
 * entirely from the layout that inflates it.
 */
public class V422_NotEnoughData extends CardView {

    public V422_NotEnoughData(Context context) {
        super(context);
    }

    public V422_NotEnoughData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V422_NotEnoughData(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
