/*
 * Opens A23_OnTheMoveSectionSettings with an ActiveOn value stored as a Serializable extra, and
 * extractFromIntent reads that value back on the receiving side. Extraction is static, works on a
 * plain Intent, and yields the value itself rather than a rebuilt wrapper.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.activity.activities.A23_OnTheMoveSectionSettings;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class Show_A23_OnThMoveSectionSettings extends Intent {

    private static final LLog LOG = LLogImpl.getLogger(Show_A23_OnThMoveSectionSettings.class);

    private static final String KEY_ActiveOn = Show_A23_OnThMoveSectionSettings.class.getName() + "_ActiveOnKey";

    public Show_A23_OnThMoveSectionSettings(Context context, ActiveOn activeOn) {
        super(context, A23_OnTheMoveSectionSettings.class);
        this.putExtra(KEY_ActiveOn, activeOn);
    }

    /**
     * Returns LOCKSCREEN, with an error log, when the intent is null or lacks the extra.
     */
    public static ActiveOn extractFromIntent(Intent intent) {

        if(intent == null) {
            LOG.e("Intent NULL, cant extract, will return lockscreen to prevent NPE");
            return ActiveOn.LOCKSCREEN;
        } else {
            if(intent.hasExtra(KEY_ActiveOn)) {
                return (ActiveOn) intent.getSerializableExtra(KEY_ActiveOn);
            } else {
                LOG.e("No extra found, returning lockscreen to prevent NPE");
                return ActiveOn.LOCKSCREEN;
            }
        }
    }
}
