/*
 * Holds one handset's descriptive strings (board, brand, carrier, display, locale, model and
 * others) as a row of the "devices" table and as a JSON object under the root name "devices". Each
 * column name constant is reused as the JSON property name, so database and JSON keys stay
 * identical. Every field is a plain String with no checks. Getters return the stored value
 * unchanged except for the registration id. The row id comes from SequentialModelParent.
 */
package co.syvizo.m.database.model;

import co.syvizo.a.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("unused")
@DatabaseTable(tableName = "devices")
@JsonRootName("devices")
public class Device extends SequentialModelParent implements Syncable {

    /**
     * These constants serve both as ORMLite column names and Jackson property names, so renaming
     * one changes the stored column and the JSON key together.
     */
    public static final String ANDROID_ID = "androidId";
    public static final String BOARD = "board";
    public static final String BRAND = "brand";
    public static final String CARRIER = "carrier";
    public static final String DEVICE = "device";
    public static final String DISPLAY = "display";
    public static final String GCM_REGISTRATION_ID = "gcmRegistrationId";
    public static final String LOCALE = "locale";
    public static final String MODEL = "model";

    @DatabaseField(columnName = ANDROID_ID)
    @JsonProperty(ANDROID_ID)
    private String androidId;

    @DatabaseField(columnName = BOARD)
    @JsonProperty(BOARD)
    private String board;

    @DatabaseField(columnName = BRAND)
    @JsonProperty(BRAND)
    private String brand;

    @DatabaseField(columnName = CARRIER)
    @JsonProperty(CARRIER)
    private String carrier;

    @DatabaseField(columnName = DEVICE)
    @JsonProperty(DEVICE)
    private String device;

    @DatabaseField(columnName = DISPLAY)
    @JsonProperty(DISPLAY)
    private String display;

    @DatabaseField(columnName = GCM_REGISTRATION_ID)
    @JsonProperty(GCM_REGISTRATION_ID)
    private String gcmRegistrationId;

    @JsonProperty(LOCALE)
    @DatabaseField(columnName = LOCALE)
    private String locale;

    @DatabaseField(columnName = MODEL)
    @JsonProperty(MODEL)
    private String model;


    /**
     * Written to JSON as "saveSoftwareVersion" though no field backs it: the value is a constant
     * fixed in code, so it appears in JSON output but is never stored in the table.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 770;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * A null id comes back as the empty string, so callers never get null here; toString below
     * still prints the raw field, which shows "null" when unset.
     */
    public String getGcmRegistrationId() {
        return gcmRegistrationId == null ? "" : gcmRegistrationId;
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
    }

    @Override
    public String toString() {
        final UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("Device");
        sb.append(ANDROID_ID + "=").append(androidId);
        sb.append(BOARD + "=").append(board);
        sb.append(BRAND + "=").append(brand);
        sb.append(CARRIER + "=").append(carrier);
        sb.append(DEVICE + "=").append(device);
        sb.append(DISPLAY + "=").append(display);
        sb.append(GCM_REGISTRATION_ID + "=").append(gcmRegistrationId);
        sb.append(LOCALE + "=").append(locale);
        sb.append(MODEL + "=").append(model);
        return sb.toString();
    }

    /**
     * Required by Syncable through VerifiableObject; the body is empty, so no field is checked.
     */
    @Override
    public void verifyObject() {
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
