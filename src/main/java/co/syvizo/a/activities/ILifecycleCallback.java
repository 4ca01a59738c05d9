/*
 * Single-method callback invoked with an activity, the lifecycle event that occurred and that
 * event's bundle.
 */
package co.syvizo.a.activities;

import android.app.Activity;
import android.os.Bundle;

import co.syvizo.m.application.activities.ActivityEventType;

public interface ILifecycleCallback
{
    public void execute(Activity activity, ActivityEventType type, Bundle bundle);
}
