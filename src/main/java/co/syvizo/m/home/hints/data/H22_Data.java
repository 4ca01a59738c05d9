/*
 * Handles the H22_RatePack home hint. A random installed vocab pack is picked once when the object
 * is constructed and kept for the object's whole life. The view reads that pack through
 * tryGetPack, and the primary action opens the same pack's details.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H22_View;

public class H22_Data extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H22_RatePack;
    private final Pack pack;

    public H22_Data()
    {
        // Fetched in the constructor rather than in doCreateHintView, so creating the view again
        // keeps the same pack.
        this.pack = PackDao.tryGetRandomInstalledPack(PackType.Vocab);
    }

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return this.identifier;
    }

    @Override
    public H22_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;
        H22_View view = (H22_View) LayoutInflater.from(context).inflate(R.layout.h22, viewGroup, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // Uses the pack chosen at construction; whatever tryGetRandomInstalledPack returned,
        // including null, is passed on as is.
        Intent intent = new Show_A03_PackDetailsIntent(this.pack, getContext());
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }

    public Pack tryGetPack()
    {
        return pack;
    }
}
