/*
 * Entry point of the loading-screen guide: it picks the first guide screen from the active variant
 * and starts it.
 */
package co.syvizo.m.addons.impl.loading_screen.ui.guide;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.notification.ToastCreator;

public class LSGuide {

    private LSGuide() {
    }

    public static void start(Context context) {
        // Calling start while the LOAD add-on is inactive is treated as a programming error and
        // throws.
        if (! AddOnPropertyDao.ActivationProperty.isAddOnActive(AddOnIdentifier.LOAD)) {
            throw new IllegalStateException("AddOn LoadingScreen not active, how did you got here?");
        }

        LoadingScreenVariant v = LoadingScreenVariantFactory.getInstance(context).getActiveVariant();

        Intent i;
        // SHORTCUTS and ALIAS share the icons entry screen; PROCESS_MONITORING opens the
        // monitoring entry. Any other identifier is reported as an exception and the user sees an
        // error toast instead of a screen, so a new variant needs a case here.
        switch (v.getIdentifier()) {
            case SHORTCUTS:
                i = new Intent(context, LSGuide_Entry_Icons.class);
                break;

            case ALIAS:
                i = new Intent(context, LSGuide_Entry_Icons.class);
                break;

            case PROCESS_MONITORING:
                i = new Intent(context, LSGuide_Entry_Monitoring.class);
                break;

            default:
                ExceptionHandler.logAndSendException(new IllegalStateException("Variant forgotten in LSGuide Start."));
                ToastCreator.showShortToast(context, R.string.s566_error);
                return;
        }

        context.startActivity(i);
    }
}
