package co.syvizo.a.dev.behavior.activity;

import android.content.Context;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.home.activities.A05_ItemActivity;
import co.syvizo.m.home.misc.A05_TestAdapter;

/**
 * Startup behavior for text-to-speech checks. It opens the item activity on every device, and both
 * the start pack and the auto-speak option travel as intent extras.
 */
public class CustomStartActivity_TtsTest extends CustomStartActivity {
    /**
     * Creates item activity and will set start pack to packId and automatically start speaking when shown
     *
     * @param context valid context
     * @param packId id of pack to automatically use
     */
    public CustomStartActivity_TtsTest(Context context, int packId) {
        super(context);
        addSpecificIntent(A05_ItemActivity.class);
        addIntentPackables(PackIdList.forId(packId));
        addIntentPackables(A05_TestAdapter.autoSpeak());
    }
}
