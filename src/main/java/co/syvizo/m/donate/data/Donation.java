/*
 * Fixed set of donation options. Each has a stable integer id exposed through IntEnum, an amount
 * in euro shown on the donate buttons, and the PayPal hosted-button URL opened on click.
 */
package co.syvizo.m.donate.data;

import co.syvizo.m.application.buckets.IntEnum;

public enum Donation implements IntEnum {

    DONATION_1(1, 3, "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=PAYPAL_BUTTON_ID_1"),
    DONATION_2(2, 10, "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=PAYPAL_BUTTON_ID_2"),
    DONATION_3(3, 20, "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=PAYPAL_BUTTON_ID_3");

    /**
     * Kept separate from ordinal(), so the ids stay 1..3 even if the constants are reordered.
     */
    public final int enumId;
    public final int amountInEuro;
    public final String paypalUrl;

    Donation(int enumId, int amountInEuro, String paypalUrl) {
        this.enumId = enumId;
        this.amountInEuro = amountInEuro;
        this.paypalUrl = paypalUrl;
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }
}
