/*
 * A preference row that pairs an inner checkbox with an optional icon and a title, and exposes the
 * checkbox's state through Checkable by forwarding isChecked, setChecked and toggle to it. The
 * child views are looked up in onFinishInflate, so the setters that touch them need inflation to
 * have finished first. A click anywhere on the row toggles the checkbox and then reports the new
 * state to the registered listener, and that same listener is also handed to the inner checkbox.
 * The icon is hidden until a drawable is set, and a tint chosen with setIconColor is applied to
 * the current icon and to icons set later.
 */
package co.syvizo.m.home.views.preferences.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.views.preferences.V644_UybMaterialCheckbox;

public class V645_CheckboxItemView extends RelativeLayout implements Checkable {
    private static final LLog LOG = LLogImpl.getLogger(V645_CheckboxItemView.class);

    private ImageView icon;
    private V644_UybMaterialCheckbox checkbox;
    private TextView titleTextView;
    private V644_UybMaterialCheckbox.OnCheckBoxClickedListener listener;

    /**
     * Stays -1 until setIconColor is called; setIcon(Drawable) reads it so that icons set after
     * the color still get tinted.
     */
    private int iconColor = -1;


    public V645_CheckboxItemView(Context context) {
        super(context);
    }

    public V645_CheckboxItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V645_CheckboxItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTextView = ViewGetterUtils.findView(this, R.id.v645_checkbox_item_title, TextView.class);
        checkbox = ViewGetterUtils.findView(this, R.id.v645_checkbox_item_checkbox, V644_UybMaterialCheckbox.class);
        icon = ViewGetterUtils.findView(this, R.id.v645_checkbox_item_icon, ImageView.class);

        // The row toggles before it notifies, so the listener gets the state after the click: an
        // unchecked row that is clicked reports true.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                if (listener != null) {
                    listener.onCheckBoxClicked(V645_CheckboxItemView.this, checkbox.isChecked());
                }
            }
        });

        // In the layout editor the icon stays visible for preview; at runtime it is hidden until
        // setIcon supplies a drawable.
        if (!isInEditMode()) {
            noIconState();
        }
    }

    private void noIconState() {
        icon.setVisibility(GONE);
    }

    /**
     * checkbox is only assigned in onFinishInflate, so calling this before inflation throws
     * NullPointerException.
     */
    public void setOnCheckBoxClickedListener(V644_UybMaterialCheckbox.OnCheckBoxClickedListener listener) {
        this.listener = listener;
        checkbox.setOnCheckBoxClickedListener(listener);
    }

    @Override
    public boolean isChecked() {
        return checkbox.isChecked();
    }

    /**
     * Ids of zero or below hide the icon; a positive id is resolved to a drawable and passed to
     * the Drawable overload.
     */
    public void setIcon(int iconResId) {
        if (iconResId <= 0) {
            noIconState();
        }
        else {
            setIcon(getResources().getDrawable(iconResId));
        }
    }

    @Override
    public void toggle() {
        checkbox.toggle();
    }

    public void setIcon(Drawable drawable) {
        if (drawable == null) {
            noIconState();
        }
        else {
            icon.setImageDrawable(drawable);
            icon.setVisibility(VISIBLE);
            // -1 means no icon color was set
            if (iconColor != -1 && icon.getDrawable() != null) {
                icon.setColorFilter(iconColor);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        checkbox.setChecked(checked);
    }

    /**
     * The color is kept for later setIcon calls, and the current icon is tinted right away only if
     * it already has a drawable.
     */
    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
        if (icon.getDrawable() != null) {
            icon.setColorFilter(iconColor);
        }
    }

    /**
     * A non-positive id is logged as an error and then hides the title instead of being resolved.
     */
    public void setTitleText(int titleResId) {
        if (titleResId <= 0) {
            LOG.e("Title res ID must be provided");
        }

        if (titleResId <= 0) {
            titleTextView.setVisibility(GONE);
        }
        else {
            setTitleText(getResources().getString(titleResId));
        }
    }

    /**
     * Null hides the title; any other string is shown and makes the title visible again.
     */
    public void setTitleText(String title) {
        if (title == null) {
            titleTextView.setVisibility(GONE);
        }
        else {
            titleTextView.setText(title);
            titleTextView.setVisibility(VISIBLE);
        }
    }

}
