/*
 * Records invite-screen analytics. Each method logs its call, then stores one row through
 * getDbAnalytics().createAndStore under EventCategory.INVITE, with an InviteAction, an EventLabel
 * and optional extra values. Cancel and option activation also send a fabric event before storing.
 * Instances hold nothing but the logger, so get() simply returns a fresh one for each use.
 */
package co.syvizo.m.viral.invite.events;

import co.syvizo.m.alg.events.fabric.InviteOptionCancelEvent;
import co.syvizo.m.alg.events.fabric.InviteOptionSlidedEvent;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.share.experiemental.OptionsShareGroupIdentifier;

public class InviteFriendsEvent extends AnalyticsEventBase {

    private final LLog LOG = LLogImpl.getLogger(getClass(), true);

    public static InviteFriendsEvent get() {
        return new InviteFriendsEvent();
    }

    public void onCancelClicked() {
        LOG.i("onCancelClicked()");
        new InviteOptionCancelEvent().send();
        // Cancel is stored as SHARE_OPTIONS with the CANCELED label, not under CANCEL_CLICKED. The
        // fabric InviteOptionCancelEvent is sent before the local row.
        getDbAnalytics().createAndStore(EventCategory.INVITE, InviteAction.SHARE_OPTIONS, EventLabel.CANCELED);
    }

    public void onInstallViaInviteSuccess(String invitationIdFirebase, boolean isLaunchedBySameActivity) {
        LOG.i("onInstallViaInviteSuccess( invitationId == " + invitationIdFirebase + " , openedFromPlayStore== " + isLaunchedBySameActivity + " )");
        // The boolean is stored in its string form, "true" or "false", after the invitation id.
        getDbAnalytics().createAndStore(EventCategory.INVITE, InviteAction.INSTALL_VIA_INVITE_SUCCESS, EventLabel.SUCCESS, invitationIdFirebase, Boolean.toString(isLaunchedBySameActivity));
    }

    public void onShareClicked(OptionsShareGroupIdentifier group, long shareStartedAt) {
        LOG.i("onShareClicked()");
        // The group goes in as its enum int id. InviteFriendsActivity passes the milliseconds
        // since its onCreate as shareStartedAt.
        getDbAnalytics().createAndStore(EventCategory.INVITE, InviteAction.SHARE_OPTIONS, EventLabel.CLICK, group.getEnumId(), shareStartedAt);
    }

    public void onShareFail(OptionsShareGroupIdentifier group, long shareStartedAt) {
        LOG.i("onShareFail()");
        // InviteFriendsActivity passes the milliseconds between launching the invite flow and
        // receiving its result.
        getDbAnalytics().createAndStore(EventCategory.INVITE, InviteAction.SHARE_OPTIONS, EventLabel.FAIL, group.getEnumId(), shareStartedAt);
    }

    public void onShareOptionActivated() {
        LOG.i("onShareOptionActivated()");
        new InviteOptionSlidedEvent().send();
        getDbAnalytics().createAndStore(EventCategory.INVITE, InviteAction.SHARE_OPTIONS, EventLabel.EXECUTE);
    }

    public void onShareOptionSeen(int optionCount, long timeSinceOnCreate, long timeSinceOnCreateChoosen, OptionsShareGroupIdentifier group) {
        LOG.i("onShareOptionSeen()");
        // Extras in order: the app lifetime name from ProxyPreferences, the option count, both
        // timings and the group id.
        getDbAnalytics().createAndStore(EventCategory.INVITE, InviteAction.SHARE_OPTIONS, EventLabel.SEEN, ProxyPreferences.getAppLifetime().name(), optionCount, timeSinceOnCreate, timeSinceOnCreateChoosen, group.getEnumId());
    }

    public void onShareSuccess(int numberOfInvites, OptionsShareGroupIdentifier group, long shareStartedAt) {
        LOG.i("onShareSuccess( numberOfInvites == " + numberOfInvites + " )");
        // On success InviteFriendsActivity calls this once, then the String overload once per
        // invitation id. Both are stored under INVITATION_ID and told apart by the COUNT or
        // SUCCESS label.
        getDbAnalytics().createAndStore(EventCategory.INVITE, InviteAction.INVITATION_ID, EventLabel.COUNT, numberOfInvites, group.getEnumId(), shareStartedAt);
    }

    public void onShareSuccess(String invitationId, OptionsShareGroupIdentifier group, long shareStartedAt) {
        LOG.i("onShareSuccess( invitationId == " + invitationId + " )");
        // Here the group id is passed as a long, while the count overload passes it as an int.
        getDbAnalytics().createAndStore(EventCategory.INVITE, InviteAction.INVITATION_ID, EventLabel.SUCCESS, invitationId, (long) group.getEnumId(), shareStartedAt);
    }
}
