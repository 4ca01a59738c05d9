/*
 * Enumerates the states of the text-to-speech system, each with a fixed integer id, and sorts them
 * into success, error and transition states. fromResponseCode turns the engine's init result into
 * Online, Error or Unknown. Along the way it keeps success and failure counters in preferences and
 * reports each failure as an event. A state can be shown as localized text, packed into an Intent
 * and read back from one.
 */
package co.syvizo.m.tts.enums;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import co.syvizo.R;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.events.TtsCoreInitFailEvent;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * State of the TTS system.
 * <br>
 * The TextToSpeech init response codes are mapped to a state by {@link #fromResponseCode(int)}.
 */
public enum TtsSystemState implements IntEnum, IntentPackable {

    /** INITIAL or called shutdown */
    Offline     (10),

    /** Int-state towards Online */
    Starting    (15),

    /** Everything fine, ready to talk */
    Online      (20),

    /** Int-state towards Offline */
    Shutdown    (25),

    /** TextToSpeech onInit failed */
    Error       (30),

    /** Unexpected onInit response code */
    Unknown     (40),

    /** Tries to set Language */
    Language_SettingNow(50),

    /** Language was set */
    Language_Ok(55),

    /** Language could not be set */
    Language_Error(60);



    private final static LLog LOG = LLogImpl.getLogger(TtsSystemState.class);

    /**
     * Integer id returned by getEnumId and written as the enumId JSON property. The ids are spaced
     * (10, 15, 20, ...) instead of following declaration order.
     */
    @JsonProperty("enumId") private final int enumId;


    @JsonCreator
    TtsSystemState(@JsonProperty("enumId") int enumId) {
        this.enumId = enumId;
    }

    /**
     * True only for Online and Language_Ok. Transition states are checked first just to log a
     * warning; the switch would return false for them anyway.
     */
    public boolean isSuccessState() {
        if (isTransitionState()) {
            LOG.w("isSuccessState will return FALSE for transition state: " + this.name());
            return false;
        }

        switch (this) {
            case Online:
            case Language_Ok:
                return true;

            default:
                return false;
        }

    }

    /**
     * Only Error and Language_Error count; Unknown does not. A state such as Offline is neither a
     * success nor an error.
     */
    public boolean isErrorState() {

        switch (this) {
            case Error:
            case Language_Error:
                return true;

            default:
                return false;
        }

    }

    public boolean isTransitionState() {

        switch (this) {
            case Starting:
            case Shutdown:
            case Language_SettingNow:
                return true;

            default:
                return false;
        }

    }


    @Override
    public int getEnumId() {
        return this.enumId;
    }


    /**
     * Maps the TTS init response code to a state and updates the init success / fail counters
     *
     * @param responseCode TextToSpeech {@link TextToSpeech.OnInitListener#onInit(int)}
     */
    public static TtsSystemState fromResponseCode(int responseCode) {

        // Each successful init raises the lifetime success counter, which the failure branch
        // compares against to detect a new failure streak.
        if (responseCode == TextToSpeech.SUCCESS) {
            ProxyPreferences.incLongPreference(APP_PREFERENCE.TTS_INIT_SUCCESS);
            return TtsSystemState.Online;
        }
        else if (responseCode == TextToSpeech.ERROR) {


            long failCountTotal = ProxyPreferences.incLongPreference(APP_PREFERENCE.TTS_INIT_FAIL);
            long successLastTime = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.TTS_INIT_SUCCESS_LAST);
            long successCountWhenFailureOutbroke = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.TTS_INIT_SUCCESS);

            // The in-row counter is reset when a success has happened since the count stored at
            // the start of the previous streak. Example: successes 5, stored 3, so in-row becomes
            // 0, stored becomes 5, and the increment below makes it 1. A second failure sees 5 ==
            // 5 and raises it to 2. With no success ever (count 0), nothing is reset.
            if (successLastTime != successCountWhenFailureOutbroke && successCountWhenFailureOutbroke > 0) {
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.TTS_INIT_FAIL_IN_ROW, 0);
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.TTS_INIT_SUCCESS_LAST, successCountWhenFailureOutbroke);
            }

            // Incremented after the optional reset, so the first failure of a new streak counts as
            // 1.
            long failCountInRow = ProxyPreferences.incLongPreference(APP_PREFERENCE.TTS_INIT_FAIL_IN_ROW);
            TtsCoreInitFailEvent initFailEvent = new TtsCoreInitFailEvent(successCountWhenFailureOutbroke, failCountTotal, failCountInRow);
            initFailEvent.send();

            return TtsSystemState.Error;
        }
        else {
            // Any other code is reported but not thrown, and no counter is changed.
            ExceptionHandler.logAndSendException(new IllegalStateException("Unexpected response code in onInit(" + responseCode + ")"));
            return TtsSystemState.Unknown;
        }
    }

    public String getStatusText(Context context) {
        switch (this) {
            case Online:
                return context.getString(R.string.tts_system_status_online);

            case Language_Ok:
                return context.getString(R.string.tts_system_status_language_setting_ok);

            case Error:
                return context.getString(R.string.tts_system_status_error);

            case Language_Error:
                return context.getString(R.string.tts_system_status_language_error);

            case Starting:
                return context.getString(R.string.tts_system_status_starting);

            case Shutdown:
                return context.getString(R.string.tts_system_status_shutdown);

            case Language_SettingNow:
                return context.getString(R.string.tts_system_status_language_setting_now);

            // Offline uses no string resource, so its raw constant name is shown untranslated.
            case Offline:
                return this.name();

            case Unknown:
                return context.getString(R.string.tts_system_status_unknown);

            // Every constant has a case above, so this runs only for a constant added without one;
            // it reports that and falls back to the name.
            default:
                ExceptionHandler.logAndSendException(new MissedCaseException("" + this.name()));
                return this.name();
        }
    }


    /**
     * Reads a state stored with putInto; the lookup is delegated to IntentPackableHelper inside a
     * TolerantFactory.
     */
    public static TtsSystemState tryExtractFrom(final Intent intent) {

        return (new TolerantFactory<TtsSystemState>() {

            @Override
            public TtsSystemState tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, TtsSystemState.class);
            }

        }).tryExtractFrom(intent);
    }

    /**
     * @param intent The Intent the Enum will be put into
     */
    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
}
