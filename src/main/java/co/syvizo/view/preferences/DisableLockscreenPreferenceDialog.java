/*
 * Dialog that turns the lockscreen off either for a fixed span chosen by radio button (zero, one
 * hour, eight hours, one day, one week) or until the end of a day chosen on a date picker. The
 * radio buttons' tags are parsed into tmpRadioBoxValue, which is also the index into
 * disableTimeOptions; opening the picker disables the group so getCheckedRadioButtonId reports the
 * picker mode instead. On OK the end time and mode are computed and the mode is persisted, while
 * Cancel restores the values saved when the view was bound. initPreference loads mode and time
 * from PreferenceDao, updatePreference writes them back, and both refresh the summary.
 */
package co.syvizo.view.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import co.syvizo.R;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.database.model.LOCKSCREEN_DISABLE_MODE;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.IUYBPreferenceEntity;

import com.adsdk.sdk.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class DisableLockscreenPreferenceDialog extends DialogPreference implements IUYBPreferenceEntity {

	private Long initDisableTime;
	private RadioGroup radioGroupDisableOptions;
	private Button buttonVisDatePicker;
	private DatePicker datePicker;
	private Integer initialRadioBoxValue, tmpRadioBoxValue;
	/**
	 * Offsets indexed by the radio tag, in milliseconds: 0, one hour, eight hours, one day, one
	 * week; option 2 chosen at 12:00 gives an end time of 20:00.
	 */
	private List<Long> disableTimeOptions = new ArrayList<Long>();
	private boolean isDatePickerVisible, isRadioGroupEnabled = true;
	private ScrollView scrollView;
	private Long abortDisableTime;
	private Integer abortRadioBox;
	
	public DisableLockscreenPreferenceDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		disableTimeOptions.add((long) 0);
		disableTimeOptions.add(DateUtils.HOUR_IN_MILLIS);
		disableTimeOptions.add(DateUtils.HOUR_IN_MILLIS*8);
		disableTimeOptions.add(DateUtils.DAY_IN_MILLIS);
		disableTimeOptions.add(DateUtils.WEEK_IN_MILLIS);
		
		setDialogLayoutResource(R.layout.dialog_disable_lockscreen_timepicker);
		setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        
        setDialogIcon(null);
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		initViewElements(view);	
		
		// Values put back by Cancel, saved before the check below can replace the mode.
		abortDisableTime = initDisableTime;
		abortRadioBox = initialRadioBoxValue;

		isDatePickerVisible = initialRadioBoxValue==LOCKSCREEN_DISABLE_MODE.DISABLED_PICKER.getMode();
		
		// Check if loaded DatePickerTime is viable
		if(initDisableTime!=null && !isViableTime(initDisableTime) && isDatePickerVisible){
			isDatePickerVisible = false;
			initialRadioBoxValue = LOCKSCREEN_DISABLE_MODE.ENABLED.getMode();
		}
		
		initDatePicker();
		addButtonVisDatePickerClickListener();
		
		initCheckBoxes();
		
	}
	
	private void initViewElements(View view){
		radioGroupDisableOptions = (RadioGroup) view.findViewById(R.id.radioGroupDisableOptions);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		buttonVisDatePicker = (Button) view.findViewById(R.id.button1);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
	}
	
	private void initDatePicker(){
		// Hide the calendar view; not supported on every platform version
		try{
			datePicker.setCalendarViewShown(false);
		}catch(Exception e){
			Log.e(e.getMessage());
		}
		
		// Get Calendar Time
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		final int yearNow = cal.get(Calendar.YEAR);
		final int monthNow = cal.get(Calendar.MONTH);
		final int dayNow = cal.get(Calendar.DAY_OF_MONTH);
		// The picker starts on today; a change to a day that computes as earlier than now snaps
		// back to today, so only today or later can stay selected.
		datePicker.init(yearNow, monthNow, dayNow, new DatePicker.OnDateChangedListener(){
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Check if selected DatePicker Time is viable
				if(!isViableDatePickerTime()){
					datePicker.updateDate(yearNow, monthNow, dayNow);
				}
			}
		});
		
		/*
		 * Take DateTime from RadioBoxes if its available, otherwise use DatePickerTime from initDisableTime
		 */
		if(!isDatePickerVisible)
			closeDatePicker();
		else{
			// A preference already in picker mode reopens on its stored day.
			updateDatePicker(initDisableTime);
			openDatePicker();
		}
		
	}
	
	/**
	 * Set DatePicker to specific time
	 */
	private void updateDatePicker(Long initTime){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(initTime);
		datePicker.updateDate(cal.get(Calendar.YEAR), 
				cal.get(Calendar.MONTH), 
				cal.get(Calendar.DAY_OF_MONTH));
	}
	
	private void addButtonVisDatePickerClickListener(){
		buttonVisDatePicker.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				if(!isDatePickerVisible){
					openDatePicker();
					// Clearing the check fires the listener with -1, which it ignores, so
					// tmpRadioBoxValue keeps the last chosen option for when the picker closes.
					radioGroupDisableOptions.clearCheck();	
				}
				else{
					closeDatePicker();
					// Rechecks the last chosen option, or the first one (zero offset) when none
					// was chosen or the value is outside the five options.
					checkARadioBox(
							(tmpRadioBoxValue!=null && tmpRadioBoxValue!=-1 && tmpRadioBoxValue<5) ? tmpRadioBoxValue : 0,
							true);
				}	
			}
		});	
	}
	
	private void initCheckBoxes(){
		radioGroupDisableOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId!=-1){
					View rb = group.findViewById(checkedId);
					// Each tag holds the option index as a string, so a tag of "3" selects the
					// one-day offset.
					tmpRadioBoxValue = Integer.valueOf((String) rb.getTag());
				}
			}
		});

		if(!isDatePickerVisible)
			checkARadioBox(initialRadioBoxValue,true);
	}
	
	/**
	 * Show DatePicker
	 */
	private void openDatePicker(){
		isRadioGroupEnabled = false;
		isDatePickerVisible = true;
		setRadioGroupEnabled(isRadioGroupEnabled);
		
		datePicker.setVisibility(View.VISIBLE);
		buttonVisDatePicker.setText(R.string.lockscreen_disable_mode_strings_pick_close_button);
		
		// Scroll down the scroll view
		scrollView.post(new Runnable() {
		    public void run() {
		    	scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		    }
		});
	}
	
	/**
	 * Hide DatePicker
	 */
	private void closeDatePicker(){
		isRadioGroupEnabled = true;
		isDatePickerVisible = false;
		setRadioGroupEnabled(isRadioGroupEnabled);
		
		datePicker.setVisibility(View.GONE);
		buttonVisDatePicker.setText(R.string.lockscreen_disable_mode_strings_pick_open_button);
	}
	
	private boolean checkARadioBox(int childsPosition, boolean checked){
		boolean result = false;
		
		RadioButton rb = (RadioButton) radioGroupDisableOptions.getChildAt(childsPosition);
		
		if(rb!=null){
			rb.setChecked(checked);
			result = true;
		}
		
		return result;
	}
	
	private void setRadioGroupEnabled(final boolean enable){
		// The buttons change state later on the view's queue, while isRadioGroupEnabled is set at
		// once and is what getCheckedRadioButtonId reads.
		radioGroupDisableOptions.post(new Runnable() {
		    public void run() {
		    	for(int i=0;i<radioGroupDisableOptions.getChildCount();i++){
		    		RadioButton rb = (RadioButton) radioGroupDisableOptions.getChildAt(i);
		    		rb.setEnabled(enable);
		    	}
		    }
		 });	
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		
		if(which==DialogInterface.BUTTON_POSITIVE){
			
			// A fixed-span option yields now plus its offset; picker mode yields the end of the
			// picked day.
			initDisableTime = generateDisableTime();
			
			//check if DisableTime is not null, set to one of the RadioboxModes
			if(initDisableTime!=null){
				initialRadioBoxValue = getCheckedRadioButtonId();
			}
			else{
				initialRadioBoxValue = LOCKSCREEN_DISABLE_MODE.ENABLED.getMode();
				initDisableTime = (long) 0;
			}
			
			// What is persisted is the mode number as a string; the end time stays in
			// initDisableTime for getValue.
			if(callChangeListener(String.valueOf(initialRadioBoxValue)))
				persistString(String.valueOf(initialRadioBoxValue));
		}
		
		if(which==DialogInterface.BUTTON_NEGATIVE){
			// Restores the values from bind time, which also undoes the ENABLED fallback applied
			// to an expired picker date.
			initDisableTime = abortDisableTime;
			initialRadioBoxValue = abortRadioBox;
		}
	}
	
	/**
	 * Generate DisableTime based on current settings
	 */
	private Long generateDisableTime(){
		// Any checked option other than the picker mode or -1 counts as a fixed span; otherwise
		// the date picker decides.
		boolean isCheckBox = (getCheckedRadioButtonId()!=LOCKSCREEN_DISABLE_MODE.DISABLED_PICKER.getMode() &&
				getCheckedRadioButtonId()!=-1) ? true : false;
		
		return isCheckBox ? getOptionTime() : getDatePickerTime();
	}
	
	private Long getOptionTime(){
		// The checked value is used directly as a list index, so it has to lie between 0 and 4.
		return disableTimeOptions.get(getCheckedRadioButtonId()).longValue() + System.currentTimeMillis();
	}
	
	private boolean isViableTime(Long time){
		return (time >= System.currentTimeMillis());
	}
	
	private boolean isViableDatePickerTime(){
		return isViableTime(getDatePickerCalendar().getTimeInMillis());
	}
	
	/**
	 * End of the selected day: the following midnight minus one minute
	 */
	private Long getDatePickerTime(){	
		Calendar onlyDayMonYear = getDatePickerCalendar();
		onlyDayMonYear.set(Calendar.HOUR_OF_DAY, 0);
		onlyDayMonYear.set(Calendar.MINUTE, 0);
		onlyDayMonYear.set(Calendar.SECOND, 0);
		
		// Midnight of the picked day plus one day minus one minute gives 23:59 on that day;
		// milliseconds are not cleared.
		return onlyDayMonYear.getTimeInMillis()+DateUtils.DAY_IN_MILLIS-DateUtils.MINUTE_IN_MILLIS;
	}
	
	private Calendar getDatePickerCalendar(){
		// Starts from the current instant and replaces only the date, so the picked day is
		// compared to now at the current time of day.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		cal.set(Calendar.YEAR, datePicker.getYear());
		cal.set(Calendar.MONTH, datePicker.getMonth());
		
		return cal;
	}
	
	public int getCheckedRadioButtonId(){
		// While the picker is open the picker mode is reported, whatever option was last checked.
		return (isRadioGroupEnabled) ? tmpRadioBoxValue : LOCKSCREEN_DISABLE_MODE.DISABLED_PICKER.getMode();
	}
	
	public void setRadioBoxValue(int value){
		initialRadioBoxValue = value;
	}
	
	public Long getValue(){
		return initDisableTime;
	}
	
	public void setValue(Long disableTime){
		initDisableTime = disableTime;
	}

	@Override
	public boolean updatePreference(Object newValue) {
		int indexOfValue = getCheckedRadioButtonId();
		Long time = 0l;
		
		// The mode is stored under this preference's own key; the time is stored only for modes
		// other than ENABLED, which pass 0 to the summary.
		PreferenceDao.setPreferenceInt(APP_PREFERENCE.valueOf(getKey()), indexOfValue);
		
		LOCKSCREEN_DISABLE_MODE mode = LOCKSCREEN_DISABLE_MODE.getLockscreenDisableModeByID(indexOfValue);
		if(mode!=LOCKSCREEN_DISABLE_MODE.ENABLED){
			time = getValue();
			PreferenceDao.setPreferenceLong(APP_PREFERENCE.LOCKSCREEN_DISABLED_STATE_TIME, time);
		}
		
		updateSummary(time);
		
		return true;
	}

	@Override
	public void initPreference() {
		Integer state =  PreferenceDao.getPreferenceInteger(APP_PREFERENCE.valueOf(getKey()));
		// A missing stored time becomes null rather than a default; both onBindDialogView and
		// updateSummary accept null.
		Long disableTime = PreferenceDao.hasPreferencePresent(APP_PREFERENCE.LOCKSCREEN_DISABLED_STATE_TIME)
				? PreferenceDao.getPreferenceLong(APP_PREFERENCE.LOCKSCREEN_DISABLED_STATE_TIME) : null;
		
		setValue(disableTime);
		setRadioBoxValue(state);
		
		updateSummary(disableTime);
	}

	@Override
	public void updateSummary(Object newValue) {
		// The mode comes from PREF_LOCKSCREEN_DISABLED_STATE in storage, so the summary follows
		// the stored mode, not the dialog.
		LOCKSCREEN_DISABLE_MODE state = LOCKSCREEN_DISABLE_MODE.getLockscreenDisableModeByID(PreferenceDao.getPreferenceInteger
				(APP_PREFERENCE.PREF_LOCKSCREEN_DISABLED_STATE));
		String leftTimeString;
		
		Long disableTime = (Long) newValue;
		// A passed end time in DISABLED mode shows the plain disabled text; otherwise the mode
		// formats the remaining time, with null treated as now.
		if(disableTime!=null && System.currentTimeMillis()>disableTime && state==LOCKSCREEN_DISABLE_MODE.DISABLED)
			leftTimeString = getContext().getString(R.string.pref_disable);
		else{
			disableTime = disableTime==null ? System.currentTimeMillis() : disableTime;
			leftTimeString = state.getLeftTimeString(disableTime, getContext());
		}
		
		setSummary(leftTimeString);	
	}

}
