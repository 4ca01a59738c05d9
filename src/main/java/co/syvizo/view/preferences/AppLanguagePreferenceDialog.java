/*
 * Lets the user pick the app's language in a spinner from a fixed list of nine language codes, and
 * on OK stores the code and restarts the application in that language. Binding the dialog view
 * runs init, which captures the current default locale, builds one Locale per code, gets each
 * language's name in that language, fills the spinner and preselects the current locale's
 * language. The code array, the locale array, the name array and the spinner rows all share one
 * index, which is how a selected row is turned back into a code.
 */
package co.syvizo.view.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.IUYBPreferenceEntity;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

import java.util.Locale;

public class AppLanguagePreferenceDialog extends DialogPreference implements IUYBPreferenceEntity {
	
	private static final LLog LOG = LLogImpl.getLogger(AppLanguagePreferenceDialog.class);
	
	/**
	 * Spinner row i shows the name for languages[i], so changing the order of this array changes
	 * the order of the list.
	 */
	private CharSequence[] languages = {"en","de","es","fr","it","pt","ru","tr","zh"};
	CharSequence[] languagesDisplayLanguage;
	private Locale[] locales;
	private Locale defaultLocale;
	private Spinner spinnerLanguage;
	private Context context;
	private ArrayAdapter<CharSequence> adapter;
	
	public AppLanguagePreferenceDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.pref_language_selection_layout);
		this.context = context;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		spinnerLanguage = (Spinner) view.findViewById(R.id.spinnerLanguageSelection); 
		init();
	}

	/**
	 * Order matters: the default locale must be captured before initLanguages changes the process
	 * default, and the spinner must have its adapter before a selection is set.
	 */
	private void init(){
		initDefaultLocale();
		initLocales();
		initLanguages();
		initSpinner();
		// Preselects the language active when the dialog opened; a language outside the list is
		// only logged by setSelectedLanguage.
		setSelectedLanguage(defaultLocale.getLanguage());
		LOG.i(getSelectedLanguage().toString());
	}
	
	private void initDefaultLocale(){
		defaultLocale = Locale.getDefault();
	}
	
	private void initLocales(){
		locales = new Locale[languages.length];
		for(int i=0;i<languages.length;i++){
    		locales[i] = new Locale(languages[i].toString());
    	}	
	}
	
	private void initLanguages(){
		languagesDisplayLanguage = new CharSequence[languages.length];
		// Get all language names as defined by the locale's language
		for(int i=0;i<languagesDisplayLanguage.length;i++){
    		// getDisplayLanguage() names the language in the default locale, so making each locale
    		// the default first yields its own name, for example Deutsch for de.
    		Locale.setDefault(locales[i]);
    		languagesDisplayLanguage[i] = locales[i].getDisplayLanguage();  
    		LOG.i(languagesDisplayLanguage[i].toString());
    	}
		//restore current locale
		Locale.setDefault(defaultLocale);
	}
	
	private void initSpinner(){
		adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, languagesDisplayLanguage);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLanguage.setAdapter(adapter);
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
		if(which==DialogInterface.BUTTON_POSITIVE){
			// A change listener can veto the choice; only when it accepts is the code written to
			// the preference and to PreferenceDao, applied to the application, and the app
			// restarted.
			if (callChangeListener(getSelectedLanguage())) {
				persistString(getSelectedLanguage().toString());
				PreferenceDao.setPreferenceString(APP_PREFERENCE.PREF_APP_LANGUAGE,
                        getSelectedLanguage().toString());
				//set locale of application to the activity
				UYBApplication.get().setApplicationLanguage(getSelectedLanguage().toString());
				UYBApplication.get().restart();
			}
		}
		super.onClick(dialog, which);
	}
	
	@Override
	public boolean updatePreference(Object newValue) {
		return true;
	}
	
	public CharSequence getSelectedDisplayLanguage(){
		return (CharSequence) spinnerLanguage.getSelectedItem();
	}
	
	public CharSequence getSelectedLanguage(){
		// Spinner row i maps straight back to languages[i].
		return (CharSequence)languages[spinnerLanguage.getSelectedItemPosition()];
	}
	
	/**
	 * Matching uses String.equals on the stored codes, so only a String holding the same code
	 * matches; with no match the spinner keeps its current row and false is returned.
	 */
	public boolean setSelectedLanguage(CharSequence language){
		boolean result = false;
		int position = -1;
		
		//find the position of the language
		for(int i=0;i<languages.length;i++){
			if(languages[i].equals(language)){
				position = i;
				break;
			}
		}
		
		//set selection
		if(position>=0){
			spinnerLanguage.setSelection(position);
			result = true;
		}
		else{
			LOG.e("Could not select language: "+language);
			result = false;
		}
		
		return result;
	}

	@Override
	public void initPreference() {
		
	}

	@Override
	public void updateSummary(Object newValue) {
		
	}
	
}
