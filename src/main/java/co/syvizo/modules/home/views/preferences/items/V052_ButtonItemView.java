/*
 * Shows a preference row with an optional icon, title and description plus a settings text.
 * Children are found in onFinishInflate and, outside the layout editor, hidden until a setter
 * supplies content, so setters only work after inflation. Setting an icon removes the text block's
 * left padding, and clearing the icon restores the default left margin. A color given through
 * setIconColor is stored and applied to any icon set later.
 */
package co.syvizo.modules.home.views.preferences.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V052_ButtonItemView extends RelativeLayout {

    private static final LLog LOG = LLog.getLogger(V052_ButtonItemView.class);

    private TextView textSettings;
    private TextView headerText;
    private TextView descText;
    private ImageView icon;
    private ViewGroup textContainer;
    /**
     * Tint color, where -1 means none has been set.
     */
    private int iconColor = -1;

    public V052_ButtonItemView(Context context) {
        super(context);
    }

    public V052_ButtonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V052_ButtonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSettingsText(String settingsText) {
        this.textSettings.setText(settingsText);
    }

    /**
     * The id is resolved here, so an unknown id throws from getString instead of being passed on.
     */
    public void setSettingsText(int stringResId) {
        this.textSettings.setText(this.getResources().getString(stringResId));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.textSettings = ViewGetterUtils.findView(this, R.id.v052_button_item_item_settings_text, TextView.class);
        this.headerText = ViewGetterUtils.findView(this, R.id.v052_button_item_headerText, TextView.class);
        this.descText = ViewGetterUtils.findView(this, R.id.v052_button_item_item_descText, TextView.class);
        this.icon = ViewGetterUtils.findView(this, R.id.v052_button_item_icon, ImageView.class);
        this.textContainer = ViewGetterUtils.findView(this, R.id.v052_button_item_text_container, ViewGroup.class);

        // In the layout editor every part stays visible for the preview; at runtime they start
        // hidden.
        if (!isInEditMode()) {
            headerText.setVisibility(GONE);
            descText.setVisibility(GONE);
            icon.setVisibility(GONE);
        }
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
            // The icon takes up the text block's left spacing, so only the left padding is set to
            // 0 and the other sides are kept.
            this.textContainer.setPadding(0, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());

            // A color stored through setIconColor is applied here unless it is the initial -1,
            // which means none.
            if (iconColor != -1 && this.icon.getDrawable() != null) {
                this.icon.setColorFilter(this.iconColor);
            }
        }
    }

    /**
     * Hides the icon and moves the text block in by the default left margin, keeping its top,
     * right and bottom padding.
     */
    private void noIconState() {
        this.icon.setVisibility(View.GONE);
        int paddingLeft = this.getResources().getDimensionPixelSize(R.dimen.v4_default_margin_left);
        textContainer.setPadding(paddingLeft, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());
    }

    /**
     * Stored for icons set later, and applied at once if a drawable is already showing.
     */
    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;

        if (this.icon.getDrawable() != null)
            this.icon.setColorFilter(iconColor);
    }

    public void setStrings(int titleResId, int descResId) {
        this.setTitleText(titleResId);
        this.setDescText(descResId);
    }

    /**
     * Non-positive ids are logged as an error and hide the title; any other id is resolved and
     * passed to the String overload.
     */
    public void setTitleText(int titleResId) {
        if (titleResId <= 0) LOG.e("Title res ID must be provided");

        if (titleResId <= 0) {
            this.headerText.setVisibility(GONE);
        }
        else {
            this.setTitleText(this.getResources().getString(titleResId));
        }
    }

    public void setTitleText(String title) {
        // A null title hides the header, while an empty string still shows it.
        if (title == null) {
            this.headerText.setVisibility(GONE);
        }
        else {
            this.headerText.setText(title);
            this.headerText.setVisibility(VISIBLE);
        }
    }

    public void setDescText(int descResId) {
        if (descResId <= 0) {
            this.descText.setVisibility(GONE);
        }
        else {
            this.descText.setText(descResId);
            this.descText.setVisibility(VISIBLE);
        }
    }

}
