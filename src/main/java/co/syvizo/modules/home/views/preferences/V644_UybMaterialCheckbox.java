/*
 * Draws a 24dp image-based checkbox with three states: checked, half checked and unchecked.
 * drawState picks a drawable and a tint for each state. Every state change, whether from a click,
 * toggle, setChecked or setState, ends by redrawing. A click first toggles and then passes the new
 * checked value to the registered listener.
 */
package co.syvizo.modules.home.views.preferences;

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
     * Starts unchecked; init in each constructor draws this state.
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
                // Toggling happens before the listener call, so the listener sees the new value.
                V644_UybMaterialCheckbox.this.toggle();

                if (listener != null) {
                    listener.onCheckBoxClicked(V644_UybMaterialCheckbox.this, V644_UybMaterialCheckbox.this.isChecked());
                }
            }
        });

        // Both sides come from one dimension resource, giving a square view.
        int height = this.getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        int width = this.getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        super.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        this.drawState();
    }

    private void drawState() {
        switch (this.state) {
            case CHECKED:
                setImageDrawable(getResources().getDrawable(R.drawable.i013_check_box_24dp));
                setColorFilter(getResources().getColor(R.color.teal_v4));
                break;
            case HALF_CHECKED:
                setImageDrawable(getResources().getDrawable(R.drawable.i294_checkhalf_24dp));
                this.setColorFilter(getResources().getColor(R.color.teal_v4));
                break;
            case UNCHECKED:
                setImageDrawable(getResources().getDrawable(R.drawable.i295_uncheck_24dp));
                this.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
                break;
        }
    }

    public void setOnCheckBoxClickedListener(OnCheckBoxClickedListener listener) {
        this.listener = listener;
    }

    /**
     * The only way to show HALF_CHECKED, since setChecked and toggle never produce it.
     */
    public void setState(TriCheckBoxState state) {
        this.state = state;
        this.drawState();
    }

    public TriCheckBoxState getState() {
        return state;
    }

    @Override
    public boolean isChecked() {
        // HALF_CHECKED returns false here, so Checkable callers read it as unchecked.
        return state == TriCheckBoxState.CHECKED;
    }

    @Override
    public void toggle() {
        // Example: HALF_CHECKED toggles to CHECKED, and a second toggle moves it to UNCHECKED.
        switch (this.state) {
            case CHECKED:
                this.state = TriCheckBoxState.UNCHECKED;
                break;
            case HALF_CHECKED: // no break, if previously half checked -> make checked
            case UNCHECKED:
                this.state = TriCheckBoxState.CHECKED;
                break;
        }
        this.drawState();
    }

    @Override
    public void setChecked(boolean checked) {
        // Maps a boolean onto the two full states and drops any half-checked state.
        this.state = checked ? TriCheckBoxState.CHECKED : TriCheckBoxState.UNCHECKED;
        this.drawState();
    }

    public interface OnCheckBoxClickedListener {
        void onCheckBoxClicked(View checkbox, boolean checked);
    }

    public enum TriCheckBoxState {
        CHECKED,
        HALF_CHECKED,
        UNCHECKED
    }
}
