/*
 * Wraps a V644_UybMaterialCheckbox in a row with a title and an optional icon, and makes the whole
 * row act as the checkbox. Checkable calls go straight to the inner checkbox, so the row keeps no
 * checked state of its own. A tap on the row toggles the checkbox and then tells the listener. The
 * same listener is also given to the inner checkbox, so it hears taps on either view.
 */
package co.syvizo.modules.home.views.preferences.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.home.views.preferences.V644_UybMaterialCheckbox;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V645_CheckboxItemView extends RelativeLayout implements Checkable {

    private static final LLog LOG = LLog.getLogger(V645_CheckboxItemView.class);

    private TextView titleTextView;
    private V644_UybMaterialCheckbox checkbox;
    private ImageView icon;
    private int iconColor = -1;

    /**
     * Called from the row's own click handler and also handed to the inner checkbox.
     */
    private V644_UybMaterialCheckbox.OnCheckBoxClickedListener listener;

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

        this.titleTextView = ViewGetterUtils.findView(this, R.id.v645_checkbox_item_title, TextView.class);
        this.checkbox = ViewGetterUtils.findView(this, R.id.v645_checkbox_item_checkbox, V644_UybMaterialCheckbox.class);
        this.icon = ViewGetterUtils.findView(this, R.id.v645_checkbox_item_icon, ImageView.class);

        // Row clicks go through the inner checkbox's toggle, so a half-checked box becomes
        // checked, just as with a direct tap.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                V645_CheckboxItemView.this.toggle();

                if (listener != null) {
                    // The row, not the inner checkbox, is passed as the clicked view, so the
                    // listener can tell a row tap from a direct checkbox tap by the view it
                    // receives.
                    listener.onCheckBoxClicked(V645_CheckboxItemView.this, checkbox.isChecked());
                }

            }
        });

        // At runtime the row starts with no icon and the default left padding on the title; the
        // layout editor keeps the icon visible.
        if (!isInEditMode()) {
            this.noIconState();

        }
    }

    /**
     * Needs inflation to have run, since it writes to the inner checkbox.
     */
    public void setOnCheckBoxClickedListener(V644_UybMaterialCheckbox.OnCheckBoxClickedListener listener) {
        this.listener = listener;
        this.checkbox.setOnCheckBoxClickedListener(listener);
    }

    @Override
    public boolean isChecked() {
        // A half-checked box reads as unchecked here, as it does in the inner checkbox.
        return this.checkbox.isChecked();
    }

    @Override
    public void toggle() {
        this.checkbox.toggle();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checkbox.setChecked(checked);
    }

    public void setIcon(int iconResId) {
        // Zero or negative ids count as no icon.
        if (iconResId <= 0) {
            this.noIconState();
        }
        else {
            this.setIcon(this.getResources().getDrawable(iconResId));
        }
    }

    public void setIcon(Drawable drawable) {
        if (drawable == null) {
            this.noIconState();
        }
        else {
            this.icon.setImageDrawable(drawable);
            this.icon.setVisibility(View.VISIBLE);
            // While an icon shows, the title's left padding drops to 0; noIconState restores the
            // default left margin.
            this.titleTextView.setPadding(0, titleTextView.getPaddingTop(), titleTextView.getPaddingRight(), titleTextView.getPaddingBottom());

            // Applies a color stored by setIconColor unless it is still the initial -1.
            if (iconColor != -1 && this.icon.getDrawable() != null) {
                this.icon.setColorFilter(this.iconColor);
            }
        }
    }

    private void noIconState() {
        this.icon.setVisibility(View.GONE);
        int paddingLeft = this.getResources().getDimensionPixelSize(R.dimen.v4_default_margin_left);
        titleTextView.setPadding(paddingLeft, titleTextView.getPaddingTop(), titleTextView.getPaddingRight(), titleTextView.getPaddingBottom());
    }

    /**
     * Stored for icons set later, and applied at once if a drawable is already showing.
     */
    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;

        if (this.icon.getDrawable() != null)
            this.icon.setColorFilter(iconColor);
    }

    public void setTitleText(int titleResId) {
        // A missing title is logged as an error, and the title view is then hidden.
        if (titleResId <= 0) LOG.e("Title res ID must be provided");

        if (titleResId <= 0) {
            this.titleTextView.setVisibility(GONE);
        }
        else {
            this.setTitleText(this.getResources().getString(titleResId));
        }
    }

    public void setTitleText(String title) {
        // Null hides the title, while an empty string still shows an empty view.
        if (title == null) {
            this.titleTextView.setVisibility(GONE);
        }
        else {
            this.titleTextView.setText(title);
            this.titleTextView.setVisibility(VISIBLE);
        }
    }
}
