/*
 * Preference row with a switch, title, description, optional icon and divider. It reports each
 * switch change to a single Callback, together with the Enum identifier given in attachCallback. A
 * tap anywhere on the row flips the switch. The switch's change listener, which is this view, is
 * the only place the callback is called from, so taps, setChecked and setUnchecked all reach it
 * the same way. These three changes are posted to the switch's queue rather than applied at once.
 * Children, listeners and starting visibility are set up in onFinishInflate, which must have run
 * before any setter.
 */
package co.syvizo.m.home.views.preferences.items;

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

public class V053_ToggleItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(V053_ToggleItemView.class);

    private SwitchCompat switchCompat;
    private TextView headerText;
    private TextView descText;
    private ImageView icon;
    private View divider;
    private Callback callback;
    private ViewGroup textContainer;
    private int iconColor = Color.WHITE;
    /**
     * Passed back unchanged with every toggle, so one callback can tell several rows apart.
     */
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
        if(callback != null) {
            callback.onToggle(isChecked, identifier);
        } else {
            LOG.w("No callback attached");
        }
    }

    @Override
    public void onClick(View v) {
        // The flip is posted and happens on a later pass of the UI queue, so isChecked read right
        // after a tap still gives the old value.
        switchCompat.post(new Runnable() {
            @Override
            public void run() {
                switchCompat.setChecked(!switchCompat.isChecked());
            }
        });
    }

    public void setChecked() {
        // Also posted, so the switch and the callback change only after this method returns.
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

    public void setIcon(int iconResId) {
        // A zero or negative id hides the icon and pads the text by the default left margin; a
        // valid id shows the icon and sets the left padding to zero.
        if(iconResId <= 0) {
            this.icon.setVisibility(View.GONE);
            int paddingLeft = getResources().getDimensionPixelSize(R.dimen.v4_default_margin_left);
            textContainer.setPadding(paddingLeft, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());
        } else {
            this.icon.setImageResource(iconResId);
            this.icon.setVisibility(View.VISIBLE);
            textContainer.setPadding(0, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());

            // White counts as no tint, so the stored colour is applied only when some other colour
            // was set.
            if(iconColor != Color.WHITE && icon.getDrawable() != null) {
               icon.setColorFilter(iconColor);
            }
        }
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;

        if(icon.getDrawable() != null) {
            icon.setColorFilter(iconColor);
        }
    }

    public void setDividerVisible(boolean visible) {
        // Uses INVISIBLE, not GONE, so the row keeps the divider's space whether it shows or not.
        divider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setStrings(int titleResId, int descResId) {
        setTitleTextResId(titleResId);
        setDescText(descResId);
    }

    public void setTitleTextResId(int titleResId) {
        // A missing title is logged and then hides the header.
        if(titleResId <= 0) {
            LOG.e("Title res ID must be provided");
        }

        if(titleResId <= 0) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setText(titleResId);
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

    public void attachCallback(Callback callback, Enum identifier) {
        // Replaces any earlier callback and identifier. Without a callback, toggles are only
        // logged as warnings.
        this.callback = callback;
        this.identifier = identifier;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        headerText.setEnabled(enabled);
        descText.setEnabled(enabled);
        switchCompat.setEnabled(enabled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.switchCompat = ViewGetterUtils.findView(this, R.id.view_toggle_item_switchCompat, SwitchCompat.class);
        this.switchCompat.setOnCheckedChangeListener(this);

        this.headerText =   ViewGetterUtils.findView(this, R.id.v052_headerText, TextView.class);
        this.descText =     ViewGetterUtils.findView(this, R.id.view_toggle_item_descText, TextView.class);
        this.icon =         ViewGetterUtils.findView(this, R.id.v053_toggle_item_icon, ImageView.class);
        this.textContainer = ViewGetterUtils.findView(this, R.id.v53_toggle_item_text_container, ViewGroup.class);
        this.divider =      ViewGetterUtils.findView(this, R.id.v053_toggle_item_divider, View.class);

        // Makes the whole row a tap target that flips the switch.
        setOnClickListener(this);

        // Texts stay hidden until they are set, except in the layout editor
        if(!isInEditMode()) {
            headerText.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
        }

        // The divider starts invisible until setDividerVisible(true) is called.
        divider.setVisibility(INVISIBLE);
    }

    public interface Callback {
        void onToggle(boolean isChecked, Enum identifier);
    }
}
