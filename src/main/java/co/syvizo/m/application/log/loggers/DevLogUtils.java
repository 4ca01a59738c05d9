/*
 * Runs development-only hooks when a dev device is detected. It triggers two demo routines, logs
 * the detection at most once every 30 seconds, and on two device kinds plays the default alarm
 * sound at most once every five minutes. Both limits keep their last-fire time in static fields,
 * so they hold across all calls in the process.
 */
package co.syvizo.m.application.log.loggers;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.device.KnownDevice;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.jira.Droid474_StudyMode;
import co.syvizo.m.jira.Droid545_IsTtsDisabled;

public class DevLogUtils {

    private static final LLog LOG = LLogImpl.getLogger(DevLogUtils.class, true);

    /**
     * Starting at zero means the first call after launch always logs and, on a matching device,
     * always plays the sound.
     */
    private static long lastLog = 0;
    private static long lastSpeakLog = 0;

    public static void noteIsDevDevice(String androidId, InitCallOrigin initCallOrigin, Context context) {

        Droid545_IsTtsDisabled.runDemo(context);

        Droid474_StudyMode.runDemo(context);

        if (lastLog + 30 * 1000L < System.currentTimeMillis()) {
            LOG.i("Detected development device " + KnownDevice.from(androidId) + " from " + initCallOrigin);
            lastLog = System.currentTimeMillis();
        }

        if(
            KnownDevice.from(androidId) == KnownDevice.CR ||
            KnownDevice.from(androidId) == KnownDevice.TD011
        ) {
            // Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
            long readOffset = 5 * 60 * 1000L;
            if (lastSpeakLog + readOffset < System.currentTimeMillis()) {
                playSound(context);
                lastSpeakLog = System.currentTimeMillis();
            }
        }
    }

    private static void playSound(Context context) {
        // Runtime failures from the ringtone lookup or playback are reported instead of being
        // thrown to the caller of noteIsDevDevice.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (RuntimeException e) {
            // Dev catch
            ExceptionHandler.logAndSendException(e);
        }
    }

}
