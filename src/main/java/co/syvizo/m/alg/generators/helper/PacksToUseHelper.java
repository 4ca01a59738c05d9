/*
 * Builds a PacksToUse holder that carries separate vocabulary and math pack lists, loaded with
 * ORMLite query builders from the DAOs that DaoManager supplies. One public path picks the
 * undeleted packs that have an active, undeleted selection row for a puzzle mode. The other loads
 * packs directly from explicit id lists. Each public method runs its private query once per pack
 * type, and any SQLException reaches the caller.
 */
package co.syvizo.m.alg.generators.helper;

import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.generators.PacksToUse;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class PacksToUseHelper
{

    public static PacksToUse getActivePacksForMode(PuzzleMode puzzleMode) throws SQLException
    {
        PacksToUse packsToUse = new PacksToUse();
        packsToUse.vocabPacks = getActivePacksForModeAndType(puzzleMode, PackType.Vocab);
        packsToUse.mathPacks = getActivePacksForModeAndType(puzzleMode, PackType.Math);
        return packsToUse;
    }

    private static List<Pack> getActivePacksForModeAndType(PuzzleMode puzzleMode, PackType packType) throws SQLException
    {
        QueryBuilder<PackSelection, Integer> selectionQueryBuilder = DaoManager.getPackSelectionDao().queryBuilder();
        // A selection row qualifies only when it is active on this mode's enum id, switched on,
        // and not soft-deleted.
        selectionQueryBuilder.where()
                .eq("activeOn", puzzleMode.getEnumId()).and()
                .eq("isActivated", true).and()
                .eq("isDeleted", false);

        QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
        packQueryBuilder.where()
                .eq("packType", packType.getEnumId()).and()
                .eq("isDeleted", false);

        // ORMLite inner-joins the pack table to the selection table through the foreign field that
        // links the two classes and ANDs both where clauses, so a pack with no qualifying
        // selection row is left out.
        packQueryBuilder.join(selectionQueryBuilder);
        return packQueryBuilder.query();
    }

    public static PacksToUse getPacksForPackIdArgument(PackIdList packIdList) throws SQLException
    {
        PacksToUse packsToUse = new PacksToUse();
        packsToUse.vocabPacks = getPacksForPackIdList(packIdList.getVocab());
        packsToUse.mathPacks = getPacksForPackIdList(packIdList.getMath());
        return packsToUse;
    }

    private static List<Pack> getPacksForPackIdList(List<Integer> packIds) throws SQLException
    {
        QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
        // Matching is by primary key only: deleted flags, pack type and selection state are not
        // consulted here, so the caller's id lists alone decide the result.
        packQueryBuilder.where().in("_id", packIds);
        return packQueryBuilder.query();
    }
}
