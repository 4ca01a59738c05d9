/*
 * ORMLite table row that keeps one remembered scope: its key, its context id and optional foreign
 * links to a class, section or pack. Each factory builds the row for one kind of scope and sets
 * only the links that kind needs. Every row uses the fixed id SINGLE_ID, so store overwrites the
 * single saved row, getLast reads it back and clear deletes all rows.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.NonSequentialModelParent;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stores a single scope key together with its scope context and the related db models.
 */
@DatabaseTable(tableName = ScopeCacheStorage.TABLE_NAME)
public class ScopeCacheStorage extends NonSequentialModelParent {
    public static final String TABLE_NAME = "ScopeCacheStorage";
    public static final String KEY = "key";
    public static final String SCOPE_CONTEXT = "scopeContext";
    public static final String CLASS = "class";
    public static final String SECTION = "section";
    public static final String PACK = "pack";
    /**
     * Every instance uses this id, so the table holds at most one row under it.
     */
    private static final int SINGLE_ID = 0;

    @DatabaseField(canBeNull = false, columnName = KEY)
    private String key;

    /**
     * The context is stored as its numeric id and turned back into the enum by getScopeContext.
     */
    @DatabaseField(canBeNull = false, columnName = SCOPE_CONTEXT)
    private int scopeContext;

    /**
     * With foreignAutoRefresh set, ORMLite loads the linked Pack when the row is read, so getPack
     * returns a filled object and not just an id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = PACK, foreignColumnName = "_id")
    private Pack pack = null;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = CLASS, foreignColumnName = "_id")
    private SemperClass semperClass = null;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = SECTION, foreignColumnName = "_id")
    private Section section = null;

    /******************
     * Factory Methods
     ******************/

    static ScopeCacheStorage forClass(String classKey, SemperClass semperClass) {
        ScopeCacheStorage cacheStorage = new ScopeCacheStorage(classKey, ScopeContext.CLASS_CONTEXT);
        cacheStorage.setSemperClass(semperClass);
        return cacheStorage;
    }

    static ScopeCacheStorage forClassPack(String classPackKey, SemperClass semperClass, Pack pack) {
        // A class-pack scope keeps the class context and stores both the class and the pack.
        ScopeCacheStorage cacheStorage = new ScopeCacheStorage(classPackKey, ScopeContext.CLASS_CONTEXT);
        cacheStorage.setSemperClass(semperClass);
        cacheStorage.setPack(pack);

        return cacheStorage;
    }

    static ScopeCacheStorage forSection(String classPackKey, Section section) {
        ScopeCacheStorage cacheStorage = new ScopeCacheStorage(classPackKey, ScopeContext.SECTION_CONTEXT);
        cacheStorage.setSection(section);

        return cacheStorage;
    }

    static ScopeCacheStorage forSectionPack(String sectionPackKey, Pack pack) {
        // A section-pack scope is stored under PACK_CONTEXT and links only the pack, not the
        // section.
        ScopeCacheStorage cacheStorage = new ScopeCacheStorage(sectionPackKey, ScopeContext.PACK_CONTEXT);
        cacheStorage.setPack(pack);

        return cacheStorage;
    }


    /******************
     * Constructors
     ******************/

    ScopeCacheStorage() {
        // ORMLite needs a no-argument constructor to create rows it reads; the key and context are
        // then filled from the database.
        super(SINGLE_ID);
    }

    private ScopeCacheStorage(String key, ScopeContext scopeContext) {
        super(SINGLE_ID);
        this.key = key;
        this.scopeContext = scopeContext.id;
    }


    /******************
     * Setter
     ******************/

    private void setPack(Pack pack) {
        this.pack = pack;
    }

    private void setSection(Section section) {
        this.section = section;
    }

    private void setSemperClass(SemperClass semperClass) {
        this.semperClass = semperClass;
    }


    /******************
     * Getter
     ******************/

    String getKey() {
        return key;
    }

    Pack getPack() {
        return pack;
    }

    ScopeContext getScopeContext() {
        // The stored int is looked up again, so the result depends on ScopeContext.findBy for that
        // id.
        return ScopeContext.findBy(scopeContext);
    }

    Section getSection() {
        return section;
    }

    SemperClass getSemperClass() {
        return semperClass;
    }


    /******************
     * Instance Methods
     ******************/

    void store() {
        // Because the id is fixed, this inserts the first time and replaces the same row after
        // that.
        DaoManager.getScopeContextStorageDao().createOrUpdate(this);
    }


    /******************
     * Static Methods
     ******************/

    static ScopeCacheStorage getLast() {
        // Returns the row stored under the fixed id, which is the last stored scope.
        return DaoManager.getScopeContextStorageDao().queryForId(SINGLE_ID);
    }

    static void clear() {
        // Deletes every row in the table, not just the one under SINGLE_ID.
        DaoManager.getScopeContextStorageDao().deleteAll();
    }

}
