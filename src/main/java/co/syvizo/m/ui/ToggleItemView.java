/*
 * Settings row with a switch, title, description, optional tinted icon and a divider. After
 * inflation it binds its children and makes a tap anywhere on the row flip the switch. Every
 * switch change goes to a Callback together with the Enum identifier given at registration. The
 * setters use child views found in onFinishInflate, so they must only be called after inflation.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class ToggleItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Receives each switch change along with the identifier passed to setOnStateChangedCallback.
     */
    public interface Callback {
        public void onToggle(boolean enabled, Enum identifier);
    }

    private static final LLog LOG = LLogImpl.getLogger(ToggleItemView.class);

    private SwitchCompat switchCompat;
    private TextView headerText;
    private TextView descText;
    private ImageView icon;
    private ViewGroup textContainer;
    private View divider;

    private Callback callback;
    /**
     * Key handed back in onToggle, so one callback can serve several rows.
     */
    private Enum identifier;

    private int iconColor = Color.WHITE;

    public ToggleItemView(Context context) {
        super(context);
    }

    public ToggleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs for user taps and for programmatic setChecked calls alike, but only when the state
     * actually changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(callback != null)
        {
            callback.onToggle(isChecked, identifier);
        }
        else
        {
            LOG.w("No callback attached");
        }
    }

    @Override
    public void onClick(View v) {
        // The flip is posted to the switch's message queue, so it runs after the current click
        // handling returns. The switch's listener then reports the new state.
        switchCompat.post(new Runnable() {
            @Override
            public void run() {
                switchCompat.setChecked(!switchCompat.isChecked());
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        switchCompat = ViewGetterUtils.findView(this, R.id.view_toggle_item_switchCompat, SwitchCompat.class);
        switchCompat.setOnCheckedChangeListener(this);

        headerText = ViewGetterUtils.findView(this, R.id.v052_headerText, TextView.class);
        descText = ViewGetterUtils.findView(this, R.id.view_toggle_item_descText, TextView.class);
        icon = ViewGetterUtils.findView(this, R.id.v053_toggle_item_icon, ImageView.class);
        textContainer = ViewGetterUtils.findView(this, R.id.v53_toggle_item_text_container, ViewGroup.class);
        divider = ViewGetterUtils.findView(this, R.id.v053_toggle_item_divider, View.class);

        this.setOnClickListener(this);

        // In the layout editor the texts stay visible for preview. At runtime they stay hidden
        // until a setter supplies text.
        if(!isInEditMode())
        {
            headerText.setVisibility(GONE);
            descText.setVisibility(GONE);
        }

        // INVISIBLE still takes space, so the row height does not change when setDividerVisible
        // toggles it.
        divider.setVisibility(INVISIBLE);
    }

    public void setChecked() {
        switchCompat.setChecked(true);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            setChecked();
        } else {
            setUnchecked();
        }
    }

    public void setDescText(int textResId) {
        // Resource ids are positive, so zero or a negative value means no description and hides
        // it.
        if(textResId <= 0)
        {
            descText.setVisibility(GONE);
        }
        else
        {
            descText.setText(textResId);
            descText.setVisibility(VISIBLE);
        }
    }

    public void setDividerVisible(boolean visible) {
        this.divider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Disables the texts and the switch too, so they show the disabled look and the switch ignores
     * taps. The disabled row also stops handling clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.headerText.setEnabled(enabled);
        this.descText.setEnabled(enabled);
        this.switchCompat.setEnabled(enabled);
    }

    public void setIcon(int iconResId) {
        // Without an icon, the text container gets the default left margin as padding. With an
        // icon, the icon supplies the offset and the padding drops to 0.
        if(iconResId <= 0)
        {
            this.icon.setVisibility(GONE);
            final int marginLeft = getResources().getDimensionPixelSize(R.dimen.v4_default_margin_left);
            textContainer.setPadding(marginLeft, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());
        }
        else
        {
            icon.setImageResource(iconResId);
            icon.setVisibility(VISIBLE);
            textContainer.setPadding(0, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());

            // The initial white (0xFFFFFFFF, which is -1) means no colour was set, so it leaves
            // the icon untinted.
            if (iconColor != Color.WHITE && icon.getDrawable() != null) {
                icon.setColorFilter(iconColor);
            }
        }
    }

    /**
     * The color is stored so a later setIcon can tint the new image, and it is applied now only if
     * an image is already set. A later setIcon does not tint when the stored color is white.
     */
    public void setIconColor(int color) {
        this.iconColor = color;

        if (this.icon.getDrawable() != null) {
            icon.setColorFilter(color);
        }
    }

    public void setOnStateChangedCallback(Callback callback, Enum identifier) {
        this.callback = callback;
        this.identifier = identifier;
    }

    public void setStrings(int titleResId, int descResId) {
        this.setTitleTextResId(titleResId);
        this.setDescText(descResId);
    }

    public void setTitleTextResId(int textResId) {

        // A missing title is logged as an error but not thrown, and the header is then hidden.
        if(textResId <= 0)
        {
            LOG.e("Title res ID must be provided");
        }

        if(textResId <= 0)
        {
            headerText.setVisibility(GONE);
        }
        else
        {
            headerText.setText(textResId);
            headerText.setVisibility(VISIBLE);
        }

    }

    public void setUnchecked() {
        switchCompat.setChecked(false);
    }
}
