/*
 * One row in the list of correct answers: a top text, a bottom text and a checkmark tinted with a
 * given color. Its child views are bound in onFinishInflate, and attachData fills them.
 */
package co.syvizo.m.checkpoints.views.share;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.checkpoints.model.CheckpointShareItem;

public class CheckpointShareCorrectItemView extends RelativeLayout {

    private TextView topTV;
    private TextView bottomTV;
    private ImageView checkmark;

    /**
     * The shorter constructors chain to the three-argument one with a null attrs and a default
     * style of 0.
     */
    public CheckpointShareCorrectItemView(Context context) {
        this(context, null);
    }

    public CheckpointShareCorrectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckpointShareCorrectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after onFinishInflate. The color resource id is resolved to a color before it is
     * applied as the checkmark's filter.
     */
    public void attachData(CheckpointShareItem item, @ColorRes int checkmarkColorRes) {
        topTV.setText(item.topText);
        bottomTV.setText(item.bottomText);
        checkmark.setColorFilter(getResources().getColor(checkmarkColorRes));
    }

    /**
     * Binds the checkmark and the two text views from the inflated layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        checkmark = ViewGetterUtils.findView(this, R.id.checkpoint_share_item_checkmark, ImageView.class);
        topTV = ViewGetterUtils.findView(this, R.id.checkpoint_share_item_top, TextView.class);
        bottomTV = ViewGetterUtils.findView(this, R.id.checkpoint_share_item_bottom, TextView.class);
    }
}
