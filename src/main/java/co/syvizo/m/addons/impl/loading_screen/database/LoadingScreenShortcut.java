/*
 * Maps the deprecated pre_app_shortcuts table, which keeps per-app shortcut data: package, app and
 * class names, the id of a LoadingScreenItem, timestamps for creation, removal, restoring and
 * automatic creation, and counters for creations, removals, successful creations, defective
 * removals and uses. The class exposes no getters or setters and only a private constructor, so
 * rows are read and written through the DAO that base() returns from DaoManager.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * This class stores the amount of shortcut creations & removals of this apps shortcuts
 *
 */
@Deprecated
@DatabaseTable(tableName = "pre_app_shortcuts")
public class LoadingScreenShortcut extends SequentialModelParent {

    public static final String PACKAGE_NAME = "packageName";
    public static final String LOADING_SCREEN_ITEM_ID = "loadItemId";

    public static final String APP_NAME = "appName";
    /**
     * The Java field is className, but the column is named "manifestName".
     */
    public static final String CLASS_NAME = "manifestName";

    public static final String SHORTCUT_CREATED_AT = "shortcutCreatedAt";
    public static final String SHORTCUT_REMOVED_AT = "shortcutRemovedAt";
    public static final String SHORTCUT_RESTORED_AT = "shortcutRestoredAt";
    public static final String AUTO_CREATED_AT = "autoCreatedAt";

    public static final String CREATION_COUNT = "creationCount";
    public static final String REMOVAL_COUNT = "removalCount";
    public static final String SUCCESSFUL_CREATION_COUNT = "successfulCreation";
    public static final String DEFECTIVE_REMOVAL_COUNT = "defectiveRemoval";
    public static final String SHORTCUT_USED_COUNT = "shortcutUsed";

    private static SemperDao<LoadingScreenShortcut> dao = null;


    @DatabaseField(columnName = PACKAGE_NAME)
    private String packageName = "";

    // TODO: Check if this is needed or slim it down?
    @DatabaseField(columnName = LOADING_SCREEN_ITEM_ID)
    private int loadingScreenItemId = 0;

    @DatabaseField(columnName = APP_NAME)
    private String appName = "";

    @DatabaseField(columnName = CLASS_NAME)
    private String className = "";

    /**
     * Timestamps are longs that default to 0 when no event has been recorded.
     */
    @DatabaseField(columnName = SHORTCUT_CREATED_AT)
    private long shortcutCreatedAt = 0;

    @DatabaseField(columnName = SHORTCUT_REMOVED_AT)
    private long shortcutRemovedAt = 0;

    @DatabaseField(columnName = SHORTCUT_RESTORED_AT)
    private long shortcutRestoredAt = 0;

    @DatabaseField(columnName = AUTO_CREATED_AT)
    private long autoCreatedAt = 0;

    /**
     * Counters are ints that start at 0.
     */
    @DatabaseField(columnName = CREATION_COUNT)
    private int creationCount = 0;

    @DatabaseField(columnName = REMOVAL_COUNT)
    private int removalCount = 0;

    @DatabaseField(columnName = SUCCESSFUL_CREATION_COUNT)
    private int successfulCreation = 0;

    @DatabaseField(columnName = DEFECTIVE_REMOVAL_COUNT)
    private int defectiveRemoval = 0;

    @DatabaseField(columnName = SHORTCUT_USED_COUNT)
    private int shortcutUsed = 0;

    /**
     * The private no-argument constructor exists only for ORMLite; the class has no public way to
     * create an instance.
     */
    private LoadingScreenShortcut() {
        /* needed for ORM */
    }

    /**
     * Asks DaoManager for the shared deprecated shortcut DAO on each call.
     */
    public static SemperDao<LoadingScreenShortcut> base() {
        return DaoManager.getDeprecatedShortcutItemDao();
    }


}
