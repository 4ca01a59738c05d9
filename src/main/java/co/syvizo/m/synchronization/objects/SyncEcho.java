/*
 * Carries sync progress and completion back to listeners inside an Intent, with its
 * Jackson-annotated fields packed and unpacked by IntentPackableHelper. One factory builds a
 * progress echo holding a percentage-like int, and another builds a finish echo marked with
 * TaskInfoType.SUCCESS. updateFrom copies the service start time and notification flag from a
 * SyncServiceState onto the echo before it is sent.
 */
package co.syvizo.m.synchronization.objects;

import android.content.Intent;

import co.syvizo.a.comm.event.Echo;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.getpacks.install.TaskInfoType;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncEcho extends Echo implements IntentPackable
{
    @JsonProperty private boolean showNotifications;
    @JsonProperty private int progress;

    @JsonProperty private long serviceStartedAt;

    public static SyncEcho tryExtractFrom(Intent intent)
    {
        return new IntentPackable.TolerantFactory<SyncEcho>()
        {
            @Override
            public SyncEcho tryExtractFrom(Intent intent)
            {
                return IntentPackableHelper.tryExtractFrom(intent, SyncEcho.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent)
    {
        return IntentPackableHelper.putInto(intent, this);
    }

    public static SyncEcho createProgressEcho(int progress)
    {
        return new SyncEcho().setProgress(progress);
    }

    public static SyncEcho createFinishEcho()
    {
        SyncEcho syncEcho = new SyncEcho();
        // infoType is inherited from Echo; a finish echo leaves progress at its default of 0.
        syncEcho.infoType = TaskInfoType.SUCCESS;
        return syncEcho;
    }

    private SyncEcho setProgress(int progress)
    {
        this.progress = progress;
        return this;
    }

    public void updateFrom(SyncServiceState state)
    {
        this.serviceStartedAt = state.serviceStartedAt;
        this.showNotifications = state.showNotifications;
    }
}
