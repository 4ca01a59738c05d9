/*
 * A stored row of the issue_devices table, naming a device by brand and model with an event id and
 * a list level. The device check tests the running build's brand and model against each row
 * through matches, ignoring case. Rows come from ORMLite, from JSON keyed by the column constants,
 * or from explicit values. equals and hashCode cover all four fields, so two rows are equal only
 * when brand, model, event id and level all agree.
 */
package co.syvizo.modules.environment.compability;

import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.modules.ccc.mint.MintCompatibilityEventDevice;
import co.syvizo.m.application.environment.compability.IssueLevel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "issue_devices")
public final class IssueDevice extends SequentialModelParent {

    public static final String JSON_NAME = "IssueDevices";
    /**
     * These constants serve as both the JSON keys and the column names.
     */
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String MINT_ID = "mintId";
    public static final String ISSUE_LVL = "issueLevel";

    @DatabaseField(columnName = BRAND)
    private String brand;

    @DatabaseField(columnName = MODEL)
    private String model;

    @DatabaseField(columnName = MINT_ID)
    private MintCompatibilityEventDevice mintCompatibilityEventDevice;

    @DatabaseField(columnName = ISSUE_LVL)
    private IssueLevel issueLevel;

    public IssueDevice() {
        //Used by ORMLite
    }

    public IssueDevice(JSONObject jsonObject) throws JSONException {
        brand = jsonObject.getString(BRAND);
        model = jsonObject.getString(MODEL);
        // An event id string that cannot be resolved yields null, and the entry is rejected.
        mintCompatibilityEventDevice = MintCompatibilityEventDevice.tryGetFromId(
                                            jsonObject.getString(MINT_ID));
        if (mintCompatibilityEventDevice == null) {
            throw new JSONException("Could not parse mint id! JSON: " + jsonObject);
        }
        // An unmatched level string fails the entry the same way.
        issueLevel = IssueLevel.tryGetFromString(jsonObject.getString(ISSUE_LVL));
        if  (issueLevel == null) {
            throw new JSONException("Could not parse issue level! JSON: " + jsonObject);
        }
    }

    /**
     * No validation here, so null fields are stored as given.
     */
    public IssueDevice(String brand, String model,
                       MintCompatibilityEventDevice mintId,
                       IssueLevel issueLevel) {
        this.brand = brand;
        this.model = model;
        this.mintCompatibilityEventDevice = mintId;
        this.issueLevel = issueLevel;
    }

    @Override
    public String toString() {
        return "[brand=" + brand + ", model=" + model + ", ident=" + getMintCompatibilityEventDevice() + "]";
    }

    public MintCompatibilityEventDevice getMintCompatibilityEventDevice() {
        return mintCompatibilityEventDevice;
    }

    /**
     * equalsIgnoreCase is called on the build values, so those must be non-null; a null stored
     * brand or model never matches. Example: build values "Samsung" and "SM-G950F" match a row
     * holding "samsung" and "sm-g950f".
     */
    public boolean matches(String buildBrand, String buildModel) {
        return buildBrand.equalsIgnoreCase(this.brand) && buildModel.equalsIgnoreCase(this.model);
    }

    public IssueLevel getIssueLevel() {
        return this.issueLevel;
    }

    @Override
    public boolean equals(Object o) {
        boolean retValue = false;

        if (this == o) {
            retValue = true;
        } else if (o != null && getClass() == o.getClass()) {
            IssueDevice that = (IssueDevice) o;

            // Each nested ternary is a null-safe string equality in which two nulls count as
            // equal. The event id and the level are compared with ==.
            if (!(brand != null ? !brand.equals(that.brand) : that.brand != null)
                    && !(model != null ? !model.equals(that.model) : that.model != null)
                    && mintCompatibilityEventDevice == that.mintCompatibilityEventDevice) {
                retValue = !(issueLevel != that.issueLevel);
            }
        }

        return retValue;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the same four fields equals uses, with 0 for null, so equal
        // rows hash alike.
        int result = brand != null ? brand.hashCode() : 0;
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (mintCompatibilityEventDevice != null ? mintCompatibilityEventDevice.hashCode() : 0);
        result = 31 * result + (issueLevel != null ? issueLevel.hashCode() : 0);
        return result;
    }
}
