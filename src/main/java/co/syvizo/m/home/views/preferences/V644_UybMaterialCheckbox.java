/*
 * Draws a 24dp checkbox with three states from images and keeps the picture in step with the state
 * field. Every state change goes through drawState, which swaps the drawable and the tint. A click
 * toggles the state and then reports the new checked value to the listener. Half checked can only
 * be reached through setState, and toggle always moves it to checked.
 */
package co.syvizo.m.home.views.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;

import co.syvizo.R;

public class V644_UybMaterialCheckbox extends ImageView implements Checkable {

    private OnCheckBoxClickedListener listener;
    /**
     * Starts unchecked; init draws this starting state.
     */
    private TriCheckBoxState state = TriCheckBoxState.UNCHECKED;

    public V644_UybMaterialCheckbox(Context context) {
        super(context);
        init();
    }

    public V644_UybMaterialCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V644_UybMaterialCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled before the listener runs, so the value it receives is the
                // new one.
                toggle();
                if(listener != null) {
                    listener.onCheckBoxClicked(V644_UybMaterialCheckbox.this, isChecked());
                }
            }
        });

        int height = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        int width = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        super.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        drawState();
    }

    public void setOnCheckBoxClickedListener(OnCheckBoxClickedListener listener) {
        this.listener = listener;
    }


    public TriCheckBoxState getState() {
        return state;
    }

    /**
     * Checked and half checked get a teal tint; unchecked gets medium grey.
     */
    private void drawState() {
        switch (state) {
            case CHECKED:
                setImageDrawable(getResources().getDrawable(R.drawable.i013_check_box_24dp));
                setColorFilter(getResources().getColor(R.color.teal_v4));
                break;
            case HALF_CHECKED:
                setImageDrawable(getResources().getDrawable(R.drawable.i294_checkhalf_24dp));
                setColorFilter(getResources().getColor(R.color.teal_v4));
                break;
            case UNCHECKED:
                setImageDrawable(getResources().getDrawable(R.drawable.i295_uncheck_24dp));
                setColorFilter(getResources().getColor(R.color.grey_medium_v4));
                break;

        }
    }

    public void setState(TriCheckBoxState state) {
        this.state = state;
        drawState();
    }

    @Override
    public boolean isChecked() {
        // Half checked counts as not checked here.
        return state == TriCheckBoxState.CHECKED;
    }

    @Override
    public void toggle() {
        // Example: HALF_CHECKED toggles to CHECKED, and a second toggle goes to UNCHECKED, never
        // back to half checked.
        switch (state) {
            case CHECKED:
                state = TriCheckBoxState.UNCHECKED;
                break;
            case HALF_CHECKED:
            case UNCHECKED:
                state = TriCheckBoxState.CHECKED;
                break;
        }

        drawState();
    }

    @Override
    public void setChecked(boolean checked) {
        // A boolean can only produce the two full states, so this call clears any half-checked
        // state.
        this.state = checked ? TriCheckBoxState.CHECKED : TriCheckBoxState.UNCHECKED;
        drawState();
    }

    public enum TriCheckBoxState {
        CHECKED, HALF_CHECKED, UNCHECKED
    }


    /*****************************************************************
     * Callback
     *****************************************************************/

    public interface OnCheckBoxClickedListener {
        void onCheckBoxClicked(View triCheckBox, boolean checkedState);
    }
}
