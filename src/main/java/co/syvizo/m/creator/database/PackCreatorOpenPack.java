/*
 * Keeps the single pack the creator is editing in one table row with id 1: its title, description,
 * language and the id of the pack it will become. The constructor fixes that id and getLast reads
 * it back, so a second open pack would address the same row. hasOpenPack asks whether any such row
 * exists, and contains asks whether one exists for a given target. The store methods write the
 * row, and getPackItems fetches its question items through PackCreatorItem.
 */
package co.syvizo.m.creator.database;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.NonSequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.CreatorVocabularyItem;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = PackCreatorOpenPack.TABLE_NAME)
public class PackCreatorOpenPack extends NonSequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(PackCreatorOpenPack.class);

    public static final String TABLE_NAME = "pack_creator_open_pack";

    public static final String TARGET_PACK_ID = "targetPackId";
    @DatabaseField(columnName = TARGET_PACK_ID, canBeNull = false)
    private int targetPackId;

    public static final String TITLE = "title";
    @DatabaseField(columnName = TITLE, defaultValue = "")
    private String title = "";

    public static final String DESCRIPTION = "description";
    @DatabaseField(columnName = DESCRIPTION, defaultValue = "")
    private String description = "";

    public static final String PACK_LANGUAGE = "packLanguage";
    /**
     * Starts at -1 until storePackLanguage saves a value.
     */
    @DatabaseField(columnName = PACK_LANGUAGE)
    private int packLanguage = -1;

    /**
     * Same id the constructor passes to the parent, so getLast finds the row created by that
     * constructor.
     */
    private static final int DEFAULT_ID = 1;

    public static void clear() {
        PackCreatorOpenPack.LOG.i("Clear");
        getDao().deleteAll();
    }

    public static boolean contains(int targetPackId) {
        try {
            // One row with target 42 makes contains(42) true and contains(7) false; a database
            // error is reported through ExceptionHandler and also yields false.
            long numberOfRows = getDao()
                    .queryBuilder()
                    .where()
                    .eq(PackCreatorOpenPack.TARGET_PACK_ID, targetPackId)
                    .countOf();
            return (numberOfRows > 0);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    private static SemperDao<PackCreatorOpenPack> getDao() {
        return DaoManager.getPackCreatorDao();
    }

    public static PackCreatorOpenPack getLast() {
        // Looks up the fixed id 1 rather than any ordering of rows.
        return getDao().queryForId(DEFAULT_ID);
    }

    public static boolean hasOpenPack() {
        return getDao().count() > 0;
    }

    public PackCreatorItem createEmptyItem() {
        return new PackCreatorItem(this);
    }

    public String getDescription() {
        return description;
    }

    public List<CreatorVocabularyItem> getPackItems() {
        return PackCreatorItem.getItemsLoadedFor(this.getId());
    }

    public int getPackLanguage() {
        return packLanguage;
    }

    public int getTargetPackId() {
        return targetPackId;
    }

    public String getTitle() {
        return title;
    }

    public void store() {
        // Uses create, while the field setters below use createOrUpdate and can also write a row
        // that store never created.
        getDao().create(this);
    }

    public void storeDescription(String description) {
        // Skips the write when the text is unchanged; a null stored description always falls
        // through and writes.
        if (this.description != null && this.description.equals(description)) {
            LOG.w("description == oldDescription, ignore!");
            return;
        }

        this.description = description;
        getDao().createOrUpdate(this);
    }

    public void storePackLanguage(int packLanguage) {
        // Compares the ints directly, so setting the same language twice writes only once.
        if (this.packLanguage == packLanguage) {
            LOG.w("packLanguage == oldPackLanguage, ignore!");
            return;
        }

        this.packLanguage = packLanguage;
        getDao().createOrUpdate(this);
    }

    public void storeTitle(String title) {
        if (this.title != null && this.title.equals(title)) {
            LOG.w("title == oldTitle, ignore!");
            return;
        }

        this.title = title;
        getDao().createOrUpdate(this);
    }

    public PackCreatorOpenPack() {
        // Needed by ORM
    }

    public PackCreatorOpenPack(int targetPackId) {
        super(1); // This has an id

        this.targetPackId = targetPackId;
    }

    @Override
    public String toString() {
        return "PackCreatorOpenPack{" +
                "id='" + this.getId() + '\'' +
                ", targetPackId=" + targetPackId +
                ", title='" + title + '\'' +
                '}';
    }
}
