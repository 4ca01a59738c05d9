/*
 * Declares one download statistic row: setters fill the counts and flags, the annotated fields
 * become ORMLite columns, and print() writes all values in one debug log line.
 */
package co.syvizo.advertisement.statistics;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.Date;

/**
 * ORMLite table of ad downloads, one row a download run of a provider.
 */
@DatabaseTable(tableName = AdvertisementDownloadStatisticObject.TABLE_NAME)
public class AdvertisementDownloadStatisticObject extends SequentialModelParent {

    /**
     * Logger tagged with this class, used only by print().
     */
    private static final LLog LOG = LLogImpl.getLogger(AdvertisementDownloadStatisticObject.class);

    /**
     * A public constant, so the annotation and other code name the same table.
     */
    public static final String TABLE_NAME = "advertisement_downloads";

    @DatabaseField
    private String provider;

    @DatabaseField
    private String connectionType;

    /**
     * Set when the object is built, so a new row carries its creation time unless the caller or
     * ORMLite loading replaces it.
     */
    @DatabaseField
    private Date time = new Date();

    @DatabaseField
    private int preCacheCount;

    @DatabaseField
    private int requestCount;

    @DatabaseField
    private int responseCount;

    @DatabaseField
    private int deletedCount;

    /**
     * False until setSuccessful(true) is called.
     */
    @DatabaseField
    private boolean successful;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public int getPreCacheCount() {
        return preCacheCount;
    }

    public void setPreCacheCount(int preCacheCount) {
        this.preCacheCount = preCacheCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getResponseCount() {
        return responseCount;
    }

    public void setResponseCount(int responseCount) {
        this.responseCount = responseCount;
    }

    public void setDeletedCount(int deletedCount) {
        this.deletedCount = deletedCount;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void print() {
        // String concatenation prints "null" for a provider or connection type never set.
        LOG.d("Download of " + provider + " over " + connectionType + ": requests " + requestCount
                + ", responses " + responseCount + ", pre-cached " + preCacheCount + ", deleted "
                + deletedCount + ", successful " + successful);
    }
}
