/*
 * Overwrites a pack's author and content kind with the values from a details response. It records
 * the old and new values in an immediate update mode, and only when that mode reports changes does
 * it write the pack to the database and send an analytics event.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.database.model.DbUpdateMode;
import co.syvizo.m.application.database.model.DbUpdateModeEnum;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.events.analytics.GetPacksEvent;

import java.util.concurrent.CountDownLatch;

public class AuthorAndContentKind
{

    private final Pack pack;

    public AuthorAndContentKind(Pack pack)
    {
        this.pack = pack;
        CountDownLatch countDownLatch = new CountDownLatch(1);

        countDownLatch.countDown();
    }

    public static AuthorAndContentKind createFor(Pack pack)
    {
        return new AuthorAndContentKind(pack);
    }

    public void fixAuthorAndContentKind(GetPacksDetailsResponse detailsResponse)
    {
        // The mode is set up for immediate updates, so whether a write happens depends on
        // hasChanges.
        DbUpdateMode dbUpdateMode = DbUpdateMode.create(DbUpdateModeEnum.Immediately, pack);

        // This check runs before any field is touched, so a null response leaves the pack as it
        // was.
        if(null == detailsResponse) throw new IllegalArgumentException("detailsResponse can not be null");

        // The old values have to be recorded before the overwrite below, or the comparison would
        // see no difference.
        dbUpdateMode.setOld("authorKind", pack.authorKind);
        dbUpdateMode.setOld("contentKind", pack.contentKind);

        pack.authorKind = detailsResponse.getAuthorKind();
        pack.contentKind = detailsResponse.getContentKind();

        dbUpdateMode.setNew("authorKind", pack.authorKind);
        dbUpdateMode.setNew("contentKind", pack.contentKind);

        // The database write and the analytics event happen together or not at all.
        if (dbUpdateMode.shouldUpdateImmediately() && dbUpdateMode.hasChanges())
        {
            PackDao.update(pack);
            GetPacksEvent.get().fixAuthorAndContentKind(pack, detailsResponse);
        }
    }

}
