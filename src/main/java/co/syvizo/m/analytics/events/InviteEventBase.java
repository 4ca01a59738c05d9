/*
 * Shared base for invite trackers: a subclass fixes one EventCategory in its constructor, and each
 * public method logs the call, then hands that category, one InviteAction and any arguments to
 * getDbAnalytics().createAndStore. The only state is the final category and logger, so one
 * singleton subclass can serve every caller. The logger is an instance field because getClass()
 * needs an instance, and it receives the runtime subclass rather than InviteEventBase.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class InviteEventBase extends AnalyticsEventBase {

    // Instance part
    private final LLog LOG = LLogImpl.getLogger(getClass(), true);
    /**
     * Fixed for the object's life; every event this object stores carries it.
     */
    private final EventCategory category;

    protected InviteEventBase(EventCategory category) {
        this.category = category;
    }

    // Methods
    public void onShareOptionSeen() {
        LOG.i("onShareOptionSeen()");
        getDbAnalytics().createAndStore(category, InviteAction.SHARE_OPTION_SEEN);
    }

    public void onShareOptionActivated() {
        LOG.i("onShareOptionActivated()");
        getDbAnalytics().createAndStore(category, InviteAction.SHARE_OPTION_ACTIVATE);
    }

    public void onCancelClicked() {
        LOG.i("onCancelClicked()");
        getDbAnalytics().createAndStore(category, InviteAction.CANCEL_CLICKED);
    }

    public void onShareClicked() {
        LOG.i("onShareClicked()");
        getDbAnalytics().createAndStore(category, InviteAction.SHARE_CLICKED);
    }

    public void onShareSuccess(int numberOfInvites) {
        LOG.i("onShareSuccess( numberOfInvites == " + numberOfInvites + " )");
        // The int overload stores SHARE_SUCCESS_COUNT with the count; the String overload below
        // stores SHARE_SUCCESS_INVITATION_ID with the id instead.
        getDbAnalytics().createAndStore(category, InviteAction.SHARE_SUCCESS_COUNT, numberOfInvites);
    }

    public void onShareSuccess(String invitationId) {
        LOG.i("onShareSuccess( invitationId == " + invitationId + " )");
        getDbAnalytics().createAndStore(category, InviteAction.SHARE_SUCCESS_INVITATION_ID, invitationId);
    }

    public void onInstallViaInviteSuccess(String invitationId, boolean openedFromPlayStore) {
        LOG.i("onInstallViaInviteSuccess( invitationId == " + invitationId + " , openedFromPlayStore== " + openedFromPlayStore + " )");
        // The flag is stored as text after the invitation id, e.g. true becomes "true".
        getDbAnalytics().createAndStore(category, InviteAction.INSTALL_VIA_INVITE_SUCCESS, invitationId, Boolean.toString(openedFromPlayStore));
    }

    public void onShareFail() {
        LOG.i("onShareFail()");
        getDbAnalytics().createAndStore(category, InviteAction.SHARE_FAIL);
    }
}
