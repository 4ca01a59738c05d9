/*
 * Creates a new class on the server and then on the client, optionally seeded from a local
 * section. run first saves and sends the user name. Only if that succeeds does sendNewClass post a
 * create request carrying the section's packs, titled with the section title or, without a
 * section, a string resource. A successful response is stored as a new class and then merged
 * through SemperClassMerge, and the merge result is returned. If the class came back and
 * removeSection was requested, the section's pack relations are removed afterwards. A failed
 * user-name step or an unsuccessful create response yields null.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.rest.create.ClassCreateRestRequest;
import co.syvizo.m.classroom.rest.create.ClassCreateRestResponse;
import co.syvizo.m.classroom.sync.requests.ClassUserNameSpiceRequest;
import co.syvizo.m.classroom.sync.requests.merge.SemperClassMerge;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.learnometer.goal.database.Goal_SectionDao;

import java.util.ArrayList;

public class ClassCreateTask implements TimeOutSafeTask.TaskRunnable<SemperClass> {

    private static final LLog LOG = LLogImpl.getLogger(ClassCreateTask.class, true);

    private final String username;
    /**
     * Null means an empty class, with the default title and no packs.
     */
    private final Section section;
    /**
     * Only honoured when a section was given and the class came back from the create step.
     */
    private final boolean removeSection;

    /**
     * Create class without adding packs
     */
    public ClassCreateTask(String username) {
        this(username, null, false);
    }

    public ClassCreateTask(String username, Section sectionOrNull, boolean removeSection) {
        this.username = username;
        this.section = sectionOrNull;
        this.removeSection = removeSection;
    }

    private SemperClass createClassFromServerResponse(ServerClassObject classObject, Context context) {
        LOG.d("createClassFromServerResponse()");

        // The class is stored before merging, so the merge runs against a class already persisted.
        // The value returned is the merge result, not this instance.
        SemperClass semperClass = new SemperClass(classObject);
        semperClass.store();

        return new SemperClassMerge(context).mergeClass(classObject);
    }

    private String getClassTitle(Context context) {
        LOG.v("getClassTitle()");

        return (section == null) ? context.getString(R.string.class_create_empty_class_title) : section.getTitle();
    }

    /**
     * Returns a fresh list even without a section, so setPacks always receives a non-null list.
     */
    private ArrayList<Pack> getPackList() {
        LOG.v("getPackList()");

        if (section == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(section.getPacks());
        }
    }

    private void removeSection(Section section) {
        LOG.d("removeSection(" + section + ")");

        // Each pack is unlinked from the section in both the pack and goal relations before the
        // final SectionDao call, so that call sees the section with its packs unlinked.
        for (Pack pack : section.getPacks()) {
            Pack_SectionDao.removeRelationFor(pack, section);
            Goal_SectionDao.removeRelationFor(pack, section);
        }

        SectionDao.deleteEmptyOrCheckForTitleUpdate(section);
    }

    private SemperClass sendNewClass(Context context) throws RestClientSendException {
        LOG.d("sendNewClass()");

        ClassCreateRestRequest request = new ClassCreateRestRequest(getClassTitle(context));
        request.setPacks(getPackList());

        ClassCreateRestResponse response = request.send();
        LOG.i("CreateClassResponse: " + response);

        if (response != null && response.wasSuccess()) {
            LOG.i("Class successfully created on server. Create on client now.");
            return createClassFromServerResponse(response.transform(), context);
        } else {
            LOG.w("Class not created on server. Request failed.");
            return null;
        }
    }

    @Override
    public String getTaskName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public SemperClass run(Context context) throws RestClientSendException {
        SemperClass semperClass = null;

        boolean success = ClassUserNameSpiceRequest.saveAndSendNewUserName(username);

        if (success) {
            semperClass = sendNewClass(context);

            // The section is removed only after a class came back, so a failed create leaves the
            // user's section intact.
            if (semperClass != null && section != null && removeSection) {
                removeSection(section);
            }
        }

        return semperClass;
    }
}
