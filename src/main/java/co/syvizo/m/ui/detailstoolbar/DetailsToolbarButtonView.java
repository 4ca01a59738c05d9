/*
 * A horizontal layout holding an icon and a label that are looked up by id once inflation
 * finishes; bind sets both, and setEnabled passes the enabled state down to both children and ties
 * clickability to it.
 */
package co.syvizo.m.ui.detailstoolbar;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class DetailsToolbarButtonView extends LinearLayout {

    private ImageView   toolbarButtonIcon;
    private TextView    toolbarButtonText;

    public DetailsToolbarButtonView(Context context) {
        super(context);
    }

    public DetailsToolbarButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsToolbarButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(@DrawableRes int icon, @StringRes int text) {
        toolbarButtonIcon.setImageResource(icon);
        toolbarButtonText.setText(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children are found only when the view is inflated from a layout containing these
        // ids; until then bind and setEnabled would hit null fields.
        this.toolbarButtonIcon = ViewGetterUtils.findView(this, R.id.toolbar_button_icon, ImageView.class);
        this.toolbarButtonText = ViewGetterUtils.findView(this, R.id.toolbar_button_text, TextView.class);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // A disabled button also stops being clickable, so its click listener cannot fire.
        setClickable(enabled);
        toolbarButtonIcon.setEnabled(enabled);
        toolbarButtonText.setEnabled(enabled);
    }
}
