package co.syvizo.m.addons.impl.lsext.data;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.alg.events.ShortcutExecuteRequestEvent;
import co.syvizo.alg.shortcuts.ShortcutStartActivityIntentWrapper;
import co.syvizo.m.database.model.AbstractModelParent;
import co.syvizo.m.database.model.Syncable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Holds Data for the Quicklauncher at the bottom bar
 * Used for database access.
 */
@DatabaseTable(tableName = "quick_launches")
public class Quicklaunch extends AbstractModelParent implements Syncable {

    private final static LLog LOG = LLogImpl.getLogger(Quicklaunch.class);

    /* ################################################################
        CONSTRUCTORS
       ################################################################ */
    public Quicklaunch(){ /* Needed for ormlite */ }

    /**
     * Copy data from another instance of quicklaunch
     * @param previous Instance to copy
     */
    public Quicklaunch(Quicklaunch previous)
    {
        // The icon reference is shared with previous, not reloaded. Position is stored as an int,
        // so it goes back through getByIdentifier to reach the enum constructor.
        this(previous.icon, QuicklaunchPosition.getByIdentifier(previous.position), previous.name, previous.intentPackageName, previous.intentActivityClassName);
    }
    /**
     * @param icon DrawableIcon
     * @param position Position in ui
     * @param name Name of Application
     * @param intentPackageName package of intent
     * @param intentActivityName name of activity manifest
     */
    public Quicklaunch(Drawable icon, QuicklaunchPosition position, String name, String intentPackageName, String intentActivityName)
    {
        // Icon and position are set by the two-argument constructor; the name and the intent
        // fields are set only here.
        this(icon, position);
        this.name = name;
        this.intentPackageName = intentPackageName;
        this.intentActivityClassName = intentActivityName;
    }

    /**
     * @param icon DrawableIcon
     * @param position Position in ui
     */
    public Quicklaunch(Drawable icon, QuicklaunchPosition position)
    {
        this.icon = icon;
        // Only the identifier is kept, because the int position column is the primary key.
        this.position = position.getIdentifier();
    }

    /**
     * @param position Position in UI
     */
    public Quicklaunch(QuicklaunchPosition position)
    {
        // Icon, name and both intent names stay null. QuicklaunchDao builds its empty-result
        // placeholders this way, with UNKNOWN.
        this.position = position.getIdentifier();
    }

    /* ################################################################
        UNIMPORTANT
       ################################################################ */
    @Override
    public int getId() {
        // Always logs and returns 0; rows in this table are keyed by position, not by an int id.
        ExceptionHandler.logException(new Throwable("table unlock_shortcuts get id attempt !! will return 0 because this table has a primary key with type UnlockCircleActivePosition and not int !"));
        return 0;
    }

    @Override
    public String toString()
    {
        // The short form is used only when there is no icon and the stored identifier is -1.
        // Otherwise every field is printed, with nulls shown as "null".
        if(icon == null && position == -1)
        {
            return "quicklaunch{ EMPTY }";
        }
        else
        {
            return "quicklaunch{" +
                    "icon=" + icon +
                    ", position=" + position +
                    ", name='" + name + '\'' +
                    ", intentPackageName='" + intentPackageName + '\'' +
                    ", intentActivityName= " + intentActivityClassName + '\'' +'}';
        }
    }

    /* ################################################################
        ORMLITE COLUMNS
       ################################################################ */
    public static final String INTENT_PACKAGE_NAME = "intentPackageName";
    @DatabaseField(columnName = INTENT_PACKAGE_NAME)
    private String intentPackageName;

    public static final String INTENT_ACTIVITY_NAME = "intentActivityName";
    @DatabaseField(columnName = INTENT_ACTIVITY_NAME)
    private String intentActivityClassName;

    /**
     * Not a database field, so every row read from the database has a null icon until loadIcon
     * runs.
     */
    private Drawable icon;

    /**
     * id = true makes position the primary key. createOrUpdate therefore replaces whatever row
     * already holds the same position.
     */
    public static final String POSITION = "position";
    @DatabaseField(columnName = POSITION, id = true)
    private int position;


    public static final String NAME = "name";
    @DatabaseField(columnName = NAME)
    private String name;

    /* ################################################################
        GETTER AND SETTER
       ################################################################ */

    /**
     * get icon from quicklaunch, returns null if loadIcon wasnt called,
     * shows warning in this case
     * @return Icon as Drawable
     */
    public Drawable getIcon()
    {
        // Logs but still returns null; callers must handle a missing icon.
        if (icon == null)
        {
            LOG.e("Icon was never loaded! Use loadIcon method to load th icon for this quicklauncher");
        }
        return icon;
    }

    /**
     * Try to load {@link Drawable} from {@link ApplicationInfo}
     * @param packageManager {@link PackageManager}
     * @return loaded {@link Drawable}, or the previously held icon if the application info is not available
     */
    public Drawable loadIcon(PackageManager packageManager)
    {
        // If the package can't be found, the icon already held is kept, so the result can still be
        // null.
        ApplicationInfo appInfo = tryToLoadIcon(packageManager);
        if(appInfo != null)
        {
            icon = appInfo.loadIcon(packageManager);
        }
        else
        {
            LOG.e("NO ShortcutInfo found to load the icon!");
        }

        return icon;
    }

    /**
     * Tries to get ApplicationInfo via package Manager via Packagename
     * @param packageManager Package Manager
     * @return ApplicationInfo or NULL
     */
    private ApplicationInfo tryToLoadIcon(PackageManager packageManager)
    {
        ApplicationInfo appInfo = null;
        try
        {
            // Flags of 0 ask for no extra metadata. An uninstalled package raises
            // NameNotFoundException, which is reported, and null is returned.
            appInfo = packageManager.getApplicationInfo(getIntentPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        return appInfo;
    }

    public String getIntentPackageName() {
        return intentPackageName;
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

    public String getIntentActivityClassName() {
        return intentActivityClassName;
    }


    /**
     * The placeholders from QuicklaunchDao.loadBy are built with UNKNOWN, which is the value this
     * check rejects.
     */
    public boolean isValid()
    {
        return QuicklaunchPosition.getByIdentifier(this.position) != QuicklaunchPosition.UNKNOWN;
    }

    public boolean isNotValid()
    {
        return !isValid();
    }

    /* ################################################################
     *       Implements methods
     * ############################################################### */

    @Override
    public void verifyObject() {

    }

    /**
     *  Requests the start of the associated app.
     */
    public void execute() {
        tryToStartLauncher();
    }

    /* ################################################################
     *       Private methods
     * ############################################################### */

    private void tryToStartLauncher() {
        try {
            startLauncher();
        } catch (ActivityNotFoundException e) {
            // Reported and swallowed, so execute never throws this.
            LOG.e("FATAL: On this point, we get should never get ActivityNotFoundException");
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void startLauncher() throws ActivityNotFoundException {
        LOG.v("startLauncher(packageName[" + intentPackageName + "],manifestName[" + intentActivityClassName +"]" + ", Context)");

        Intent intent = getStandard3rdPartyAppIntent();

        // The activity is not started here. The intent is wrapped and raised as an event, tagged
        // with the position's enum name.
        ShortcutExecuteRequestEvent.raise(new ShortcutStartActivityIntentWrapper(intent), getPosition().name());
    }

    /**
     * Normal App or "3rd Party" app that was downloaded
     *
     * @return Intent for Starting it
     */
    private Intent getStandard3rdPartyAppIntent() {
        // MAIN plus LAUNCHER matches how a home screen starts an app. NEW_TASK is required when
        // starting from a context that is not an Activity.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both names must be set for an explicit component. A placeholder built from a position
        // alone has neither.
        i.setComponent(new ComponentName(intentPackageName, intentActivityClassName));
        return i;
    }
}
