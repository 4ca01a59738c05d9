/*
 * Obtains the TTS system wrapper through getInstance for origins whose initTTS flag is YES, and
 * records which origin did so in a volatile field guarded by the synchronized init.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.init.arguments.InitTTS;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.TtsSystemWrapper;

public class InitHelperTts {

    private static final LLog LOG = LLogImpl.getLogger(InitHelperTts.class, true);

    private static volatile InitCallOrigin initDoneBy = null;

    public synchronized static void init(Context appContext, InitCallOrigin initCallOrigin) {
        if (initCallOrigin.initTTS == InitTTS.YES) {
            // Unlike the other init helpers, a repeat call from the origin that did the first init
            // calls getInstance again; only calls from a different origin are skipped.
            if (initDoneBy != null && initDoneBy != initCallOrigin) {
                LOG.d("init already done by: " + initDoneBy);
                LOG.d("This call was: " + initCallOrigin);
            } else {
                LOG.i("TtsSystemWrapper.init(context)");
                TtsSystemWrapper.getInstance(appContext);
                initDoneBy = initCallOrigin;
            }
        }
    }

}
