/*
 * Serves the H23_Checkpoint home hint. Building its view counts active checkpoint items, reports
 * the hint as shown with that count, then inflates the h23 layout. Its primary action reports
 * activation with the stored count and starts CheckpointActivity directly, without
 * createActionForIntent, so doCreateHintView must set the count before a click.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H23_View;

import java.sql.SQLException;

public class H23_Data extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H23_Checkpoint;

    private int amount;
    private CheckpointAnalyticsEvent event;

    public H23_Data()
    {
        this.event = CheckpointAnalyticsEvent.get();
    }

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    @Override
    public H23_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;

        try
        {
            // If the count query throws, amount keeps its previous value, 0 on the first call, and
            // the shown event below is still tracked.
            this.amount = (int) CheckpointItemDao.countActive();
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }


        this.event.trackHintShown(this.getAmount());

        H23_View view = (H23_View) LayoutInflater.from(context).inflate(R.layout.h23, viewGroup, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                // amount is read when the action runs, so it holds the count from the latest
                // doCreateHintView call.
                event.trackHintActivated(H23_Data.this.amount);

                Intent intent = new Intent(H23_Data.this.getContext(), CheckpointActivity.class);
                H23_Data.this.getContext().startActivity(intent);

            }
        };
    }

    public int getAmount()
    {
        return this.amount;
    }
}
