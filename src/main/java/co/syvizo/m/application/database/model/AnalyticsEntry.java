/*
 * A persisted analytics event in the "analytics" table that Jackson can also serialize. Category,
 * action and label arrive as IntEnum values and are stored as int ids, with 0 meaning absent. Five
 * strings, four longs and two flags carry the event payload. Version fields start from fixed
 * defaults. The tryGetReverse methods map the stored ids back to EventCategory and EventLabel
 * names, which toString uses for readable output.
 */
package co.syvizo.m.application.database.model;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "analytics")
public class AnalyticsEntry extends LinkedSequentialModelParent implements Syncable {

    private static final LLog LOG = LLogImpl.getLogger(AnalyticsEntry.class, true);

    /**
     * Defaults to 0, and no constructor here assigns it.
     */
    public static final String CERT_ID = "certificateId";
    @JsonProperty(CERT_ID)
    @DatabaseField(columnName = CERT_ID)
    private int certId = 0;

    public static final String ALGORITHM_VERSION = "algorithmVersion";
    @JsonProperty(ALGORITHM_VERSION)
    @DatabaseField(columnName = ALGORITHM_VERSION)
    private int algorithmVersion = 2;

    public static final String ALGORITHM_FLAVOR = "algorithmFlavor";
    @JsonProperty(ALGORITHM_FLAVOR)
    @DatabaseField(columnName = ALGORITHM_FLAVOR)
    private int algorithmFlavor = 2;

    /**
     * Both constants hold "softwareVersion". The field has only a column mapping, and its JSON
     * value is produced by getSoftwareVersion.
     */
    public static final String SOFTWARE_VERSION_ID = "softwareVersion";
    public static final String SOFTWARE_VERSION_JSON = "softwareVersion";
    @DatabaseField(columnName = SOFTWARE_VERSION_ID)
    private int softwareVersion = 2031;

    /**
     * Default for flavorVersion.
     */
    private static final int BEHAVIOUR_FLAVOR_VERSION  = 1;

    public static final String FLAVOR_VERSION = "flavorVersion";
    @JsonProperty(FLAVOR_VERSION)
    @DatabaseField(columnName = FLAVOR_VERSION)
    private int flavorVersion = BEHAVIOUR_FLAVOR_VERSION;

    public static final String MAPPING_KEY = "mappingKey";
    @JsonProperty(MAPPING_KEY)
    @DatabaseField(columnName = MAPPING_KEY)
    private int mappingKey = 0;

    /**
     * Category, action and label ids are public. The constructor stores 0 for a null enum, and
     * isCategory and isLabel treat 0 as "not set".
     */
    public static final String CATEGORY_ENUM_ID = "categoryKey";
    @JsonProperty(CATEGORY_ENUM_ID)
    @DatabaseField(columnName = CATEGORY_ENUM_ID)
    public int categoryKey = 0;

    public static final String ACTION_ENUM_ID = "actionKey";
    @JsonProperty(ACTION_ENUM_ID)
    @DatabaseField(columnName = ACTION_ENUM_ID)
    public int actionKey = 0;

    public static final String LABEL_ENUM_ID = "labelKey";
    @JsonProperty(LABEL_ENUM_ID)
    @DatabaseField(columnName = LABEL_ENUM_ID)
    public int labelKey = 0;



    /**
     * stringA through stringD carry no JSON annotation on the field and are serialized through the
     * tryGetString getters. stringE has both a field annotation and a getter.
     */
    public static final String STRING_A = "stringA";
    @DatabaseField(columnName = STRING_A)
    public String stringA = null;

    public static final String STRING_B = "stringB";
    @DatabaseField(columnName = STRING_B)
    public String stringB = null;

    public static final String STRING_C = "stringC";
    @DatabaseField(columnName = STRING_C)
    public String stringC = null;

    public static final String STRING_D = "stringD";
    @DatabaseField(columnName = STRING_D)
    public String stringD = null;

    public static final String STRING_E = "stringE";
    @JsonProperty(STRING_E)
    @DatabaseField(columnName = STRING_E)
    public String stringE = null;


    /**
     * The numbers stay 0 when the constructor receives null for them.
     */
    public static final String NUMBER_A = "numberA";
    @JsonProperty(NUMBER_A)
    @DatabaseField(columnName = NUMBER_A)
    public long numberA = 0;

    public static final String NUMBER_B = "numberB";
    @JsonProperty(NUMBER_B)
    @DatabaseField(columnName = NUMBER_B)
    public long numberB = 0;

    public static final String NUMBER_C = "numberC";
    @JsonProperty(NUMBER_C)
    @DatabaseField(columnName = NUMBER_C)
    public long numberC = 0;

    public static final String NUMBER_D = "numberD";
    @JsonProperty(NUMBER_D)
    @DatabaseField(columnName = NUMBER_D)
    public long numberD = 0;


    public static final String FLAG_A = "flagA";
    @JsonProperty(FLAG_A)
    @DatabaseField(columnName = FLAG_A)
    public boolean flagA = false;

    public static final String FLAG_B = "flagB";
    @JsonProperty(FLAG_B)
    @DatabaseField(columnName = FLAG_B)
    public boolean flagB = false;

    /**
     * No-argument constructor, reachable from outside this class only through reflection.
     */
    private AnalyticsEntry() {
        super();
    }

    /**
     * Boxed parameters let callers pass null for "leave at default". For example, category null
     * and numberA 5L give categoryKey 0 and numberA 5, while numberB stays 0. Strings are stored
     * as given, null included, and mappingKey is reset to 0.
     */
    public AnalyticsEntry(IntEnum category, IntEnum action, IntEnum label,
                          String stringA, String stringB, String stringC, String stringD, String stringE,
                          Long numberA, Long numberB, Long numberC, Long numberD,
                          Boolean flagA, Boolean flagB) {
        super();

        this.mappingKey = 0;
        this.categoryKey = category != null ? category.getEnumId() : 0;
        this.actionKey = action != null ? action.getEnumId() : 0;
        this.labelKey = label != null ? label.getEnumId() : 0;

        this.stringA = stringA;
        this.stringB = stringB;
        this.stringC = stringC;
        this.stringD = stringD;
        this.stringE = stringE;

        if (numberA != null) {
            this.numberA = numberA;
        }

        if (numberB != null) {
            this.numberB = numberB;
        }

        if (numberC != null) {
            this.numberC = numberC;
        }

        if (numberD != null) {
            this.numberD = numberD;
        }

        if (flagA != null) {
            this.flagA = flagA;
        }

        if (flagB != null) {
            this.flagB = flagB;
        }
    }

    /**
     * Only the base-class state is copied. Every field declared here keeps its initializer value:
     * ids 0, strings null, numbers 0, flags false, and versions 2, 2, 2031 and 1.
     */
    public AnalyticsEntry(AnalyticsEntry that) {
        super(that);

    }

    @JsonGetter(NUMBER_A)
    public long getNumberA() {
        return numberA;
    }

    @JsonGetter(NUMBER_B)
    public long getNumberB() {
        return numberB;
    }

    @JsonGetter(NUMBER_C)
    public long getNumberC() {
        return numberC;
    }

    @JsonGetter(NUMBER_D)
    public long getNumberD() {
        return numberD;
    }


    /**
     * Always returns the constant 2031, independent of the softwareVersion field.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 2031;
    }

    @JsonProperty(SOFTWARE_VERSION_JSON)
    public int getSoftwareVersion() {
        return softwareVersion;
    }

    @Override
    public void verifyObject() {
        // nothing to verify
    }

    /**
     * A null argument matches only an unset key of 0. Otherwise the stored key must equal the
     * enum's id. For example, with categoryKey 0, isCategory(null) is true.
     */
    public boolean isCategory(EventCategory eventCategory) {

        if (eventCategory == null) {
            if (this.categoryKey == 0) {
                return true;
            } else {
                return false;
            }
        }
        else {
            if (this.categoryKey == eventCategory.getEnumId()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @JsonGetter(FLAG_A)
    public boolean isFlagA() {
        return flagA;
    }

    @JsonGetter(FLAG_B)
    public boolean isFlagB() {
        return flagB;
    }

    /**
     * Same matching rule as isCategory: null matches only a labelKey of 0.
     */
    public boolean isLabel(EventLabel eventLabel) {

        if (eventLabel == null) {
            if (this.labelKey == 0) {
                return true;
            } else {
                return false;
            }
        }
        else {
            if (this.labelKey == eventLabel.getEnumId()) {
                return true;
            } else {
                return false;
            }
        }


    }

    @Override
    public String toString() {
        // The false setting keeps the whole entry on a single line.
        UybStringBuilder builder = UybStringBuilder.forNewlineConfig(false);
        builder.first("AnalyticsEntry");

        builder.append("certId", certId);

        // All three appends are guarded by whether the category id resolves, so action and label
        // are printed only for a known category, even if they themselves resolve to null.
        if (this.tryGetReverseCategory() != null) {
            builder.append("category", this.tryGetReverseCategory());
        }

        if (this.tryGetReverseCategory() != null) {
            builder.append("action", this.tryGetReverseAction());
        }

        if (this.tryGetReverseCategory() != null) {
            builder.append("label", this.tryGetReverseLabel());
        }

        builder.append("stringA", this.stringA);
        builder.append("stringB", this.stringB);
        builder.append("stringC", this.stringC);
        builder.append("stringD", this.stringD);
        builder.append("stringE", this.stringE);

        builder.append("numberA", this.numberA);
        builder.append("numberB", this.numberB);
        builder.append("numberC", this.numberC);
        builder.append("numberD", this.numberD);
        builder.append("flagA", this.flagA);
        builder.append("flagB", this.flagB);

        return builder.toString();
    }

    /**
     * The action is looked up through the resolved category's getAction. The result is null if
     * either the category id or the action id does not resolve.
     */
    public String tryGetReverseAction() {

        EventCategory eventCategory = EventCategory.tryGetFromInt(categoryKey);

        if (eventCategory != null) {
            Enum action = eventCategory.getAction(actionKey);
            if (action != null) {
                return action.name();
            }
        }

        return null;
    }

    public String tryGetReverseCategory() {

        EventCategory eventCategory = EventCategory.tryGetFromInt(categoryKey);

        if (eventCategory != null) {
            return eventCategory.name();
        }

        return null;
    }

    /**
     * NOT_SET is reported as null, the same as an id that fromInt cannot map.
     */
    public String tryGetReverseLabel() {

        EventLabel label = EventLabel.fromInt(labelKey);

        if (label != null) {
            if (label == EventLabel.NOT_SET) {
                return null;
            } else {
                return label.name();
            }
        }
        return null;
    }


    /**
     * These getters are the JSON source for the string fields.
     */
    @JsonGetter(STRING_A)
    public String tryGetStringA() {
        return stringA;
    }

    @JsonGetter(STRING_B)
    public String tryGetStringB() {
        return stringB;
    }

    @JsonGetter(STRING_C)
    public String tryGetStringC() {
        return stringC;
    }

    @JsonGetter(STRING_D)
    public String tryGetStringD() {
        return stringD;
    }

    @JsonGetter(STRING_E)
    public String tryGetStringE() {
        return stringE;
    }
}
