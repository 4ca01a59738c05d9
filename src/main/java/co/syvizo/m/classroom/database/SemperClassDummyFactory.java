/*
 * Creates placeholder classroom classes with random field values, stores them and links them to
 * packs. createDummyDataIfNoExists seeds one stored class per existing pack, but only when no
 * pack-class relation exists yet, and collects them in a static list that later calls return
 * again. createRandomClass builds each unsaved class and takes its id from a static counter. The
 * sample methods store a single random class, optionally relate it to every pack of a section, and
 * wrap it in a SemperClassDataExtended_Impl view.
 */
package co.syvizo.m.classroom.database;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SemperClassDummyFactory {

    private static final LLog LOG = LLogImpl.getLogger(SemperClassDummyFactory.class, true);

    /**
     * Shared by every createRandomClass call in the process: each class takes the current value
     * and increments it, so ids run 1000000, 1000001, and so on.
     */
    private static int classIdIt = 1000000;
    /**
     * Grows on every seeding run and is returned as is when seeding is skipped, so it stays empty
     * after a fresh start if relations already existed.
     */
    private static List<SemperClass> classes = new ArrayList<>();

    public static List<SemperClass> createDummyDataIfNoExists() {

        // Any existing relation means data is present, so nothing is created.
        if (Pack_ClassDao.hasAny()) {
            return classes;
        }

        PackList packs = PackDao.getAllPacks();
        if (packs.isEmpty()) {
            return classes;
        }

        for (Pack pack : packs) {
            SemperClass clas = createRandomClass();
            // Stored first, then related to exactly one pack, so each pack gets its own class.
            clas.store();

            Pack_ClassDao.createRelation(pack, clas);
            classes.add(clas);
        }

        return classes;
    }

    public static SemperClass createRandomClass() {
        Random random = new Random();

        SemperClass clas = new SemperClass();
        clas.setId(classIdIt++);
        clas.setCreatedAt_device(System.currentTimeMillis());
        clas.setCanEdit(random.nextBoolean());
        clas.setOwner("SomeOwner-" + getRandomChar(random));
        clas.setConfirmedTeacherEmail("confirmedTeacherMail-" + getRandomChar(random));
        clas.setConfirmedTeacherName("confirmedTeacherName-" + getRandomChar(random));
        // Three random characters, for example "shareCode-ABC", versus one for the other text
        // fields.
        clas.setShareCode("shareCode-" + getRandomChar(random) + getRandomChar(random) + getRandomChar(random));
        clas.setShareUrl("shareUrl-" + getRandomChar(random));
        clas.setTeacherEmail("teacherMail-" + getRandomChar(random));
        clas.setTeacherName("teachername-" + getRandomChar(random));
        clas.setTitle("title-" + getRandomChar(random));

        return clas;
    }

    public static SemperClassDataExtended createSampleSemperClass() {
        LOG.v("createSampleSemperClass()");

        SemperClass clas = createRandomClass();
        clas.store();

        return new SemperClassDataExtended_Impl(clas);
    }

    public static SemperClassDataExtended createSampleSemperClass(Section section) {
        LOG.v("createSampleSemperClass() for " + section);

        SemperClass clas = createRandomClass();
        clas.store();


        // Every pack of the section is related to the same single class.
        for (Pack pack : section.getPacks()) {
            Pack_ClassDao.createRelation(pack, clas);
        }

        return new SemperClassDataExtended_Impl(clas);
    }

    public static List<SemperClassDataExtended> createSemperClassDataExtendedList() {

        List<SemperClass> semperClassList = createDummyDataIfNoExists();
        List<SemperClassDataExtended> result = new ArrayList<>();

        for (SemperClass semperClass : semperClassList) {
            result.add(new SemperClassDataExtended_Impl(semperClass));
        }

        return result;
    }

    private static Character getRandomChar(Random random) {
        // nextInt(20) yields 0 to 19, so adding 64 gives code points 64 to 83, for example 1
        // becomes 65, which is 'A'.
        int character = random.nextInt(20) + 64;
        return (char) character;
    }

}
