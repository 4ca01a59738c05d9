/*
 * Adds a second level of rows, BucketSubset, below the parent BucketCore of an EnumBucket. Each
 * subset is addressed by the parent's id together with either an IntEnum id (subEnumId) or a
 * string (subStringKey). Every operation first resolves the parent through getOrCreateBucketCore,
 * which creates it if missing, then queries subsets by coreId with an ORMLite QueryBuilder. Reads
 * return false or 0 for a missing subset without creating one, while increments, sets and
 * putOrTouch create it. SQLExceptions, and null keys where checked, are reported to
 * ExceptionHandler and swallowed, so callers get the default value or a silent no-op.
 */
package co.syvizo.m.application.buckets;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * Adds <b>sub keys</b>, given as IntEnum or String, below a single bucket.
 */
public class ExtendedBucket extends EnumBucket {

    private static final LLog LOG = LLogImpl.getLogger(ExtendedBucket.class, true);

    public ExtendedBucket(EnumIdent ident, IntEnum subKey) {
        super(ident, subKey);
    }

    private static SemperDao<BucketSubset> getDao() {
        return DaoManager.getBucketSubsetDao();
    }

    /**
     * Looks the subset up by enum id. On a miss it constructs a new BucketSubset tied to the
     * parent core; no DAO insert happens here, and callers follow up with a save-mode write.
     */
    private BucketSubset getOrCreateSubset(IntEnum subKey) throws SQLException {
        BucketSubset subset = getSubset(subKey);

        if (subset != null) {
            // verifySubKey runs only while the clock reads below this fixed epoch-ms constant;
            // after that, a found subset is returned without the check.
            if (System.currentTimeMillis() < 1461228360408L) {
                subset.verifySubKey(subKey);
            }

        }
        else {
            subset = new BucketSubset(getOrCreateBucketCore(), subKey);
        }
        return subset;
    }

    /**
     * Same as getOrCreateSubset, but keyed by the string column.
     */
    private BucketSubset getOrCreateSubsetByString(String subKey) throws SQLException {
        BucketSubset subset = getSubsetByString(subKey);

        if (subset != null) {
            if (System.currentTimeMillis() < 1461228360408L) {
                subset.verifySubKey(subKey);
            }

        }
        else {
            subset = new BucketSubset(getOrCreateBucketCore(), subKey);
        }

        return subset;
    }

    /**
     * Uses getOrCreateBucketCore, so even a plain read inserts the parent row when it is absent.
     */
    private int getParentId() {
        return this.getOrCreateBucketCore().getId();
    }

    private BucketSubset getSubset(IntEnum subKey) throws SQLException {
        QueryBuilder<BucketSubset, Integer> builder
                = getDao().queryBuilder();

        // A subset belongs to exactly one parent (coreId) and is matched by the enum id alone, not
        // by the enum's class.
        builder.where()
                .eq("coreId", getParentId())
                .and()
                .eq("subEnumId", subKey.getEnumId());

        // queryForFirst yields null when nothing matches, which the callers treat as "not set".
        return builder.queryForFirst();
    }

    private BucketSubset getSubsetByString(String subKey) throws SQLException {
        QueryBuilder<BucketSubset, Integer> builder
                = getDao().queryBuilder();

        // String keys live in subStringKey, a separate column from enum ids, so one subset is not
        // found by the other kind of key.
        builder.where()
                .eq("coreId", getParentId())
                .and()
                .eq("subStringKey", subKey);

        return builder.queryForFirst();
    }

    /**
     * Produces "SimpleName.id", e.g. item id 7 of a class named ShoutbarType gives
     * "ShoutbarType.7". hasSubKey(IntEnum) and putOrTouch(IntEnum) go through this string, so they
     * work on the string-keyed subsets, not on those written by set(IntEnum, ...) or
     * incInt(IntEnum).
     */
    private static String mapSubKeyToString(IntEnum subKey) {
        return subKey.getClass().getSimpleName() + "." + subKey.getEnumId();
    }

    public boolean getBool(IntEnum subKey) {
        try {
            BucketSubset subset = getSubset(subKey);
            // A missing subset reads as false and is not created.
            return subset != null ? subset.getBool() : false;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    /**
     * @return 0 if there is an exception
     */
    public long getCount(BucketInsight insight) {
        // Counts the parent's subsets whose column for the chosen type is non-null. Example: three
        // subsets with intA set and one with only longA gives 3 for SubEnum_CountAll_Int.
        try {
            QueryBuilder<BucketSubset, Integer> builder = getDao().queryBuilder();

            Where<BucketSubset, Integer> where = builder.where().eq("coreId", this.getParentId());

            long count;
            switch (insight) {
                case SubEnum_CountAll_Bool:
                    count = where.and().isNotNull("boolA").countOf();
                    break;
                case SubEnum_CountAll_Double:
                    count = where.and().isNotNull("doubleA").countOf();
                    break;
                case SubEnum_CountAll_Float:
                    count = where.and().isNotNull("floatA").countOf();
                    break;
                case SubEnum_CountAll_Int:
                    count = where.and().isNotNull("intA").countOf();
                    break;
                case SubEnum_CountAll_Long:
                    count = where.and().isNotNull("longA").countOf();
                    break;
                case SubEnum_CountAll_String:
                    count = where.and().isNotNull("stringA").countOf();
                    break;
                default:
                    // An insight without a case here is reported and counted as 0 instead of
                    // throwing.
                    ExceptionHandler.logAndSendException(new IllegalArgumentException("Missed case: " + insight));
                    count = 0;
            }

            return count;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    public int getInt(IntEnum subKey) {
        try {
            BucketSubset subset = getSubset(subKey);
            return subset != null ? subset.getInt() : 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    public long getLong(IntEnum subKey) {
        try {
            BucketSubset subset = getSubset(subKey);
            return subset != null ? subset.getLong() : 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    public long getLong(String subKey) {
        // A null string key is reported and reads as 0; no query is made.
        if (subKey == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL is not a valid key for subsets"));
            return 0;
        }

        try {
            BucketSubset subset = getSubsetByString(subKey);
            return subset != null ? subset.getLong() : 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * @param offset Offset is in MS, not in Timestamp
     */
    public boolean hasOutdatedValue(long offset) {
        // Pure negation, so an offset that hasUpToDateValue rejects (returning false) makes this
        // return true.
        return ! hasUpToDateValue(offset);
    }

    public boolean hasSubKey(IntEnum subKey) {
        // Checks the string form from mapSubKeyToString, not the subEnumId column.
        return hasSubKey(mapSubKeyToString(subKey));
    }

    public boolean hasSubKey(String key) {
        if (key == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL is not a valid key"));
            return false;
        }

        try {
            BucketSubset subset = getSubsetByString(key);
            // Only existence matters here; the stored value is not inspected.
            return subset != null ? true : false;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public void incInt(IntEnum subKey) {
        if (subKey == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL is not a valid key"));
            return;
        }

        try {
            BucketSubset subset = getOrCreateSubset(subKey);
            // Creates the subset if needed; the increment is saved at once.
            subset.incInt(DbSaveMode.Immediately);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public void incInt(String subKey) {
        if (subKey == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL is not a valid key"));
            return;
        }

        try {
            BucketSubset subset = getOrCreateSubsetByString(subKey);
            subset.incLong(DbSaveMode.Immediately);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public void incLong(IntEnum subKey) {
        if (subKey == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL is not a valid key"));
            return;
        }

        try {
            BucketSubset subset = getOrCreateSubset(subKey);
            subset.incLong(DbSaveMode.Immediately);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public void incLong(String subKey) {
        if (subKey == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL is not a valid key"));
            return;
        }

        try {
            BucketSubset subset = getOrCreateSubsetByString(subKey);
            subset.incLong(DbSaveMode.Immediately);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public void putOrTouch(IntEnum subKey) {
        // Stores under the string form "SimpleName.id", so a later hasSubKey with the same IntEnum
        // finds it.
        this.putOrTouch(mapSubKeyToString(subKey));
    }

    public void putOrTouch(String subKey) {
        if (subKey == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL is not a valid key"));
            return;
        }

        try {
            BucketSubset subset = getOrCreateSubsetByString(subKey);
            // For a new subset this first save writes it; for an existing one it writes it again.
            subset.saveNow();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Stores by enum id; getInt(IntEnum) reads it back.
     */
    public void set(IntEnum subKey, int val) {
        try {
            BucketSubset subset = getOrCreateSubset(subKey);
            subset.set(Integer.valueOf(val), DbSaveMode.Immediately);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public void set(IntEnum subKey, long val) {
        try {
            BucketSubset subset = getOrCreateSubset(subKey);
            subset.set(Long.valueOf(val), DbSaveMode.Immediately);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public void set(IntEnum subKey, boolean val) {
        try {
            BucketSubset subset = getOrCreateSubset(subKey);
            subset.set(Boolean.valueOf(val), DbSaveMode.Immediately);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Stores under the string key; getLong(String) reads it back.
     */
    public void set(String subKey, long val) {
        if (subKey == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL is not a valid key"));
            return;
        }

        try {
            BucketSubset subset = getOrCreateSubsetByString(subKey);
            subset.set(Long.valueOf(val), DbSaveMode.Immediately);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

}
