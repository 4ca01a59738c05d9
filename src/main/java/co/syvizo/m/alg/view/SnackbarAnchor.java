/*
 * Acts as the anchor for one reused Snackbar: the first show creates it, and later calls update
 * the same instance with new text and duration. show redisplays it only when it is hidden or when
 * the text differs from the last text passed in. This keeps a repeat of the same message from
 * restarting a visible Snackbar.
 */
package co.syvizo.m.alg.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SnackbarAnchor extends FrameLayout {

    private String textCache = "";
    private android.support.design.widget.Snackbar snackbar;


    public SnackbarAnchor(Context context) {
        super(context);
    }

    public SnackbarAnchor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnackbarAnchor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Snackbar getSnackBar(String text, int duration) {
        if (snackbar == null) {
            snackbar =  Snackbar.make(this, text, duration);
        } else {
            snackbar.setText(text);
            snackbar.setDuration(duration);
        }


        return snackbar;
    }

    public void show(@StringRes int resId, int duration) {
        show(getResources().getString(resId), duration);
    }

    public void show(String text, int duration) {
        boolean textChanged = !textCache.equals(text);
        if (textChanged) {
            textCache = text;
        }

        Snackbar snackBar = getSnackBar(text, duration);

        // With the same text while visible, the new duration is set on the Snackbar but show is
        // not called.
        if (snackBar.isShown() == false || textChanged) {
            snackBar.show();
        }

    }
}
