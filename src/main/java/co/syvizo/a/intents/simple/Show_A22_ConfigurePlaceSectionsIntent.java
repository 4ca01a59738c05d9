/*
 * Wraps an explicit Intent for A22_PlaceControllerSectionSettings that carries a PuzzleMode under
 * a key of its own. When no mode is given, LOCK_SCREEN is used. The receiving activity rebuilds
 * the wrapper with tryExtractFromActivity and reads the mode through getTargetSetting.
 */
package co.syvizo.a.intents.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.addons.impl.place.activities.A22_PlaceControllerSectionSettings;

public class Show_A22_ConfigurePlaceSectionsIntent extends Intent {

	private final static LLog LOG = LLogImpl.getLogger(Show_A22_ConfigurePlaceSectionsIntent.class);
	private final static String KEY = Show_A22_ConfigurePlaceSectionsIntent.class.getName() + "_KEY";

	public Show_A22_ConfigurePlaceSectionsIntent(Context context) {
		super(context, A22_PlaceControllerSectionSettings.class);
		// The one-argument constructor stores LOCK_SCREEN, the same value getTargetSetting falls
		// back to.
		super.putExtra(KEY, PuzzleMode.LOCK_SCREEN);
	}
	
	public Show_A22_ConfigurePlaceSectionsIntent(Context context, PuzzleMode targetSetting) {
		super(context, A22_PlaceControllerSectionSettings.class);
		super.putExtra(KEY, targetSetting);
	}

	public static Show_A22_ConfigurePlaceSectionsIntent tryExtractFromActivity(Activity fromActivity) {
		if(fromActivity == null) {
			LOG.e("activity == null");
			return null;
		} else {
			if(fromActivity.getIntent() == null) {
				LOG.e("activity.getIntent() == null");
				return null;
			}
			
			if(fromActivity.getIntent().getExtras() == null) {
				LOG.e("activity.getIntent().getExtras() == null");
				return null;
			}
			
			// Only a missing extras bundle is rejected above. If the bundle exists but lacks KEY,
			// identifier is null and the wrapper is still built with that null value.
			PuzzleMode identifier = (PuzzleMode) fromActivity.getIntent().getSerializableExtra(KEY);
			
			Show_A22_ConfigurePlaceSectionsIntent intent = new  Show_A22_ConfigurePlaceSectionsIntent(fromActivity, identifier);
			return intent;
		}
		
	}

	public PuzzleMode getTargetSetting() {
		// Falls back to LOCK_SCREEN only when KEY is absent from the extras entirely.
		if(hasExtra(KEY) == false) {
			LOG.e("No targetSetting found, returning LOCKSCREEN to prevent NPE");
			return PuzzleMode.LOCK_SCREEN;
		}

		return (PuzzleMode) super.getSerializableExtra(KEY);
	}
}
