/*
 * Lists the reasons the service gives for showing or hiding the lock screen, and packs one of them
 * into a broadcast intent so the receiving app can read it back. Only NONE_DO_SHOW and
 * NONE_POST_CALL go with show broadcasts; each of the other values chosen by LockScreenService
 * goes with a hide broadcast. Values ending in IS_NULL mean a system service lookup returned null,
 * and the rest name the condition that was found.
 */
package co.syvizo.alg.lss.service;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;

public enum LockscreenTrigger implements IntentPackable {


    // NONE
    ERROR,
    NONE_DO_SHOW,
    NONE_POST_CALL,


    // AUDIO MANAGER
    AUDIO_SERVICE_IS_NULL,
    AUDIO_SERVICE_RINGTONE,
    AUDIO_SERVICE_IN_COMMUNICATION,
    AUDIO_SERVICE_IN_CALL,

    // UI
    UI_MODE_SERVICE_IS_NULL,
    UI_MODE_SERVICE_CAR,
    UI_MODE_SERVICE_DESK,
    UI_MODE_SERVICE_TELEVISION,
    UI_MODE_SERVICE_APPLIANCE,

    // ACTIVITY
    ACTIVITY_SERVICE_IS_NULL,
    ACTIVITY_SERVICE_NavigationService_InServiceName,

    // TELEPHONY
    TELEPHONY_SERVICE_IS_NULL,
    TELEPHONY_SERVICE_PIN_REQUIRED,
    TELEPHONY_SERVICE_PUK_REQUIRED,
    TELEPHONY_SERVICE_NETWORK_LOCKED,

    // RINGING
    ALARM_RINGING,

    // PHONE STATE CHANGED
    PHONE_CALLING,
    PHONE_RINGING,
    ;



    // +-------------------------------------------+
    // + Factory
    // +-------------------------------------------+

    public static LockscreenTrigger extractFrom(Intent intent) {
        // Reads the value back through the same Jackson helper that putInto writes with, so both
        // sides must use LockscreenTrigger as the type.
        return new IntentPackable.TolerantFactory<LockscreenTrigger>() {
            @Override
            public LockscreenTrigger tryExtractFrom(Intent intent) {
                return IntentPackable.JacksonIntentPackableHelper.tryExtractFrom(intent, LockscreenTrigger.class);
            }
        }.tryExtractFrom(intent);
    }

    // +-------------------------------------------+
    // + Helper Methods
    // +-------------------------------------------+

    @Override
    public Intent putInto(Intent intent) {
        // Writes this constant into the intent with the Jackson helper and returns what the helper
        // returns.
        return IntentPackable.JacksonIntentPackableHelper.putInto(intent, this);
    }

}
