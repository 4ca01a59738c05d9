/*
 * Describes the "help" hint card. It supplies its identifier and inflates its own view, binding
 * itself to that view. Its primary action opens the accounts screen, and it always reports itself
 * as blocked.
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
import co.syvizo.m.home.hints.views.HintView_Help;

public class HintData_Help extends HintData
{
    private static final LLog LOG = LLogImpl.getLogger(HintData_Help.class);

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.Help;
    }

    @Override
    public HintView_Help doCreateHintView(Context context, ViewGroup parent)
    {
        // The root of hint_view_help must be a HintView_Help, or this cast fails; attachData links
        // the view back to this data.
        HintView_Help view = (HintView_Help) LayoutInflater.from(context).inflate(R.layout.hint_view_help, parent, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // A new intent is built on each call, and createActionForIntent wraps it in a Runnable
        // tagged with HintButton.ACTION.
        Intent intent = AccountsActivity.createIntent(getContext());
        return createActionForIntent(intent, HintButton.ACTION);
    }

    @Override
    public boolean isBlocked()
    {
        // Unconditionally true; nothing in this class changes it.
        return true;
    }
}
