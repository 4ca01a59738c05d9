/*
 * Dialog preference that edits an integer with the platform NumberPicker, bounded by a min and max
 * read from styled attributes, and shown and stored as a decimal when shiftedDigits is positive.
 * The picker exists only after onBindDialogView, which applies the bounds, the pending
 * initialValue and the decimal formatter; OK copies the picker value into initialValue and
 * persists it as an int. initPreference loads the stored value through UYBPreference, scaling a
 * float back into picker units, and updatePreference writes it back as a float or an int before
 * refreshing the summary through UYBPreferenceUtil.
 */
package co.syvizo.view.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import co.syvizo.R;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.preferences.UYBPreferenceUtil;

/**
 * NumberPicker Preference
 *
 */
@SuppressLint("NewApi")
public class NumberPickerPreference extends DialogPreference implements IUYBPreferenceEntity {
	
	/**
	 * Used only by setValue, when the platform picker has not been bound.
	 */
	co.syvizo.view.NumberPicker picker;
	private NumberPicker api11NumberPicker;
	private int maxValue,minValue;
	/**
	 * Pending value kept across dialog openings and applied on each bind; null until first set.
	 */
	Integer initialValue;
	private int shiftedDigits;

	public NumberPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setDialogLayoutResource(R.layout.numberpicker_dialog);
		
		// Read min value, max value and shifted digits
        TypedArray typedArray;
        typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumberPickerPreference);
        if(typedArray!=null){
        	// Attribute indexes: 0 is the max, 1 the min, 2 shiftedDigits, each 0 when missing.
        	minValue = typedArray.getInt(1, 0);
        	maxValue = typedArray.getInt(0, 0);
        	shiftedDigits = typedArray.getInt(2, 0);
        }
        else
        	throw new RuntimeException("NumberPickerPreference must define a minValue and maxValue");
        
		// This later call replaces the layout set above, so the dialog inflates
		// numberpicker_dialog_v11.
		setDialogLayoutResource(R.layout.numberpicker_dialog_v11);
		
		setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);

        setDialogIcon(null);
        
        typedArray.recycle();
	}
	
	public int getShiftedDigits(){
		return shiftedDigits;
	}
	
	public int getValue(){
		// Reads the bound picker, so it works only after the dialog view has been bound.
		return api11NumberPicker.getValue();
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
			// Initialize NumberPicker
			api11NumberPicker = (NumberPicker) view.findViewById(R.id.pref_num_picker);
			
			// Set not focusable to prevent opening the keyboard
			api11NumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			
			api11NumberPicker.setMaxValue(this.maxValue);
			api11NumberPicker.setMinValue(this.minValue);
			
			if(this.initialValue != null)
				api11NumberPicker.setValue(this.initialValue);
			
			if(shiftedDigits>0){
				api11NumberPicker.setFormatter(new NumberPicker.Formatter() {
					
					@Override
					public String format(int value) {
						// Divides by ten times shiftedDigits, so with shiftedDigits 1 a picker
						// value of 25 is shown as 2.5.
						return Float.toString(value/(10.f*shiftedDigits));
					}
				});
			}

	}
	
	/**
	 * Called when a dialog button is clicked.
	 * 
	 * @param dialog
	 *            The dialog that received the click
	 * @param which
	 *            Which button was clicked.
	 */
	@Override
    public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		
		if(which==DialogInterface.BUTTON_POSITIVE){
				// The picker value is kept even if the change listener then rejects it, so the
				// next opening shows it.
				this.initialValue = api11NumberPicker.getValue();
				
				if (callChangeListener(initialValue)) {
					final Integer value = this.initialValue;
	                persistInt(value);
	            }
				
		}
	}		
	
	/**
	 * Called to access an array of predefined options.
	 * 
	 * @param index
	 *            The index of the default value to retrieve.
	 */
	@Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index,0);
    }
	
	/**
	 * set the initial value for the number picker
	 */
	public void setValue(int value) {
		this.initialValue = value;
		
		// initialValue was just assigned from an int, so these checks only decide which picker, if
		// any, is updated.
		if(initialValue != null && api11NumberPicker!=null)
			api11NumberPicker.setValue(this.initialValue);
		else if(initialValue != null && picker!=null)
			picker.setCurrent(value);
	}

	@Override
	public boolean updatePreference(Object newValue) {
		
		// Scaled storage: with shiftedDigits 1 the picker value 25 is saved as the float 2.5, and
		// a null newValue saves null.
		if(getShiftedDigits()>0){
			Float floatValue = null;
			if(newValue!=null)
				floatValue = ((Integer)newValue)/((float) getShiftedDigits()*10);
			
			UYBPreference.setPreferenceFloat(APP_PREFERENCE.valueOf(getKey()), floatValue);
			updateSummary(floatValue);
		}else{
			UYBPreference.setPreferenceInt(APP_PREFERENCE.valueOf(getKey()), (Integer)newValue);
			updateSummary(newValue);
		}
		
		return true;

	}

	@Override
	public void initPreference() {
		
		if(getShiftedDigits()>0){
			Float value = UYBPreference.getPreferenceFloat(APP_PREFERENCE.valueOf(getKey()),null);
			// Reverses the scaling with truncation: a stored 2.5 with shiftedDigits 1 opens at 25,
			// and a missing value opens at 0 while the summary still gets null.
			setValue(value!=null ? (int)(value*10*getShiftedDigits()) : 0);
			updateSummary(value);
		}
		else{
			Integer value = UYBPreference.getPreferenceInteger(APP_PREFERENCE.valueOf(getKey()),null);
			// setValue takes an int, so a missing stored integer opens at 0.
			setValue(value!=null ? value : 0);
			updateSummary(value);
		}
	}

	@Override
	public void updateSummary(Object newValue) {
		UYBPreferenceUtil.changeSummary(this, newValue);
	}
}
