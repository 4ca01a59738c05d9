package co.syvizo.database.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.QuicklaunchPosition;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * It is a database model, that stores information to show correct applications in puzzle Quicklaunches.
 */
@DatabaseTable(tableName = "quick_launches")
public class Quicklaunch extends AbstractModelParent {

    public static final String POSITION = "position";
    public static final String NAME = "name";
    public static final String INTENT_PACKAGE_NAME = "intentPackageName";
    public static final String INTENT_ACTIVITY_NAME = "intentActivityName";
    private static final LLog LOG = LLog.getLogger(Quicklaunch.class);

    // set position as id.
    @DatabaseField(id = true, columnName = POSITION)
    private int position;

    @DatabaseField(columnName = NAME)
    private String name;

    @DatabaseField(columnName = INTENT_PACKAGE_NAME)
    private String intentPackageName;

    @DatabaseField(columnName = INTENT_ACTIVITY_NAME)
    private String intentActivityClassName;

    /**
     * Not a database column. After loading from the table the icon is null until loadIcon is
     * called.
     */
    private Drawable icon;

    @Override
    public int getId() {
        // The key of this table is the position, not an int id, so 0 is always returned and the
        // call is reported.
        ExceptionHandler.logException(
                new Throwable(
                        "table unlock_shortcuts get id attempt !! will return 0 " +
                                "because this table has a primary key with type " +
                                "UnlockCircleActivePosition " +
                                "and not int !"
                )
        );
        return 0;
    }

    public Quicklaunch() {

    }

    public Quicklaunch(Drawable icon, QuicklaunchPosition quicklaunchPosition) {
        this.icon = icon;
        this.position = quicklaunchPosition.getIdentifier();
    }

    public Quicklaunch(Drawable icon, QuicklaunchPosition quicklaunchPosition, String name, String intentPackageName, String intentActivityName) {
        this(icon, quicklaunchPosition);
        this.name = name;
        this.intentPackageName = intentPackageName;
        this.intentActivityClassName = intentActivityName;
    }

    /**
     * Copy constructor.
     * @param quicklaunchOriginal different Quicklaunch.
     */
    public Quicklaunch(Quicklaunch quicklaunchOriginal) {
        // Shares the same Drawable instance with the original and passes position through a
        // QuicklaunchPosition round trip.
        this(quicklaunchOriginal.icon, QuicklaunchPosition.getByIdentifier(quicklaunchOriginal.position), quicklaunchOriginal.name, quicklaunchOriginal.intentPackageName, quicklaunchOriginal.intentActivityClassName);
    }

    /**
     * Constructor for a Quicklaunch at the given position.
     * @param quicklaunchPosition position of Quicklaunch icon.
     */
    public Quicklaunch(QuicklaunchPosition quicklaunchPosition) {
        this.position = quicklaunchPosition.getIdentifier();
    }

    /**
     * Returns icon of this Quicklaunch (!!! call loadIcon using PackageManager before invocation of this method).
     *
     * @return icon of applications corresponding to this Quicklaunch for e.g. drawing it as part of Launcher view in puzzle round.
     */
    public Drawable getIcon() {
        if (this.icon == null) {
            LOG.e("Icon was never loaded! Use loadIcon method to load th icon for this quicklauncher");
        }

        return icon;
    }

    /**
     * Loads and returns icon of this Quicklaunch. It is needed to user drawable for showing icons in puzzle round.
     *
     * @param selectedApp an instance of PackageManager
     * @return icon of applications for e.g. drawing it as part of Launcher view in puzzle round.
     */
    public Drawable loadIcon(PackageManager selectedApp) {
        ApplicationInfo ai = null;

        // A missing package is reported and not rethrown. icon then keeps its previous value,
        // which may be null, and that value is returned.
        try {
            ai =  selectedApp.getApplicationInfo(this.getIntentPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
        }

        if (ai != null) {
            icon = ai.loadIcon(selectedApp);
        } else {
            LOG.e("NO ApplicationInfo found to load the icon!");
        }

        return icon;
    }

    public QuicklaunchPosition getPosition() {
        return QuicklaunchPosition.getByIdentifier(position);
    }

    public void setPosition(QuicklaunchPosition position) {
        this.position = position.getIdentifier();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntentPackageName() {
        return intentPackageName;
    }


    public String getIntentActivityClassName() {
        return intentActivityClassName;
    }

    @Override
    public String toString() {
        return "quicklaunch{"
                + "icon=" + icon
                + ", position=" + position
                + ", name='" + name + '\''
                + ", intentPackageName='" + intentPackageName + '\''
                + ", intentActivityName= " + intentActivityClassName + '\''
                + '}';
    }

    public boolean isValid() {
        // A stored identifier that getByIdentifier maps to UNKNOWN makes the entry invalid.
        return QuicklaunchPosition.getByIdentifier(position) != QuicklaunchPosition.UNKNOWN;
    }
}
