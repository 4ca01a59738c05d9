/*
 * Raises account-menu analytics events under the AccountMenu category through doRaise, which is
 * inherited from EventBase. Each public method picks an Action constant and pairs it with a label.
 * Login, voucher and sync outcomes also carry the int from an IAnalyticsEnumToInt constant. Button
 * taps all share the tapButton action, and the tapped Button is the label.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.application.rest.newauth.api.RequestIdentifier;

public class AccountMenuEvent extends EventBase {

    private static final LLog LOG = LLogImpl.getLogger(AccountMenuEvent.class);

    /**
     * Category under which every event from this class is raised.
     */
    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AccountMenu;
    }

    @SuppressWarnings("unused")
    public enum Action {
        externalLogin,
        syncData,
        redeemVoucher,
        tapButton
    }

    /**
     * All buttons share one action, so only the Button constant tells them apart.
     */
    public void buttonClick(Button button) {
        doRaise(Action.tapButton, button);
    }

    public enum Button {
        GoogleLogin,
        FacebookLogin,
        MyLanguages,
        SyncAllData,
        RedeemVoucher
    }

    /**
     * The typed code is the label and the result's int is the value, so successful_coinium raises
     * redeemVoucher with value 2.
     */
    public void redeemVoucher(RedeemResult redeemResult, String currentRedeemCode) {
        doRaise(Action.redeemVoucher, currentRedeemCode, redeemResult.getValue());
    }

    /**
     * Each constant supplies its own value: 2 for coinium success, 1 for plain success and 0 for
     * failure.
     */
    public enum RedeemResult implements IAnalyticsEnumToInt {
        successful_coinium { public int getValue() { return 2; } },
        successful { public int getValue() { return 1; } },
        failure { public int getValue() { return 0; } }
    }

    /**
     * Labels the sync with the private key id of the stored rest client key, or with -1 when none
     * is found. For example, key 42 and a successful sync give label "User_42" with value 1.
     */
    public void syncData(SyncResult syncResult) {
        RestClientKey r = RestClientKeyDao.tryGetRestClientKey();
        int certId = -1;

        if (r != null) {
            certId = r.getPrivateKeyId();
        }

        doRaise(Action.syncData, "User_" + certId, syncResult.getValue());
    }

    public enum SyncResult implements IAnalyticsEnumToInt {
        successful { public int getValue() { return 1; } },
        failed { public int getValue() { return 0; } }
    }

    public void logResponseSuccess(RequestIdentifier identifier) {
        logResponse(identifier, LoginResult.successful);
    }

    public void logResponseFailure(RequestIdentifier identifier) {
        logResponse(identifier, LoginResult.failed);
    }

    /**
     * Both public login methods funnel here, so the externalLogin action and identifier label stay
     * the same and only the value differs.
     */
    private void logResponse(RequestIdentifier identifier, LoginResult result) {
        doRaise(Action.externalLogin, identifier, result.getValue());
    }

    public enum LoginResult implements IAnalyticsEnumToInt {
        successful { public int getValue() { return 1; } },
        failed { public int getValue() { return 0; } }
    }
}
