/*
 * Persists one keyed value slot per row of the buckets_core table through ORMLite, with nullable
 * string, long, int, boolean, double and float columns. Callers can read through getters that map
 * an unset column to false, 0, 0.0 or "", read the raw nullable value through the try methods, or
 * test presence with the has methods. Every mutator takes a DbSaveMode: Immediately writes the row
 * at once via saveNow, while Manual keeps the change in memory until the caller invokes saveNow.
 * keyDebug is stored with the row, and a shortened in-memory form of it prefixes the log lines.
 */
package co.syvizo.m.application.buckets;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.NonSequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "buckets_core")
public class BucketCore extends NonSequentialModelParent
{
    private static final LLog LOG = LLogImpl.getLogger(BucketCore.class, true);
    private static final boolean EXTRA_VERBOSE_LOG = false;

    // ~ Database
    public static final String KEY_DEBUG = "keyDebug";
    public static final String STRING_A = "stringA";
    public static final String LONG_A = "longA";
    public static final String INT_A = "INT_A";
    public static final String BOOL_A = "boolA";
    public static final String DOUBLE_A = "doubleA";
    public static final String FLOAT_A = "floatA";

    // ~ Table columns
    @DatabaseField(columnName = BucketCore.KEY_DEBUG)
    private String  keyDebug    = null;
    /**
     * Not a database column, so it is filled only by the public constructor or by
     * setKeyDebugForLog. A row loaded through the no-arg constructor logs with a null prefix until
     * that setter runs.
     */
    private String keyDebugForLog;

    @DatabaseField(columnName = BucketCore.STRING_A)
    private String  stringA     = null;

    @DatabaseField(columnName = BucketCore.LONG_A)
    private Long    longA       = null;

    @DatabaseField(columnName = BucketCore.INT_A)
    private Integer intA        = null;

    /**
     * Starts as false rather than null, so a fresh object reports hasBool() true and tryGetBool()
     * false before any set.
     */
    @DatabaseField(columnName = BucketCore.BOOL_A)
    private Boolean boolA       = false;

    @DatabaseField(columnName = BucketCore.DOUBLE_A)
    private Double  doubleA     = null;

    @DatabaseField(columnName = BucketCore.FLOAT_A)
    private Float   floatA      = null;


    /**
     * coreLevel goes to the parent model. keyDebug must be non-null, because
     * getAndAdjustDebugLogKey calls startsWith on it.
     */
    public BucketCore(int coreLevel, String keyDebug)
    {
        super(coreLevel);
        this.keyDebug = keyDebug;
        this.keyDebugForLog = getAndAdjustDebugLogKey(keyDebug);
    }

    /**
     * Shortens a key for logging in two steps. If the key starts with EnumIdent's package name, it
     * drops as many leading characters as EnumIdent's full class name plus one separator; were
     * that class name "p.EnumIdent" (11 characters), "p.EnumIdent.X" would become "X". Then every
     * occurrence of the application package name followed by a dot is removed. A null key throws
     * NullPointerException.
     */
    public static String getAndAdjustDebugLogKey(String keyDebug)
    {
        if (keyDebug.startsWith(EnumIdent.class.getPackage().getName()))
        {
            keyDebug = keyDebug.substring(EnumIdent.class.getName().length() + 1);
        }

        if (keyDebug.contains(UYBApplication.class.getPackage().getName()))
        {
            keyDebug = keyDebug.replace(UYBApplication.class.getPackage().getName() + ".", "");
        }

        return keyDebug;
    }

    /**
     * ORMLite
     */
    private BucketCore() { };

    private static SemperDao<BucketCore> getDao()
    {
        return DaoManager.getBucketCoreDao();
    }

    /**
     * Only Immediately triggers saveNow; Manual and any other value leave the change in memory for
     * a later saveNow. A null mode throws NullPointerException from the switch.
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
     * The getters share one pattern: an unset column maps to a neutral default, so a caller cannot
     * tell unset from a stored false or zero without has or tryGet.
     */
    public boolean getBool()
    {
        Boolean boolOrNull = tryGetBool();

        LOG.d(keyDebugForLog + " getBool() | " + boolOrNull);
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

        LOG.d(keyDebugForLog + " getDouble() | " + doubleOrNull);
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

        LOG.d(keyDebugForLog + " getInt() | " + integerOrNull);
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

        LOG.d(keyDebugForLog + " getLong() | " + longOrNull);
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
        LOG.d(keyDebugForLog + " getString() | " + stringA);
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
     * The presence checks test the raw field for null, so set(null, ...) makes them return false
     * again.
     */
    public boolean hasBool()
    {
        return boolA != null;
    }

    public boolean hasDouble()
    {
        return doubleA != null;
    }

    public boolean hasFloat()
    {
        return floatA != null;
    }

    public boolean hasInt()
    {
        return intA != null;
    }

    public boolean hasLong()
    {
        return longA != null;
    }

    public boolean hasString()
    {
        return stringA != null;
    }

    /**
     * An unset counter starts at 1, and otherwise it grows by one, for example 4 becomes 5. Past
     * Integer.MAX_VALUE it wraps to Integer.MIN_VALUE under Java int arithmetic.
     */
    public void incInt(DbSaveMode dbSaveMode)
    {
        if (this.hasInt())
        {
            ++this.intA;
        }
        else
        {
            intA = 1;
        }

        LOG.v(keyDebugForLog + " incInt() | " + intA);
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

        LOG.i(keyDebugForLog + " incLong() | " + longA);
        storeIfRequested(dbSaveMode);
    }

    /**
     * Calls only update, never create, unlike BucketSubset.saveNow, which chooses between the two.
     */
    public void saveNow()
    {
        getDao().update(this);
    }

    /**
     * The Boolean, Double and Integer setters return this for chaining, while the Long and String
     * setters return nothing.
     */
    public BucketCore set(Boolean val, DbSaveMode dbSaveMode)
    {
        LOG.i(keyDebugForLog + " set() | " + val);
        this.boolA = val;
        storeIfRequested(dbSaveMode);
        return this;
    }

    public BucketCore set(Double val, DbSaveMode dbSaveMode)
    {
        this.doubleA = val;
        LOG.i(keyDebugForLog + " set() | doubleA " + doubleA);
        storeIfRequested(dbSaveMode);
        return this;
    }

    public BucketCore set(Integer val, DbSaveMode dbSaveMode)
    {
        LOG.i(keyDebugForLog + " set() | intA " + val);
        this.intA = val;
        storeIfRequested(dbSaveMode);
        return this;
    }

    public void set(Long val, DbSaveMode dbSaveMode)
    {
        this.longA = val;
        LOG.i(keyDebugForLog + " set() | longA = " + longA);
        storeIfRequested(dbSaveMode);
    }

    public void set(String val, DbSaveMode dbSaveMode)
    {
        LOG.i(keyDebugForLog + " set() | stringA " + val);
        this.stringA = val;
        storeIfRequested(dbSaveMode);
    }

    /**
     * Package-private way to restore the log prefix; the key goes through the same shortening as
     * in the constructor.
     */
    void setKeyDebugForLog(String keyDebugForLog)
    {
        this.keyDebugForLog = getAndAdjustDebugLogKey(keyDebugForLog);
    }

    @Override
    public String toString()
    {
        return keyDebug + " | " + super.toString();
    }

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
}
