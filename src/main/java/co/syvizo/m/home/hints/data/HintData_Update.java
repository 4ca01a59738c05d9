/*
 * Describes the app-update hint: it names the Update identifier, inflates and binds a
 * HintView_Update, and always reports itself as blocked. Its primary action wraps an ACTION_VIEW
 * intent on a fixed store listing address. No secondary action is overridden here.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Update;

public class HintData_Update extends HintData
{

    private static final LLog LOG = LLogImpl.getLogger(HintData_Update.class);

    /**
     * This is static, so every instance in the process shares it. The development warning below is
     * therefore logged once per process, not once per hint view created.
     */
    private static boolean didWarnLogOnce = false;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return HintIdentifier.Update;
    }

    @Override
    public HintView_Update doCreateHintView(Context context, ViewGroup parent)
    {
        if (didWarnLogOnce == false)
        {
            LOG.warn_develop("is blocked should check tag manager");
            didWarnLogOnce = true;
        }

        HintView_Update hintView = (HintView_Update) LayoutInflater.from(context).inflate(R.layout.hint_view_update, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=co.syvizo&referrer=utm_source%3Dgcm"));
        return createActionForIntent(intent, HintButton.ACTION);
    }

    @Override
    public boolean isBlocked()
    {
        return true;
    }

}
