/*
 * Carries the Android Context an upsync test needs; empty() wraps the context and adds nothing
 * else.
 */
package co.syvizo.test.core;

import android.content.Context;

public class SyncTestUpsyncArgument {

    public final Context context;

    public SyncTestUpsyncArgument(Context context) {
        this.context = context;
    }

    public static SyncTestUpsyncArgument empty(Context context) {
        return new SyncTestUpsyncArgument(context);
    }
}
