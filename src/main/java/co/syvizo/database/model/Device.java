/*
 * Describes one handset as nine nullable String fields. Each field is bound to a JSON property and
 * to a column of the "devices" table under the same string, with a public constant repeating that
 * string beside it. Apart from plain getters and setters, the class adds only a fixed
 * software-version number exposed to JSON and a registration-id getter that never returns null.
 * The id and any shared columns come from SequentialModelParent, whose toString output is appended
 * to this one.
 */
package co.syvizo.database.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The root name applies only when the Jackson mapper has root wrapping enabled; ORMLite uses the
 * separate table name below.
 */
@JsonRootName(value="devices")
@DatabaseTable(tableName = "devices")
public class Device extends SequentialModelParent {

	/**
	 * The JsonProperty name, the columnName and the constant are three separate literals, so
	 * renaming a column means changing all three together.
	 */
	@JsonProperty("androidId") @DatabaseField(columnName = "androidId") private String androidId;
	public static final String ANDROID_ID = "androidId";
	
	@JsonProperty("board") @DatabaseField(columnName = "board") private String board;
	public static final String BOARD = "board";
	
	@JsonProperty("brand") @DatabaseField(columnName = "brand") private String brand;
	public static final String BRAND = "brand";
	
	@JsonProperty("carrier") @DatabaseField(columnName = "carrier") private String carrier;
	public static final String CARRIER = "carrier";
	
	@JsonProperty("device") @DatabaseField(columnName = "device") private String device;
	public static final String DEVICE = "device";
	
	@JsonProperty("display") @DatabaseField(columnName = "display") private String display;
	public static final String DISPLAY = "display";
	
	@JsonProperty("gcmRegistrationId") @DatabaseField(columnName = "gcmRegistrationId") private String gcmRegistrationId;
	public static final String GCM_REGISTRATION_ID = "gcmRegistrationId";

	@JsonProperty("locale") @DatabaseField(columnName = "locale") private String locale;
	public static final String LOCALE = "locale";
	
	@JsonProperty("model") @DatabaseField(columnName = "model") private String model;
	public static final String MODEL = "model";
	
	/**
	 * No field or DatabaseField backs this value, so it is never stored in the table. It appears
	 * only when Jackson serializes through this getter, and every instance reports the same
	 * number.
	 */
	@JsonProperty("saveSoftwareVersion") 
	public int getSaveSoftwareVersion(){
		return 522;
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

	public String getGcmRegistrationId() {
		// Maps a missing id to the empty string, so a never-registered device reads as "" here.
		// toString reads the field directly and prints null instead.
		return gcmRegistrationId != null? gcmRegistrationId : "";
	}

	public void setGcmRegistrationId(String gcmRegistrationId) {
		this.gcmRegistrationId = gcmRegistrationId;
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

	@Override
	public String toString() {
		return "Device{" +
				"androidId='" + androidId + '\'' +
				", board='" + board + '\'' +
				", brand='" + brand + '\'' +
				", carrier='" + carrier + '\'' +
				", device='" + device + '\'' +
				", display='" + display + '\'' +
				", gcmRegistrationId='" + gcmRegistrationId + '\'' +
				", locale='" + locale + '\'' +
				", model='" + model + '\'' +
				"} " + super.toString();
	}
}
