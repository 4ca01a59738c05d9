/*
 * One-method callback that receives an Android Context when it runs.
 */
package co.syvizo.m.alg.units;

import android.content.Context;

public interface PostHook {
    void run(Context context);
}
