/*
 * Builds a benefit row by inflating its own layout: a circled icon, a title and a description. The
 * constructor reads five styled attributes (circle tint, icon color, icon, title and description),
 * finds the child views and applies the values to them. Enabled state is pushed down to the three
 * children.
 */
package co.syvizo.m.ui.payment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.ui.circle.SemperCircledImageView;

public class PaymentBenefitItem extends FrameLayout {

    private final SemperCircledImageView benefitIconView;
    private final TextView benefitTitleTV;
    private final TextView benefitDescriptionTV;

    private ColorStateList benefitCircleTint;
    private ColorStateList benefitIconColor;
    private Drawable benefitIcon;
    private String benefitTitle;
    private String benefitDescription;

    public PaymentBenefitItem(Context context) {
        this(context, null, 0);
    }

    public PaymentBenefitItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentBenefitItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes all five values stay null and are passed to the children as null.
        if (attrs != null) {

            // Values are read by position 0 to 4, so they rely on the attribute order in the
            // PaymentBenefitItem styleable.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PaymentBenefitItem);
            benefitCircleTint = typedArray.getColorStateList(0);
            benefitIconColor = typedArray.getColorStateList(1);
            benefitIcon = typedArray.getDrawable(2);
            benefitTitle = typedArray.getString(3);
            benefitDescription = typedArray.getString(4);
            // Recycled only after all five values have been read, since a recycled array must not
            // be read again.
            typedArray.recycle();

        }
        // Attaches the inflated children to this view, so the findViewById calls below must follow
        // it.
        inflate(context, R.layout.payment_benefit_item, this);

        benefitIconView = (SemperCircledImageView) findViewById(R.id.payment_benefit_item_icon);
        benefitTitleTV = (TextView) findViewById(R.id.payment_benefit_item_title);
        benefitDescriptionTV = (TextView) findViewById(R.id.payment_benefit_item_description);

        benefitIconView.setBackgroundCircleColor(benefitCircleTint);
        benefitIconView.setColor(benefitIconColor);
        benefitIconView.setImageDrawable(benefitIcon);
        benefitTitleTV.setText(benefitTitle);
        benefitDescriptionTV.setText(benefitDescription);

    }

    /**
     * The base setEnabled changes only this view, so each child is updated here as well so that
     * its enabled-dependent appearance matches.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        benefitTitleTV.setEnabled(enabled);
        benefitDescriptionTV.setEnabled(enabled);
        benefitIconView.setEnabled(enabled);
    }
}
