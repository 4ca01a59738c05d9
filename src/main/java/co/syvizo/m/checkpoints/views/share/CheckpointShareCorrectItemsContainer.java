/*
 * A vertical list that inflates one correct-item row per entry and colors each checkmark by
 * position, cycling pink, teal and yellow. In the layout editor it fills itself with three sample
 * rows, so the design can be previewed without data.
 */
package co.syvizo.m.checkpoints.views.share;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.checkpoints.model.CheckpointShareItem;

import java.util.List;

public class CheckpointShareCorrectItemsContainer extends LinearLayout {

    public CheckpointShareCorrectItemsContainer(Context context) {
        this(context, null);
    }

    public CheckpointShareCorrectItemsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckpointShareCorrectItemsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set in code, so the rows always stack vertically, whatever the XML says.
        setOrientation(LinearLayout.VERTICAL);
    }

    @ColorRes
    private int collectCheckmarkColor(int index) {
        switch (index % 3) {
            case 0:
                return R.color.pink_v4;
            case 1:
                return R.color.teal_v4;
            case 2:
                return R.color.yellow_v4;
            default:
                throw new IllegalStateException("missed case");
        }
    }

    @NonNull
    private String getString(@StringRes int stringRes) {
        return getResources().getString(stringRes);
    }

    /**
     * Inflated against this container so its layout params apply. Because attachToRoot is false,
     * the caller adds the view itself.
     */
    private CheckpointShareCorrectItemView inflateItemView() {
        return (CheckpointShareCorrectItemView) LayoutInflater.from(getContext()).inflate(R.layout.checkpoint_share_correct_item_view, this, false);
    }

    /**
     * Appends rows without clearing existing children, so a second call adds duplicates. The color
     * cycle restarts at pink on each call.
     */
    public void attachList(List<CheckpointShareItem> items) {
        int index = 0;
        for (CheckpointShareItem item : items) {
            CheckpointShareCorrectItemView itemView = inflateItemView();
            itemView.attachData(item, collectCheckmarkColor(index));
            addView(itemView);
            index++;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // True only in the layout editor, where the sample rows stand in for data.
        if (isInEditMode()) {
            CheckpointShareCorrectItemView itemView1 = inflateItemView();
            itemView1.attachData(new CheckpointShareItem(getString(R.string.lorem_medium_length_1), getString(R.string.lorem_medium_length_2)), collectCheckmarkColor(0));
            addView(itemView1);

            CheckpointShareCorrectItemView itemView2 = inflateItemView();
            itemView2.attachData(new CheckpointShareItem(getString(R.string.lorem_medium_length_2), getString(R.string.lorem_medium_length_1)), collectCheckmarkColor(1));
            addView(itemView2);


            CheckpointShareCorrectItemView itemView3 = inflateItemView();
            itemView3.attachData(new CheckpointShareItem(getString(R.string.lorem_short_length_2), getString(R.string.lorem_short_length_1)), collectCheckmarkColor(2));
            addView(itemView3);
        }
    }
}
