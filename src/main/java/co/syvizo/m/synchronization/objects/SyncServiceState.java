/*
 * Holds the flags one sync service run works from: when it started, which commands the incoming
 * SyncWish asked for, whether it is time to synchronize, and whether notifications show.
 * updateFrom sets the three command flags from a SyncWish, updateTimeToSync sets the timing flag,
 * and setExecuting advances the execution state. toString dumps every field for logging, and
 * SyncEcho.updateFrom later copies the start time and notification flag from here.
 */
package co.syvizo.m.synchronization.objects;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.misc.UybStringBuilder;

public class SyncServiceState implements IntentPackable
{
    /**
     * Epoch milliseconds taken when the object is constructed.
     */
    public long serviceStartedAt = System.currentTimeMillis();

    public boolean syncNow;
    public boolean downSyncKnowledge;
    public boolean updateRecommendations;
    public boolean isTimeToSynchronize;
    public boolean showNotifications;

    /**
     * Starts at Initial, and setExecuting moves it to Executing.
     */
    private ExecutionState executionState = ExecutionState.Initial;

    @Override
    public String toString()
    {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.appendTimestamp("serviceStartedAt", this.serviceStartedAt);
        sb.append("syncNow", syncNow);
        sb.append("downSyncKnowledge", this.downSyncKnowledge);
        sb.append("updateRecommendations", this.updateRecommendations);
        sb.append("isTimeToSynchronize", this.isTimeToSynchronize);
        sb.append("showNotifications", this.showNotifications);
        sb.append("executionState", this.executionState);

        return sb.toString();
    }

    public static SyncServiceState tryExtractFrom(Intent intent)
    {
        return new TolerantFactory<SyncServiceState>()
        {
            @Override
            public SyncServiceState tryExtractFrom(Intent intent)
            {
                return IntentPackableHelper.tryExtractFrom(intent, SyncServiceState.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent)
    {
        return null;
    }

    /**
     * Overwrites rather than merges: a command missing from the wish clears its flag, so a wish
     * holding only SyncNow gives syncNow true and resets downSyncKnowledge and
     * updateRecommendations to false; isTimeToSynchronize and showNotifications are left as they
     * were.
     */
    public void updateFrom(SyncWish arguments)
    {
        this.syncNow = arguments.requires(SyncCommand.SyncNow);
        this.downSyncKnowledge = arguments.requires(SyncCommand.SyncKnowledge);
        this.updateRecommendations = arguments.requires(SyncCommand.UpdateRecommendations);
    }

    public void updateTimeToSync(boolean isTimeToDownSync)
    {
        this.isTimeToSynchronize = isTimeToDownSync;
    }

    public enum ExecutionState
    {
        Initial, StartingUp, Executing;
    }

    public void setExecuting()
    {
        this.executionState = ExecutionState.Executing;
    }
}
