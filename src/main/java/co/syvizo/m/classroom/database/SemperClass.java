/*
 * Maps one row of the semper_class table to a Java object with ORMLite and bundles the static
 * queries that read and write that table. An instance is built from a ServerClassObject, copied
 * from another instance, or loaded through the lazily created shared DAO. store() updates the row
 * when the id exists and creates it otherwise. Equality and hashing use only the id. The teacher
 * is treated as confirmed only while the confirmed name and email copies still match the current
 * teacher fields.
 */
package co.syvizo.m.classroom.database;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.NonSequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The table name is written as a literal here and again in TABLE_NAME, so a rename has to change
 * both.
 */
@DatabaseTable(tableName = "semper_class")
public class SemperClass extends NonSequentialModelParent {
    private static final LLog LOG = LLogImpl.getLogger(SemperClass.class);

    public static final String TABLE_NAME = "semper_class";
    public static final String TITLE = "title";
    public static final String IS_CUSTOM_TITLE = "isCustomTitle";
    public static final String OWNER = "owner";
    public static final String CAN_EDIT = "canEdit";
    public static final String TEACHER_NAME = "teacherName";
    public static final String TEACHER_EMAIL = "teacherEmail";
    /**
     * The constant names put CONFIRMED last while their values put confirmed first, as in
     * confirmedTeacherEmail; queries must use the constants rather than retyped strings.
     */
    public static final String TEACHER_EMAIL_CONFIRMED = "confirmedTeacherEmail";
    public static final String TEACHER_NAME_CONFIRMED = "confirmedTeacherName";
    public static final String SHARE_CODE = "shareCode";
    public static final String SHARE_URL = "shareUrl";
    public static final String CREATED_AT_SERVER = "createdAtServer";
    public static final String UPDATED_AT_SERVER = "updatedAtServer";

    @DatabaseField(columnName = TITLE)
    private String title;

    @DatabaseField(columnName = IS_CUSTOM_TITLE)
    private boolean isCustomTitle;

    @DatabaseField(columnName = OWNER)
    private String owner;

    @DatabaseField(columnName = CAN_EDIT)
    private boolean canEdit;

    @DatabaseField(columnName = TEACHER_NAME)
    private String teacherName;

    @DatabaseField(columnName = TEACHER_EMAIL)
    private String teacherEmail;

    /**
     * Teacher name and email as confirmed by the user.
     */
    @DatabaseField(columnName = TEACHER_NAME_CONFIRMED)
    private String confirmedTeacherName;
    /**
     * isTeacherConfirmed compares this value and confirmedTeacherName with the current teacher
     * fields, so both have to be set together.
     */
    @DatabaseField(columnName = TEACHER_EMAIL_CONFIRMED)
    private String confirmedTeacherEmail;

    @DatabaseField(columnName = SHARE_URL)
    private String shareUrl;

    @DatabaseField(columnName = SHARE_CODE)
    private String shareCode;

    /**
     * Both server timestamps are kept as the strings received from the server and are never parsed
     * in this class.
     */
    @DatabaseField(columnName = CREATED_AT_SERVER)
    private String createdAtServer;

    @DatabaseField(columnName = UPDATED_AT_SERVER)
    private String updatedAtServer;


    // -------------------------------------------------
    // Constructor
    // -------------------------------------------------

    public SemperClass() {
    }

    /**
     * Copies the server fields and the id, so the row keeps the server's id. The confirmed teacher
     * fields stay null, so a fresh instance reports isTeacherConfirmed() as false.
     */
    public SemperClass(ServerClassObject serverRepresentation) {
        this();
        setId(serverRepresentation.id);
        setTitle(serverRepresentation.title);
        setIsCustomTitle(serverRepresentation.isCustomTitle);
        setOwner(serverRepresentation.owner);
        setCanEdit(serverRepresentation.canEdit);
        setShareCode(serverRepresentation.code);
        setShareUrl(serverRepresentation.shareUrl);
        setCreatedAtServer(serverRepresentation.createdAt);
        setUpdatedAtServer(serverRepresentation.updatedAt);
        setTeacherEmail(serverRepresentation.teacherEmail);
        setTeacherName(serverRepresentation.teacherName);
    }

    /**
     * Unlike the server constructor, this copies the confirmed teacher fields too, so the copy
     * keeps its confirmation state. Of the inherited state, only the id is copied.
     */
    public SemperClass(SemperClass semperClass) {
        this();
        setId(semperClass.getId());
        setTitle(semperClass.title);
        setIsCustomTitle(semperClass.isCustomTitle);
        setOwner(semperClass.owner);
        setCanEdit(semperClass.canEdit);
        setShareCode(semperClass.shareCode);
        setShareUrl(semperClass.shareUrl);
        setCreatedAtServer(semperClass.createdAtServer);
        setUpdatedAtServer(semperClass.updatedAtServer);
        setTeacherEmail(semperClass.teacherEmail);
        setTeacherName(semperClass.teacherName);
        setConfirmedTeacherName(semperClass.confirmedTeacherName);
        setConfirmedTeacherEmail(semperClass.confirmedTeacherEmail);
    }


    // -------------------------------------------------
    // Getter & Setter
    // -------------------------------------------------


    public String getTitle() { return title; }

    public boolean isCustomTitle() {
        return isCustomTitle;
    }

    public String getOwner() { return owner; }

    public boolean isCanEdit() { return canEdit; }

    public String getTeacherName() { return teacherName; }

    public String getTeacherEmail() { return teacherEmail; }

    public String getConfirmedTeacherName() {
        return confirmedTeacherName;
    }

    public String getConfirmedTeacherEmail() {
        return confirmedTeacherEmail;
    }

    public String getShareUrl() { return shareUrl; }

    public String getShareCode() { return shareCode; }

    public String getCreatedAtServer() { return createdAtServer; }

    public String getUpdatedAtServer() { return updatedAtServer; }


    /**
     * Device timestamps are not meant to be used for classes.
     */
    @Deprecated @Override public long getCreatedAtDevice() { return super.getCreatedAtDevice(); }
    /**
     * Each of these overrides only delegates to the parent; the deprecation marks device
     * timestamps as not meant for classes.
     */
    @Deprecated @Override public void setCreatedAt_device(long createdAt_device) { super.setCreatedAt_device(createdAt_device); }
    @Deprecated @Override public long getUpdatedAtDevice() { return super.getUpdatedAtDevice(); }
    @Deprecated @Override public void setUpdatedAt_device(long updatedAt_device) { super.setUpdatedAt_device(updatedAt_device); }




    // -------------------------------------------------
    // Setter
    // -------------------------------------------------


    public void setTitle(String title) { this.title = title; }

    public void setIsCustomTitle(boolean isCustomTitle) {
        this.isCustomTitle = isCustomTitle;
    }

    public void setOwner(String owner) { this.owner = owner; }

    public void setCanEdit(boolean canEdit) { this.canEdit = canEdit; }

    public void setTeacherName(String teacherName) { this.teacherName = teacherName; }

    public void setTeacherEmail(String teacherEmail) { this.teacherEmail = teacherEmail; }

    public void setConfirmedTeacherName(String confirmedTeacherName) {
        this.confirmedTeacherName = confirmedTeacherName;
    }

    public void setConfirmedTeacherEmail(String confirmedTeacherEmail) {
        this.confirmedTeacherEmail = confirmedTeacherEmail;
    }

    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }

    public void setShareCode(String shareCode) { this.shareCode = shareCode; }

    public void setCreatedAtServer(@NonNull String createdAtServer) { this.createdAtServer = createdAtServer; }

    public void setUpdatedAtServer(@NonNull String updatedAtServer) { this.updatedAtServer = updatedAtServer; }


    @Override
    public String toString() {
        return "SemperClass{" +
                "id='" + getId() + "'" +
                "title='" + title + '\'' +
                ", isCustomTitle=" + isCustomTitle +
                ", owner='" + owner + '\'' +
                ", canEdit=" + canEdit +
                ", teacherName='" + teacherName + '\'' +
                ", teacherEmail='" + teacherEmail + '\'' +
                ", confirmedTeacherName='" + confirmedTeacherName + '\'' +
                ", confirmedTeacherEmail='" + confirmedTeacherEmail + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareCode='" + shareCode + '\'' +
                ", createdAtServer='" + createdAtServer + '\'' +
                ", updatedAtServer='" + updatedAtServer + '\'' +
                '}';
    }

    /**
     * Returns the id, matching equals below. An edited copy and the stored original with the same
     * id therefore count as equal.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SemperClass that = (SemperClass) o;

        if (getId() != that.getId()) return false;

        return true;
    }

    /**
     * Reads the link rows for this class on every call and resolves each one to its pack. Links
     * whose pack cannot be resolved (tryGetPack returns null) are skipped. The result is a new
     * list, empty when the class has no linked packs.
     */
    public List<Pack> getPacks() {
        Iterable<Pack_Class> foundPackClasses = Pack_ClassDao.findAllFor(this);
        List<Pack> foundPacks = new ArrayList<Pack>();

        for (Pack_Class pack_class : foundPackClasses) {
            Pack foundPack = pack_class.tryGetPack();
            if (foundPack != null) {
                foundPacks.add(foundPack);
            }
        }

        return foundPacks;
    }

    /**
     * Shared by all instances. The DAO is fetched on first use and has its object cache switched
     * off before it is returned.
     */
    private static SemperDao<SemperClass> dao;
    private static SemperDao<SemperClass> getDao() {
        if (null == dao) {
            dao = DaoManager.getSemperClassDao();
            dao.setObjectCache(false);
        }

        return dao;
    }

    public static void delete(int classId) {
        getDao().deleteById(classId);
    }

    /**
     * Upsert keyed on the id. For example, an instance with id 42 is updated when row 42 exists
     * and created otherwise. The existence check and the write are two separate DAO calls.
     */
    public void store() {

        if (getDao().idExists(this.getId())) {
            getDao().update(this);
        } else {
            getDao().create(this);
        }
    }

    public static List<SemperClass> getAll() {
        return getDao().queryForAll();
    }

    /**
     * Returns the rows whose canEdit column is true. On an SQLException it logs and returns an
     * empty list, so the caller cannot tell a failure from having no editable classes.
     */
    public static List<SemperClass> getAllEditable() {
        try {
            return createEditableQuery().query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return new ArrayList<SemperClass>();
    }



    public static long count() {
        return getDao().count();
    }

    /**
     * This count goes through the same canEdit filter as getAllEditable and likewise returns 0
     * after logging an SQLException.
     */
    public static long countAllEditable() {

        try {
            return createEditableQuery().countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return 0;
    }




    /**
     * Starts a fresh query builder filtered on canEdit = true. Callers finish it with query() or
     * countOf().
     */
    @NonNull
    private static Where<SemperClass, Integer> createEditableQuery() throws SQLException {
        QueryBuilder<SemperClass, Integer> queryBuilder = getDao().queryBuilder();
        Where<SemperClass, Integer> where = queryBuilder.where();
        where.eq(CAN_EDIT, true);
        return where;
    }

    /**
     * Loads whole objects and keeps only their ids, in the order queryForAll returns them.
     */
    public static List<Integer> queryForAllClassIds() {
        List<Integer> foundClassIds = new ArrayList<Integer>();

        for (SemperClass semperClass : getDao().queryForAll()) {
            foundClassIds.add(semperClass.getId());
        }

        return foundClassIds;
    }

    /**
     * Hands back whatever the DAO's queryForId returns for this id; ORMLite gives null when no row
     * matches.
     */
    public static SemperClass tryFindById(int classId) {
        return getDao().queryForId(classId);
    }

    /**
     * Returns the first row whose shareCode equals the argument. It returns null when nothing
     * matches or after logging an SQLException.
     */
    public static SemperClass tryFindByShareCode(String shareCode) {
        QueryBuilder<SemperClass, Integer> builder = getDao().queryBuilder();

        try {
            return builder.where().eq(SHARE_CODE, shareCode).queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    /**
     * Runs the same share-code lookup as tryFindByShareCode and returns null in the same cases.
     */
    @Nullable
    public static SemperClass tryGetByShareCode(String shareCodeToCheck) {
        try {
            QueryBuilder<SemperClass, Integer> queryBuilder = getDao().queryBuilder();
            Where<SemperClass, Integer> where = queryBuilder.where();
            where.eq(SemperClass.SHARE_CODE, shareCodeToCheck);
            return where.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    /**
     * Returns ids of packs that meet three conditions: linked to this class in pack_class, not
     * deleted in packs, and having an undeleted pack_selection row active on the given mode. A
     * pack is listed once per matching selection row.
     */
    public List<Integer> getActivePackIds(PuzzleMode puzzleMode) {

        GenericRawResults<String[]> rawResults = null;
        try {
            // The raw query goes to DaoManager directly instead of the cached getDao(). The id and
            // the mode's enum id are inserted as quoted strings.
            rawResults = DaoManager.getSemperClassDao().queryRaw(
                    "SELECT pc.pack FROM pack_class AS pc, packs AS p, pack_selection" +
                            " AS pSel WHERE pc.classId='" + getId() + "'" +
                            " AND p._id = pc.pack AND p.isDeleted = '0'" +
                            " AND pSel.pack = pc.pack AND pSel.activeOn = '" + puzzleMode.getEnumId() + "' AND pSel.isDeleted= '0'");

            List<Integer> foundPacks = new ArrayList<Integer>();
            for (String[] res : rawResults.getResults()) {
                // Raw results arrive as strings, so the single column is parsed; a row ["12"]
                // yields 12.
                foundPacks.add(Integer.parseInt(res[0]));
            }

            return foundPacks;

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return new ArrayList<Integer>();
    }

    /**
     * Copies the current teacher into the confirmed fields in memory only; store() is needed to
     * persist them.
     */
    public void doConfirmTeacher() {
        confirmedTeacherName = teacherName;
        confirmedTeacherEmail = teacherEmail;
    }

    public void clearConfirmedTeacher() {
        confirmedTeacherName = null;
        confirmedTeacherEmail = null;
    }


    /**
     * True only when both confirmed values are non-null and equal the current ones. If the server
     * later changes teacherEmail, this turns false even though the confirmed fields remain. With
     * no teacher and no confirmation, it is false.
     */
    public boolean isTeacherConfirmed() {
        if (confirmedTeacherEmail != null && confirmedTeacherEmail.equals(teacherEmail)) {
            if (confirmedTeacherName != null) {
                return confirmedTeacherName.equals(teacherName);
            }
        }

        return false;
    }


}
