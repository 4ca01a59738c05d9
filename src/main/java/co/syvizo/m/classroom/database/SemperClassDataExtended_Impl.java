/*
 * Wraps a private copy of a SemperClass together with the pack list loaded when it was bound, and
 * answers reads from that copy. Goal changes, pack removal, leaving the class and title or pack
 * edits are not written locally; each is scheduled as a request through UybSpiceManager. Teacher
 * confirmation and a pack's user-set manner are written to the database directly. reloadFromDb
 * rebinds from the stored row, while the edit object survives rebinding.
 */
package co.syvizo.m.classroom.database;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.data.ClassTeacher;
import co.syvizo.m.classroom.data.ClassTeacher_impl;
import co.syvizo.m.classroom.sync.requests.ClassLeaveSpiceRequest;
import co.syvizo.m.classroom.sync.requests.ClassUpdateSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import java.util.List;

public class SemperClassDataExtended_Impl implements SemperClassDataExtended {

    private static final LLog LOG = LLogImpl.getLogger(SemperClassDataExtended_Impl.class, true);

    /**
     * The copy keeps changes made here away from the caller's instance. packs is a snapshot taken
     * at bind time, and editObject doubles as the pending-changes flag read by updateIfNeeded.
     */
    private SemperClass classObject;
    private List<Pack> packs;
    private SemperClassEditObject editObject;

    public SemperClassDataExtended_Impl(SemperClass semperClass) {
        bind(semperClass);
    }

    /**
     * Runs in the constructor and in reloadFromDb, replacing the copy and the pack list without
     * resetting editObject.
     */
    private void bind(SemperClass semperClass) {
        this.classObject = new SemperClass(semperClass);
        this.packs = classObject.getPacks();
    }

    /**
     * Only an unconfirmed teacher is written and stored. A missing teacher is reported as an
     * exception, and an already confirmed one is only logged. The store goes through this
     * wrapper's copy, not the caller's original instance.
     */
    @Override
    public void confirmTeacher() {
        ClassTeacher teacher = getTeacher();

        if (teacher.isNotConfirmed()) {
            classObject.setConfirmedTeacherName(teacher.getName());
            classObject.setConfirmedTeacherEmail(teacher.getEmail());
            classObject.store();
            LOG.i("Teacher confirmed.");
        } else if (teacher.isNoTeacher()) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't confirm a " + ClassTeacher.Type.NO_TEACHER + " type!"));
        } else if (teacher.isConfirmed()) {
            LOG.e("Teacher already confirmed, no need to confirm.");
        }
    }

    /**
     * Both loops act on the pack snapshot from bind, so packs linked after binding are left out
     * until reloadFromDb.
     */
    @Override
    public void disableForAddon(PuzzleMode puzzleMode) {

        for (Pack pack : packs) {
            pack.disable(puzzleMode);
        }
    }

    @Override
    public void enableForAddon(PuzzleMode puzzleMode) {
        for (Pack pack : packs) {
            pack.enable(puzzleMode);
        }
    }

    @Override
    public List<LearningGoal> getLearningGoals() {
        return Goal_ClassDao.getActiveGoalsFor(getSemperClass());
    }

    @Override
    public SemperClassEditObject getEditableObject() {

        // Built from the current title, packs and custom-title flag on the first call, then
        // reused. Merely calling this makes updateIfNeeded send an edit request, even if nothing
        // was changed.
        if (null == editObject) {
            editObject = new SemperClassEditObject(getTitle(), getPacks(), classObject.isCustomTitle());
        }
        return editObject;
    }

    /**
     * The three goal methods leave the local database alone and only schedule a class update
     * request for the server.
     */
    @Override
    public void deleteGoal(LearningGoal dbGoal) {
        LOG.i("deleteGoal(" + dbGoal + ")");
        ClassUpdateSpiceRequest spiceRequest = ClassUpdateSpiceRequest.createForRemoveGoal(dbGoal, getSemperClass());
        UybSpiceManager.schedule(spiceRequest);
    }

    @Override
    public void replaceGoal(LearningGoal oldDbGoal, LearningGoal newDbGoal) {
        LOG.i("replaceGoal() old: " + oldDbGoal + ", new goal: " + newDbGoal);
        ClassUpdateSpiceRequest spiceRequest = ClassUpdateSpiceRequest.createForReplaceGoal(oldDbGoal, newDbGoal, getSemperClass());
        UybSpiceManager.schedule(spiceRequest);
    }

    @Override
    public void storeGoal(LearningGoal dbGoal) {
        LOG.i("storeGoal(" + dbGoal + ")");
        ClassUpdateSpiceRequest spiceRequest = ClassUpdateSpiceRequest.createForAddGoal(dbGoal, getSemperClass());
        UybSpiceManager.schedule(spiceRequest);
    }

    /**
     * True only if every pack is enabled for the mode. With no packs the loop never runs, so the
     * result is true.
     */
    @Override
    public boolean isAddonEnabled(PuzzleMode puzzleMode) {
        for (Pack pack : getPacks()) {
            if (!pack.isEnabled(puzzleMode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an empty string when there are no packs; otherwise it returns the icon of the first
     * pack in the bound list.
     */
    @Override
    public String getIconUrl() {
        LOG.v("getIconUrl() [returns icon url of first pack found]");
        if (packs.isEmpty()) {
            return "";
        } else {
            return packs.get(0).getIconUrl();
        }
    }

    @Override
    public int getId() {
        LOG.v("getId()");
        return classObject.getId();
    }

    @Override
    public String getOwner() {
        return classObject.getOwner();
    }

    @Override
    public List<Pack> getPacks() {
        LOG.v("getPacks()");
        return packs;
    }

    @Override
    public SemperClass getSemperClass() {
        return classObject;
    }

    @Override
    public String getShareCode() {
        return classObject.getShareCode();
    }

    @Override
    public String getShareUrl() {
        return classObject.getShareUrl();
    }

    /**
     * Has three outcomes. A matching confirmation wins. Otherwise a null or empty name or email
     * means no teacher; for example, name "A" with email "" gives no teacher. Anything else is an
     * unconfirmed teacher.
     */
    @Override
    public ClassTeacher getTeacher() {
        LOG.v("getTeacher()");

        if (classObject.isTeacherConfirmed()) {
            return ClassTeacher_impl.forConfirmedTeacher(
                    classObject.getConfirmedTeacherName(),
                    classObject.getConfirmedTeacherEmail());
        } else {

            String teacherName = classObject.getTeacherName();
            String teacherMail = classObject.getTeacherEmail();

            if (teacherName == null || teacherName.isEmpty() || teacherMail == null || teacherMail.isEmpty()) {
                return ClassTeacher_impl.forNoTeacher();
            } else {
                return ClassTeacher_impl.forUnconfirmedTeacher(
                        classObject.getTeacherName(),
                        classObject.getTeacherEmail()
                );
            }
        }
    }

    @Override
    public String getTitle() {
        LOG.v("getTitle()");
        return classObject.getTitle();
    }

    /**
     * The null check covers a packs list that was never assigned; after bind it holds the result
     * of getPacks().
     */
    @Override
    public boolean hasPacks() {
        LOG.v("hasPacks()");
        return packs != null && !packs.isEmpty();
    }

    @Override
    public boolean isCanEdit() {
        LOG.v("isCanEdit()");
        return classObject.isCanEdit();
    }

    @Override
    public boolean isCustomTitle() {
        return classObject.isCustomTitle();
    }

    @Override
    public void leaveAndDeletePacks() {
        LOG.i("leaveAndDeletePacks()");
        ClassLeaveSpiceRequest spiceRequest = ClassLeaveSpiceRequest.createForDeleteAll(getSemperClass());
        UybSpiceManager.schedule(spiceRequest);
    }

    @Override
    public void leaveAndKeepPacks() {
        LOG.i("leaveAndKeepPacks()");
        ClassLeaveSpiceRequest spiceRequest = ClassLeaveSpiceRequest.createForKeepAll(getSemperClass());
        UybSpiceManager.schedule(spiceRequest);
    }

    /**
     * Looks the row up again by the current id and rebinds the copy and packs from it.
     */
    @Override
    public void reloadFromDb() {
        SemperClass semperClass = SemperClass.tryFindById(getId());
        bind(semperClass);
    }

    /**
     * Changes only the in-memory copy and clears the confirmation. getTeacher then reports an
     * unconfirmed teacher, or no teacher if the name or email is empty. Nothing is stored here.
     */
    @Override
    public void setTeacher(ClassTeacher classTeacher) {
        classObject.setConfirmedTeacherEmail(null);
        classObject.setConfirmedTeacherName(null);

        classObject.setTeacherEmail(classTeacher.getEmail());
        classObject.setTeacherName(classTeacher.getName());
    }

    /**
     * Unlike the goal and leave methods, this writes the pack to the database at once through
     * PackDao.
     */
    @Override
    public void setUserSetManner(Pack pack, Manner manner) {
        LOG.d("setUserSetManner(pack, manner" + manner + ")");
        pack.setUserSetManner(manner);
        PackDao.update(pack);
    }

    /**
     * Schedules the removal by pack id and class id; the bound pack list keeps the pack until
     * reloadFromDb.
     */
    @Override
    public void uninstall(Pack pack) {
        LOG.i("spice uninstall(pack: " + pack + ")");
        ClassUpdateSpiceRequest sprInstall = ClassUpdateSpiceRequest.createForRemovePack(pack.getPackId(), getId());
        UybSpiceManager.schedule(sprInstall);

    }

    @Override
    public void updateIfNeeded() {
        if (null == editObject) { // There are no changes. => Do nothing.
            LOG.i("Object has no changes.");
        } else { // There are changes to share with the server
            ClassUpdateSpiceRequest classUpdateSpiceRequest = ClassUpdateSpiceRequest.createForSimpleEdit(getId(), editObject);
            UybSpiceManager.schedule(classUpdateSpiceRequest);
        }
    }
}
