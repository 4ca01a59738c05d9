/*
 * A stored row of the issue_apps table, naming one app package with its kind of problem, an event
 * id and a list level. Rows are created three ways: by ORMLite through the empty constructor, from
 * a JSON object keyed by the column-name constants, or through the field constructor. The JSON
 * constructor rejects entries whose type, event id or level cannot be matched. The app checks
 * compare installed package names with getPackageName, and the dialog builder sorts matches by
 * getIssueAppType.
 */
package co.syvizo.modules.environment.compability;

import android.support.annotation.Nullable;

import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.modules.ccc.mint.MintCompatibilityEventApp;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.environment.compability.IssueLevel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "issue_apps")
public class IssueApp extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(IssueApp.class);

    public static final String JSON_NAME = "IssueApps";
    /**
     * Each constant serves as both the database column name and the JSON key, so renaming one
     * changes both the schema and the accepted JSON.
     */
    public static final String PACKAGE = "packageName";
    public static final String APP = "appType";
    public static final String MINT_ID = "mintId";
    public static final String ISSUE_LVL = "issueLevel";

    @DatabaseField(columnName = PACKAGE)
    private String packageName;

    @DatabaseField(columnName = APP)
    private TypeOfAppIssue issueAppType;

    @DatabaseField(columnName = MINT_ID)
    private MintCompatibilityEventApp mintCompatibilityEventApp;

    @DatabaseField(columnName = ISSUE_LVL)
    private IssueLevel issueLevel;

    public IssueApp() {
        //Used by ormlite
    }

    /**
     * A missing key makes getString throw JSONException before any enum lookup runs.
     */
    public IssueApp(JSONObject jsonObject) throws JSONException {
        packageName     = jsonObject.getString(PACKAGE);

        // Both lookups run before either null check. When the type and the event id are both
        // unknown, the type error is the one reported.
        issueAppType    = TypeOfAppIssue.tryGetFromString(jsonObject.getString(APP));
        mintCompatibilityEventApp = MintCompatibilityEventApp.tryGetFromString(
                                    jsonObject.getString(MINT_ID));
        if (issueAppType == null) {
            throw new JSONException("Can't parse TypeOfAppIssue! JSON: " + jsonObject);
        }
        if (mintCompatibilityEventApp == null) {
            throw new JSONException("Can't parse mintCompatibilityEventApp! JSON: " + jsonObject);
        }

        // A null result, returned for a string that no level matches, rejects the whole entry.
        issueLevel = IssueLevel.tryGetFromString(jsonObject.getString(ISSUE_LVL));
        if (issueLevel == null) {
            throw new JSONException("Could not parse issue level! JSON: " + jsonObject);
        }
    }

    /**
     * Unlike the JSON constructor, this one checks nothing, so null values are stored as given.
     */
    public IssueApp(String packageName, TypeOfAppIssue kindOfApp,
                    MintCompatibilityEventApp mintId, IssueLevel issueLevel) {
        this.packageName = packageName;
        this.issueAppType = kindOfApp;
        this.mintCompatibilityEventApp = mintId;
        this.issueLevel = issueLevel;
    }

    public String getPackageName() {
        return packageName;
    }

    public TypeOfAppIssue getIssueAppType() {
        return issueAppType;
    }

    public MintCompatibilityEventApp getMintCompatibilityEventApp() {
        return mintCompatibilityEventApp;
    }

    public IssueLevel getIssueLevel() {
        return issueLevel;
    }

    @Override
    public String toString() {
        return "IssueApp{" +
                "packageName='" + packageName + '\'' +
                ", issueAppType=" + issueAppType +
                ", mintCompatibilityEventApp=" + mintCompatibilityEventApp +
                ", issueLevel=" + issueLevel +
                '}';
    }

    /**
     * Different types of detected issue apps.
     */
    public enum TypeOfAppIssue {
        LAUNCHER,
        ALARM,
        OTHER;

        /**
         * Tries to create the correct TypeOfAppIssueEnumValue, based on a string.
         * If no enum can be created, it returns null.
         * @param typeName String to match with one of the enumvalues names
         * @return Enumvalue - Or null, if no enum matches the string.
         */
        @Nullable
        private static TypeOfAppIssue tryGetFromString(String typeName) {
            // A null input is logged and yields null rather than throwing. Comparing lowercase
            // names makes the match case-insensitive: "Other" gives OTHER.
            if (typeName != null) {
                for (TypeOfAppIssue currentType : TypeOfAppIssue.values()) {
                    if (currentType.name().toLowerCase().equals(typeName.toLowerCase())) {
                        return currentType;
                    }
                }
            } else {
                LOG.e("Can't create TypeOfAppIssue EnumValue from null!");
            }
            return null;
        }
    }
}
