/*
 * Seek bar dialog for the lockscreen delay in milliseconds, mapped onto a progress scale whose
 * lower part counts seconds and whose upper part counts minutes. The constructor reads the maximum
 * progress from the styled attributes, binding sets the bar from the current value, and each user
 * drag turns progress back into milliseconds and refreshes the info text. updatePreference stores
 * the value under this preference's key, passes it on through LockscreenDelayHelper and refreshes
 * the summary.
 */
package co.syvizo.view.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import co.syvizo.R;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.util.LockscreenDelayHelper;

public class LockscreenDelayTimePreference extends SeekBarPreferenceDialog implements IUYBPreferenceEntity{

	private static final int RES_ID_DURATION_TEXT = R.string.duration_time;

	public LockscreenDelayTimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Read maximum progress from the TypedArray and call setMaxProgress()
		TypedArray typedArray;
		typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SeekBarPreferenceDialog);
		// Attribute index 0 gives the maximum progress, 180 when it is not set.
		if(typedArray!=null)
			setMaxProgress(typedArray.getInt(0, 180));
		else
			throw new RuntimeException("SeekBarPreferenceDialog must define a maxProgress");

		typedArray.recycle();
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		// init values
		getSeekBar().setMax(getMaxProgress());
		// The value must already be set, for example by initPreference, because it is cast from
		// getValue and unboxed.
		getSeekBar().setProgress(convertToProgress((Long)getValue()));
		
		// Set Default value for Preference Dialog
		setDefaultValue(1000L);
		
		initDefaultText(R.string.default_value, convertTime((Long) getDefaultValue()));
		setInfoText(RES_ID_DURATION_TEXT, convertTime((Long) getValue()));
	}
	
	private int convertToProgress(long delayTime){
		int progress;

		// Up to one minute the progress equals seconds; above it the formula reduces to delay/4500
		// + 43.33, so 120000 ms gives progress 70.
		if(delayTime<=1*60*1000)
			progress = (int) (delayTime/1000);
		else
			progress = (int) ((((delayTime/9.)/0.075)*9.)/1000/60-100./6.+60.);

		return progress;
	}
	
	@Override
	protected void initSeekBarListener() {	
		getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if(fromUser){
					long newValue;
					/*
					 * If the progress is under or equal 60, the exact value in seconds is taken,
					 * otherwise the value is scaled and rounded down to whole minutes
					 */
					if(progress<=60){
						newValue = progress*1000L;
					}
					else{	
						// These two lines reduce to 4500 * (progress - 60) + 60000 ms, then cut
						// down to whole minutes: progress 180 gives 600000 ms (ten minutes),
						// progress 70 gives 105000 and then 60000 ms.
						double mByC = 0.075/((9.)/(progress-60.));
						newValue = (int)((60*1000)*(mByC*(9.))+1000*60);
						newValue = newValue-newValue%(1000*60);
					}
					setValue(newValue);

					setInfoText(RES_ID_DURATION_TEXT, convertTime((Long) getValue()));
				}
			}
		});
	}

	@Override
	public boolean updatePreference(Object newValue) {	
		long time = (Long)getValue();
		PreferenceDao.setPreferenceLong(APP_PREFERENCE.valueOf(getKey()), time);
		
		LockscreenDelayHelper.sendDelayTimeToService(getContext());
		
		updateSummary(time);
		
		return true;
	}
	
	@Override
	public void initPreference() {
		// A missing stored delay defaults to 1000 ms.
		long initTime = PreferenceDao.getPreferenceLong
				(APP_PREFERENCE.valueOf(getKey()), Long.valueOf(1000L));
		
		initValue(initTime);
		updateSummary(initTime);
	}

	@Override
	public void updateSummary(Object newValue) {
		long value = (Long) newValue;
		String summaryString = getContext().getString(R.string.pref_summary_lockscreen_delay,
				SeekBarPreferenceDialog.convertTime(value));
		setSummary(summaryString);	
	}
}
