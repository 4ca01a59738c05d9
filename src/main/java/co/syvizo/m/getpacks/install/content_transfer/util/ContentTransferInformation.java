/*
 * Carries the settings one pack transfer needs. These are the connection on which the statements
 * run, the local and remote schema names that qualify the target and source tables, and the pack's
 * author and content kind ids that fill in missing kinds. All fields are final and set only by the
 * constructor, so one instance can be shared across transfers.
 */
package co.syvizo.m.getpacks.install.content_transfer.util;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

public class ContentTransferInformation {

    private final SQLiteDatabase database;
    private final String localDbName;
    private final String remoteDbName;
    private final int packAuthorKindId;
    private final int packContentKindId;

    public ContentTransferInformation(@NonNull SQLiteDatabase database, @NonNull String localDbName,
                                      @NonNull String remoteDbName, int packAuthorKindId, int packContentKindId) {
        this.database = database;
        this.localDbName = localDbName;
        this.remoteDbName = remoteDbName;
        this.packAuthorKindId = packAuthorKindId;
        this.packContentKindId = packContentKindId;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public String getLocalDbName() {
        return localDbName;
    }

    public int getPackAuthorKindId() {
        return packAuthorKindId;
    }

    public int getPackContentKindId() {
        return packContentKindId;
    }

    public String getRemoteDbName() {
        return remoteDbName;
    }
}
