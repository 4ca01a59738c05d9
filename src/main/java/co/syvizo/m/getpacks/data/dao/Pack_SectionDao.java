/*
 * Manages the join rows between packs and sections, where each row carries an order id that places
 * a pack within its section. Creating or removing a relation renumbers that section's order ids to
 * 0..n-1 through cleanOrderForSection. Removals also call deleteEmptyOrCheckForTitleUpdate on the
 * affected Section. The counts use ORMLite builders or raw SQL over the pack_section and packs
 * tables. Query errors in the top-level methods are reported through ExceptionHandler and turned
 * into 0, -1, null or an empty list, while the nested Queries builders throw SQLException to their
 * callers.
 */
package co.syvizo.m.getpacks.data.dao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Pack_Section;
import co.syvizo.m.getpacks.data.section.Section;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Pack_SectionDao {

    private static final LLog LOG = LLogImpl.getLogger(Pack_SectionDao.class, false);

    private static SemperDao<Pack_Section> dao;

    static {
        dao = DaoManager.getPackSectionDao();
    }

    /**
     * Rewrites a section's order ids as a gap-free sequence and returns how many rows the section
     * has, which is also the next free order id.
     */
    private static int cleanOrderForSection(int sectionId) {
        LOG.v("cleanOrderForSection()");
        QueryBuilder<Pack_Section, Integer> queryBuilder = dao.queryBuilder();
        Where<Pack_Section, Integer> where;
        try {
            where = queryBuilder.where();
            where.eq("section", sectionId);
            List<Pack_Section> all = where.query();
            // Sorting by the current order id keeps the relative order of the packs.
            // Collections.sort is stable, so rows with equal ids keep the order the query
            // returned.
            Collections.sort(all, new SectionOrderComparator());

            // Each row is updated one by one. For example, order ids 2, 5 and 9 become 0, 1 and 2,
            // and the method returns 3.
            for (int i = 0; i < all.size(); i++) {
                Pack_Section pack_section = all.get(i);
                pack_section.setOrderId(i);
                dao.update(pack_section);
            }
            return all.size();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // On a query error no renumbering happens and 0 is returned, so a new relation created
            // by createRelation would get order id 0.
            return 0;
        }
    }

    /**
     * Counts non-deleted packs in the section whose legacyMapping is set. countVocabPacksFor
     * counts those where it is NULL, so the two counts together cover every non-deleted pack
     * linked to the section. The section id is concatenated into the SQL as a quoted literal.
     */
    public static long countMathPacksFor(int sectionId) {
        GenericRawResults<String[]> results = dao.queryRaw("SELECT count() FROM pack_section AS ps, packs AS p " +
                "WHERE ps.section= '" + sectionId + "' " +
                "AND p._id = ps.pack " +
                "AND p.isDeleted = 0 " +
                "AND p.legacyMapping NOT NULL;");
        long packCount = 0;

        try {
            // Reads the single count column of the first row. If that read fails, the method
            // returns 0.
            packCount = Long.valueOf(results.getFirstResult()[0]);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return packCount;
    }

    /**
     * Counts relation rows for the section without joining packs, so unlike the raw-SQL counts it
     * includes packs marked deleted.
     */
    public static long countPacksFor(int sectionId) {
        long packCount = 0;

        try {
            QueryBuilder<Pack_Section, Integer> queryBuilder = Queries.getPackQuery(sectionId);
            packCount = queryBuilder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return packCount;
    }

    private static long countParentSectionsFor(int packId) {
        LOG.v("countParentSectionsFor()");
        QueryBuilder<Pack_Section, Integer> queryBuilder = dao.queryBuilder();
        try {
            long countOf = queryBuilder.where()
                    .eq("pack", packId)
                    .countOf();
            return countOf;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // -1 marks a failed count, and hasParentSections then answers false.
            return -1;
        }
    }

    public static long countParentSectionsFor(@NonNull Pack pack) {
        return countParentSectionsFor(pack.getPackId());
    }

    /**
     * Counts how many distinct sections contain at least one of the given packs, for example packs
     * in sections {1,2} and {2,3} give 3. On error it returns 0.
     */
    public static long countSectionsFor(List<Pack> packs) {
        long result = 0;

        try {
            QueryBuilder<Pack_Section, Integer> queryBuilder = dao.queryBuilder();

            Where<Pack_Section, Integer> where = queryBuilder.where();
            where.in("pack", packs);
            queryBuilder.distinct();
            queryBuilder.selectRaw("COUNT(DISTINCT " + Pack_Section.SECTION + ")");

            result = Long.parseLong(queryBuilder.queryRawFirst()[0]);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static long countVocabPacksFor(int sectionId) {
        GenericRawResults<String[]> rawResults = dao.queryRaw("SELECT count() FROM pack_section AS ps, packs AS p " +
                "WHERE ps.section= '" + sectionId + "' " +
                "AND p._id = ps.pack " +
                "AND p.isDeleted = 0 " +
                "AND p.legacyMapping IS NULL;");
        long packCount = 0;
        try {
            packCount = Long.valueOf(rawResults.getFirstResult()[0]);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return packCount;
    }

    /**
     * Looks up an existing relation before renumbering, so the renumbering runs even when nothing
     * new is created. A new row gets the count returned by cleanOrderForSection as its order id,
     * which appends it after the current last pack: a section holding three packs is renumbered
     * 0..2 and the new pack gets 3.
     */
    public static void createRelation(@NonNull Pack pack, @NonNull Section section) {
        LOG.v("createRelation pack: " + pack + ", section: " + section);
        Pack_Section existingPack_section = tryFindByParents(pack, section);
        int orderId = cleanOrderForSection(section.getId());

        if (existingPack_section == null) {
            LOG.v("Will create new entry.");
            Pack_Section pack_section = new Pack_Section(pack, section, orderId);
            dao.create(pack_section);
        } else {
            LOG.i("relation already existent!");
        }
    }

    /**
     * Returns the section's relations in ascending order id, or an empty list if the query fails.
     */
    public static List<Pack_Section> findAllFor(@NonNull int sectionId) {
        QueryBuilder<Pack_Section,Integer> queryBuilder = dao.queryBuilder();
        try {
            List<Pack_Section> result = queryBuilder
                    .where()
                    .eq("section", sectionId)
                    .query();

            if (!result.isEmpty()) {
                Collections.sort(result, new SectionOrderComparator());
            }

            return result;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<Pack_Section>();
        }
    }

    /**
     * Filters on pack.getId(), whereas the count and lookup helpers use getPackId(). Results are
     * sorted by order id, which is a position within each separate section.
     */
    public static List<Pack_Section> findAllFor(@NonNull Pack pack) {
        QueryBuilder<Pack_Section,Integer> queryBuilder = dao.queryBuilder();

            try {
                List<Pack_Section> result = queryBuilder.where()
                        .eq("pack", pack.getId())
                        .query();

                if (!result.isEmpty()) {
                    Collections.sort(result, new SectionOrderComparator());
                }

                return result;
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
                return new ArrayList<Pack_Section>();
            }
        }

    /**
     * Relations whose section resolves to null are skipped. On error the list holds whatever was
     * collected before the failure.
     */
    public static List<Section> getParentSectionsFor(@NonNull Pack pack) {
        LOG.v("getParentSectionsFor()");
        List<Section> parentSections = new ArrayList<Section>();

        QueryBuilder<Pack_Section, Integer> queryBuilder = dao.queryBuilder();
        Where<Pack_Section, Integer> where = null;
        try {
            where = queryBuilder.where();
            where.eq("pack", pack.getId());
            List<Pack_Section> pack_sectionList = queryBuilder.query();
            for (Pack_Section item : pack_sectionList) {
                Section section = item.getSection();
                if (section != null) {
                    parentSections.add(section);
                }
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return parentSections;
    }

    public static boolean hasParentSections(int packId) {
        return countParentSectionsFor(packId) > 0;
    }

    public static boolean hasParentSections(Pack pack) {
        return countParentSectionsFor(pack) > 0;
    }

    /**
     * Only the section column is selected with distinct, so each returned row carries just its
     * section reference, and each section appears once.
     */
    public static List<Section> queryFor(List<Pack> packList) {

        try {
            QueryBuilder<Pack_Section, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns("section").distinct();

            Where<Pack_Section, Integer> where = queryBuilder.where();
            where.in("pack", packList);

            List<Pack_Section> resultOfQuery = queryBuilder.query();
            List<Section> resultOfSections = new ArrayList<Section>();

            for (Pack_Section item : resultOfQuery) {
                Section section = item.getSection();
                resultOfSections.add(section);
            }

            return resultOfSections;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<Section>();
        }
    }

    /**
     * For each relation the row is deleted first and the section renumbered afterwards, so the
     * removed pack does not keep a slot. The section is then asked to delete itself if empty or to
     * update its title. Returns true when at least one relation was found.
     */
    public static boolean removeAllRelationsFor(@NonNull Pack pack) {
        LOG.v("remove relation for pack: " + pack);
        List<Pack_Section> pack_sectionList = findAllFor(pack);
        boolean wasRemoved = false;
        for (Pack_Section item : pack_sectionList) {
            dao.delete(item);
            cleanOrderForSection(item.getSectionId());
            Section section = item.getSection();
            if (section != null) {
                section.deleteEmptyOrCheckForTitleUpdate();
            }
            wasRemoved = true;
        }
        return wasRemoved;
    }

    /**
     * Follows the same delete, renumber and section-cleanup order as removeAllRelationsFor. It
     * does nothing when the pack and section are not related.
     */
    public static void removeRelationFor(@NonNull Pack pack, @NonNull Section section) {
        Pack_Section pack_section = tryFindByParents(pack, section);
        if (pack_section != null) {
            dao.delete(pack_section);
            Section parentSection = pack_section.getSection();
            if (parentSection != null) {
                cleanOrderForSection(parentSection.getId());
                parentSection.deleteEmptyOrCheckForTitleUpdate();
            }
        }
    }

    /**
     * Assigns order ids 0, 1, 2 and so on in the order of the given list. For relations to packs
     * A, B and C with the list [C, A, B], C gets 0, A gets 1 and B gets 2. Matched packs are
     * removed from the caller's list through its iterator, so the list is changed by this call.
     */
    public static void savePackOrderForSection(@NonNull Section section, List<Pack> updatedOrderedPackList) {
        LOG.v("savePackOrderForSection()");
        List<Pack_Section> unorderedPackList = findAllFor(section.getId());

        // The size check runs before any update, so a mismatch throws IllegalArgumentException and
        // leaves all order ids unchanged.
        if (unorderedPackList.size() != updatedOrderedPackList.size()) {
            throw new IllegalArgumentException("Size of ordered pack list != count of packs related to the section.");
        }

        int orderId = 0;

        Iterator<Pack> packIterator = updatedOrderedPackList.iterator();
        while (packIterator.hasNext()) {

            Pack currentPack = packIterator.next();

            for (Pack_Section unorderedItem : unorderedPackList) {
                if (unorderedItem.getPackId() == currentPack.getId()) {
                    unorderedItem.setOrderId(orderId);
                    dao.update(unorderedItem);
                    orderId++;
                    packIterator.remove();

                }
            }
        }
    }

    /**
     * Returns the relation between the two, or null when there is none or the query fails.
     */
    @Nullable
    public static Pack_Section tryFindByParents(@NonNull Pack pack, @NonNull Section section) {
        QueryBuilder<Pack_Section, Integer> queryBuilder = dao.queryBuilder();
        Pack_Section result;

        try {
            Where<Pack_Section, Integer> where = queryBuilder.where();
            where.eq("pack", pack.getId()).and().eq("section", section.getId());
            result = queryBuilder.queryForFirst();
            return result;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    /**
     * Returns the section of whichever relation the query yields first. No ordering is applied,
     * and the result is null when the pack has no relations or on error.
     */
    @Nullable
    public static Section tryFindFirstSectionFor(int packId) {
        LOG.v("tryFindFirstSectionFor(packId)");
        QueryBuilder<Pack_Section, Integer> qb = dao.queryBuilder();
        try {
            Where<Pack_Section, Integer> where = qb.where();
            where.eq("pack", packId);
            Pack_Section pack_section = where.queryForFirst();

            if (pack_section != null) {
                Section result = pack_section.getSection();
                return result;
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    @Nullable
    public static Section tryFindFirstSectionFor(@NonNull Pack pack) {
        LOG.v("tryFindFirstSectionFor(pack)");
        return tryFindFirstSectionFor(pack.getPackId());
    }

    /**
     * Orders relations by ascending order id with a three-way comparison, the same result as
     * Integer.compare on the two ids.
     */
    private static class SectionOrderComparator implements Comparator<Pack_Section> {
        @Override
        public int compare(Pack_Section lhs, Pack_Section rhs) {
            return lhs.getOrderId() < rhs.getOrderId() ? -1 : (lhs.getOrderId() == rhs.getOrderId() ? 0 : 1);
        }
    }

    /**
     * These builders are returned without being run, so callers can count them or run them
     * themselves, and they throw SQLException instead of reporting it.
     */
    public static class Queries {
        @NonNull
        public static QueryBuilder<Pack_Section, Integer> getPackQuery(int sectionId) throws SQLException {
            QueryBuilder<Pack_Section, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("section", sectionId);
            return queryBuilder;
        }

        /**
         * Only the pack column is selected, so each relation yields just its pack reference and
         * the list has one entry per relation row.
         */
        public static List<Pack> getPacksWhichAreInSection(int sectionId) throws SQLException {
            QueryBuilder<Pack_Section, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns("pack");
            queryBuilder.where().eq("section", sectionId);

            List<Pack> packs = new ArrayList<Pack>();

            for (Pack_Section item : queryBuilder.query()) {
                packs.add(item.getPack());
            }

            return packs;
        }

        /**
         * Uses the same filter as getPackQuery but limits the selection to the pack column, so
         * running it yields one pack reference per relation in the section.
         */
        @NonNull
        public static QueryBuilder<Pack_Section, Integer> getSelectedPacksQuery(int sectionId) throws SQLException {
            QueryBuilder<Pack_Section, Integer> queryBuilder;
            queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns("pack");
            queryBuilder.where().eq("section", sectionId);
            return queryBuilder;
        }
    }
}
