/*
 * Manages two development tables, one of SuccessDevelopment rows read per section and one of
 * SuccessDevelopmentClasses rows read per class, through static SemperDao instances taken from
 * DaoManager. Lists are saved in batches, read back whole, reduced to their id lists and cleared
 * together. getSummedDevelopment adds every row of both tables into a single in-memory
 * SummedDevelopment, field by field.
 */
package co.syvizo.m.success.objects;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SuccessDevelopmentDao {

    private final static LLog LOG = LLogImpl.getLogger(SuccessDevelopmentDao.class, true);

    private static SemperDao<SuccessDevelopment> developmentDao = DaoManager.getSuccessDevelopment();
    private static SemperDao<SuccessDevelopmentClasses> developmentClassesDao = DaoManager.getSuccessDevelopmentForClasses();

    /**
     * Adds each counter of singleDevelopment into summedDevelopment in place and returns the same
     * object. For example, learnedTerms 10 plus 4 becomes 14. Sums are plain long additions, so
     * overflow would wrap.
     */
    private static SummedDevelopment copyDevelopement(SummedDevelopment summedDevelopment, SuccessDevelopmentBase singleDevelopment) {
        summedDevelopment.setLearnedTerms(summedDevelopment.getLearnedTerms() + singleDevelopment.getLearnedTerms());

        summedDevelopment.setDevelopmentBar1(summedDevelopment.getDevelopmentBar1() + singleDevelopment.getDevelopmentBar1());
        summedDevelopment.setDevelopmentBar2(summedDevelopment.getDevelopmentBar2() + singleDevelopment.getDevelopmentBar2());
        summedDevelopment.setDevelopmentBar3(summedDevelopment.getDevelopmentBar3() + singleDevelopment.getDevelopmentBar3());
        summedDevelopment.setDevelopmentBar4(summedDevelopment.getDevelopmentBar4() + singleDevelopment.getDevelopmentBar4());
        summedDevelopment.setDevelopmentBar5(summedDevelopment.getDevelopmentBar5() + singleDevelopment.getDevelopmentBar5());

        return summedDevelopment;
    }

    /**
     * An empty table returns true without issuing a delete. Otherwise the result is false only
     * when deleteAll reports a negative row count.
     */
    private static boolean clearTable(SemperDao<?> toClear) {
        boolean result = true;
        if(toClear.countOf() == 0) {
            return true;
        }
        int rows = toClear.deleteAll();
        if(rows < 0) {
            result = false;
        }
        return result;
    }

    /**
     * Both tables are cleared before either result is checked, so a failure on the section table
     * does not skip the class table. The method returns true only when both clears succeeded.
     */
    public static boolean deleteAll() {
        boolean cr1 = clearTable(developmentDao);
        boolean cr2 = clearTable(developmentClassesDao);
        if(!cr2) {
            return false;
        }
        return cr1;
    }

    /**
     * Returns one id per row, in the order queryForAll yields them. Duplicates are kept and an
     * empty table gives an empty list.
     */
    public static List<Integer> getAllClassIds() {
        LOG.v("getAllClassIds");
        Iterable<SuccessDevelopmentClasses> classDevelopments = getDevelopmentForAllClasses();
        List<Integer> listOfIds = new ArrayList<Integer>();
        for(SuccessDevelopmentClasses classDevelopment : classDevelopments) {
            listOfIds.add(classDevelopment.getClassId());
        }
        return listOfIds;
    }

    public static List<Integer> getAllSectionIds() {
        LOG.v("getAllSectionIds");
        List<Integer> listOfIds = new ArrayList<Integer>();
        Iterable<SuccessDevelopment> sectionDevelopments = getDevelopmentForAllSections();
        for(SuccessDevelopment sectionDevelopment : sectionDevelopments) {
            listOfIds.add(sectionDevelopment.getSectionId());
        }
        return listOfIds;
    }

    public static List<SuccessDevelopmentClasses> getDevelopmentForAllClasses() {
        LOG.v("getDevelopmentForAllClasses");
        return developmentClassesDao.queryForAll();
    }

    public static List<SuccessDevelopment> getDevelopmentForAllSections() {
        LOG.v("getDevelopmentForAllSections");
        return developmentDao.queryForAll();
    }

    /**
     * Sums the section rows and the class rows separately and then adds the class total into the
     * section total. For example, section rows with bar1 values 3 and 5 plus one class row with
     * bar1 value 2 give bar1 = 10. With both tables empty every field is 0.
     */
    public static SummedDevelopment getSummedDevelopment() {
        List<SuccessDevelopment> successDevelopmentList = getDevelopmentForAllSections();
        List<SuccessDevelopmentClasses> successDevelopmentListClasses = getDevelopmentForAllClasses();
        SummedDevelopment preSum = sumUpLearningDevelopOverAll(successDevelopmentList);
        return copyDevelopement(preSum, sumUpLearningDevelopOverAllClasses(successDevelopmentListClasses));
    }

    /**
     * All creates for the list run inside one callBatchTasks call, one row per element. An empty
     * list creates nothing.
     */
    public static void saveDevelopment(final List<SuccessDevelopment> developmentList) {
        developmentDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (SuccessDevelopment development : developmentList) {
                    developmentDao.create(development);
                }
                return null;
            }
        });
    }

    public static void saveDevelopmentClasses(final List<SuccessDevelopmentClasses> developmentList) {
        developmentClassesDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (SuccessDevelopmentClasses development : developmentList) {
                    developmentClassesDao.create(development);
                }
                return null;
            }
        });
    }

    private static SummedDevelopment sumUpLearningDevelopOverAll(List<SuccessDevelopment> developments) {
        // A new SummedDevelopment starts with every counter at 0, the default for long fields, so
        // it serves as the starting sum.
        SummedDevelopment summedDevelopment = new SummedDevelopment();
        for(SuccessDevelopment development : developments) {
            summedDevelopment = copyDevelopement(summedDevelopment, development);
        }
        return summedDevelopment;
    }

    private static SummedDevelopment sumUpLearningDevelopOverAllClasses(List<SuccessDevelopmentClasses> developments) {
        SummedDevelopment summedDevelopment = new SummedDevelopment();
        for(SuccessDevelopmentClasses development : developments) {
            summedDevelopment = copyDevelopement(summedDevelopment, development);
        }
        return summedDevelopment;
    }
}
