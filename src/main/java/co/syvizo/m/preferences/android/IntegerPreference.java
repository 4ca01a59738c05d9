/*
 * Keeps integer counters and version numbers in the private SharedPreferences file
 * "preference_integer". Each constant is keyed by its numeric id and reads as its default (zero
 * for every constant here) until it is first set.
 */
package co.syvizo.m.preferences.android;

import android.content.Context;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum IntegerPreference {

    NONE(0, 0),
    APP_VERSION_ON_LAST_MIGRATION(1, 0),
    MIGRATION_VERSION(2, 0),
    DATABASE_UPDATE_CRASHED_VERSION(3, 0);


    // Members
    final int defValue;
    private final int id;

    private static final String PREFERENCE_NAME = "preference_integer";

    private static final LLog LOG = LLogImpl.getLogger(IntegerPreference.class);


    IntegerPreference(int id, int defValue){
        this.id = id;
        this.defValue = defValue;
    }

    private String getPrefName(){
        return String.valueOf(this.id);
    }

    public int get(){
        int result = UYBApplication.get().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(getPrefName(), this.defValue);
        LOG.v("get() " + name() + " is " + result);
        return result;
    }

    /**
     * Adds one to the stored or default value, so the first call stores 1; at Integer.MAX_VALUE
     * the sum wraps to Integer.MIN_VALUE.
     */
    public void inc(){
        LOG.v("inc() " + this.name());
        set(get() + 1);
    }

    public void set(int value){
        LOG.v("set() " + name() + " to " + value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get() already sees the new value.
        UYBApplication.get().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(getPrefName(), value).apply();
    }


}
