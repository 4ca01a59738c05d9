/*
 * Persists one quick-launch shortcut per slot in the quick_launches table, keyed by the slot's
 * integer id and storing the target app's package and launcher activity class. The launch icon
 * lives only in memory: loadIcon must fill it before getIcon can return it. execute builds an
 * explicit launcher intent for the stored component and hands it off as a
 * ShortcutExecuteRequestEvent rather than starting it directly. The position is kept as an int in
 * the row and is converted to QuicklaunchPosition on each read.
 */
package co.syvizo.m.addons.impl.lock.data;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import co.syvizo.m.alg.skip.SkipSource;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.data.IntentWrapper;
import co.syvizo.m.bottombar.data.ShortcutExecuteRequestEvent;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "quick_launches")
public class Quicklaunch extends AbstractModelParent implements Syncable
{
    private static final LLog LOG = LLogImpl.getLogger(Quicklaunch.class, true);

    public static final String POSITION = "position";
    /**
     * The slot id is the primary key, so each slot holds at most one row, and an ORMLite
     * createOrUpdate on the same slot replaces the existing shortcut.
     */
    @DatabaseField(columnName = POSITION, id = true)
    private int position;

    public static final String NAME = "name";
    @DatabaseField(columnName = NAME)
    private String name;

    public static final String INTENT_PACKAGE_NAME = "intentPackageName";
    @DatabaseField(columnName = INTENT_PACKAGE_NAME)
    private String intentPackageName;

    public static final String INTENT_ACTIVITY_NAME = "intentActivityName";
    @DatabaseField(columnName = INTENT_ACTIVITY_NAME)
    private String intentActivityClassName;


    /**
     * This field has no DatabaseField annotation, so the icon is not persisted. Rows built by
     * ORMLite through the no-arg constructor start with a null icon.
     */
    private Drawable icon;

    public Quicklaunch()
    {
        //For ORM-lite
    }

    public Quicklaunch(Drawable icon, QuicklaunchPosition position)
    {
        this.icon = icon;
        this.position = this.position = position.getEnumId();
    }

    public Quicklaunch(Drawable icon, QuicklaunchPosition position, String name, String intentPackageName, String intentActivityClassName)
    {
        this(icon, position);
        this.name = name;
        this.intentPackageName = intentPackageName;
        this.intentActivityClassName = intentActivityClassName;
    }

    /**
     * Copy constructor. The position is converted to QuicklaunchPosition and back to its id, and
     * the icon reference is shared with the source, not cloned.
     */
    public Quicklaunch(Quicklaunch quicklaunch)
    {
        this(quicklaunch.icon, QuicklaunchPosition.getByIdentifier(quicklaunch.position), quicklaunch.name, quicklaunch.intentPackageName, quicklaunch.intentActivityClassName);
    }

    /**
     * Creates an object with only a slot set. QuicklaunchDao.loadBy uses it with UNKNOWN as its
     * "nothing found" result, which isValid reports as false.
     */
    public Quicklaunch(QuicklaunchPosition position)
    {
        this.position = position.getEnumId();
    }

    /**
     * Always returns 0 and logs a throwable, because the table's key is the position column rather
     * than an int id.
     */
    @Override
    public int getId()
    {
        final int attemptId = 0;
        ExceptionHandler.logException(new Throwable("table unlock_shortcuts get id attempt !! will return "
                + attemptId + " because this table has a primary key with type UnlockCircleActivePosition and not int !"));
        return attemptId;
    }

    @Override
    public void verifyObject()
    {
        //Nothing to do here
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for the stored package and activity class. NEW_TASK
     * lets the intent be started from a context that is not an activity.
     */
    private Intent getStandard3rdPartyAppIntent()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(intentPackageName, intentActivityClassName));
        return intent;
    }

    /**
     * Does not start the activity itself. It raises the intent as a ShortcutExecuteRequestEvent,
     * together with the slot's interaction and SkipSource.Quicklaunch, and leaves the launch to
     * whatever handles that event.
     */
    private void startLauncher() throws ActivityNotFoundException
    {
        LOG.v("startLauncher(packageName[" + intentPackageName + "],manifestName[" + intentActivityClassName + "], Context)");

        Intent intent = getStandard3rdPartyAppIntent();
        ShortcutExecuteRequestEvent.raise(new IntentWrapper(intent), getPosition().getInteraction(), SkipSource.Quicklaunch);
    }

    /**
     * Looks up the ApplicationInfo for the stored package with flags 0. A missing package is
     * reported and yields null, which loadIcon checks for.
     */
    private ApplicationInfo tryToLoadIcon(PackageManager pm)
    {
        ApplicationInfo result = null;

        try
        {
            result = pm.getApplicationInfo(this.getIntentPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    /**
     * An ActivityNotFoundException is reported rather than rethrown, so execute never passes that
     * exception on to its caller.
     */
    private void tryToStartLauncher()
    {
        try
        {
            this.startLauncher();
        }
        catch (ActivityNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Executes the shortcut
     * */
    public void execute()
    {
        tryToStartLauncher();
    }

    /**
     * @param pm -> The PackageManager instance which loads the icon of the corresponding app
     * @return the loaded icon, or the previous icon if the load was not successful
     * */
    public Drawable loadIcon(PackageManager pm)
    {
        // If the lookup fails the previous icon is kept, and for a row just read from the table
        // that icon is null.
        ApplicationInfo info = tryToLoadIcon(pm);

        if (null != info)
        {
            this.icon = info.loadIcon(pm);
        }
        else
        {
            LOG.e("NO ShortcutInfo found to load the icon!");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }

        return icon;
    }


    /**
     * Returns the icon of the application associated with this shortcut
     * */
    public Drawable getIcon()
    {
        // A null icon means loadIcon was never called or did not succeed. The error is reported,
        // but null is still returned, so callers must handle it.
        if (null == icon)
        {
            LOG.e("Icon was never loaded! Use loadIcon method to load th icon for this quicklauncher");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }

        return icon;
    }

    public String getIntentActivityClassName()
    {
        return intentActivityClassName;
    }

    public String getIntentPackageName()
    {
        return intentPackageName;
    }

    public String getName()
    {
        return name;
    }

    public QuicklaunchPosition getPosition()
    {
        return QuicklaunchPosition.getByIdentifier(this.position);
    }

    public boolean isNotValid()
    {
        return !isValid();
    }

    public boolean isValid()
    {
        // A shortcut is valid only when its slot id resolves to a real position. The placeholder
        // that QuicklaunchDao.loadBy returns for an empty slot is therefore invalid.
        return (QuicklaunchPosition.getByIdentifier(this.position) != QuicklaunchPosition.UNKNOWN);
    }



    public void setName(String name)
    {
        this.name = name;
    }

    public void setPosition(QuicklaunchPosition position)
    {
        this.position = position.getEnumId();
    }

    @Override
    public String toString()
    {
        if (this.icon == null && this.position == -1)
        {
            return "quicklaunch{ EMPTY }";
        }

        final StringBuilder sb = new StringBuilder("quicklaunch{");
        sb.append("icon=").append(icon);
        sb.append(", position=").append(position);
        sb.append(", name='").append(name).append('\'');
        sb.append(", intentPackageName='").append(intentPackageName).append('\'');
        sb.append(", intentActivityName= ").append(intentActivityClassName).append("'");
        sb.append('}');
        return sb.toString();
    }
}
