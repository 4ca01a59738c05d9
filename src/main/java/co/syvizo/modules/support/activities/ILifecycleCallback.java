/*
 * Callback that receives an activity, the lifecycle event it reached, and that event's bundle.
 */
package co.syvizo.modules.support.activities;

import android.app.Activity;
import android.os.Bundle;

public interface ILifecycleCallback {
    void execute(Activity activity, ActivityEventType type, Bundle bundle);
}
