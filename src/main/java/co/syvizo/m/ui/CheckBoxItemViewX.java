/*
 * Checkable row made of an optional icon, a title and a UybMaterialCheckboxView; the checked state
 * lives only in the checkbox, so the row keeps no copy of it. After inflation it finds its three
 * child views and makes a click anywhere on the row toggle the checkbox and report the new state
 * to the listener. It also hides the icon until one is set. The icon color is stored so setIcon
 * can apply it to icons set later.
 */
package co.syvizo.m.ui;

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

public class CheckBoxItemViewX extends RelativeLayout implements Checkable {

    private static final LLog LOG = LLogImpl.getLogger(CheckBoxItemViewX.class, true);

    /**
     * Starts at -1, which means no tint. setIcon re-applies any other value, and setIconColor
     * applies any value at once.
     */
    private int iconColor = -1;
    private ImageView icon;
    private TextView titleTextView;
    private UybMaterialCheckboxView checkbox;

    private UybMaterialCheckboxView.OnCheckBoxClickedListener listener;


    public CheckBoxItemViewX(Context context) {
        super(context);
    }

    public CheckBoxItemViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxItemViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These children exist only after inflation, so every setter below relies on
        // onFinishInflate having run first; before that the fields are null.
        titleTextView = ViewGetterUtils.findView(this, R.id.check_box_item_titleText, TextView.class);
        checkbox = ViewGetterUtils.findView(this, R.id.check_box_item_materialCheckBox, UybMaterialCheckboxView.class);
        icon = ViewGetterUtils.findView(this, R.id.check_box_item_iconImageView, ImageView.class);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle first so the listener receives the new checked state, not the old one.
                toggle();
                if(listener != null) {
                    listener.onCheckBoxClicked(CheckBoxItemViewX.this, checkbox.isChecked());
                }

            }
        });

        // Skipped in the layout editor, so the preview keeps the icon visibility given in the
        // layout.
        if(isInEditMode() == false) {
            noIconState();
        }
    }

    private void noIconState() {
        icon.setVisibility(GONE);
    }

    public void setOnCheckBoxClickedListener(UybMaterialCheckboxView.OnCheckBoxClickedListener listener) {
        this.listener = listener;

        // The same listener is also handed to the checkbox itself, so it hears from the checkbox
        // on direct clicks as well as from row clicks.
        checkbox.setOnCheckBoxClickedListener(listener);
    }

    @Override
    public boolean isChecked() {
        return checkbox.isChecked();
    }

    public void setIcon(int ressourceId) {
        // Ids of zero or below count as no icon and hide the image instead of looking up a
        // resource.
        if(ressourceId <= 0) {
            noIconState();
        } else {
            Drawable drawable = getResources().getDrawable(ressourceId);
            setIcon(drawable);
        }
    }

    @Override
    public void toggle() {
        checkbox.toggle();
    }

    public void setIcon(Drawable drawable) {
        if(drawable == null) {
            noIconState();
        } else {
            icon.setImageDrawable(drawable);
            icon.setVisibility(VISIBLE);
            if (iconColor != -1) {
                if (icon.getDrawable() != null) {
                    icon.setColorFilter(iconColor);
                }
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        checkbox.setChecked(checked);
    }

    public void setIconColor(int color){
        this.iconColor = color;
        // Without a drawable the color is only stored; setIcon applies it once an icon arrives.
        if (icon.getDrawable() != null) {
            icon.setColorFilter(color);
        }
    }

    public void setTitleText(int ressourceId) {
        // A missing id is logged as an error and then hides the title rather than throwing.
        if(ressourceId <= 0) {
            LOG.e("Title res ID must be provided");
        }

        if(ressourceId <= 0) {
            titleTextView.setVisibility(GONE);
        } else {
            String title = getResources().getString(ressourceId);
            setTitleText(title);
        }
    }

    public void setTitleText(String title) {
        // A null title hides the text view; any other string, even an empty one, shows it.
        if(title == null) {
            titleTextView.setVisibility(GONE);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(VISIBLE);
        }
    }
}
