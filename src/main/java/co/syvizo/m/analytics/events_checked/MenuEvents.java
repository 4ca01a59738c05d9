/*
 * Records menu and navigation interactions. Taps on account, corner, action-bar and tab-bar
 * controls are raised as product-analytics events. Sync clicks, REST client key changes and pack
 * sharing are also stored as database rows via createAndStore. The result enums map each outcome
 * to an integer through getEnumId, and that integer is passed as the event value. get() builds a
 * new instance each time.
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.AccountsAction;
import co.syvizo.m.analytics.tracers.misc.actions.GetPacksAction;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.api.RequestIdentifier;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;

public class MenuEvents extends AnalyticsEventBase {
    private static final LLog LOG = LLogImpl.getLogger(MenuEvents.class, true);


    /**
     * Short alias for the ACCOUNTS category used by the account-related database rows.
     */
    private static final EventCategory AC = EventCategory.ACCOUNTS;

    public enum MenuButton {
        GoogleLogin,
        FacebookLogin,
        MyLanguages,
        SyncAllData,
        RedeemVoucher,
    }

    /**
     * successful maps to 1 and failed to 0; logResponse sends these ids as the event value.
     */
    public enum LoginResult implements IntEnum  {
        successful() {
            @Override
            public int getEnumId() {
                return 1;
            }
        },
        failed() {
            @Override
            public int getEnumId() {
                return 0;
            }
        };
    }

    public enum SyncResult implements IntEnum {
        successful() {
            @Override
            public int getEnumId() {
                return 1;
            }
        },
        failed() {
            @Override
            public int getEnumId() {
                return 0;
            }
        };
    }

    /**
     * The ids order the outcomes: failure 0, successful 1, successful_coinium 2.
     */
    public enum RedeemResult implements IntEnum {
        successful_coinium() {
            @Override
            public int getEnumId() {
                return 2;
            }
        },
        successful() {
            @Override
            public int getEnumId() {
                return 1;
            }
        },
        failure() {
            @Override
            public int getEnumId() {
                return 0;
            }
        }
    }

    public enum MenuAction {externalLogin, syncData, redeemVoucher, tapButton}
    public enum CornerButton {Pause, Settings, Account, AboutUs, SendFeedback, GetSupport}
    public enum ActionBarButton {Search}
    public enum TabTarget {Home, GPLandingPage, AddOns, MyProgress}

    /** PRIVATE */
    private enum CornerAction {tap}
    private enum ActionBarMenuAction {tap}
    private enum TabBarAction {tap}


    private MenuEvents() {
        // Usage: MenuEvents.get()
    }

    public static MenuEvents get() {
        return new MenuEvents();
    }

    /**
     * Only SyncAllData also stores a database row (SYNC_CLICK with START); every button, that one
     * included, raises the AccountMenu tapButton event.
     */
    public void buttonClick(MenuButton menuButton) {
        if (menuButton == MenuButton.SyncAllData) {
            getDbAnalytics().createAndStore(AC, AccountsAction.SYNC_CLICK, EventLabel.START);
        }

        doRaise(ProductAnalyticsCategory.AccountMenu, MenuAction.tapButton, menuButton);
    }

    public void tapButton(CornerButton cornerButton) {
        doRaise(ProductAnalyticsCategory.CornerMenu, CornerAction.tap, cornerButton);
    }

    public void tapButton(ActionBarButton actionBarButton) {
        doRaise(ProductAnalyticsCategory.ActionBar, ActionBarMenuAction.tap, actionBarButton);
    }

    public void tapTo(TabTarget tabTarget) {
        doRaise(ProductAnalyticsCategory.TabBar, TabBarAction.tap, tabTarget);
    }

    /**
     * Both response helpers raise the externalLogin event with the request identifier and the
     * result id: 0 for failure, 1 for success.
     */
    public void logResponseFailure(RequestIdentifier identifier) {
        logResponse(identifier, LoginResult.failed);
    }

    public void logResponseSuccess(RequestIdentifier identifier) {
        logResponse(identifier, LoginResult.successful);
    }

    public void logRestClientKeyCreate(RestClientKey restClientKey) {
        LOG.v("Creating new RestClientKey " + restClientKey);
        // The int key id is widened to long to fill the numeric value, and the second text field
        // is left empty.
        Long privateKeyId = (long) restClientKey.getPrivateKeyId();
        getDbAnalytics().createAndStore(AC, AccountsAction.REST_CLIENT_KEY, EventLabel.CREATE, restClientKey.toString(), "", privateKeyId);
    }

    public void logRestClientKeyUpdate(int oldId, int newId) {
        LOG.v("Update the current rest client key, oldId " + oldId + " newId " + newId);
        // Stores the ids twice, as labelled text and as numbers; for example oldId 3 and newId 5
        // give "Old: 3", "New: 5", 3, 5.
        getDbAnalytics().createAndStore(AC, AccountsAction.REST_CLIENT_KEY, EventLabel.UPDATE, "Old: " + oldId, "New: " + newId, (long) oldId, (long) newId);
    }

    private void logResponse(RequestIdentifier requestIdentifier, LoginResult result) {
        doRaise(ProductAnalyticsCategory.AccountMenu, MenuAction.externalLogin, requestIdentifier, result.getEnumId());
    }


    public void redeemVoucher(RedeemResult result, String voucherName) {
        doRaise(ProductAnalyticsCategory.AccountMenu, MenuAction.redeemVoucher, voucherName, result.getEnumId());
    }


    public void syncData(SyncResult result) {
        RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();
        // With no stored key the id falls back to -1, so the event text becomes "User_-1"; a key
        // id of 42 gives "User_42".
        int id = (restClientKey != null) ? restClientKey.getPrivateKeyId() : -1;

        doRaise(ProductAnalyticsCategory.AccountMenu, MenuAction.syncData, "User_" + id, result.getEnumId());
    }

    public void tracePackSharing(long packId) {
        LOG.i("Tracing users intention to share pack with the ID " + packId);
        // Stored in the GET_PACKS category with the SHOW label and the pack id as the value.
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.PACK_SHARING, EventLabel.SHOW, packId);
    }
}
