/*
 * Collects, for each list in a SectionIdList, the undeleted packs that belong to any of the given
 * sections and have an active, undeleted selection for the given puzzle mode. The public method
 * runs the private three-table query once for the vocabulary section ids and once for the math
 * ones, and SQLException reaches the caller.
 */
package co.syvizo.m.alg.generators.helper;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.generators.PacksToUse;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Pack_Section;
import co.syvizo.m.getpacks.data.section.SectionIdList;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class PacksToUseSectionHelper
{
    public static PacksToUse getActivePacksForSectionIdArgument(SectionIdList sectionIdList, PuzzleMode puzzleMode) throws SQLException
    {
        PacksToUse packsToUse = new PacksToUse();
        packsToUse.vocabPacks = getActivePacksForSectionIds(sectionIdList.getVocab(), puzzleMode);
        packsToUse.mathPacks = getActivePacksForSectionIds(sectionIdList.getMath(), puzzleMode);
        return packsToUse;
    }

    private static List<Pack> getActivePacksForSectionIds(List<Integer> sectionIds, PuzzleMode puzzleMode) throws SQLException
    {
        QueryBuilder<PackSelection, Integer> selectionQueryBuilder = DaoManager.getPackSelectionDao().queryBuilder();
        selectionQueryBuilder.where()
                .eq("activeOn", puzzleMode.getEnumId()).and()
                .eq("isActivated", true).and()
                .eq("isDeleted", false);

        QueryBuilder<Pack_Section, Integer> packSectionQueryBuilder = DaoManager.getPackSectionDao().queryBuilder();
        // The Pack_Section query returns only distinct values of its pack column, taken from rows
        // whose section is in the list.
        packSectionQueryBuilder.distinct();
        packSectionQueryBuilder
                .selectColumns("pack")
                .where()
                .in("section", sectionIds);

        QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
        packQueryBuilder.where().eq("isDeleted", false);

        // Both joins are inner, so a pack must match the mode filter and link to at least one
        // listed section. Pack type is not filtered here; only the section ids decide which list a
        // pack ends up in.
        packQueryBuilder.join(selectionQueryBuilder);
        packQueryBuilder.join(packSectionQueryBuilder);

        return packQueryBuilder.query();
    }
}
