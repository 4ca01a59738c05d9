/*
 * Records one analytics event as a row of the analytics table and as a JSON object. Each event has
 * three int keys for category, action and label, plus two string, four long and two boolean slots
 * whose meaning depends on the event, and version fields for the build. Callers pass either raw
 * ints or IAnalyticsEnumToInt values; both routes fill the same fields, and null optional
 * arguments leave the slots at their defaults of 0, null or false. The copy constructor takes over
 * only the state of LinkedSequentialModelParent.
 */
package co.syvizo.database.model;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "analytics")
public class AnalyticsEntry extends LinkedSequentialModelParent
{
    public static final String LABEL_ENUM_ID = "labelKey";
    public static final String CATEGORY_ENUM_ID = "categoryKey";
    public static final String ACTION_ENUM_ID = "actionKey";

    public static final String STRING_A = "stringA";
    public static final String STRING_B = "stringB";

    public static final String NUMBER_A = "numberA";
    public static final String NUMBER_B = "numberB";
    public static final String NUMBER_C = "numberC";
    public static final String NUMBER_D = "numberD";

    public static final String FLAG_A = "flagA";
    public static final String FLAG_B = "flagB";

    public static final String CERT_ID = "certificateId";

    public static final String SOFTWARE_VERSION_ID = "softwareVersion";
    public static final String MAPPING_KEY = "mappingKey";
    public static final String FLAVOR_VERSION = "flavorVersion";
    /**
     * Private default feeding only the flavorVersion initializer below.
     */
    private static final int BEHAVIOUR_FLAVOR_VERSION = 1;

    public static final String ALGORITHM_VERSION = "algorithmVersion";
    public static final String ALGORITHM_FLAVOR = "algorithmFlavor";

    @JsonProperty("certificateId")
    @DatabaseField(columnName = CERT_ID)
    private int certId = 0;

    @JsonProperty("algorithmVersion")
    @DatabaseField(columnName = ALGORITHM_VERSION)
    private int algorithmVersion = 2;


    @JsonProperty("algorithmFlavor")
    @DatabaseField(columnName = ALGORITHM_FLAVOR)
    private int algorithmFlavor = 2;

    /**
     * Stored as a column with a default of 522. JSON output under saveSoftwareVersion comes from
     * getSoftwareVersion rather than from this field.
     */
    @DatabaseField(columnName = SOFTWARE_VERSION_ID)
    private int softwareVersion = 522;

    @JsonProperty("flavorVersion")
    @DatabaseField(columnName = FLAVOR_VERSION)
    private int flavorVersion = BEHAVIOUR_FLAVOR_VERSION;


    /**
     * The constructors here always set this to 0.
     */
    @JsonProperty("mappingKey")
    @DatabaseField(columnName = MAPPING_KEY)
    private         int mappingKey      =       0;

    @JsonProperty("categoryKey")
    @DatabaseField(columnName = CATEGORY_ENUM_ID)
    private         int categoryKey     =       0;

    @JsonProperty("actionKey")
    @DatabaseField(columnName = ACTION_ENUM_ID)
    private         int actionKey       =       0;

    @JsonProperty("labelKey")
    @DatabaseField(columnName = LABEL_ENUM_ID)
    private         int labelKey        =       0;

    @JsonProperty("stringA")
    @DatabaseField(columnName = STRING_A)
    private String  stringA             =       null;
    @JsonProperty("stringB")
    @DatabaseField(columnName = STRING_B)
    private String  stringB             =       null;

    @JsonProperty("numberA")
    @DatabaseField(columnName = NUMBER_A)
    private long    numberA             =       0;
    @JsonProperty("numberB")
    @DatabaseField(columnName = NUMBER_B)
    private long    numberB             =       0;
    @JsonProperty("numberC")
    @DatabaseField(columnName = NUMBER_C)
    private long    numberC             =       0;
    @JsonProperty("numberD")
    @DatabaseField(columnName = NUMBER_D)
    private long    numberD             =       0;

    @JsonProperty("flagA")
    @DatabaseField(columnName = FLAG_A)
    private boolean flagA               =       false;

    @JsonProperty("flagB")
    @DatabaseField(columnName = FLAG_B)
    private boolean flagB               =       false;

    private AnalyticsEntry()
    {
        // Only for ORMLite
    }

    /**
     * Shorthand that passes null for numberC and numberD and false for both flags, so those slots
     * keep 0 and false.
     */
    public AnalyticsEntry(int categoryKey, int actionKey, int labelKey, String optionalStringA, String optionalStringB, Long optionalNumberA, Long optionalNumberB)
    {
        this(categoryKey, actionKey, labelKey, optionalStringA, optionalStringB, optionalNumberA, optionalNumberB, null, null, false, false);
    }

    /**
     * Each Long is unboxed only when present, so a missing number stays 0. With optionalNumberA 5L
     * and optionalNumberB null, numberA becomes 5 and numberB stays 0. Strings are stored as
     * given, null included.
     */
    public AnalyticsEntry(int categoryKey, int actionKey, int labelKey, String optionalStringA, String optionalStringB, Long optionalNumberA, Long optionalNumberB, Long optionalNumberC, Long optionalNumberD, boolean flagA, boolean flagB)
    {
        this.mappingKey = 0;
        this.categoryKey = categoryKey;
        this.actionKey = actionKey;
        this.labelKey = labelKey;

        this.stringA = optionalStringA;
        this.stringB = optionalStringB;

        if (optionalNumberA != null) { this.numberA = optionalNumberA; }
        if (optionalNumberB != null) { this.numberB = optionalNumberB; }
        if (optionalNumberC != null) { this.numberC = optionalNumberC; }
        if (optionalNumberD != null) { this.numberD = optionalNumberD; }

        this.flagA = flagA;
        this.flagB = flagB;
    }

    /**
     * Fill all values
     *
     * @param categoryKey
     *   Category of AnalyticsEntry
     * @param actionKey
     *   Action of AnalyticsEntry
     * @param labelKey
     *   Label of AnalyticsEntry
     * @param optionalStringA
     *   Optional stringA
     * @param optionalStringB
     *   Optional stringB
     * @param optionalNumberA
     *   Optional numberA
     * @param optionalNumberB
     *   Optional numberB
     * @param optionalNumberC
     * @param optionalNumberD
     * @param flagA
     *   Optional flagA
     * @param flagB
     *   Optional flagB
     */
    public AnalyticsEntry (IAnalyticsEnumToInt categoryKey, IAnalyticsEnumToInt actionKey, IAnalyticsEnumToInt labelKey, String optionalStringA, String optionalStringB, Long optionalNumberA, Long optionalNumberB, Long optionalNumberC, Long optionalNumberD, Boolean flagA, Boolean flagB)
    {
        this.mappingKey = 0;
        // A null enum key maps to 0, the same value the field starts with.
        this.categoryKey = (categoryKey != null) ? categoryKey.getValue() : 0;
        this.actionKey = (actionKey != null) ? actionKey.getValue() : 0;
        this.labelKey = (labelKey != null) ? labelKey.getValue() : 0;

        this.stringA = optionalStringA;
        this.stringB = optionalStringB;

        if (optionalNumberA != null) { this.numberA = optionalNumberA; }
        if (optionalNumberB != null) { this.numberB = optionalNumberB; }
        if (optionalNumberC != null) { this.numberC = optionalNumberC; }
        if (optionalNumberD != null) { this.numberD = optionalNumberD; }

        // Boxed flags let callers pass null to keep false, an option the primitive-boolean
        // constructor does not offer.
        if (flagA != null) { this.flagA = flagA; }
        if (flagB != null) { this.flagB = flagB; }
    }

    private long updateAt_Device() { return getCreatedAtDevice();  }

    public int getCategoryInt()     { return categoryKey;  }
    public int getLabelInt()        { return labelKey;     }
    public int getActionInt()       { return actionKey;    }

    public String getOptionalStringA()  { return stringA;   }
    public String getOptionalStringB()  { return stringB;   }

    /**
     * Only the parent's state is taken from predecessor. Every field declared in this class keeps
     * its initializer value, so keys are 0, strings null and versions at their defaults.
     */
    public AnalyticsEntry(AnalyticsEntry predecessor)
    {
        super(predecessor);
    }

    /**
     * Always reports the literal 522 under the JSON name saveSoftwareVersion, whatever the stored
     * softwareVersion holds.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSoftwareVersion()
    {
        return 522;
    }
}
