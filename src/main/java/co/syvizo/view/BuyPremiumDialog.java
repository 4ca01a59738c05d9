/*
 * Presents a non-cancelable choice between a free option and premium. The free view marks the
 * store dialog as seen and dismisses; the premium view, when online, marks it as seen and opens
 * the store activity, and otherwise shows the missing-connection dialog. Both record an analytics
 * event that carries the anonymous-registration variant read from preferences in the constructor.
 */
package co.syvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.VocabularyStoreActivity;
import co.syvizo.analytics.Analytics;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class BuyPremiumDialog extends Dialog {

    private View buyViewFree;
    private View buyViewPremium;
    /**
     * Replaced in the constructor by the stored preference, which also defaults to true when
     * unset; it is only reported in the analytics events.
     */
    private boolean shouldShowAnonymousLogin = true;

    public BuyPremiumDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);

        this.setContentView(R.layout.dialog_buy_premium);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);

        // With cancel off, back cannot close the dialog; only the free view dismisses it.
        this.setCancelable(false);

        loadRegisterAnonymVariation();
        initView();
    }

    private void initView() {
        buyViewFree = findViewById(R.id.storeLayoutFree);
        buyViewPremium = findViewById(R.id.storeLayoutPremium);

        buyViewFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().recordEvent("chooseAds", "onBoardingAnonymRegiAbTest", String.valueOf(shouldShowAnonymousLogin));
                PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.STORE_DIALOG_SEEN, true);
                dismiss();
            }
        });

        buyViewPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The premium path never dismisses this dialog, so it stays open beneath the store
                // or the connection dialog.
                Analytics.getInstance().recordEvent("choosePremium", "onBoardingAnonymRegiAbTest", String.valueOf(shouldShowAnonymousLogin));
                    UYBApplication app = UYBApplication.get();
                    if (app.isConnected()) {
                        // Offline taps leave STORE_DIALOG_SEEN unset, so only a successful store
                        // launch or the free choice records it.
                        PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.STORE_DIALOG_SEEN, true);
                        // start store activity
                        Intent intent = new Intent(getContext(), VocabularyStoreActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        // app is offline -> show dialog
                        UYBApplication.createMissingConnectionDialog(getContext()).show();
                    }
            }
        });
    }

    private void loadRegisterAnonymVariation() {
        shouldShowAnonymousLogin = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.PREF_ONBOARDING_ANONYMREGIS, true);
    }
}
