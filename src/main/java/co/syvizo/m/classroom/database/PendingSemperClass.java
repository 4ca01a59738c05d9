/*
 * ORMLite entity holding a pending class taken from a server class object: its id, share code,
 * owner, title and icon URL. storeIfNotExits is the entry point. It adds a row only when no row
 * has the same class id, so repeated calls keep one row per class. Rows are read back through
 * getAll or checked with hasItems. They are removed one at a time with delete or all together with
 * clear.
 */
package co.syvizo.m.classroom.database;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.classroom.ServerClassObject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = PendingSemperClass.TABLE_NAME)
public class PendingSemperClass extends SequentialModelParent {

    public static final String TABLE_NAME = "pending_semper_class";
    public static final String CLASS_ID = "classId";
    public static final String CLASS_SHARE_CODE = "classShareCode";
    public static final String OWNER = "owner";
    public static final String TITLE = "title";
    public static final String ICON_URL = "iconUrl";

    /**
     * No unique constraint is declared here; one row per class id depends on the check in
     * storeIfNotExits.
     */
    @DatabaseField(columnName = CLASS_ID)
    private int classId;
    @DatabaseField(columnName = CLASS_SHARE_CODE)
    private String classShareCode;

    @DatabaseField(columnName = OWNER)
    private String owner;

    @DatabaseField(columnName = TITLE)
    private String title;

    @DatabaseField(columnName = ICON_URL)
    private String iconUrl;

    /**
     * Package-private no-argument constructor the ORM uses when reading rows.
     */
    PendingSemperClass() {
    }

    public PendingSemperClass(int classId, String classShareCode) {
        this.classId = classId;
        this.classShareCode = classShareCode;
    }

    public void delete() {
        DaoManager.getPendingSemperClassDao().delete(this);
    }

    public static void clear() {
        DaoManager.getPendingSemperClassDao().deleteAll();
    }

    /**
     * Existence is decided by class id alone; share code and the other fields are not compared.
     */
    private static boolean existsFor(int classId) throws SQLException {
        QueryBuilder<PendingSemperClass, Integer> query = DaoManager.getPendingSemperClassDao().queryBuilder();
        Where<PendingSemperClass, Integer> where = query.where();
        where.eq(CLASS_ID, classId);

        return query.countOf() > 0;
    }

    public static List<PendingSemperClass> getAll() {
        return DaoManager.getPendingSemperClassDao().queryForAll();
    }

    public static boolean hasItems() {
        return DaoManager.getPendingSemperClassDao().count() > 0;
    }

    /**
     * An existing row is never updated here, so it keeps its earlier title, owner and icon URL. A
     * query failure is reported and nothing is stored.
     */
    public static void storeIfNotExits(ServerClassObject serverClass, String iconUrl) {
       try {
           if (!existsFor(serverClass.id)) {
               PendingSemperClass pendingClass = new PendingSemperClass(serverClass.id, serverClass.code);
               pendingClass.setOwner(serverClass.owner);
               pendingClass.setTitle(serverClass.title);
               pendingClass.setIconUrl(iconUrl);
               DaoManager.getPendingSemperClassDao().create(pendingClass);
           }

       } catch (SQLException e) {
           ExceptionHandler.logAndSendException(e);
       }
    }

    public int getClassId() {
        return classId;
    }

    public String getClassShareCode() {
        return classShareCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOwner() {
        return owner;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
