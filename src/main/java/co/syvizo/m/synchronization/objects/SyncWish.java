/*
 * Describes one synchronization request: the set of SyncCommands wanted, when it was created and,
 * through Wish, where it came from. It travels between components packed into an Intent through
 * IntentPackableHelper using its Jackson-annotated fields, and the receiving side rebuilds it with
 * extractFrom. SyncServiceState.updateFrom reads it through requires.
 */
package co.syvizo.m.synchronization.objects;

import android.content.Intent;

import co.syvizo.m.application.misc.Wish;
import co.syvizo.m.application.misc.WishSource;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;

public class SyncWish extends Wish implements IntentPackable
{

    /**
     * A set, so adding the same command twice has no effect; both addCommand and the boolean
     * constructor add here.
     */
    @JsonProperty
    private HashSet<SyncCommand> requestedCommands = new HashSet<SyncCommand>();

    @JsonProperty
    private long createdAt;

    /**
     * Stamps the creation time that getAgeInMillis measures from.
     */
    private SyncWish()
    {
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Calls this() first so createdAt is set, then each true flag adds its command; for example
     * (true, false, true) yields {SyncNow, SyncKnowledge}.
     */
    private SyncWish(boolean syncNow, boolean updateRecommendations, boolean downSyncKnowledge)
    {
        this();
        if (syncNow) { this.requestedCommands.add(SyncCommand.SyncNow); }
        if (updateRecommendations) { this.requestedCommands.add(SyncCommand.UpdateRecommendations); }
        if (downSyncKnowledge) { this.requestedCommands.add(SyncCommand.SyncKnowledge); }
    }

    public static SyncWish create()
    {
        return new SyncWish();
    }

    public static SyncWish create(boolean syncNow, boolean updateRecommendations, boolean downSyncKnowledge)
    {
        return new SyncWish(syncNow, updateRecommendations, downSyncKnowledge);
    }

    /**
     * Overridden to narrow the return type so calls chain, as in
     * SyncWish.create().setSource(source).addCommand(SyncCommand.SyncNow).
     */
    @Override
    public SyncWish setSource(WishSource wishSource)
    {
        super.setSource(wishSource);
        return this;
    }

    public static SyncWish extractFrom(Intent intent)
    {
        return new IntentPackable.TolerantFactory<SyncWish>()
        {
            @Override
            public SyncWish tryExtractFrom(Intent intent)
            {
                return IntentPackableHelper.tryExtractFrom(intent, SyncWish.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent)
    {
        return IntentPackableHelper.putInto(intent, this);
    }

    /**
     * Echoes go out only for wishes whose source Wish.isUserSource reports as the user.
     */
    public boolean shouldSendEchos()
    {
        return this.isUserSource();
    }

    public boolean requires(SyncCommand command)
    {
        return this.requestedCommands.contains(command);
    }

    public SyncWish addCommand(SyncCommand command)
    {
        this.requestedCommands.add(command);
        return this;
    }

    /**
     * Wall-clock difference, so a system clock change between creation and this call can make the
     * age skewed or negative.
     */
    public long getAgeInMillis()
    {
        return System.currentTimeMillis() - this.createdAt;
    }
}
