/*
 * Supports the H17_LogInTeaser home hint, whose action opens the accounts screen, and picks a
 * design for its view. A static counter shared by all instances drives getForceDesign. At 1 or 2
 * the counter alternates between Vocab and Math on each call; any other value yields Random.
 * isInTestMode reports whether the counter is non-zero.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.Show_A17_AccountsIntent;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H17_View;

public class H17_Data extends HintData
{
    public enum ForceDesign
    {
        Math, Vocab, Random;
    }

    /**
     * 0 means normal mode. 1 and 2 are the alternating test states that getForceDesign reads and
     * flips.
     */
    private static int designSwitchForTesting = 0;

    private final HintIdentifier identifier = HintIdentifier.H17_LogInTeaser;

    public static void setTestModeActive()
    {
        // Only reports an exception through ExceptionHandler; nothing in this method changes
        // designSwitchForTesting.
        ExceptionHandler.logAndSendException(new Exception("Test mode in H17 Hint still active in Prod! Will refuse!"));
    }

    public boolean isInTestMode()
    {
        return designSwitchForTesting != 0;
    }

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    @Override
    public H17_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;
        H17_View view = (H17_View) LayoutInflater.from(context).inflate(R.layout.h17, viewGroup, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        Intent loginIntent = new Show_A17_AccountsIntent(this.getContext());
        return createActionForIntent(loginIntent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }



    public ForceDesign getForceDesign()
    {
        ForceDesign forceDesign;

        // Example: starting at 1, successive calls return Vocab, Math, Vocab, as the counter flips
        // from 1 to 2 and back to 1.
        if(designSwitchForTesting == 1)
        {
            designSwitchForTesting = 2;
            forceDesign = ForceDesign.Vocab;
        }
        else if(designSwitchForTesting == 2)
        {
            designSwitchForTesting = 1;
            forceDesign = ForceDesign.Math;
        }
        else
        {
            forceDesign = ForceDesign.Random;
        }


        return forceDesign;
    }
}
