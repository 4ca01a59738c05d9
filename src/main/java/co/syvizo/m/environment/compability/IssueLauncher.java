/*
 * Persists and builds one launcher record for the ORMLite table "issue_launchers": a launcher
 * name, a Mint compatibility event launcher and an issue level. A record is built either from a
 * JSON object, which must hold all three keys with parsable values, or directly from values. The
 * same string constants serve as both JSON keys and database column names, so renaming one changes
 * both the stored schema and the expected JSON.
 */
package co.syvizo.m.environment.compability;

import co.syvizo.a.mint.MintCompatibilityEventLauncher;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.environment.compability.IssueLevel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class containing a launcher that we want to check before finishing a session
 */
@DatabaseTable(tableName = "issue_launchers")
@Deprecated
public class IssueLauncher extends SequentialModelParent {

    /**
     * Shared by the JSON constructor and the column mapping below; the JSON must use exactly these
     * keys.
     */
    private static final String NAME = "name";
    public static final String ISSUE_LVL = "issueLevel";
    @SuppressWarnings("deprecation")
    private static final String MINT_ID = "mintId";
    public static final String JSON_NAME = "IssueLaunchers";

    /**
     * Name can be package name or activity name
     */
    @DatabaseField(columnName = NAME)
    private String launcherName;

    @DatabaseField(columnName = MINT_ID)
    private MintCompatibilityEventLauncher mintCompatibilityEventLauncher;

    @DatabaseField(columnName = ISSUE_LVL)
    private IssueLevel issueLevel;

    /**
     * ORMLite builds rows through a no-argument constructor and then fills the annotated fields.
     */
    public IssueLauncher() {
        super();
    }

    /**
     * Any missing key makes getString throw JSONException, so a partial object never yields an
     * instance.
     */
    public IssueLauncher(JSONObject jsonObject) throws JSONException {
        this.launcherName = jsonObject.getString(NAME);

        // A null result from tryGetFromString is treated as a parse failure, and the whole JSON
        // object goes into the exception message.
        this.mintCompatibilityEventLauncher = MintCompatibilityEventLauncher.tryGetFromString(jsonObject.getString(MINT_ID));
        if (mintCompatibilityEventLauncher == null) {
            throw new JSONException("Could not parse mintCompatibilityEventLauncher! JSON: " + jsonObject);
        }

        this.issueLevel = IssueLevel.tryGetFromString(jsonObject.getString(ISSUE_LVL));
        if (issueLevel == null) {
            throw new JSONException("Could not parse issue level! JSON: " + jsonObject);
        }
    }

    /**
     * Create with specified values
     */
    public IssueLauncher(String lName, MintCompatibilityEventLauncher mintEvent, IssueLevel level) {
        this.launcherName = lName;
        this.mintCompatibilityEventLauncher = mintEvent;
        this.issueLevel = level;
    }

    public String getLauncherName() {
        return launcherName;
    }

    /**
     * Get readable String
     * @return String
     */
    @Override
    public String toString() {
        return "IssueLauncher{" +
                "launcherName='" + launcherName + '\'' +
                ", mintCompatibilityEventLauncher=" + mintCompatibilityEventLauncher +
                ", issueLevel=" + issueLevel +
                '}';
    }
}
