/*
 * A stored row of the issue_launchers table, naming a launcher with its event id and list level.
 * The launcher check compares the stored name, ignoring case, with both the package and the
 * activity class name of the resolved home activity. Rows come from ORMLite, from JSON or from
 * explicit values; the JSON path rejects unknown event ids and levels.
 */
package co.syvizo.modules.environment.compability;

import co.syvizo.database.model.SequentialModelParent;
import co.syvizo.modules.ccc.mint.MintCompatibilityEventLauncher;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "issue_launchers")
public class IssueLauncher extends SequentialModelParent {

    public static final String JSON_NAME = "IssueLaunchers";

    private static final String NAME = "name";
    private static final String MINT_ID = "mintId";
    public static final String ISSUE_LVL = "issueLevel";

    @DatabaseField(columnName = NAME)
    private String launcherName;

    @DatabaseField(columnName = ISSUE_LVL)
    private IssueLevel issueLevel;

    @DatabaseField(columnName = MINT_ID)
    private MintCompatibilityEventLauncher mintCompatibilityEventLauncher;

    public MintCompatibilityEventLauncher getMintCompatibilityEventLauncher() {
        return mintCompatibilityEventLauncher;
    }

    public IssueLauncher() {
        //Used by ormlite
    }

    public IssueLauncher(JSONObject json) throws JSONException {
        // Reads the literal "name" key, the same string as NAME.
        launcherName = json.getString("name");
        mintCompatibilityEventLauncher = MintCompatibilityEventLauncher.tryGetFromString(json
                .getString(MINT_ID));
        if (mintCompatibilityEventLauncher == null) {
            throw new JSONException("Could not parse mintCompatibilityEventLauncher! JSON: " + json);
        }
        // This uses the package-level enum, so only "black" or "grey", in any case, pass; anything
        // else throws.
        issueLevel = IssueLevel.tryGetFromString(json.getString(ISSUE_LVL));
        if (issueLevel == null) {
            throw new JSONException("Could not parse issue level! JSON: " + json);
        }
    }

    /**
     * No validation, so null values are stored as given.
     */
    public IssueLauncher(String lName, MintCompatibilityEventLauncher mintEvent, IssueLevel lvl) {
        this.launcherName = lName;
        this.mintCompatibilityEventLauncher = mintEvent;
        this.issueLevel = lvl;
    }

    public String getLauncherName() {
        return launcherName;
    }

    public IssueLevel getIssueLevel() {
        return issueLevel;
    }

    @Override
    public String toString() {
        return "IssueLauncher{" +
                "launcherName='" + launcherName + '\'' +
                ", mintCompatibilityEventLauncher=" + mintCompatibilityEventLauncher +
                ", issueLevel=" + issueLevel +
                '}';
    }
}
