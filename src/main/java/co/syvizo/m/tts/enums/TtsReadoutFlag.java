/*
 * Named flags, each backed by its own ExtendedBucket under EnumIdent.TtsFlag. A bucket holds an
 * on/off value plus a set of sub-keys recording for which items the flag's action already ran.
 * enable, disable and isEnabled write and read the boolean. markExecuteFor and didNotExecuteFor
 * record and test a sub-key, so a caller can check didNotExecuteFor, act, and then call
 * markExecuteFor to do the action once per sub-key.
 */
package co.syvizo.m.tts.enums;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum TtsReadoutFlag implements IntEnum {

    None(1),
    Read_Lifetime(10),
    ;


    private static final LLog LOG = LLogImpl.getLogger(TtsReadoutFlag.class);
    private int enumId;

    private final ExtendedBucket extendedBucket;

    TtsReadoutFlag(int id) {
        this.enumId = id;

        this.extendedBucket = new ExtendedBucket(EnumIdent.TtsFlag, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }


    // #############################################################################################
    // Static Methods
    // #############################################################################################

    public static TtsReadoutFlag fromInt(int actionEnumId) {

        // Linear search over all constants by id. fromInt(10) returns Read_Lifetime, while an
        // unmatched id such as 5 logs an error and returns None instead of null.
        for (TtsReadoutFlag ttsReadoutFlag : TtsReadoutFlag.values()) {

            if (ttsReadoutFlag.getEnumId() == actionEnumId) {
                return ttsReadoutFlag;
            }
        }

        LOG.e("No identifier for " + actionEnumId + " found!");
        return TtsReadoutFlag.None;
    }

    // #############################################################################################
    // Methods
    // #############################################################################################

    public void enable() {
        this.extendedBucket.set(Boolean.valueOf(true));
    }

    public void disable() {
        this.extendedBucket.set(Boolean.valueOf(false));
    }


    public boolean didNotExecuteFor(IntEnum subKey) {
        // The result is the inverse of hasSubKey, so it is true until markExecuteFor has stored
        // that sub-key.
        boolean didExecute = this.extendedBucket.hasSubKey(subKey);
        return (!didExecute);
    }

    public void markExecuteFor(IntEnum subKey) {
        // putOrTouch adds the sub-key when absent, so marking the same sub-key twice leaves it
        // present.
        this.extendedBucket.putOrTouch(subKey);
    }


    public boolean isEnabled() {
        return this.extendedBucket.getBool();
    }



}
