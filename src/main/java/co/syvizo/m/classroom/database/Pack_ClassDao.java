/*
 * Static data-access helpers over the pack-to-class link rows, all sharing one DAO fetched from
 * DaoManager when the class loads. Writes that add or remove links call cleanOrderForClass, which
 * sorts a class's rows by orderId and renumbers them 0..n-1 so positions stay gapless.
 * createRelation uses the returned count as the new row's position, which appends it at the end.
 * Most reads catch SQLException, report it and return 0, false, null or an empty list. The nested
 * Queries builders and the due-item count throw it to the caller instead.
 */
package co.syvizo.m.classroom.database;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.exceptions.NullSemperClassException;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Pack_ClassDao {

    private static final LLog LOG = LLogImpl.getLogger(Pack_ClassDao.class, true);

    /**
     * Shared by every method here; fetched once at class initialization.
     */
    private static SemperDao<Pack_Class> dao = DaoManager.getPackClassDao();

    /**
     * Deletes one link and closes the gap it leaves in its class's order. A null argument, as
     * returned by a failed lookup, does nothing.
     */
    private static void clean(@Nullable Pack_Class pack_class) {

        if (pack_class != null) {
            dao.delete(pack_class);
            // Renumbering after the delete keeps the remaining rows contiguous; for example,
            // orders 0, 1, 2 with 1 removed become 0, 1.
            cleanOrderForClass(pack_class.getClassId());
        }


    }


    public static class Queries {

        /**
         * Returns the pack of every link row for the class, in the order the query returns them,
         * not sorted by orderId.
         */
        public static List<Pack> getPacksWhichAreInClass(int classId) throws SQLException {

            QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();
            Where<Pack_Class, Integer> where = queryBuilder.where();
            where.eq(Pack_Class.CLASS, classId);

            List<Pack_Class> packClassList = queryBuilder.query();

            List<Pack> packList = new ArrayList<Pack>();

            for (Pack_Class pack_class : packClassList) {
                packList.add(pack_class.tryGetPack());
            }

            return packList;
        }

        /**
         * @param classId the classId
         * @return A <b>reference</b> to a query, only selecting pack ids, plus additional class.id filter, to be use in nested queries
         * @throws SQLException
         */
        public static QueryBuilder<Pack_Class, Integer> getSelectedPacksFor(int classId) throws SQLException {
            QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();
            // Selecting only the pack column lets this builder serve as the subquery of an IN
            // clause, as countItemsWithDisplayTimeLowerThanNow uses it.
            queryBuilder.selectColumns(Pack_Class.PACK).where()
                    .eq(Pack_Class.CLASS, classId);

            return queryBuilder;
        }

    }

    /**
     * Loads the class's rows, sorts them by current orderId and rewrites each row's orderId as its
     * index, so gaps collapse into 0..n-1; for example, orders 0, 3, 7 become 0, 1, 2. Returns the
     * row count, which is also the next free position, or 0 when the query fails.
     */
    public static int cleanOrderForClass(int classId) {
        LOG.v("cleanOrderForClass()");

        QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();
        Where<Pack_Class, Integer> where = queryBuilder.where();

        try {
            where.eq(Pack_Class.CLASS, classId);

            List<Pack_Class> packList = queryBuilder.query();
            Collections.sort(packList, new ClassOrderComparator());

            for (int i = 0; i < packList.size(); i++) {
                Pack_Class packToAdjust = packList.get(i);
                packToAdjust.setOrderId(i);
                // Every row is written back, including rows whose position did not change.
                dao.update(packToAdjust);
            }

            return packList.size();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }


    }

    /**
     * Counts the distinct classes holding any pack in the list. It takes the shared IN query and
     * replaces its selected columns with a raw COUNT(DISTINCT classId). Returns 0 on failure.
     */
    public static long countClassesFor(List<Pack> packList) {
        try {
            QueryBuilder<Pack_Class, Integer> queryBuilder = createClassesForPacksQuery(packList);
            queryBuilder.selectRaw("COUNT(DISTINCT " + Pack_Class.CLASS + ")");
            // The raw result's first row carries the count as text in its first column.
            return Long.parseLong(queryBuilder.queryRawFirst()[0]);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Counts knowledge records that are due for items of the class, by nesting subqueries. It
     * starts with the class's pack ids and keeps only packs whose selection is activated, not
     * deleted and active on the given mode. It then takes pack items in those packs, joins items
     * to those pack items and to item selections marked selected, and finally joins knowledge rows
     * to those items with displayTime at or before the current time in milliseconds.
     */
    public static long countItemsWithDisplayTimeLowerThanNow(SemperClass semperClass, PuzzleMode mode) throws SQLException {
        QueryBuilder<Pack_Class, Integer> selectedPacksQB = Pack_ClassDao.Queries.getSelectedPacksFor(semperClass.getId());

        QueryBuilder<?, ?> packSelectionQB = DaoManager.getPackSelectionDao().queryBuilder();
        packSelectionQB.selectColumns("pack").where()
                .eq("activeOn", mode.getEnumId())
                .and().eq("isActivated", true)
                .and().eq("isDeleted", false)
                .and().in("pack", selectedPacksQB);

        QueryBuilder<VocabularyPackItem, Integer> packItemQB = DaoManager.getVocabularyPackItemDao().queryBuilder();
        Where<VocabularyPackItem, Integer> packItemWhere = packItemQB.where();
        // Only pack items whose sectionID is one of the class's active selected packs for this mode are kept.
        packItemWhere.in("sectionID", packSelectionQB);

        QueryBuilder<VocabularyItem, Integer> vocabularyItemQB = DaoManager.getVocabularyItemDao().queryBuilder();
        vocabularyItemQB.join(packItemQB);

        QueryBuilder<VocabularyItemSelection, Integer> vocProgQB = DaoManager.getVocabularyItemSelectionDao().queryBuilder();
        Where<VocabularyItemSelection, Integer> vocProgWhere = vocProgQB.where();
        vocProgWhere.eq("isSelected", true);

        vocabularyItemQB.join(vocProgQB);

        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQB = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
        Where<VocabularyKnowledge, Integer> knowledgeWhere = knowledgeQB.where();
        // Inclusive bound: an item whose display time equals the current time counts as due.
        knowledgeWhere.le("displayTime", System.currentTimeMillis());

        knowledgeQB.join(vocabularyItemQB);

        LOG.d(knowledgeQB.prepareStatementString());

        // The nested builders and joins run as a single SQL count.
        return knowledgeQB.countOf();
    }

    /**
     * Number of link rows for the pack. Because each pack/class pair is unique, this equals the
     * number of classes holding it. Returns 0 on failure, which looks the same as having no link.
     */
    public static long countParentClassesFor(int packId) {
        QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();

        try {
            Where<Pack_Class, Integer> where = queryBuilder.where();
            where.eq(Pack_Class.PACK, packId);

            return queryBuilder.countOf();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    public static long countParentClassesFor(@NonNull Pack pack) {
        // Filters by the pack's getPackId value.
        return countParentClassesFor(pack.getPackId());
    }

    @NonNull
    private static QueryBuilder<Pack_Class, Integer> createClassesForPacksQuery(List<Pack> packList) throws SQLException {
        QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();
        Where<Pack_Class, Integer> where = queryBuilder.where();
        where.in(Pack_Class.PACK, packList);

        queryBuilder.distinct();
        return queryBuilder;
    }

    /**
     * An existing link is left untouched. Renumbering runs first in both cases, so a new row gets
     * position n after the class's n existing rows; for example, with orders 0, 1, 2 it is created
     * with orderId 3.
     */
    public static void createRelation(@NonNull final Pack pack, @NonNull final SemperClass semperClass) {
        LOG.v("createRelation pack: " + pack + ", class: " + semperClass);

        Pack_Class instance = tryFindByParents(pack, semperClass);
        int addedAtOrderId = cleanOrderForClass(semperClass.getId());

        if (instance == null) {
            LOG.v("Will create new entry.");
            instance = new Pack_Class(pack, semperClass, addedAtOrderId);
            dao.create(instance);
        } else {
            LOG.i("relation already existent!");
        }

    }

    /**
     *
     * @param semperClass the class whose relations are looked up
     * @return the relations sorted by order id; an empty list in case of problems
     */
    @NonNull
    public static List<Pack_Class> findAllFor(@NonNull SemperClass semperClass) {
        QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();
        try {
            Where<Pack_Class, Integer> where = queryBuilder.where();
            where.eq(Pack_Class.CLASS, semperClass.getId());
            List<Pack_Class> packClassList = queryBuilder.query();
            // Sorted in memory by orderId rather than in SQL.
            if (!packClassList.isEmpty()) Collections.sort(packClassList, new ClassOrderComparator());
            return packClassList;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }

    }

    @NonNull
    public static List<Pack_Class> findAllFor(@NonNull Pack pack) {
        QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();

        try {
            Where<Pack_Class, Integer> where = queryBuilder.where();
            where.eq(Pack_Class.PACK, pack.getId());

            List<Pack_Class> packClassList = queryBuilder.query();
            if (!packClassList.isEmpty()) Collections.sort(packClassList, new ClassOrderComparator());
            return packClassList;

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }
    }

    @NonNull
    public static List<SemperClass> getParentClassesFor(@NonNull Pack pack) {
        LOG.v("getParentClassesFor()");
        List<SemperClass> semperClassList = new ArrayList<SemperClass>();

        QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();

        try {
            Where<Pack_Class, Integer> where = queryBuilder.where();
            where.eq(Pack_Class.PACK, pack.getId());

            List<Pack_Class> packClassList = queryBuilder.query();

            for (Pack_Class pack_class : packClassList) {
                SemperClass semperClass = pack_class.tryGetClass();
                if (semperClass != null) {
                    semperClassList.add(semperClass);
                }
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return semperClassList;
    }

    /**
     * True when any link row exists in the whole table.
     */
    public static boolean hasAny() {
        return dao.count() > 0;
    }

    public static boolean hasParentClass(int packId) {
        return countParentClassesFor(packId) > 0;
    }

    public static boolean hasParentClass(@NonNull Pack pack) {
        return hasParentClass(pack.getPackId());
    }

    /**
     * Counting through the Where runs the builder's count with the pack and class filters combined
     * by AND.
     */
    public static boolean isInParentClass(int packId, int classId) {

        QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();

        try {
            Where<Pack_Class, Integer> where = queryBuilder.where();
            where.eq(Pack_Class.PACK, packId);
            where.and().eq(Pack_Class.CLASS, classId);

            return where.countOf() > 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }

    }

    @NonNull
    public static List<SemperClass> queryFor(List<Pack> packList) {

        try {

            QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.selectColumns(Pack_Class.CLASS).distinct().where()
                    .in(Pack_Class.PACK, packList);

            List<Pack_Class> foundClasses = queryBuilder.query();

            List<SemperClass> classList = new ArrayList<SemperClass>();

            for (Pack_Class pack_class : foundClasses) {
                @Nullable SemperClass semperClass = pack_class.tryGetClass();
                if (semperClass != null) {
                    classList.add(semperClass);
                } else {
                    ExceptionHandler.logAndSendException(new NullSemperClassException("Found null class reference in Pack_Class relation! SemperClass=\n" + semperClass));
                }
            }

            return classList;

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);

        }

        // Reached only after an SQLException; the caller gets an empty list.
        return new ArrayList<SemperClass>();
    }

    @NonNull
    public static List<Pack_Class> queryForAll() {
        return dao.queryForAll();
    }

    /**
     * Deletes each link of the pack and renumbers the affected class after each deletion. Returns
     * whether any link was removed.
     */
    public static boolean removeAllRelationsFor(@NonNull Pack pack) {
        LOG.v("remove class all relations for pack: " + pack );
        boolean didRemove = false;

        for (Pack_Class pack_class : findAllFor(pack)) {
            dao.delete(pack_class);
            cleanOrderForClass(pack_class.getClassId());
            didRemove = true;
        }

        return didRemove;
    }

    /**
     * Removes the link if one exists and closes the order gap; does nothing when there is no link.
     */
    public static void removeRelationFor(@NonNull Pack pack, @NonNull int classId) {
        LOG.v("remove relation for pack: " + pack + " to classId" + classId);
        Pack_Class instance = tryFindByParents(pack, classId);
        clean(instance);
    }

    public static void removeRelationFor(@NonNull Pack pack, @NonNull SemperClass semperClass) {
        LOG.v("remove relation for pack: " + pack + " to " + semperClass);
        Pack_Class instance = tryFindByParents(pack, semperClass);
        clean(instance);
    }

    @Nullable
    public static Pack_Class tryFindByParents(@NonNull Pack pack, int classId) {
        QueryBuilder<Pack_Class, Integer> queryBuilder = dao.queryBuilder();

        try {
            Where<Pack_Class, Integer> where = queryBuilder.where();
            where.eq(Pack_Class.PACK, pack.getId()).and().eq(Pack_Class.CLASS, classId);

            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    @Nullable
    public static Pack_Class tryFindByParents(@NonNull Pack pack, @NonNull SemperClass semperClass) {
        return tryFindByParents(pack, semperClass.getId());
    }

    /**
     * Stores the entry as given without renumbering, so a changed orderId stays as written until
     * the next cleanOrderForClass.
     */
    public static void update(@NonNull Pack_Class entry) {
        dao.update(entry);
    }

    /**
     * Ascending by orderId, with equal ids comparing as 0. Collections.sort is stable, so tied
     * rows keep their query order.
     */
    private static class ClassOrderComparator implements Comparator<Pack_Class> {
        @Override
        public int compare(Pack_Class pack_class, Pack_Class pack_class2) {

            if (pack_class.getOrderId() < pack_class2.getOrderId()) {
                return -1;
            } else if (pack_class.getOrderId() == pack_class2.getOrderId()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

}
