/*
 * Raises account-menu events through the base class's doRaise under the AccountMenu category:
 * button taps, voucher redemption, data sync and external login responses. Each result enum maps
 * to an int through getValue, and that int travels with the event. Every get() call returns a new
 * instance. syncData is the only method that reads state: it looks up the stored rest client key
 * to tag the event with a key id.
 */
package co.syvizo.m.analytics.events.navigation;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.rest.model.RestClientKeyDao;
import co.syvizo.m.application.rest.newauth.api.RequestIdentifier;

import java.sql.SQLException;

public class MenuAccountsAnalyticsEvent extends AnalyticsEventBase {
    private static final LLog LOG = LLogImpl.getLogger(MenuAccountsAnalyticsEvent.class);

    private MenuAccountsAnalyticsEvent() { }

    public static MenuAccountsAnalyticsEvent get() {
        return new MenuAccountsAnalyticsEvent();
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AccountMenu;
    }


    public void buttonClick(Button button) {
        doRaise(Action.tapButton, button);
      }


    public void redeemVoucher(MenuAccountsAnalyticsEvent.RedeemResult redeemResult, String currentRedeemCode) {
        // The entered code is sent as the label and the result as an int: 2, 1 or 0.
        doRaise(Action.redeemVoucher, currentRedeemCode, redeemResult.getValue());
    }

    public void syncData(MenuAccountsAnalyticsEvent.SyncResult syncResult) {
        // Stays -1 when no key is stored or the lookup fails, so those events are sent as
        // "User_-1".
        int certId = -1;

        // A SQLException is logged and reported, and the event is still raised with the -1 id, so
        // a sync result is never lost.
        try {
            RestClientKey r = RestClientKeyDao.tryGetRestClientKey();
            if (r != null) {
                certId = r.getPrivateKeyId();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // A key whose private key id is 42 gives "User_42".
        doRaise(Action.syncData, "User_" + certId, syncResult.getValue());
    }

    public void logResponseSuccess(RequestIdentifier identifier) {
        logResponse(identifier, LoginResult.successful);
    }

    /**
     * Shared by the success and failure paths: both raise externalLogin with the identifier and 1
     * or 0.
     */
    private void logResponse(RequestIdentifier identifier, MenuAccountsAnalyticsEvent.LoginResult result) {
        doRaise(Action.externalLogin, identifier, result.getValue());
    }

    public void logResponseFailure(RequestIdentifier identifier) {
        logResponse(identifier, LoginResult.failed);
    }

    public enum Button { GoogleLogin, FacebookLogin, MyLanguages, SyncAllData, RedeemVoucher }
    public enum Action { externalLogin, syncData, redeemVoucher, tapButton }


   public enum LoginResult implements IAnalyticsEnumToInt {
        successful {
            @Override
            public int getValue() {
                return 1;
            }
        },

        failed {
            @Override
            public int getValue() {
                return 0;
            }
        }
    }

    public enum SyncResult implements IAnalyticsEnumToInt {
        successful {
            @Override
            public int getValue() {
                return 1;
            }
        },

        failed {
            @Override
            public int getValue() {
                return 0;
            }
        }
    }

    /**
     * Two kinds of success are kept apart: successful_coinium maps to 2 and plain successful to 1,
     * while failure maps to 0.
     */
    public enum RedeemResult implements IAnalyticsEnumToInt {
        successful_coinium {
            @Override
            public int getValue() {
                return 2;
            }
        },

        successful {
            @Override
            public int getValue() {
                return 1;
            }
        },

        failure {
            @Override
            public int getValue() {
                return 0;
            }
        };
    }
}
