package co.syvizo.modules.support.notification;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import co.syvizo.database.DbSingleton;
import co.syvizo.modules.ccc.mint.MintUserIdentityHelper;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.application.ApplicationInitHelper;

import java.util.HashSet;

/**
 * Provides methods to create toasts with just one line of code.
 */
public final class ToastCreator {

    private ToastCreator() {
        // Prevent instances of this class
    }

    private static final LLog LOG = LLog.getLogger(ToastCreator.class);
    /**
     * Idents already toasted in this process. Entries are never removed, so the reduction lasts
     * until the process ends.
     */
    private static HashSet<DevToast> alreadyShown = new HashSet<DevToast>();

    //region Public facing methods

    /**
     * Shows the toast only on development devices.
     * Devs can decide via preference if their toast should be reduced to one
     * toast per application session.
     * If no context is available, the toast text is logged as a warning instead.
     */
    public static void showDevToast(String s, DevToast ident) {
        Context ctx = ApplicationInitHelper.tryGetContext();
        if (ctx == null) {
            LOG.w("Cant show toast, no suitable context, will use warning log instead");
            LOG.w("TOAST: " + ident + " | " + s);
        } else {
            showDevToast(s, ctx, ident);
        }
    }

    /**
     * Devices that are not development devices never see dev toasts.
     */
    public static void showDevToast(String s, Context context, DevToast ident) {

        // Check if Toast should be shown
        if (MintUserIdentityHelper.isDevelopmentDevice(context)) {

            // Check if its shown for the first time OR toasts should not be reduced.
            if ((alreadyShown.contains(ident) == false) ||
                    DbSingleton.isReady() == false ||
                    ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.DEBUG_DebugToastReduce, true) == false) {
                // Shown when the ident is new, when the database is not ready yet, or when the
                // reduce preference is off (it defaults to on). Because of the short-circuit
                // order, the preference is read only after the database reports ready. The ident
                // is recorded even when the toast repeats.
                alreadyShown.add(ident);
                showLongToast(s, context);
            }
        }
    }

    /**
     * Show a short toast with the given text.
     * @param text The Toast text.
     */
    public static void showShortToast(String text, Context context) {
        if (isValidString(text)) {
            showToast(text, Toast.LENGTH_SHORT, context);
        }
        else {
            logError(text);
        }
    }

    /**
     * Show a short toast with a resource from string.
     * @param resId Resource Id for getting string.
     */
    public static void showShortToast(int resId, Context context) {
        // A bad or unknown id yields "", so this ends in the empty-message log instead of a toast.
        String text = getStringFromId(resId, context);
        showShortToast(text, context);
    }

    /**
     * Show a long toast with the given text.
     * @param text The Toast text.
     */
    public static void showLongToast(String text, Context context) {
        if (isValidString(text)) {
            showToast(text, Toast.LENGTH_LONG, context);
        }
        else {
            logError(text);
        }
    }

    /**
     * Show a long toast with a resource from string.
     * @param resId Resource Id for getting string.
     */
    public static void showLongToast(int resId, Context context) {
        String text = getStringFromId(resId, context);
        showLongToast(text, context);
    }
    //endregion


    //region Helper methods

    private static String getStringFromId(int resId, Context context){
        // Ids of zero or below are rejected before resources are asked.
        if(isValidId(resId)){
            try {
                return context.getString(resId);
            } catch (Resources.NotFoundException e) {
                LOG.e(e.getMessage());
            }
        } else {
            LOG.e("Got invalid resource id for toast!");
        }

        // Fallback for every failure path; callers treat it as an empty message.
        return "";
    }


    private static boolean isValidId(int id){
        return (id > 0);
    }


    private static boolean isValidString(String string) {
        return !(string == null || string.length() == 0);
    }


    /**
     * Only reached for null or empty text, matching isValidString.
     */
    private static void logError(String text) {
        if (text == null) {
            LOG.e("Can not create toast, message is NULL!");
        }
        else if (text.length() == 0) {
            LOG.e("Can not create toast, message is empty!");
        }
    }


    private static void showToast(String text, int length, Context context) {
        Toast.makeText(context, text, length).show();
    }
    //endregion


    public enum DevToast {
        CoinV1Info, CoinV2Getting, CoinV2Setting, AdInfo, NoAds_OtherReason_Info
    }
}
