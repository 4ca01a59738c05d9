/*
 * Persists the ids of packs the user has built, one row per id in own_packs. For any stored id it
 * answers two questions: whether the creator still holds an open pack aimed at it, and whether the
 * pack is installed.
 */
package co.syvizo.m.creator.database;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = OwnPack.TABLE_NAME)
public class OwnPack extends SequentialModelParent {

    public static final String TABLE_NAME = "own_packs";

    public static final String PACK_DATA = "packData";
    @DatabaseField(columnName = PACK_DATA, canBeNull = false)
    private int packData;

    public OwnPack() {
        // ORM
    }

    public OwnPack(int packData) {
        this.packData = packData;
    }

    public static List<OwnPack> getAll() {
        return getDao().queryForAll();
    }

    private static SemperDao<OwnPack> getDao() {
        return DaoManager.getOwnPackDao();
    }

    /**
     * Nothing here checks for an existing row with the same id before creating a new one.
     */
    public static void storeAsOwn(int packData) {
        getDao().create(new OwnPack(packData));
    }

    public List<OwnPack> getAllOwnCreatedPacks() {
        return getDao().queryForAll();
    }

    public int getPackData() {
        return packData;
    }

    /**
     * True while a PackCreatorOpenPack row has this value as its target pack id.
     */
    public boolean isNotFinished() {
        return PackCreatorOpenPack.contains(packData);
    }

    public boolean isOnDevice() {
        return PackDao.isPackInstalled(packData);
    }
}
