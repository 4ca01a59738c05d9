/*
 * Makes the local class's owner equal to the server's owner, storing the class only when the value
 * differs and treating null as a value of its own.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;

public class MergeOwnerTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeOwnerTask.class);

    private MergeOwnerTask() {}

    public static MergeOwnerTask create() {
        return new MergeOwnerTask();
    }

    /**
     * Both owners null, or equal non-null values, leave the class untouched. Any other pair copies
     * the server value, even null. Example: local "x" with server null sets the owner to null and
     * calls store() once.
     */
    @Override
    public  SemperClass merge(SemperClass clientClassTransient, ServerClassObject serverClass) throws MergeFailedException {
          LOG.d("changeOwner()");
          String oldName = clientClassTransient.getOwner();

          //if both are null, skip
          if (oldName == null && serverClass.owner == null) {
              LOG.d("owner remains null.");
              return clientClassTransient;
          } else {

              if ((oldName != null) && oldName.equals(serverClass.owner)) {
                  LOG.d("owner remains " + oldName);
                  return clientClassTransient;
              } else {
                  clientClassTransient.setOwner(serverClass.owner);
                  clientClassTransient.store();
                  LOG.i("Owner changed to: " + clientClassTransient.getOwner());
                  return clientClassTransient;
              }
          }
      }
}
