/*
 * Links a device to an operating-system record by keeping both as plain int ids in the "device_os"
 * table, with no ORMLite foreign mapping, so nothing is joined or loaded and unset ids read as 0.
 * The fixed version getter is JSON-only, as in Device.
 */
package co.syvizo.database.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "device_os")
public class DeviceOS extends SequentialModelParent {

	@JsonProperty("deviceId") @DatabaseField(columnName = "deviceId") private int deviceId;
	public static final String DEVICE_ID = "deviceId";
	
	@JsonProperty("osId") @DatabaseField(columnName = "osId") private int osId;
	public static final String OS_ID = "osId";

	@JsonProperty("saveSoftwareVersion") 
	public int getSaveSoftwareVersion(){
		return 522;
	}
	
	public DeviceOS(){}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getOsId() {
		return osId;
	}

	public void setOsId(int osId) {
		this.osId = osId;
	}
}
