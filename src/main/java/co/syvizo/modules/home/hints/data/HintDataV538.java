/*
 * Supplies the checkpoint hint. When its view is created, it counts the active checkpoint items in
 * the database, reports the hint as shown with that count, and inflates a V538_Hint that is given
 * this object. The right button reports activation with the same count and opens
 * CheckpointActivity. The count is filled in only by createHintView, so a tap reports whatever the
 * most recent view creation stored.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.database.dao.CheckPointItemDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.events.CheckpointEvent;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V538_Hint;

import java.sql.SQLException;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV538 extends HintData {

    private final HintIdentifier identifier = HintIdentifier.H23_Checkpoint;
    private CheckpointEvent event = new CheckpointEvent();
    private int amount;

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public void attachLeftButton(View left) {

    }

    @Override
    public void attachRightButton( final View right) {
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // amount is read at tap time, not when the listener is set, so a later
                // createHintView changes what is reported here.
                event.trackHintActivated(HintDataV538.this.amount);

                Intent intent = new Intent(right.getContext(), CheckpointActivity.class);
                right.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public V538_Hint createHintView(Context context, ViewGroup parent) {

        try {
            // If the query throws, the exception is logged and sent, and amount keeps its previous
            // value: 0 before any successful count, or the last count otherwise. That value is
            // then reported as shown.
            this.amount = (int) CheckPointItemDao.countActiveCheckpointItems();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        event.trackHintShown(this.getAmount());


        V538_Hint view = (V538_Hint) LayoutInflater.from(context).inflate(R.layout.v538_hint, parent, false);
        view.attachData(this);
        return view;
    }

    public int getAmount() {
        return amount;
    }
}
