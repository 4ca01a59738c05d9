/*
 * Defines a fixed set of lock screen trigger constants, each with its own integer id, that can be
 * carried inside an Intent. putInto writes a constant through the shared packing helper, and
 * extractFrom reads one back through a tolerant factory.
 */
package co.syvizo.m.alg.lss.service;

import android.content.Intent;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

/**
 * Ids run from 10 to 210 in steps of ten, and getEnumId reports them through IntEnum.
 */
public enum LockscreenTrigger implements IntentPackable, IntEnum {

    ERROR(10),

    NONE_DO_SHOW(20),
    NONE_POST_CALL(30),

    AUDIO_SERVICE_IS_NULL(40),
    AUDIO_SERVICE_RINGTONE(50),
    AUDIO_SERVICE_IN_COMMUNICATION(60),
    AUDIO_SERVICE_IN_CALL(70),

    UI_MODE_SERVICE_IS_NULL(80),
    UI_MODE_SERVICE_CAR(90),
    UI_MODE_SERVICE_DESK(100),
    UI_MODE_SERVICE_TELEVISION(110),
    UI_MODE_SERVICE_APPLIANCE(120),

    ACTIVITY_SERVICE_IS_NULL(130),
    ACTIVITY_SERVICE_NavigationService_InServiceName(140),

    TELEPHONY_SERVICE_IS_NULL(150),
    TELEPHONY_SERVICE_PIN_REQUIRED(160),
    TELEPHONY_SERVICE_PUK_REQUIRED(170),
    TELEPHONY_SERVICE_NETWORK_LOCKED(180),

    ALARM_RINGING(190),
    PHONE_CALLING(200),
    PHONE_RINGING(210),


    ;

    private int enumId;

    private LockscreenTrigger(int enumId) {
        this.enumId = enumId;
    }

    /**
     * Wraps the helper's tolerant lookup in an anonymous TolerantFactory and calls it straight
     * away with the same intent.
     */
    public static LockscreenTrigger extractFrom(Intent intent) {
        return new TolerantFactory<LockscreenTrigger>() {
            @Override
            public LockscreenTrigger tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, LockscreenTrigger.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
}
