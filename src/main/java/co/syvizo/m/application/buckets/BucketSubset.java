/*
 * Stores a secondary value slot under a BucketCore row in the buckets_subset table. Each slot is
 * keyed either by an IntEnum, whose class name goes into subEnumDebug and whose id goes into
 * subEnumId, or by a free string in subStringKey. The value columns, getter defaults and
 * DbSaveMode handling follow the same pattern as BucketCore. Unlike BucketCore, saveNow inserts a
 * row that has no id yet and updates it afterwards. The owning core has to be stored before a
 * subset is built, because its id is the foreign key, and verifySubKey lets callers report a key
 * that differs from the stored one.
 */
package co.syvizo.m.application.buckets;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "buckets_subset")
public class BucketSubset extends SequentialModelParent
{
    private static final LLog LOG = LLogImpl.getLogger(BucketSubset.class, true);

    // ~~ Database
    public static final String SUB_ENUM_DEBUG = "subEnumDebug";
    public static final String STRING_A = "stringA";
    public static final String LONG_A = "longA";
    public static final String INT_A = "intA";
    public static final String BOOL_A = "boolA";
    public static final String DOUBLE_A = "doubleA";
    public static final String FLOAT_A = "floatA";
    public static final String CORE_ID = "coreId";
    public static final String SUB_ENUM_ID = "subEnumId";
    public static final String SUB_STRING_KEY = "subStringKey";

    // ~~ Table columns
    @DatabaseField(columnName = BucketSubset.SUB_ENUM_DEBUG)
    private String  subEnumDebug = null;

    @DatabaseField(columnName = BucketSubset.STRING_A, index = true)
    private String  stringA      = null;

    @DatabaseField(columnName = BucketSubset.LONG_A)
    private Long    longA        = null;

    @DatabaseField(columnName = BucketSubset.INT_A)
    private Integer intA         = null;

    /**
     * Defaults to false rather than null, so hasBool() is true for a fresh subset.
     */
    @DatabaseField(columnName = BucketSubset.BOOL_A)
    private Boolean boolA        = false;

    @DatabaseField(columnName = BucketSubset.DOUBLE_A)
    private Double  doubleA      = null;

    @DatabaseField(columnName = BucketSubset.FLOAT_A)
    private Float   floatA       = null;

    /**
     * subEnumId and core share the index name coreId_subEnumId_idx, so ORMLite builds one
     * composite index over both columns. String-keyed rows leave subEnumId at 0.
     */
    @DatabaseField(columnName = BucketSubset.SUB_ENUM_ID, index = true, indexName = "coreId_subEnumId_idx")
    private int    subEnumId;

    /**
     * Foreign field: only the core's id is written to the coreId column.
     */
    @DatabaseField(columnName = BucketSubset.CORE_ID, foreign = true, index = true, indexName = "coreId_subEnumId_idx")
    private BucketCore core;

    /**
     * Set only by the String constructor and left null for enum-keyed rows, so
     * verifySubKey(String) only warns on those rows.
     */
    @DatabaseField(columnName = BucketSubset.SUB_STRING_KEY)
    private String subStringKey;


    /**
     * A core id of 0 means the core has no row yet, so there is no foreign key to store, and that
     * case is reported through ExceptionHandler. The key is formed from the IntEnum's runtime
     * class name and its getEnumId value.
     */
    public BucketSubset(BucketCore coreLevel, IntEnum subEnumKey)
    {
        if (coreLevel.getId() == 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("BucketCore must be stored first"));
        }

        this.core = coreLevel;
        this.subEnumDebug = subEnumKey.getClass().getName();
        this.subEnumId = subEnumKey.getEnumId();
    }

    /**
     * Records java.lang.String's name as subEnumDebug. No IntEnum can have that runtime class, so
     * verifySubKey(IntEnum) on such a row always reports a mismatch.
     */
    public BucketSubset(BucketCore coreLevel, String secondaryStringKey)
    {
        if (coreLevel.getId() == 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("BucketCore must be stored first"));
        }

        this.core = coreLevel;
        this.subEnumDebug = String.class.getName();
        this.subStringKey = secondaryStringKey;
    }

    /**
     * ORMLite
     */
    private BucketSubset() { };

    private static SemperDao<BucketSubset> getDao()
    {
        return DaoManager.getBucketSubsetDao();
    }

    /**
     * Only Immediately writes through saveNow; Manual leaves the change for a later saveNow. A
     * null mode throws NullPointerException from the switch.
     */
    private void storeIfRequested(DbSaveMode dbSaveMode)
    {
        switch (dbSaveMode)
        {
            case Immediately:
                saveNow();
                break;
            case Manual:
                break;
            default:
                break;
        }
    }

    /**
     * Unset columns map to false, 0, 0.0 or "", so use has or tryGet to tell unset apart from a
     * stored default.
     */
    public boolean getBool()
    {
        Boolean boolOrNull = tryGetBool();
        if (null == boolOrNull)
        {
            // Not stored -> false
            return false;
        }
        else
        {
            return boolOrNull;
        }
    }

    public double getDouble()
    {
        Double doubleOrNull = tryGetDouble();
        if (null == doubleOrNull)
        {
            // Not stored -> 0.0d
            return 0.0d;
        }
        else
        {
            return doubleOrNull;
        }
    }

    public int getInt()
    {
        Integer integerOrNull = tryGetInt();
        if (null == integerOrNull)
        {
            // Not stored -> 0
            return 0;
        }
        else
        {
            return integerOrNull;
        }
    }

    public long getLong()
    {
        Long longOrNull = tryGetLong();
        if (null == longOrNull)
        {
            // Not stored -> 0
            return 0L;
        }
        else
        {
            return longOrNull;
        }
    }

    public String getString()
    {
        String stringOrNull = tryGetString();
        if (null == stringOrNull)
        {
            // Not stored -> ""
            return "";
        }
        else
        {
            return stringOrNull;
        }
    }

    /**
     * Each presence check also logs the core id at verbose level, which dereferences core. Both
     * public constructors set core, and they fail earlier on a null core.
     */
    public boolean hasBool()
    {
        boolean hasValue = boolA != null;
        LOG.v("coreId = " + core.getId() + " hasBool() | " + hasValue);
        return hasValue;
    }

    public boolean hasDouble()
    {
        boolean hasValue = doubleA != null;
        LOG.v("coreId = " + core.getId() + " hasDouble() | " + hasValue);
        return hasValue;
    }

    public boolean hasFloat()
    {
        boolean hasValue = floatA != null;
        LOG.v("coreId = " + core.getId() + " hasFloat() | " + hasValue);
        return hasValue;
    }

    public boolean hasInt()
    {
        boolean hasValue = intA != null;
        LOG.v("coreId = " + core.getId() + " hasInt() | " + hasValue);
        return hasValue;
    }

    public boolean hasLong()
    {
        boolean hasValue = longA != null;
        LOG.v("coreId = " + core.getId() + " hasLong() | " + hasValue);
        return hasValue;
    }

    public boolean hasString()
    {
        boolean hasValue = stringA != null;
        LOG.v("coreId = " + core.getId() + " hasString() | " + hasValue);
        return hasValue;
    }

    /**
     * hasInt decides between adding one, for example 7 becomes 8, and starting at 1.
     * Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    public void incInt(DbSaveMode dbSaveMode)
    {
        if (this.hasInt())
        {
            this.intA += 1;
        }
        else
        {
            intA = 1;
        }

        LOG.v("coreId = " + core.getId() + " incInt() | " + intA);
        storeIfRequested(dbSaveMode);
    }

    public void incLong(DbSaveMode dbSaveMode)
    {
        if (this.hasLong())
        {
            ++this.longA;
        }
        else
        {
            longA = 1L;
        }
        LOG.v("coreId = " + core.getId() + " incLong() | " + longA);
        storeIfRequested(dbSaveMode);
    }

    /**
     * An id above 0 means the row exists, so it is updated. An id of 0 or below means the row is
     * inserted with create. A Manual caller that never invokes this leaves the subset unstored.
     */
    public void saveNow()
    {
        if (this.getId() > 0)
        {
            LOG.v("coreId = " + core.getId() + " saveNow() | UPDATE");
            getDao().update(this);
        }
        else
        {
            getDao().create(this);
            LOG.v("coreId = " + core.getId() + " saveNow() | CREATE");
        }
    }

    /**
     * The Boolean, Double and Integer setters return this for chaining, while the Long and String
     * setters return nothing.
     */
    public BucketSubset set(Boolean val, DbSaveMode dbSaveMode)
    {
        LOG.d("coreId = " + core.getId() + " set() | " + val);
        this.boolA = val;
        storeIfRequested(dbSaveMode);
        return this;
    }

    public BucketSubset set(Double val, DbSaveMode dbSaveMode)
    {
        LOG.d("coreId = " + core.getId() + " set() | " + val);
        this.doubleA = val;
        storeIfRequested(dbSaveMode);
        return this;
    }

    public BucketSubset set(Integer val, DbSaveMode dbSaveMode)
    {
        LOG.d("coreId = " + core.getId() + " set() | " + val);
        this.intA = val;
        storeIfRequested(dbSaveMode);
        return this;
    }

    /**
     * Unlike the other setters, this one writes no log line.
     */
    public void set(Long val, DbSaveMode dbSaveMode)
    {
        this.longA = val;
        storeIfRequested(dbSaveMode);
    }

    public void set(String val, DbSaveMode dbSaveMode)
    {
        LOG.d("coreId = " + core.getId() + " set() | " + val);
        this.stringA = val;
        storeIfRequested(dbSaveMode);
    }



    /**
     * The tryGet methods return the raw field, with null meaning no value was set.
     */
    public Boolean tryGetBool()
    {
        return boolA;
    }

    public Double tryGetDouble()
    {
        return doubleA;
    }

    public Integer tryGetInt()
    {
        return intA;
    }

    public Long tryGetLong()
    {
        return longA;
    }

    public String tryGetString()
    {
        return stringA;
    }

    /**
     * Verifies the key (previously stored in database and current one)
     * @param currentKey
     */
    public void verifySubKey(IntEnum currentKey)
    {
        // A row without subEnumDebug cannot be checked and only produces a develop-level warning.
        // Otherwise the stored class name must equal the current key's runtime class name; a row
        // created with one enum type and checked with another logs both names and reports an
        // IllegalArgumentException.
        if (this.subEnumDebug != null)
        {
            if (this.subEnumDebug.equals(currentKey.getClass().getName()) == false)
            {
                LOG.e("Old key: " + subEnumDebug);
                LOG.e("New key: " + currentKey.getClass().getName());
                ExceptionHandler.logAndSendException(new IllegalArgumentException("You cant use different enums as secondary key"));
            }
        }
        else
        {
            LOG.warn_develop("subEnumDebug == NULL, cant verify");
        }
    }

    /**
     * Analog to above, but for String instead of IntEnum
     * @param otherString
     */
    public void verifySubKey(String otherString)
    {
        // Compares with equals against the stored string key, so a null otherString never matches
        // a non-null stored key and is reported as a mismatch.
        if (this.subStringKey != null)
        {
            if (this.subStringKey.equals(otherString) == false)
            {
                LOG.e("Old subStringKey: " + subStringKey);
                LOG.e("New otherString: " + otherString);
                ExceptionHandler.logAndSendException(new IllegalArgumentException("You cant use different enums as secondary key"));
            }
        }
        else
        {
            LOG.warn_develop("subStringKey == NULL, cant verify");
        }
    }
}
