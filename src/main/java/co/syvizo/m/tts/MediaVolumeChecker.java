/*
 * Reads the current media (music) stream volume from the system AudioManager. When it is zero, it
 * logs that, records a VOLUME_INVALID analytics event and raises VolumeInvalidEvent; otherwise it
 * only logs. The Context given to create is used only to look up the audio service on each check.
 */
package co.syvizo.m.tts;

import android.content.Context;
import android.media.AudioManager;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.misc.TtsAnalyticsEvent;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.tts.data.VolumeInvalidEvent;

public class MediaVolumeChecker {
    private static final LLog LOG = LLogImpl.getLogger(MediaVolumeChecker.class);

    private final Context context;

    private MediaVolumeChecker(Context context) {
        this.context = context;
    }

    public static MediaVolumeChecker create(Context context) {
        return new MediaVolumeChecker(context);
    }

    public void check() {
        LOG.fCall("check");
        if (isVolumeInvalid()) {
            LOG.i("isVolumeInvalid() == true");
            TtsAnalyticsEvent.get().onEvent(TtsAction.VOLUME_INVALID);
            VolumeInvalidEvent.raise();
        } else {
            LOG.v("isVolumeInvalid() == false, volume is fine.");
        }
    }

    private boolean isVolumeInvalid() {
        int currentVolume = getCurrentMediaVolume();
        LOG.v("Current Volume: " + currentVolume);
        return isInvalid(currentVolume);
    }

    /**
     * Only a volume of exactly 0 counts as invalid; any level from 1 up to the stream maximum
     * passes.
     */
    private boolean isInvalid(int currentVolume) {
        if (currentVolume == 0) {
            return true;
        }
        return false;
    }

    private int getCurrentMediaVolume() {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
