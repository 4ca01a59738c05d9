/*
 * Makes a text label render as a badge by giving it fixed padding and a solid pink background,
 * both taken from resources.
 */
package co.syvizo.m.alg.puzzle.newitem;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;

public class NewItemBadge extends TextView {

    public NewItemBadge(final Context context) {
        // Delegates with null attributes, so init runs once, through the two-argument constructor.
        this(context, null);
    }

    public NewItemBadge(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewItemBadge(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        int paddingX = getResources().getDimensionPixelSize(R.dimen.v4_8dp);
        int paddingY = getResources().getDimensionPixelSize(R.dimen.v4_4dp);
        // The larger padding resource goes on left and right, the smaller on top and bottom.
        setPadding(paddingX, paddingY, paddingX, paddingY);
        setBackground(new ColorDrawable(getResources().getColor(R.color.pink_v4)));
    }

}
