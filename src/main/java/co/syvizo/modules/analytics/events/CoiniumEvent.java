/*
 * Raises Coinium-category events for the coin store and coin earning: product offers, views and
 * purchases, the coin shortfall and gift dialogs, vouchers and invites. Prices are sent as whole
 * cents. The invite and earning clicks are labelled with the UI language ISO code read at the
 * moment of the call.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.billing.data.UybPurchaseInfo;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Coinium related analytics events
 *
 */
public class CoiniumEvent extends EventBase {

    private static final LLog LOG = LLogImpl.getLogger(CoiniumEvent.class);

	@Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.Coinium;
    }

	@SuppressWarnings("unused")
	private enum Action {
        offerProduct,
        viewProduct,
        getProduct,

        downloadInsufficientCoins,
        showNotEnoughCoinsDialog,
        showGiftCoinsDialog,
        ButtonTap,
        RedeemVoucher,
        InviteForCoins,
        SendInviteEmail,
        CopyCodeToClipboard,
        EarnCoins,
        SelectWayOfEarning,
    }

    /**
     * Scales the price to cents and rounds it, so 1.99 becomes 199 and 0.5 becomes 50. The viewed
     * and getProduct methods do the same.
     */
    public void offered(String productIdentifier, float price) {
        doRaise(Action.offerProduct, productIdentifier, Math.round(100 * price));
	}

	public void viewed(String productIdentifier, float price) {
        doRaise(Action.viewProduct, productIdentifier, Math.round(100 * price));
    }

	/**
	 * A null purchase raises no event and hands a NullPointerException to ExceptionHandler
	 * instead. Otherwise the product id is the label and the price in cents is the value.
	 */
	public void getProduct(UybPurchaseInfo uybPurchaseInfo, float price) {
		if (uybPurchaseInfo == null) {
			ExceptionHandler.logAndSendException(new NullPointerException("productIdentifier was NULL"));
		}
		else {
			doRaise(Action.getProduct, uybPurchaseInfo.getProductId(), Math.round(100 * price));
		}
	}

	public void trackDownloadInsufficientCoins(int packId) {
		doRaise(Action.downloadInsufficientCoins, packId);
	}

	/**
	 * The chosen dialog button is the label and the pack id is the value.
	 */
	public void trackNotEnoughCoinsDialog(NotEnoughCoinsDialogButtonClick notEnoughCoinsDialogButtonClick, int packId) {
        doRaise(Action.showNotEnoughCoinsDialog, notEnoughCoinsDialogButtonClick, packId);
	}

	/**
	 * The label is always the literal "show", with no value.
	 */
	public void trackGiftCoinsDialog() {
        doRaise(Action.showGiftCoinsDialog, "show");
    }

    /**
     * successful gives 1 and failure gives 0. There is no coinium-specific success here, unlike
     * AccountMenuEvent's RedeemResult.
     */
    public enum RedeemResult implements IAnalyticsEnumToInt {
        successful { public int getValue() { return 1; } },
        failure { public int getValue() { return 0; } }
    }

    public void selectWayOfEarningClick() {
        doRaise(Action.SelectWayOfEarning, getInterfaceLanguage());
    }

	public void inviteForCoinsClick() {
		doRaise(Action.InviteForCoins, getInterfaceLanguage());
	}

    public void earnCoinsClick() {
        doRaise(Action.EarnCoins, getInterfaceLanguage());
    }

	public void sendInviteEmailClick() {
		doRaise(Action.SendInviteEmail, getInterfaceLanguage());
	}

	/**
	 * Read on each call, so a change of UI language shows up in later events.
	 */
	private String getInterfaceLanguage() {
		return ApplicationLanguageController.getUILanguageAsIso();
	}

	/**
	 * The voucher code labels the event and the result supplies 1 or 0.
	 */
	public void redeemVoucher(RedeemResult redeemResult, String currentRedeemCode) {
        doRaise(Action.RedeemVoucher, currentRedeemCode, redeemResult.getValue());
	}

	public void copyCodeToClipboard() {
		doRaise(Action.CopyCodeToClipboard, getInterfaceLanguage());
	}

	public enum NotEnoughCoinsDialogButtonClick {
		showCoinium,
		cancel
	}

}
