/*
 * A Device is one stored snapshot of a handset's identity and settings: Android ID, board, brand,
 * carrier, device, display, GCM registration ID, locale and model. ORMLite maps it to the
 * "devices" table and Jackson serializes it under "devices", both using the same name constant for
 * each property. DeviceController fills a new instance through the setters and compares it field
 * by field through the getters. The AnalyticsInfoFull overrides expose selected fields and parent
 * timestamps in generic analytics slots.
 */
package co.syvizo.m.application.device;

import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.monitor.trace.AnalyticsInfoFull;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonRootName("devices")
@DatabaseTable(tableName = "devices")
public class Device extends SequentialModelParent implements Syncable, AnalyticsInfoFull {

    /**
     * Each constant is used as both the column name and the JSON property name, so renaming one
     * changes the stored schema and the serialized key together.
     */
    public static final String GCM_REGISTRATION_ID = "gcmRegistrationId";
    public static final String ANDROID_ID = "androidId";
    public static final String LOCALE = "locale";
    public static final String BOARD = "board";
    public static final String BRAND = "brand";
    public static final String CARRIER = "carrier";
    public static final String DEVICE = "device";
    public static final String MODEL = "model";
    public static final String DISPLAY = "display";

    @JsonProperty(ANDROID_ID)
    @DatabaseField(columnName = ANDROID_ID)
    private String androidId;

    @JsonProperty(BOARD)
    @DatabaseField(columnName = BOARD)
    private String board;

    @JsonProperty(BRAND)
    @DatabaseField(columnName = BRAND)
    private String brand;

    @JsonProperty(CARRIER)
    @DatabaseField(columnName = CARRIER)
    private String carrier;

    @JsonProperty(DEVICE)
    @DatabaseField(columnName = DEVICE)
    private String device;

    @JsonProperty(DISPLAY)
    @DatabaseField(columnName = DISPLAY)
    private String display;

    @JsonProperty(GCM_REGISTRATION_ID)
    @DatabaseField(columnName = GCM_REGISTRATION_ID)
    private String gcmRegistrationId;

    @JsonProperty(LOCALE)
    @DatabaseField(columnName = LOCALE)
    private String locale;

    @JsonProperty(MODEL)
    @DatabaseField(columnName = MODEL)
    private String model;

    public Device() {
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getBoard() {
        return board;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getDevice() {
        return device;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Never returns null: an unset ID reads as "", which createNewDevice relies on when carrying
     * an old ID over. toString and tryGetBoolA read the raw field instead and still see null.
     */
    public String getGcmRegistrationId() {
        if (this.gcmRegistrationId == null) {
            return "";
        }
        return gcmRegistrationId;
    }

    public String getLocale() {
        return locale;
    }

    public String getModel() {
        return model;
    }

    /**
     * This getter is serialized under "saveSoftwareVersion" but has no DatabaseField, so the
     * constant is sent in JSON and is not stored in the devices table.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 2031;
    }

    /**
     * Left empty, so no field is required before storing; every property may stay null.
     */
    @Override
    public void verifyObject() {
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {

        // Reads the raw fields in a fixed order, so a missing registration ID is printed as null
        // rather than as the "" that the getter returns.
        UybStringBuilder stringBuilder = UybStringBuilder.autoNewlines();
        stringBuilder.first("Device");
        stringBuilder.append("androidId=", androidId);
        stringBuilder.append("board=", board);
        stringBuilder.append("brand=", brand);
        stringBuilder.append("carrier=", carrier);
        stringBuilder.append("device=", device);
        stringBuilder.append("display=", display);
        stringBuilder.append("gcmRegistrationId=", gcmRegistrationId);
        stringBuilder.append("locale=", locale);
        stringBuilder.append("model=", model);

        return stringBuilder.toString();
    }

    @Override
    public boolean isValidAnalyticsData() {
        return true;
    }

    /**
     * The boolean slots only report presence: A is true once any GCM ID has been set, even an
     * empty one, and B is true once a locale has been set.
     */
    @Override
    public Boolean tryGetBoolA() {
        return (gcmRegistrationId != null);
    }

    @Override
    public Boolean tryGetBoolB() {
        return (locale != null);
    }

    /**
     * The numeric slots carry the row id, the parent's creation and update times, and in D their
     * difference.
     */
    @Override
    public Long tryGetLongA() {
        return (long) getId();
    }

    @Override
    public Long tryGetLongB() {
        return getCreatedAtDevice();
    }

    @Override
    public Long tryGetLongC() {
        return getUpdatedAtDevice();
    }

    @Override
    public Long tryGetLongD() {
        // The result is elapsed time between creation and last update, for example created 1000
        // and updated 1600 gives 600.
        return getUpdatedAtDevice() - getCreatedAtDevice();
    }

    @Override
    public String tryGetStringA() {
        return androidId;
    }

    @Override
    public String tryGetStringB() {
        // String concatenation turns a null field into the text "null", for example board "msm",
        // brand "acme" and no carrier gives "msm_acme_null".
        return board + "_" + brand + "_" + carrier;
    }

    @Override
    public String tryGetStringC() {
        return device + "_" + display;
    }

    @Override
    public String tryGetStringD() {
        return locale;
    }

    @Override
    public String tryGetStringE() {
        return model;
    }
}
