/*
 * Persists one value for each pair of an EnumIdent and an item of its registered IntEnum class, as
 * a BucketCore row addressed by a single integer key built from both ids. The constructor checks
 * the pair and computes that key and a debug label once; nothing else is held, so every getter,
 * setter and increment goes back to the DAO through getOrCreateBucketCore. Reads create the row
 * when it is missing, so only exist() looks without inserting. Writes pass DbSaveMode.Immediately,
 * so each set or increment is saved at once.
 */
package co.syvizo.m.application.buckets;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * Stores a single value, keyed by an EnumIdent and an item of the enum class it names.
 *
 * Usage:
 * - EnumBucket bucket = new EnumBucket(EnumIdent.ShoutbarType, someShoutbarType)
 * - bucket.getInt();
 */
public class EnumBucket {
    private static final LLog LOG = LLogImpl.getLogger(EnumBucket.class, true);

    /**
     * Sub-key ids are limited to 1..999 so that the secondary id never spills into the primary's
     * thousands: ident 3 with item id 7 gives key 3007, and no other pair can produce it.
     */
    private static final int MASK_SIZE = 1000;

    private final int primaryKey;
    private final int secondaryKey;
    private final int mergedKey;
    private final String primaryKeyDebug;
    private final String secondaryKeyDebug;
    private final String mergedKeyDebug;


    public EnumBucket(EnumIdent ident, IntEnum subKey) {
        // Compares runtime classes, so a sub-key from any enum other than the one registered on
        // the ident is rejected before any key is built.
        if (ident.getEnumClass() != subKey.getClass()) {
            throw new IllegalArgumentException("primary enum class: " + ident.getEnumClass() +
                    " must match secondary class: " + subKey.getClass());
        }

        // Together with the next check this keeps the secondary id in 1..999.
        if (subKey.getEnumId() == 0) {
            throw new IllegalArgumentException(subKey.getClass() + " have to start with enum id 1");
        }

        if (subKey.getEnumId() >= MASK_SIZE) {
            throw new IllegalArgumentException(subKey.getClass() + " can not have an enum id bigger than " + MASK_SIZE);
        }

        primaryKey = ident.getEnumId();
        secondaryKey = subKey.getEnumId();

        // Worked example: primary 46, secondary 12 gives 46 * 1000 + 12 = 46012.
        mergedKey = (primaryKey * MASK_SIZE) + secondaryKey;
        primaryKeyDebug = ident.name();
        secondaryKeyDebug = BucketCore.getAndAdjustDebugLogKey(getDebugKey(subKey));
        mergedKeyDebug = primaryKeyDebug + "." + secondaryKeyDebug;
    }

    private static SemperDao<BucketCore> getDao() {
        return DaoManager.getBucketCoreDao();
    }

    /**
     * Gives the constant's name for enum sub-keys and the fully qualified class name for anything
     * else.
     */
    private static String getDebugKey(Object subKey) {
        if (subKey instanceof Enum<?>) {
            return ((Enum<?>) subKey).name();
        }

        return subKey.getClass().getName();
    }

    /**
     * Set this key to 0, for a cheap reset.
     * Same as set(Long.valueOf(0l)
     */
    public void clearLong() {
        // Creates the row first if it does not exist yet, then stores 0 as a long.
        this.set(Long.valueOf(0l));
    }

    public boolean exist() {
        SemperDao<BucketCore> dao = getDao();
        // Checks by merged key without creating a row, unlike the getters, which insert a missing
        // row.
        boolean exists = dao.idExists(mergedKey);
        LOG.i("exists | " + this);
        return exists;
    }

    public boolean getBool() {
        BucketCore core = this.getOrCreateBucketCore();
        boolean bool = core.getBool();
        return bool;
    }

    protected String getCompoundKeyDebug() {
        return this.mergedKeyDebug;
    }

    public double getDouble() {
        BucketCore core = this.getOrCreateBucketCore();
        return core.getDouble();
    }

    public int getInt() {
        return this.getOrCreateBucketCore().getInt();
    }

    public long getLong() {
        return getOrCreateBucketCore().getLong();
    }

    /**
     * Queries by merged key on every call. On a miss it builds a new BucketCore with the key and
     * debug label and inserts it through the DAO; on a hit it puts the debug label back on the
     * loaded row for logging.
     */
    protected BucketCore getOrCreateBucketCore() {
        BucketCore bucket = getDao().queryForId(mergedKey);
        if (bucket == null) {
            LOG.i("getOrCreate CREATE BucketCore for " + mergedKey);

            bucket = new BucketCore(mergedKey, mergedKeyDebug);

            getDao().create(bucket);
        } else {
            LOG.d("getOrCreate GET BucketCore for " + mergedKey);
            bucket.setKeyDebugForLog(mergedKeyDebug);
        }

        return bucket;
    }

    public long getUpdatedAt() {
        BucketCore core = this.getOrCreateBucketCore();
        return core.getUpdatedAtDevice();
    }

    /**
     * Check if the Value in this Bucket was updated within a timeframe
     * @param offset Offset is in MS, not in Timestamp
     */
    public boolean hasUpToDateValue(long offset) {

        // Per the method's contract the offset is a duration in ms; a value rejected by
        // isInvalidOffset is reported and counts as not up to date.
        if (TimeValueUtils.isInvalidOffset(offset)) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Provide offset, not timestamp"));
            return false;
        }

        long now = System.currentTimeMillis();

        // Up to date unless the last update lies before the cutoff. Example: with offset 60000 and
        // an update 30 s ago, the update is after now - 60000, so the result is true.
        if (!getOrCreateBucketCore().wasUpdatedBefore(now - offset)) {
            LOG.i("hasUpToDateValue");
            return true;
        }
        else {
            LOG.v("hasUpToDateValue - too old");
            return false;
        }
    }

    public void incInt() {
        BucketCore core = this.getOrCreateBucketCore();
        core.incInt(DbSaveMode.Immediately);
    }

    public void incLong() {
        BucketCore core = this.getOrCreateBucketCore();
        core.incLong(DbSaveMode.Immediately);
    }

    public void incLongBy(long toAdd) {
        // Read and write are two separate getOrCreateBucketCore round trips; a missing row is
        // created by the read and then set to toAdd.
        long newLong = this.getLong() + toAdd;
        set(newLong);
    }


    /*################################
        set
     ################################*/

    public void set(Boolean bool) {
        this.getOrCreateBucketCore().set(bool, DbSaveMode.Immediately);
    }

    public void set(Double aDouble) {
        this.getOrCreateBucketCore().set(aDouble, DbSaveMode.Immediately);
    }

    public void set(Integer anInt) {
        this.getOrCreateBucketCore().set(anInt, DbSaveMode.Immediately);
    }

    public void set(Long aLong) {
        this.getOrCreateBucketCore().set(aLong, DbSaveMode.Immediately);
    }

    /*################################
        To String
     ################################*/

    @Override
    public String toString() {
        UybStringBuilder uybb = UybStringBuilder.autoNewlines();
        uybb.first("HashBucket");

        uybb.append("primaryKey", primaryKey);
        uybb.append("primaryKeyDebug", primaryKeyDebug);
        uybb.append("secondaryKey", secondaryKey);
        uybb.append("secondaryKeyDebug", secondaryKeyDebug);

        return uybb.toString();
    }

    /*################################
        Touch
     ################################*/

    /**
     * Creates the bucket if it is missing, otherwise saves it again.
     */
    public void touchOrCreate() {
        // getOrCreateBucketCore inserts a missing row; saveNow then writes the row again whether
        // it was new or existing.
        this.getOrCreateBucketCore().saveNow();
    }
}
