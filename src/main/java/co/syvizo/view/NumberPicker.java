package co.syvizo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The number picker of devices before Android 3.0: shows the current number.
 */
public class NumberPicker extends TextView {

    private int current;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrent(int current) {
        this.current = current;
        setText(String.valueOf(current));
    }
}
