/*
 * Shows a square image checkbox with three states: checked, half checked and unchecked. It keeps
 * the state field, the view's selected flag and the drawable in step. Every change goes through
 * setChecked, setState or toggle, and each of these updates selection and then calls drawState to
 * swap the image. A click toggles the box and then reports isChecked to an optional listener.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import co.syvizo.R;

/** Image based checkbox implementing {@link android.widget.Checkable}, with a checked, half checked and unchecked state. */

public class UybMaterialCheckboxView extends SemperImageView implements Checkable {

    /**
     * Starts unchecked, and init draws this state, so a new view shows the unchecked box.
     */
    private TriCheckBoxState state = TriCheckBoxState.UNCHECKED;

    public enum TriCheckBoxState {
        CHECKED,
        HALF_CHECKED,
        UNCHECKED,
    }

	public UybMaterialCheckboxView(Context context) {
		super(context);
		init();
	}

	public UybMaterialCheckboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UybMaterialCheckboxView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/** Updates the image drawable depending on checked state. */
    private void drawState() {
        // Only the state field is read here, not the selected flag, and each enum constant maps to
        // its own drawable.
        switch (state) {
            case CHECKED: {
                setImageDrawable(getResources().getDrawable(R.drawable.box_checked_24dp));
                break;
            }
            case HALF_CHECKED: {
                setImageDrawable(getResources().getDrawable(R.drawable.checkbox_half_24dp));
                break;
            }
            case UNCHECKED: {
                setImageDrawable(getResources().getDrawable(R.drawable.box_uncheck_24dp));
                break;
            }
        }
    }

	private void init() {
        setColor(getResources().getColorStateList(R.color.selector_checked_color));

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// toggle runs before the listener, so the listener gets the new value: a click on
				// an unchecked or a half checked box reports true.
				toggle();

				if (listener != null) {
					listener.onCheckBoxClicked(UybMaterialCheckboxView.this, isChecked());
				}
			}
		});

        // Width and height come from the same dimension resource, so the view is square, and the
        // size is set before the first drawState.
        int sizeHeight = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        int sizeWidth = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        UybMaterialCheckboxView.super.setLayoutParams(new ViewGroup.LayoutParams(sizeWidth, sizeHeight));

        drawState();
    }

    public TriCheckBoxState getState() {
	    return state;
    }

    @Override
	public boolean isChecked() {
		// Half checked counts as not checked, so Checkable callers see false for it.
		return state == TriCheckBoxState.CHECKED;
	}

    @Override
	public void setChecked(boolean checked) {
		setSelected(checked);
        // Only two states can be reached here; only setState can give HALF_CHECKED.
        state = checked ? TriCheckBoxState.CHECKED : TriCheckBoxState.UNCHECKED;
        drawState();
	}

    public void setOnCheckBoxClickedListener(OnCheckBoxClickedListener listener) {
		this.listener = listener;
	}

    public void setState(TriCheckBoxState state) {
        this.state = state;
        // Selection is true for half checked too, so a half checked box is selected while
        // isChecked still returns false.
        setSelected(state == TriCheckBoxState.CHECKED || state == TriCheckBoxState.HALF_CHECKED);
        drawState();
    }

    /** Ensures {@code drawState();} gets called. */
	@Override
	public void toggle() {
        // Half checked goes to checked, not to unchecked, and toggling never returns to half
        // checked: HALF_CHECKED, then CHECKED, then UNCHECKED, then CHECKED.
        switch (state) {
            case UNCHECKED: {
                state = TriCheckBoxState.CHECKED;
                setSelected(true);
                break;
            }
            case HALF_CHECKED: {
                state = TriCheckBoxState.CHECKED;
                setSelected(true);
                break;
            }
            case CHECKED: {
                state = TriCheckBoxState.UNCHECKED;
                setSelected(false);
                break;
            }
        }
        drawState();
	}

	public interface OnCheckBoxClickedListener {
		void  onCheckBoxClicked(View checkBox, boolean isChecked);
	}

	/**
	 * Stays null until a listener is set, which is why the click handler checks it first.
	 */
	private OnCheckBoxClickedListener listener;

}
