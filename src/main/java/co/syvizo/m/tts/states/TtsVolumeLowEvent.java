/*
 * Checks the media stream volume and posts an empty TtsVolumeLowEvent to UybEventBus when it is
 * muted, for receivers on the main thread. checkVolumeAndRaiseEvent relies on isVolumeInvalid,
 * which reads STREAM_MUSIC through AudioManager and records an analytics action whenever the
 * volume is zero.
 */
package co.syvizo.m.tts.states;

import android.content.Context;
import android.media.AudioManager;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.tts.enums.TtsStateIdentifier;
import co.syvizo.m.tts.misc.TtsAnalyticsEvent;

public class TtsVolumeLowEvent extends TtsStateBase
{
    private static final LLog LOG = LLogImpl.getLogger(TtsVolumeLowEvent.class, true);

    /**
     * Only log if it hasn't been sent before
     */
    private static boolean didVerboseLog = false;

    private TtsVolumeLowEvent()
    {
        super(TtsStateIdentifier.Volume_State);
    }

    public static void checkVolumeAndRaiseEvent(Context context)
    {
        if (isVolumeInvalid(context))
        {
            LOG.v("checkVolumeAndRaiseEvent - will raise");
            UybEventBus.getDefault().post(new TtsVolumeLowEvent());
        }
        else
        {
            // The static flag is shared across calls, so the OK message is logged once per
            // process, while the raise path logs every time.
            if (!didVerboseLog)
            {
                LOG.v("checkVolumeAndRaiseEvent - will not raise, volume OK");
                didVerboseLog = true;
            }

        }

    }

    private static int getCurrentMediaVolume(Context context)
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static boolean isInvalid(int volume)
    {
        // Only zero counts as invalid; a volume of 1 on a stream with a range of, say, 0 to 15
        // still passes.
        return volume == 0;
    }

    public static boolean isVolumeInvalid(Context context)
    {
        int currentVolume = getCurrentMediaVolume(context);
        LOG.v("Current Volume: " + currentVolume);

        boolean isInvalid = isInvalid(currentVolume);

        // Calling isVolumeInvalid directly also records VOLUME_INVALID, so each check while muted
        // adds one analytics event.
        if (isInvalid)
        {
            TtsAnalyticsEvent.get().onEvent(TtsAction.VOLUME_INVALID);
        }

        return isInvalid;
    }

    // #########################################################################
    // # Interface
    // #########################################################################

    public interface Receiver extends EventReceiver
    {
        void onEventMainThread(TtsVolumeLowEvent ttsVolumeLowEvent);
    }
}
