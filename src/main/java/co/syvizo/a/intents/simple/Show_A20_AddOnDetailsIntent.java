/*
 * Builds an explicit Intent for the A20_AddOnDetails activity and lets the given AddOnIdentifier
 * write its own data into it, so the receiving activity can read it back.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.activities.A20_AddOnDetails;
import co.syvizo.m.addons.data.AddOnIdentifier;

public class Show_A20_AddOnDetailsIntent extends Intent {

    private static final LLog LOG = LLogImpl.getLogger(Show_A20_AddOnDetailsIntent.class);

    public Show_A20_AddOnDetailsIntent(AddOnIdentifier pack, Context context) {
        super(context, A20_AddOnDetails.class);
        // A null pack throws NullPointerException here, before the Intent is ever used.
        pack.putInto(this);
    }


}
