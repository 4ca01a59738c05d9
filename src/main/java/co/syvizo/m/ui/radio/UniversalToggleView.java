/*
 * A toggle row that inflates universal_toggle and shows a title, a description, a single-line
 * value text and an optional icon. The constructor hides the title, description and icon, then
 * applies the XML attributes through the public setters; each setter makes its part visible only
 * when it is given content. A present icon also sets the text container's left padding to zero,
 * and a missing one restores the default margin. iconColor is shared by setIconColor and setIcon,
 * so the tint applies whichever is called first. In edit mode nothing is inflated and the view
 * fields stay null, so the setters depend on running outside it.
 */
package co.syvizo.m.ui.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Toggle item with title, description, value text and an optional icon,
 * configured from its style attributes.
 */
public class UniversalToggleView extends FrameLayout {

    private final static LLog LOG = LLogImpl.getLogger(UniversalToggleView.class);

    /* @Nullable */
    private TextView titleText;
    /* @Nullable */
    private TextView descriptionText;
    /* @Nullable */
    private ImageView iconImageView;

    /**
     * Its left padding is switched between zero and the default margin depending on whether an
     * icon is shown.
     */
    private ViewGroup textContainer;
    private TextView singleLineText;
    /**
     * -1 means no tint. setIcon tints with any other value.
     */
    private int iconColor = -1;

    public UniversalToggleView(Context context) {
        this(context, null);
    }

    public UniversalToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!this.isInEditMode()) {
            View.inflate(context, R.layout.universal_toggle, this);

            singleLineText = ViewGetterUtils.findView(this, R.id.universal_toggle_singleLineText, TextView.class);

            titleText = ViewGetterUtils.findView(this, R.id.universal_toggle_titleTextView, TextView.class);
            descriptionText = ViewGetterUtils.findView(this, R.id.universal_toggle_descriptionTextView, TextView.class);
            iconImageView = ViewGetterUtils.findView(this, R.id.universal_toggle_iconImageView, ImageView.class);

            textContainer = ViewGetterUtils.findView(this, R.id.v052_button_item_text_container, ViewGroup.class);
        }

        // The value text is not hidden here; title, description and icon become visible again only
        // when a setter gives them content.
        if (!isInEditMode()) {
            // override descriptor checkbox visibility. In edit mode we want to see them
            titleText.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            iconImageView.setVisibility(View.GONE);

            initFromAttributes(attrs);
        }
    }

    private void initFromAttributes(AttributeSet attrs) {
        // getIndexCount covers only the attributes actually set, so unset ones keep the hidden
        // state from the constructor.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UniversalToggleView);

        int indexCount = typedArray.getIndexCount();
        for (int loop = 0; loop < indexCount; loop++) {
            int attr = typedArray.getIndex(loop);
            // attribute indices within R.styleable.UniversalToggleView
            switch (attr) {
                case 0:
                    setTitleTextAppearance(typedArray.getResourceId(attr, -1));
                    break;
                case 1:
                    setDescriptionTextAppearance(typedArray.getResourceId(attr, -1));
                    break;
                case 2:
                    setSettingsTextAppearance(typedArray.getResourceId(attr, -1));
                    break;
                case 3:
                    setTitleText(typedArray.getString(attr));
                    break;
                case 4:
                    // The description is read as a resource id; a value that is not a reference
                    // yields -1, which setDescriptionText treats as hidden.
                    setDescriptionText(typedArray.getResourceId(attr, -1));
                    break;
                case 5:
                    setValue(typedArray.getString(attr));
                    break;
                case 6:
                    setIcon(typedArray.getDrawable(attr));
                    break;
                case 7:
                    // Width and height go through setIconWidth and setIconHeight, which require
                    // the icon to sit in a RelativeLayout.
                    setIconWidth(typedArray.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.v4_48dp)));
                    break;
                case 8:
                    setIconHeight(typedArray.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.v4_48dp)));
                    break;
                case 9:
                    // The default -1 matches the "no tint" marker; because -1 is 0xFFFFFFFF, an
                    // opaque white tint is also treated as no tint.
                    setIconColor(typedArray.getColor(attr, -1));
                    break;
            }
        }
        typedArray.recycle();

        // Catches a description resource that resolves to an empty string, which
        // setDescriptionText would otherwise have made visible.
        if (descriptionText.getText().length() == 0) { // empty string
            dismissDescription();
        }
    }

    /**
     * The icon's space is given back to the text as the default left margin; setIcon sets this
     * padding to zero when an icon appears.
     */
    private void noIconState() {
        iconImageView.setVisibility(View.GONE);
        int defaultLeftMargin = getResources().getDimensionPixelSize(R.dimen.v4_default_margin_left);
        textContainer.setPadding(defaultLeftMargin, textContainer.getPaddingTop(),
                textContainer.getPaddingRight(), textContainer.getPaddingBottom());
    }

    private void setIconHeight(int height) {
        // Throws ClassCastException if the icon's parent in the layout is not a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconImageView.getLayoutParams();
        lp.height = height;
        iconImageView.setLayoutParams(lp);
    }

    private void setIconWidth(int width) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconImageView.getLayoutParams();
        lp.width = width;
        iconImageView.setLayoutParams(lp);
    }

    public void dismissDescription() {
        this.descriptionText.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setDescriptionText(@StringRes int descriptionRes) {
        // Ids of zero or below, including the -1 default from the attributes, hide the
        // description.
        if (descriptionRes <= 0) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setText(descriptionRes);
            descriptionText.setVisibility(View.VISIBLE);
        }
    }

    public void setDescriptionTextAppearance(@StyleRes int descriptionTextAppearance) {
        this.descriptionText.setTextAppearance(getContext(), descriptionTextAppearance);
    }

    /**
     * Passes the state to every child, so their state-dependent styling follows the row.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleText.setEnabled(enabled);
        descriptionText.setEnabled(enabled);
        singleLineText.setEnabled(enabled);
        iconImageView.setEnabled(enabled);
    }

    public void setIcon(@Nullable Drawable icon) {
        if (icon == null) {
            noIconState();
        } else {
            iconImageView.setImageDrawable(icon);
            iconImageView.setVisibility(VISIBLE);
            textContainer.setPadding(0, textContainer.getPaddingTop(), textContainer.getPaddingRight(), textContainer.getPaddingBottom());
            // Applies a colour stored earlier by setIconColor, so calling setIconColor before
            // setIcon still tints the icon.
            if (iconColor != -1 && iconImageView.getDrawable() != null) {
                iconImageView.setColorFilter(iconColor);
            }
        }
    }

    /**
     * The colour is stored for later setIcon calls; it is applied right away only when a drawable
     * is already shown.
     */
    public void setIconColor(@ColorInt int iconColor) {
        this.iconColor = iconColor;
        if (iconImageView.getDrawable() != null) {
            iconImageView.setColorFilter(iconColor);
        }
    }

    public void setIconImageView(@DrawableRes int iconRes) {
        // Ids of zero or below remove the icon and restore the text's default left margin.
        if (iconRes <= 0) {
            noIconState();
        }
        else {
            setIcon(this.getResources().getDrawable(iconRes));
        }
    }

    public void setIconSize(int width, int height) {
        setIconWidth(width);
        setIconHeight(height);
    }

    /**
     * Styles the single-line value text that setValue fills.
     */
    public void setSettingsTextAppearance(@StyleRes int settingsTextAppearance) {
        this.singleLineText.setTextAppearance(getContext(), settingsTextAppearance);
    }

    /**
     * An id of zero or below is logged as an error and hides the title; a positive id is resolved
     * and passed to the String overload.
     */
    public void setTitleText(@StringRes int titleTextRes) {
        if (titleTextRes <= 0) {
            LOG.e("Title res ID must be provided");
        }

        if (titleTextRes <= 0) {
            titleText.setVisibility(View.GONE);
        } else {
            this.setTitleText(getResources().getString(titleTextRes));
        }
    }

    public void setTitleText(String title) {
        // A null title hides the title view; any other value, including an empty string, shows it.
        if (title == null) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleTextAppearance(@StyleRes int titleTextAppearance) {
        this.titleText.setTextAppearance(getContext(), titleTextAppearance);
    }

    public void setValue(int valueRes) {
        // The id must name an existing string resource; otherwise getString throws
        // Resources.NotFoundException.
        singleLineText.setText(getResources().getString(valueRes));
    }

    public void setValue(String value) {
        singleLineText.setText(value);
    }
}
