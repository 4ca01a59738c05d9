/*
 * Wraps an explicit Intent for the A21_MapView activity that carries one StaticLocationProfiles
 * value as a serializable extra under a key of its own. The constructor stores the profile. The
 * receiving activity calls tryExtractFromActivity to rebuild a typed copy of the Intent that
 * launched it, then reads the profile through getProfile.
 */
package co.syvizo.a.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.addons.impl.place.activities.A21_MapView;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;

public class Show_A21_ConfigurePlaceMapViewIntent extends Intent {

	private final static LLog LOG = LLogImpl.getLogger(Show_A21_ConfigurePlaceMapViewIntent.class);
	/**
	 * The key is the fully qualified class name plus "_KEY", so it differs from keys built the
	 * same way in other classes.
	 */
	private final static String KEY = Show_A21_ConfigurePlaceMapViewIntent.class.getName() + "_KEY";

	public Show_A21_ConfigurePlaceMapViewIntent(Context context, StaticLocationProfiles locationProfile) {
		super(context, A21_MapView.class);	
		super.putExtra(KEY, locationProfile);
	}
	
	/**
	 * @param fromActivity Activity holding the Intent, if it is correct!
	 * returns null if something is wrong
	 */
	public static Show_A21_ConfigurePlaceMapViewIntent tryExtractFromActivity(Activity fromActivity) {
		if(fromActivity == null) {
			LOG.e("Activity is null");
			return null;
		} else {
			if(fromActivity.getIntent() == null) {
				LOG.e("Activity.getIntent() is null");
				return null;
			}

			// When the extra is absent, execution falls through to the final return null, and
			// nothing is logged for that case.
			if(fromActivity.getIntent().hasExtra(KEY)) {
				StaticLocationProfiles value = (StaticLocationProfiles)fromActivity.getIntent().getSerializableExtra(KEY);
				Show_A21_ConfigurePlaceMapViewIntent showA21Intent = new Show_A21_ConfigurePlaceMapViewIntent(fromActivity, value);
				return showA21Intent;
			}
			
		}
		
		return null;
	}

	public StaticLocationProfiles getProfile() {
		// Throws NullPointerException if the Intent has no extras bundle. Instances built by the
		// constructor always have one, because putExtra creates it.
		return (StaticLocationProfiles) super.getExtras().getSerializable(KEY);
	}
}
