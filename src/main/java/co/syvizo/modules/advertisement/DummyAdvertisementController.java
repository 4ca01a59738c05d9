/*
 * Stands in for the real controller without any ad provider: tryGetView always returns a plain
 * view colored from a color resource, and every lifecycle and ad event method is empty.
 */
package co.syvizo.modules.advertisement;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import co.syvizo.R;
import co.syvizo.modules.advertisement.data.AdProviderType;
import co.syvizo.modules.advertisement.misc.AdvertisementListener;

public class DummyAdvertisementController implements IAdvertisementController
{
    @Override
    public View tryGetView(Activity activity, ViewLoadErrorListener errorListener)
    {
        // The error listener is ignored; this view never loads anything, so onViewLoadError is
        // never called.
        View view = new View(activity);
        view.setBackgroundColor(activity.getResources().getColor(R.color.teal_v4));
        return view;
    }

    @Override
    public void onResume(Activity activity)
    {

    }

    @Override
    public void onPause(Activity activity)
    {

    }

    @Override
    public void onStop(Activity activity)
    {

    }

    @Override
    public void onDestroy(Activity activity)
    {

    }

    @Override
    public void load(Activity activity)
    {

    }

    @Override
    public void onOpenAd(AdProviderType adTypeName, Context context)
    {

    }

    @Override
    public void onLoaded(AdProviderType adTypeName, Context context)
    {

    }

    @Override
    public void onLoadingFailed(AdProviderType adType, AdvertisementListener.ErrorReason errorReason, Context context)
    {

    }
}
