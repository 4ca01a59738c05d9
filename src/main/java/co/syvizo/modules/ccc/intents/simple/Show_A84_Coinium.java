/*
 * Opens A84_Coinium with a CoinVariant id stored as an int extra, and getVariant turns that id
 * back into a CoinVariant on the receiving side. The variant comes either from the caller or, in
 * the two-argument constructor, from the ExperimentState singleton. When no variant can be
 * determined, a report is sent through ExceptionHandler and Coins_01_10_50_NoAds is used instead.
 * Origin only feeds getTarget, which resolves every value to A84_Coinium.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.abtests.ExperimentState;
import co.syvizo.modules.billing.activities.A84_Coinium;
import co.syvizo.modules.coins.util.CoinVariant;

public class Show_A84_Coinium extends Intent
{
    public enum Origin
    {
        A17_Accounts,
        A903_ActivityList,
        CoiniumLowDialog,
        A85_DevOptions,
        ClickOnCoinWidget
    }

    private static final String VARIANT = Show_A84_Coinium.class.getName() + "_variant";

    public Show_A84_Coinium(Context context, Origin origin)
    {
        super(context, getTarget(origin));
        ExperimentState expState = ExperimentState.getInstance();

        // Only users in the Coinium experiment get their variant from the experiment identifier's
        // int argument; everyone else gets the fixed fallback id after a report is sent.
        if(expState.isCoinium())
        {
            int coiniumVariantID = expState.getUniqueExpIdent().getIntArgument();
            this.putExtra(VARIANT, coiniumVariantID);
        }
        else
        {
            ExceptionHandler.logAndSendException(new Exception("Show_A84_Coinium created despite " +
                    "this user is not part of the Coinium experiment. Variant was set to " +
                    "Coins_01_10_50_NoAds."));
            this.putExtra(VARIANT, CoinVariant.Coins_01_10_50_NoAds.getId());
        }
    }

    public Show_A84_Coinium(Context context, Origin origin, CoinVariant variant)
    {
        super(context, getTarget(origin));
        this.putExtra(VARIANT, variant.getId());
    }

    public static CoinVariant getVariant(Intent i)
    {
        if(i != null && i.hasExtra(VARIANT))
        {
            return CoinVariant.fromId(i.getExtras().getInt(VARIANT));
        }
        else
        {
            ExceptionHandler.logAndSendException(new Exception("Could not extract variant " +
                    "from Intent. Return 1-10-50 as fallback."));
            return CoinVariant.Coins_01_10_50_NoAds;
        }
    }

    private static Class getTarget(Origin origin)
    {
        switch (origin)
        {
            default:
                return A84_Coinium.class;
        }
    }
}
