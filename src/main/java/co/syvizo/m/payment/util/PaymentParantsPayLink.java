/*
 * Builds a payment link for a product and starts an activity that offers it under a chooser title.
 * handleClickFor first fills the fields from the ProductDetails, the stored REST client key, the
 * UI locale and the stored user's calling name, then validates them, builds the URL and starts the
 * activity. Building the URL also sends a PaymentLinkEvent. The fields stay on the instance
 * between calls. When productDetails is null they are not refreshed, so a later call validates
 * whatever an earlier call left.
 */
package co.syvizo.m.payment.util;

import android.app.Activity;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.intents.TextIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.languages.UiLanguageController;
import co.syvizo.m.payment.events.PaymentLinkEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PaymentParantsPayLink {

    private static final LLog LOG = LLogImpl.getLogger(PaymentParantsPayLink.class, false);

    private String productId;
    private String currency;
    private String certificate;
    private String lang;
    private String userName;

    /**
     * Returns an empty string rather than null when no user is stored or the user has no calling
     * name.
     */
    private String tryGetUsername() {
        String userName = "";

        User user = UserDao.tryLoadUser();
        if (user != null) {
            userName = user.tryGetCallingName();

            if (userName == null) {
                userName = "";
            }
        }

        return userName;
    }

    private String getCertificateId() {
        RestClientKey restClientKey;
        String certId = "";

        restClientKey = RestClientKeyDao.tryGetRestClientKey();

        // Without a stored key the id stays empty, which later makes areParametersValid reject the
        // link.
        if (restClientKey != null) {
            certId += restClientKey.getPrivateKeyId();
        } else {
            LOG.e("No certificate id found in database!");
        }

        return certId;
    }

    public boolean handleClickFor(Activity activity, ProductDetails productDetails) {
        fetchParameters(productDetails);
        int text = R.string.premium_parent_chooser_title;

        boolean handled = false;

        // Only when every required field is non-empty is the activity started and true returned;
        // otherwise the parameters are reported and false is returned.
        if (areParametersValid()) {
            String url = createUrl();
            String appChooserText = activity.getString(text);

            Intent chooser = new TextIntent(appChooserText, url);

            activity.startActivity(chooser);

            handled = true;
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Could not create parents pay link, illegal params:" + this.toString()));
        }

        return handled;
    }

    private String createUrl() {
        StringBuilder stringBuilder = new StringBuilder();

        boolean withName = false;

        // productId, currency and certificate are appended as they are; only the user name is
        // URL-encoded.
        stringBuilder
                .append("https://www.app-vendor.example/pay")
                .append("?productId=").append(productId)
                .append("&currency=").append(currency)
                .append("&certificateId=").append(certificate)
        ;

        // The username parameter is omitted when no name is known, and withName records this for
        // the analytics event.
        if (userName != null && !userName.isEmpty()) {
            withName = true;
            // The "&username=" text is appended before encode runs, so it remains even if encoding
            // throws. UTF-8 is always supported by Java, so the catch is not expected to run.
            try {
                stringBuilder.append("&username=").append(
                   URLEncoder.encode(userName, "UTF-8")
                );
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.logAndSendException(e);

            }
        }

        // Sent once for each URL built, carrying the certificate id and whether a name was
        // included.
        new PaymentLinkEvent(certificate, withName).send();

        return stringBuilder.toString();
    }

    /**
     * lang must be non-empty even though createUrl does not put it into the URL.
     */
    private boolean areParametersValid() {
        return productId != null && !productId.isEmpty()
                && certificate != null && !certificate.isEmpty()
                && lang != null && !lang.isEmpty()
                && currency != null && !currency.isEmpty()
                ;
    }


    @Override
    public String toString() {
        return "productId= " + productId +
                "\ncertificate=" + certificate +
                "\nlang= " + lang +
                "\nuserName= " + userName;
    }

    private void fetchParameters(ProductDetails productDetails) {
        // On null input the fields keep their previous values; on a first call they are all still
        // null, so validation fails.
        if (productDetails == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("ProductDetails must not be null!"));
        } else {

            this.productId = productDetails.getProductId();
            this.currency = productDetails.getPriceCurrencyCode();
            this.certificate = getCertificateId();
            this.lang = UiLanguageController.getUiLocaleForRequestHeader();
            userName = tryGetUsername();
        }
    }
}
