/*
 * Text view listing one pack install event as the echo's toString text, or the literal "NULL" when
 * no echo has been attached.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.m.getpacks.install.PackInstallEcho;

/**
 * Shows if/how an {@link PackInstallEcho} went by.
 */
public class PackInstallListItemView extends TextView {

    private PackInstallEcho data;


    public PackInstallListItemView(Context context) {
        super(context);
    }

    public PackInstallListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackInstallListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachData(PackInstallEcho data) {
        this.data = data;
    }

    /**
     * The text is set only on attach, so attachData must come before the view is attached; a later
     * attachData shows up only after the view is detached and attached again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (data != null) {
            setText(data.toString());
        } else {
            setText("NULL");
        }
    }
}
