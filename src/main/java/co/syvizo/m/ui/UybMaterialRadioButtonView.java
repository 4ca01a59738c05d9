/*
 * Shows a square image radio button whose checked state is nothing more than the view's selected
 * flag. Unlike the checkbox, it never swaps drawables in code, and a click flips the selection
 * before an optional listener hears the new value.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import co.syvizo.R;

public class UybMaterialRadioButtonView extends SemperImageView implements Checkable {

	public UybMaterialRadioButtonView(Context context) {
		super(context);
		init();
	}

	public UybMaterialRadioButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UybMaterialRadioButtonView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
        setColor(getResources().getColorStateList(R.color.selector_checked_color));

		setImageResource(R.drawable.selector_radio_button);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because toggle runs first, the listener receives the value after the flip.
				toggle();

				if (listener != null) {
					listener.onRadioButtonClicked(UybMaterialRadioButtonView.this, isChecked());
				}
			}
		});

        // Both sides use the same dimension resource, which makes the view square.
        int sizeHeight = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        int sizeWidth = getResources().getDimensionPixelSize(R.dimen.v4_24dp);
        UybMaterialRadioButtonView.super.setLayoutParams(new ViewGroup.LayoutParams(sizeWidth, sizeHeight));
    }

    @Override
	public boolean isChecked() {
		// No separate state field exists, so setSelected calls made from outside also change what
		// isChecked returns.
		return isSelected();
	}

    @Override
	public void setChecked(boolean checked) {
		setSelected(checked);
	}

    public void setOnCheckBoxClickedListener(OnRadioButtonClickedListener listener) {
		this.listener = listener;
	}

	@Override
	public void toggle() {
		// Each call flips selection, so a click on a selected button deselects it and the listener
		// then gets false.
		setSelected(!isSelected());
	}

	public interface OnRadioButtonClickedListener {
		void  onRadioButtonClicked(View checkBox, boolean isChecked);
	}

	private OnRadioButtonClickedListener listener;

}
