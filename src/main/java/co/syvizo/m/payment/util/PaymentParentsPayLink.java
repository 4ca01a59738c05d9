/*
 * Builds a payment link for a product and hands it to an Activity through a TextIntent.
 * handleClickFor drives the flow: fetchParameters fills the instance fields from the product
 * details, the local database and the UI language, and areParametersValid checks them. Only after
 * that does createUrl assemble the query and send a PaymentLinkEvent as a side effect. The fields
 * are shared state between these steps, so the steps run in this order.
 */
package co.syvizo.m.payment.util;

import android.app.Activity;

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

public class PaymentParentsPayLink {
    private static final LLog LOG = LLogImpl.getLogger(PaymentParentsPayLink.class, true);

    private String productId;
    private String certificate;
    private String lang;
    private String userName;
    private String currency;

    /**
     * Product id, certificate id, language and currency must each be non-null and non-empty. An
     * empty certificate from getCertificateId or an empty currency from the JSON therefore blocks
     * the link.
     */
    private boolean areParametersValid() {

        if(productId == null || productId.isEmpty()) {
            return false;
        }

        if(certificate == null || certificate.isEmpty()) {
            return false;
        }

        if(lang == null || lang.isEmpty()) {
            return false;
        }

        if(currency == null || currency.isEmpty()) {
            return false;
        }

        // userName is optional

        return true;
    }

    private String createUrl() {
        StringBuilder builder = new StringBuilder();
        // The query carries the product id, currency and certificate id as they are. It adds the
        // user name, URL-encoded as UTF-8, only when the name is non-empty.
        builder.append("https://www.payment-portal.example/pay")
                .append("?productId=").append(productId)
                .append("&currency=").append(currency)
                .append("&certificateId=").append(certificate);


        boolean hasUserName = false;

        if( ! (userName == null || userName.isEmpty()) ) {
            hasUserName = true;
            try {
                // The "&username=" key is appended before encoding runs, so if encoding threw, the
                // key would stay in the URL with no value.
                builder.append("&username=").append(URLEncoder.encode(userName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        // The event is sent each time a URL is built and records the certificate id and whether a
        // user name was added.
        new PaymentLinkEvent(certificate, hasUserName).send();

        return builder.toString();
    }

    private void fetchParameters(ProductDetails details) {
        // With null details nothing is assigned; on a fresh instance the fields stay null, and
        // validation then fails.
        if(details == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("ProductDetails must not be null!"));
            return;
        }

        productId = details.getProductId();
        currency = details.getPriceCurrencyCode();

        certificate = getCertificateId();
        lang = UiLanguageController.getUiLocaleForRequestHeader();

        userName = tryGetUsername();
    }

    private String getCertificateId() {
        String result = "";
        RestClientKey clientKey = RestClientKeyDao.tryGetRestClientKey();
        if(clientKey != null) {
            // String concatenation turns the key id into text; without a stored key, the empty
            // string is returned.
            result = "" + clientKey.getPrivateKeyId();
        } else {
            LOG.e("No certificate id found in database!");
        }

        return result;
    }

    private String tryGetUsername() {
        // Falls back to the empty string when no user is stored or the user has no calling name,
        // which leaves the username parameter out of the URL.
        String result = "";

        User user = UserDao.tryLoadUser();
        if(user != null) {
            String possibleResult = user.tryGetCallingName();
            if(possibleResult != null) {
                result = possibleResult;
            }
        }

        return result;
    }

    public boolean handleClickFor(Activity activity, ProductDetails details) {
        fetchParameters(details);
        if(areParametersValid()) {
            String url = createUrl();
            String title = activity.getString(R.string.premium_parent_chooser_title);

            activity.startActivity(new TextIntent(title, url));
            return true;
        } else {
            // The message includes toString, which lists the field values so the failing parameter
            // can be seen.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Could not create parents pay link, illegal params:" + this.toString()));
            return false;
        }
    }

    @Override
    public String toString() {
        return "productId= " + productId + "\n"
                + "certificate=" + certificate + "\n"
                + "lang= " + lang + "\n"
                + "userName= " + userName;
    }
}
