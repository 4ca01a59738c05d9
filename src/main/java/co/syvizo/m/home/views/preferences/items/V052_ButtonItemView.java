/*
 * Preference row made of an optional icon, a title, a description and a settings text held in a
 * text container. Child views are found in onFinishInflate. Outside the layout editor, the title,
 * description and icon start hidden until their setters give them content. Setting or clearing the
 * icon also shifts the text container: its left padding is zero next to an icon and the default
 * margin without one. A stored icon colour is applied when it is set and again on each later icon
 * change.
 */
package co.syvizo.m.home.views.preferences.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V052_ButtonItemView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(V052_ButtonItemView.class);

    private TextView textSettings;
    private TextView headerText;
    private TextView descText;
    private ImageView icon;
    private ViewGroup textContainer;
    /**
     * White means no tint. setIcon skips the colour filter while this still holds its default.
     */
    private int iconColor = Color.WHITE;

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
        textSettings.setText(settingsText);
    }

    public void setSettingsText(int stringResId) {
        textSettings.setText(getResources().getString(stringResId));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.textSettings = ViewGetterUtils.findView(this, R.id.v052_button_item_item_settings_text, TextView.class);
        this.headerText =  ViewGetterUtils.findView(this, R.id.v052_button_item_headerText, TextView.class);
        this.descText =    ViewGetterUtils.findView(this, R.id.v052_button_item_item_descText, TextView.class);
        this.icon =        ViewGetterUtils.findView(this, R.id.v052_button_item_icon, ImageView.class);
        this.textContainer = ViewGetterUtils.findView(this, R.id.v052_button_item_text_container, ViewGroup.class);

        if(!isInEditMode()) {
            headerText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }
    }

    public void setIcon(int iconResId) {
        if(iconResId <= 0) {
            noIconState();
        } else {
            // Zero or negative ids take the no-icon path. Positive ids are loaded and passed to
            // the Drawable overload.
            setIcon(getResources().getDrawable(iconResId));
        }
    }

    public void setIcon(Drawable drawable) {
        if(drawable == null) {
            noIconState();
        } else {
            this.icon.setImageDrawable(drawable);
            this.icon.setVisibility(View.VISIBLE);
            textContainer.setPadding(0, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());

            // Example: setIconColor(red) with no drawable only stores red, and a later setIcon
            // applies it here. If white was chosen, no filter is set here.
            if(iconColor != Color.WHITE && icon.getDrawable() != null) {
                icon.setColorFilter(iconColor);
            }
        }
    }

    public void setIconSize(int widthPx, int heightPx) {
        // LayoutParams here is RelativeLayout's, so the icon must sit directly in a RelativeLayout
        // or the cast fails.
        LayoutParams lp =  (LayoutParams) icon.getLayoutParams();
        lp.width =  widthPx;
        lp.height = heightPx;
        icon.setLayoutParams(lp);
    }

    private void noIconState() {
        this.icon.setVisibility(View.GONE);
        // Restores the default left margin as padding, the counterpart of the zero padding used
        // when an icon is shown.
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.v4_default_margin_left);
        textContainer.setPadding(paddingLeft, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;

        // Tints at once when a drawable is present. Otherwise the colour is only stored until the
        // next setIcon.
        if(icon.getDrawable() != null) {
            icon.setColorFilter(iconColor);
        }
    }

    public void setStrings(int titleResId, int descResId) {
        setTitleText(titleResId);
        setDescText(descResId);
    }

    public void setTitleText(int titleResId) {
        if(titleResId <= 0) {
            LOG.e("Title res ID must be provided");
        }

        if(titleResId <= 0) {
            headerText.setVisibility(View.GONE);
        } else {
            // Valid ids are turned into a String and shown through the String overload, which
            // hides the header when given null.
            setTitleText(getResources().getString(titleResId));
        }
    }

    public void setTitleText(String title) {
        if(title == null) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setText(title);
            headerText.setVisibility(VISIBLE);
        }
    }

    public void setDescText(int descResId) {
        if(descResId <= 0) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setText(descResId);
            descText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the description without clearing its text, so setDescText can show it again.
     */
    public void dismissDescription() {
        descText.setVisibility(View.GONE);
    }
}
