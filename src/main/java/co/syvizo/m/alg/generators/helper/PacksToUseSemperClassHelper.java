/*
 * Works like the section-based lookup, but reaches packs through Pack_Section rows whose classId
 * is in the given list. It loads the undeleted packs with an active, undeleted selection for the
 * puzzle mode, once for the vocabulary class ids and once for the math ones. Query exceptions
 * propagate to the caller.
 */
package co.syvizo.m.alg.generators.helper;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.generators.PacksToUse;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Pack_Section;
import co.syvizo.m.getpacks.data.section.SemperClassIdList;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class PacksToUseSemperClassHelper
{
    public static PacksToUse getActivePacksForClassIdArgument(SemperClassIdList semperClassIdList, PuzzleMode puzzleMode) throws SQLException
    {
        PacksToUse packsToUse = new PacksToUse();
        packsToUse.vocabPacks = getActivePacksForClassIds(semperClassIdList.getVocab(), puzzleMode);
        packsToUse.mathPacks = getActivePacksForClassIds(semperClassIdList.getMath(), puzzleMode);
        return packsToUse;
    }

    private static List<Pack> getActivePacksForClassIds(List<Integer> classIds, PuzzleMode puzzleMode) throws SQLException
    {
        QueryBuilder<PackSelection, Integer> selectionQueryBuilder = DaoManager.getPackSelectionDao().queryBuilder();
        selectionQueryBuilder.where()
                .eq("activeOn", puzzleMode.getEnumId()).and()
                .eq("isActivated", true).and()
                .eq("isDeleted", false);

        QueryBuilder<Pack_Section, Integer> packSectionQueryBuilder = DaoManager.getPackSectionDao().queryBuilder();
        // Unlike the section query, no distinct or column selection is applied here; only the
        // classId filter is added before the join.
        packSectionQueryBuilder.where()
                .in("classId", classIds);

        QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
        packQueryBuilder.where().eq("isDeleted", false);

        // Each join is inner, so a pack needs both a qualifying selection row and a Pack_Section
        // row for one of the listed classes.
        packQueryBuilder.join(selectionQueryBuilder);
        packQueryBuilder.join(packSectionQueryBuilder);

        return packQueryBuilder.query();
    }
}
