/*
 * Carries the Android Context to an upsync test; empty(context) is the same as calling the
 * constructor.
 */
package co.syvizo.m.application.test.core;

import android.content.Context;

public class SyncTestUpsyncArgument {

    public final Context context;

    public static SyncTestUpsyncArgument empty(Context context) {
        return new SyncTestUpsyncArgument(context);
    }

    public SyncTestUpsyncArgument(Context context) {
        this.context = context;
    }
}
