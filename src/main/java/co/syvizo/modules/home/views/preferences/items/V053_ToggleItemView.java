/*
 * Presents a preference row with a SwitchCompat, an optional icon, a title, a description and a
 * divider. A tap anywhere on the row posts a flip of the switch. Each change of the switch,
 * whether from a tap or from setChecked and setUnchecked, reaches onCheckedChanged. That method
 * passes the new value and the identifier from attachCallback to the Callback. Child views are
 * found in onFinishInflate, so every setter needs the view to be inflated first.
 */
package co.syvizo.modules.home.views.preferences.items;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V053_ToggleItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static final LLog LOG = LLog.getLogger(V053_ToggleItemView.class);

    private SwitchCompat switchCompat;
    private TextView headerText;
    private TextView descText;
    private ImageView icon;
    private ViewGroup textContainer;
    private View divider;

    /**
     * Tint color, where -1 means none has been set.
     */
    private int iconColor = -1;

    /**
     * Set together with identifier only through attachCallback; the identifier comes back
     * unchanged, so one Callback can serve several rows.
     */
    private Callback callback;
    private Enum identifier;


    public V053_ToggleItemView(Context context) {
        super(context);
    }

    public V053_ToggleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V053_ToggleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no callback attached the change is only logged, and the switch still changes.
        if (callback != null) {
            callback.onToggle(isChecked, this.identifier);
        }
        else {
            LOG.w("No callback attached");
        }
    }

    @Override
    public void onClick(View v) {
        // The flip is posted to the switch's queue, so it runs after the current click handling
        // has finished.
        switchCompat.post(new Runnable() {
            @Override
            public void run() {
                switchCompat.setChecked(switchCompat.isChecked() == false);
            }
        });
    }

    /**
     * Posted like the click flip, so the state changes later. onCheckedChanged fires then if the
     * state really changes, which means a callback attached in the same main-thread pass still
     * gets that event.
     */
    public void setChecked() {
        switchCompat.post(new Runnable() {
            @Override
            public void run() {
                switchCompat.setChecked(true);
            }
        });
    }

    public void setUnchecked() {
        switchCompat.post(new Runnable() {
            @Override
            public void run() {
                switchCompat.setChecked(false);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.switchCompat = ViewGetterUtils.findView(this, R.id.view_toggle_item_switchCompat, SwitchCompat.class);
        // The row listens to its own switch, so direct taps on the switch also reach the callback.
        this.switchCompat.setOnCheckedChangeListener(this);

        this.headerText = ViewGetterUtils.findView(this, R.id.v052_headerText, TextView.class);
        this.descText = ViewGetterUtils.findView(this, R.id.view_toggle_item_descText, TextView.class);
        this.icon = ViewGetterUtils.findView(this, R.id.v053_toggle_item_icon, ImageView.class);
        this.textContainer = ViewGetterUtils.findView(this, R.id.v53_toggle_item_text_container, ViewGroup.class);
        this.divider = ViewGetterUtils.findView(this, R.id.v053_toggle_item_divider, View.class);

        // The whole row serves as the toggle's touch area.
        this.setOnClickListener(this);

        if (!isInEditMode()) {
            headerText.setVisibility(GONE);
            descText.setVisibility(GONE);
        }

        // INVISIBLE rather than GONE keeps the divider's space in the layout whether it is shown
        // or not.
        this.divider.setVisibility(INVISIBLE);
    }

    public void setIcon(int iconResId) {
        // Zero or negative ids hide the icon and move the text block in by the default left
        // margin; a real icon sets that left padding to 0 instead.
        if (iconResId <= 0) {
            this.icon.setVisibility(GONE);
            int paddingLeft = this.getResources().getDimensionPixelSize(R.dimen.v4_default_margin_left);
            textContainer.setPadding(paddingLeft, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());
        }
        else {
            this.icon.setImageResource(iconResId);
            this.icon.setVisibility(View.VISIBLE);
            this.textContainer.setPadding(0, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());

            // A stored iconColor is applied unless it is the initial -1, which leaves the icon
            // untinted.
            if (iconColor != -1 && this.icon.getDrawable() != null) {
                this.icon.setColorFilter(this.iconColor);
            }
        }
    }

    /**
     * Stored for icons set later, and applied at once if a drawable is already showing.
     */
    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;

        if (this.icon.getDrawable() != null)
            this.icon.setColorFilter(iconColor);
    }

    public void setDividerVisible(boolean visible) {
        this.divider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setStrings(int titleResId, int descResId) {
        this.setTitleTextResId(titleResId);
        this.setDescText(descResId);
    }

    public void setTitleTextResId(int titleResId) {
        // A missing title is logged as an error, and the header is then hidden.
        if (titleResId <= 0) LOG.e("Title res ID must be provided");

        if (titleResId <= 0) {
            this.headerText.setVisibility(GONE);
        }
        else {
            this.headerText.setText(titleResId);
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


    /**
     * Replaces any earlier callback and identifier; with a null callback, changes are only logged.
     */
    public void attachCallback(Callback callback, Enum identifier) {
        this.callback = callback;
        this.identifier = identifier;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the texts and the switch follow the enabled state; the icon and divider keep their
        // look.
        super.setEnabled(enabled);
        this.headerText.setEnabled(enabled);
        this.descText.setEnabled(enabled);
        this.switchCompat.setEnabled(enabled);
    }

    public interface Callback {
        void onToggle(boolean isChecked, Enum identifier);
    }
}
