package co.syvizo.m.sharing;

import android.content.Context;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.analytics.events.InviteFriendsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Post hook that reports that the share option was activated and then opens the invite-friends
 * screen with the context it is given.
 */
public class SharePostHook implements PostHook {

    private static final LLog LOG = LLogImpl.getLogger(SharePostHook.class, true);

    @Override
    public void run(Context context) {
        LOG.d("execute post hook");
        InviteFriendsEvent.get().onShareOptionActivated();
        InviteFriendsActivity.show(context);
    }
}
