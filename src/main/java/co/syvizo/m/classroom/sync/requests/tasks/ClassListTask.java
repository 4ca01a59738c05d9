/*
 * Fetches the list of classes from the server with one REST call and returns the parsed classes,
 * or null when the call fails; it is shaped as a TaskRunnable so that a TimeOutSafeTask can run
 * it.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.rest.list.ClassListRestRequest;
import co.syvizo.m.classroom.rest.list.ClassListRestResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

import java.util.List;

public class ClassListTask implements TimeOutSafeTask.TaskRunnable<List<ServerClassObject>> {

    private static final LLog LOG = LLogImpl.getLogger(ClassListTask.class, true);

    @Override
    public String getTaskName() {
        return getClass().getSimpleName();
    }

    /**
     * The context is not used. A null response and an unsuccessful one are both logged and turned
     * into null, while send errors propagate as RestClientSendException.
     */
    @Override
    public List<ServerClassObject> run(Context context) throws RestClientSendException {
        LOG.v("run()");
        ClassListRestRequest request = new ClassListRestRequest();
        ClassListRestResponse response = request.send();

        if (null == response || response.wasSuccess() == false) {
            LOG.e("List response error: " + response);
            return null;
        } else {
            LOG.d("List response success.");
            return response.getServerClasses();
        }
    }


}
