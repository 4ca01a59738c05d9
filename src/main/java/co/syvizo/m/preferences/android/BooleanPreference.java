/*
 * Keeps boolean flags in the private SharedPreferences file "preference_boolean" and returns a
 * constant's default until a value is stored for it. The key is the constant's numeric id, not its
 * name, so ids must stay unique and unchanged or stored values get lost or shared.
 */
package co.syvizo.m.preferences.android;

import android.content.Context;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum BooleanPreference {

    NONE(0, false),
    MIGRATION_FAILED(1, false );


    // Members
    final boolean defValue;
    private final int id;

    private static final String PREFERENCE_NAME = "preference_boolean";

    private static final LLog LOG = LLogImpl.getLogger(BooleanPreference.class);


    BooleanPreference(int id, boolean defValue){
        this.id = id;
        this.defValue = defValue;
    }

    private String getPrefName(){
        return String.valueOf(this.id);
    }

    public boolean get(){
        boolean result = UYBApplication.get().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(getPrefName(), this.defValue);
        LOG.v("get() " + name() + " is " + result);
        return result;
    }

    public void set(boolean value){
        LOG.v("set() " + name() + " to " + value);
        UYBApplication.get().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putBoolean(getPrefName(), value).apply();
    }

    /**
     * Reads and then writes the negation, so a flag that was never set flips away from its
     * default; for example, false becomes true.
     */
    public void switchValue(){
        boolean current = get();
        set(! current);
        LOG.v("switchValue() " + name() + " from " + current + " to " + ! current);
    }

}
