/*
 * Home-screen hint inviting the user to log in: it inflates a login hint view bound to this data
 * and offers a primary action that opens the accounts screen. isBlocked returns true in every
 * case.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.AccountsActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Login;

public class HintData_Login extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_Login.class);

    private final HintIdentifier hintIdentifier = HintIdentifier.Login;

    @Override
    public HintIdentifier getHintIdentifier() {
        return hintIdentifier;
    }

    @Override
    public HintView_Login doCreateHintView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_Login hintView = (HintView_Login) inflater.inflate(R.layout.hint_view_login, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // A fresh intent is built from getContext() on each call and handed with HintButton.ACTION
        // to createActionForIntent, which supplies the runnable returned to the view.
        Intent intent = AccountsActivity.createIntent(getContext());
        return this.createActionForIntent(intent, HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        return true;
    }
}
