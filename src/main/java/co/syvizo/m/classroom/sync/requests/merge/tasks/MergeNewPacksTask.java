/*
 * Adds to a local class each pack the server lists for it but the class lacks, either by linking a
 * pack already installed on the device or by downloading it and blocking until an install echo
 * reports the outcome. merge drives the work: for each missing pack it creates the relation
 * directly or calls installPack, which starts the download and hands off to waitForDownloadOf.
 * That method registers this task on the event bus, polls the echo field that onEventMainThread
 * fills, and on failure calls installPack again with one retry fewer. The progress of every pack
 * the instance handles is kept in packProgress, and the whole map is attached to each
 * ClassPackDownload event posted along the way.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import android.content.Context;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.memory.ClassesUpdatesMemory;
import co.syvizo.m.classroom.notification.ClassNotification;
import co.syvizo.m.classroom.rest.details.PackMetaData;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.packcontext.ClassInstallContext;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.getpacks.services.PackDownloadService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance keeps its progress map for the whole merge, and its echo fields hold a single
 * awaited install at a time, so calls to merge on one instance must not overlap.
 */
public class MergeNewPacksTask implements MergeTask, PackInstallEcho.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(MergeNewPacksTask.class);
    /**
     * Counts retries after the first attempt. waitForDownloadOf recurses while remainingRetries >
     * 0, so 3 gives up to four download attempts (remainingRetries 3, 2, 1, 0).
     */
    private static final int MAX_PACK_INSTALL_RETRIES = 3;
    /**
     * Wait per attempt in milliseconds. With the 500 ms poll step this is at most 120 polls before
     * an attempt counts as failed.
     */
    private static final long PACK_INSTALL_TIME_OUT = 60 * 1000;

    private final Context context;
    private final boolean changedByUser;

    // State of the pack install currently awaited; the echo is delivered over the event bus:
    private PackInstallEcho lastPackInstallEcho;
    /**
     * Pack id whose echoes are accepted. It is -1 before any install starts, and onEventMainThread
     * ignores every echo while it is below 1.
     */
    private int packIdToInstallId = -1;

    /**
     * Keyed by pack id. LinkedHashMap keeps the order in which packs were first seen, and
     * receivers see that order because each ClassPackDownload event carries this same map object.
     */
    private final Map<Integer, ProgressPack> packProgress = new LinkedHashMap<>();

    private MergeNewPacksTask(Context context, boolean changedByUser) {
        this.context = context;
        this.changedByUser = changedByUser;
    }

    /**
     * Returns the progress entry for the pack, creating it first if it is absent, so the result is
     * never null when packMetaData is not null.
     */
    private ProgressPack collectItemFromCache(PackMetaData packMetaData) {
        putToCacheIfNecessary(packMetaData);
        ProgressPack progressPack = packProgress.get(packMetaData.id);
        return progressPack;
    }

    public static MergeNewPacksTask create(Context context, boolean changedByUser) {
        return new MergeNewPacksTask(context, changedByUser);
    }

	/**
	 * Walks the server's pack ids in order and acts only on those not already in the class; packs
	 * already present are left untouched. The first pack that cannot be installed aborts the merge
	 * with MergeFailedException, so packs handled earlier in the list stay installed.
	 */
	@Override
	public SemperClass merge(SemperClass clientClassTransient, ServerClassObject serverClass) throws MergeFailedException {
		LOG.v("addNewPacks()");

        // An empty server list returns the class unchanged, without touching packProgress or
        // posting events.
        if (serverClass.packIds.isEmpty()) {
            LOG.d("Class on serverside has no packs!");
            return clientClassTransient;
        } else {
            for (int packIdFromServer : serverClass.packIds) {
                List<Pack> clientPacks = clientClassTransient.getPacks();

                boolean packNotJetInClass = true;
                for (Pack clientPack : clientPacks) {
                    if (packIdFromServer == clientPack.getId()) {
                        packNotJetInClass = false;
                        LOG.d("Pack " + packIdFromServer + " already in class, continue.");
                        break;
                    }
                }

                if (packNotJetInClass) {
                    // The class is marked as having pack updates before the install is tried, so
                    // the mark stays even if the install later fails.
                    ClassesUpdatesMemory.packUpdates.put(clientClassTransient.getId());
                    PackMetaData packMetaData = serverClass.getPackTitleForPack(packIdFromServer);
                    putToCacheIfNecessary(packMetaData);

                    LOG.d("Pack " + packIdFromServer + " needs to be installed, will install now.");
                    // A pack already installed on the device needs only a new class relation, not
                    // a download.
                    Pack packFoundOnDevice = PackDao.tryGetInstalledPackById(packIdFromServer);

                    if (packFoundOnDevice == null) {
                        LOG.i("Pack for merge not on device, start download.");
                        // Blocks this thread for up to 60 s per attempt while the download runs.
                        boolean downloadSuccess = installPack(context, packIdFromServer, clientClassTransient, packMetaData, this.changedByUser, MAX_PACK_INSTALL_RETRIES);

                        if (!downloadSuccess) {
                            throw new MergeFailedException(MergeFailedException.Reason.ADD_PACK, "New pack with id: " + packIdFromServer + " could not be installed after " + MAX_PACK_INSTALL_RETRIES + " retries.");
                        }

                    } else {
                        LOG.i("Pack for merge already on device, create relation only.");
                        // START and FINISH_SUCCESS are posted around the relation, with progress
                        // forced to 100, so receivers get the same event sequence as for a
                        // download.
                        ClassPackDownload.postStart(serverClass.id, packIdFromServer, packProgress);
                        Pack_ClassDao.createRelation(packFoundOnDevice, clientClassTransient);

                        ProgressPack progressPack = collectItemFromCache(packMetaData);
                        progressPack.setProgress(100);
                        ClassPackDownload.postSuccess(serverClass.id, packIdFromServer, packProgress);
                    }
                }
            }
        }

        return clientClassTransient;
    }

    /**
     * Starts the download, announces START and then waits. waitForDownloadOf also re-enters this
     * method for each retry, so every attempt posts its own START event.
     */
    private boolean installPack(Context context, int packIdToInstall, SemperClass dbRepresentation, PackMetaData packMetaData, boolean changedByUser, int remainingRetries) {
        LOG.i("installPack " + packIdToInstall + " to class " + dbRepresentation.getTitle());
        PackDownloadService.startDownloadFor(context, packIdToInstall, new ClassInstallContext(dbRepresentation.getId()));
        ClassPackDownload.postStart(dbRepresentation.getId(), packIdToInstall, packProgress);
		return waitForDownloadOf(context,
                packIdToInstall,
                dbRepresentation,
                remainingRetries,
                packMetaData,
                changedByUser);
	}

    /**
     * Entries are created once per pack id and reused across retries, so progress from a failed
     * attempt stays until a new echo overwrites it.
     */
    private void putToCacheIfNecessary(PackMetaData packMetaData) {
        int cacheId = packMetaData.id;
        ProgressPack progressPack = packProgress.get(cacheId);

        if (progressPack == null) {
            progressPack = new ProgressPack(packMetaData);
            packProgress.put(cacheId, progressPack);
        }
    }

    /**
     * Returns true as soon as an echo reports success. After a failure echo, or 60 s with neither
     * outcome, it recurses through installPack while retries remain. Example with
     * MAX_PACK_INSTALL_RETRIES 3: failures at remainingRetries 3, 2 and 1 each start a new
     * attempt, and a failure at 0 posts FINISH_FAILURE and returns false.
     */
    private boolean waitForDownloadOf(Context context, int packIdToInstall, SemperClass dbRepresentation, int remainingRetries, PackMetaData packMetaData, boolean changedByUser) {
        LOG.d("waitForDownloadOf of pack: " + packIdToInstall);

        // Forget the echo of an earlier install attempt
        lastPackInstallEcho = null;
        // Echoes reach onEventMainThread only between this registration and the unregister after
        // the loop, which runs on every exit path.
        UybEventBus.register(this);
        this.packIdToInstallId = packIdToInstall;
        boolean downloadSuccess = false;
        long timePassed = 0;

        ProgressPack progressPack = collectItemFromCache(packMetaData);

        // Polls every 500 ms; timePassed counts only sleeps that completed.
        while (timePassed < PACK_INSTALL_TIME_OUT) {

            try {
                Thread.sleep(500);
                timePassed += 500;

                // No echo yet for this attempt, so keep waiting.
                if (lastPackInstallEcho == null) {
                    continue;
                }

                if (lastPackInstallEcho.wasSuccessful()) {
                    LOG.v("Pack installed.");
                    downloadSuccess = true;
                    break;
                } else if (lastPackInstallEcho.wasFail()) {
                    LOG.e("Pack install error.");
                    downloadSuccess = false;
                    break;
                } else {
                    LOG.v("Pack still not installed. After: " + timePassed + "ms");

                    // An echo that reports neither success nor failure carries intermediate
                    // progress, which is copied into the cache and broadcast as PROGRESS.
                    progressPack.setProgress(lastPackInstallEcho.getProgress());
                    ClassPackDownload.postProgress(dbRepresentation.getId(), progressPack.packMetaData.id, packProgress);
                }
            } catch (InterruptedException e) {
                // An interrupted sleep is reported, and polling goes on.
                ExceptionHandler.logAndSendException(e);
            }
        }

        UybEventBus.unregister(this);

        if (downloadSuccess) {
            LOG.i("Download for " + this.packIdToInstallId + " was successful");

            // A change the user started gets no notification; additions driven by sync notify once
            // per installed pack.
            if(!changedByUser) {
                ClassNotification.PackAdded.send(context, dbRepresentation.getId(), dbRepresentation.getTitle());
            }

            progressPack.setProgress(100);
            ClassPackDownload.postSuccess(dbRepresentation.getId(), progressPack.packMetaData.id, packProgress);
            return true;
        } else {
            LOG.e("Download for " + this.packIdToInstallId + " failed.");
            if (remainingRetries > 0) {
                LOG.i("Download failed, will try again " + (remainingRetries - 1) + " times.");
                // Retries the same pack with one retry fewer; the result of the last attempt
                // becomes the result of this call.
                return installPack(context, this.packIdToInstallId, dbRepresentation, packMetaData, changedByUser, remainingRetries - 1);
            } else {
                LOG.e("Download failed finally after " + MAX_PACK_INSTALL_RETRIES + " retries.");
                ClassPackDownload.postFailure(dbRepresentation.getId(), packIdToInstall, packProgress);
                return false;
            }
        }
    }

    /**
     * Event bus callback that stores only echoes for the pack currently awaited, so echoes for
     * other packs, or any that arrive before an install starts, are dropped. The latest matching
     * echo replaces the previous one, and waitForDownloadOf reads it at its next poll.
     */
    @Override
    public void onEventMainThread(PackInstallEcho packInstallEcho) {

        if (packIdToInstallId < 1) {
            return;
        }

        if (packInstallEcho.isForPack(packIdToInstallId)) {
            LOG.v("received event for packToInstall: " + packIdToInstallId);
            lastPackInstallEcho = packInstallEcho;
        }
    }

    /**
     * Progress entry for one pack, shared by reference with every posted ClassPackDownload event.
     * Progress starts at 0, only MergeNewPacksTask sets it, and it is set to 100 on success.
     */
    public static class ProgressPack {
        public final PackMetaData packMetaData;
        private int progress;

        public ProgressPack(PackMetaData packMetaData) {
            this.packMetaData = packMetaData;
        }

        private void setProgress(int progress) {
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MergedPack{");
            sb.append(", progress=").append(progress);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Bus event for one step of the pack merge of a class: type names the step,
     * currentMergingPackId names the pack, and the map holds the progress of all packs this task
     * has handled so far.
     */
    public static class ClassPackDownload extends UybBusEventBase {
        public final int classId;
        public final Type type;
        public final int currentMergingPackId;
        /**
         * Holds the task's live map, not a copy, so a receiver may see values that changed after
         * the event was posted.
         */
        public final Map<Integer, ProgressPack> packdProgress;

        public ClassPackDownload(int classId, Type type, int currentMergingPackId, Map<Integer, ProgressPack> packProgress) {
            this.type = type;
            this.classId = classId;
            this.currentMergingPackId = currentMergingPackId;
            this.packdProgress = packProgress;
        }

        /**
         * Logs the event through toString, which prints the whole progress map, then posts the
         * event to the default bus.
         */
        private void postEvent() {
            LOG.i("EVENT: " + this.getClass().getSimpleName() + ": " + this);
            UybEventBus.getDefault().post(this);
        }

        /**
         * Receivers implement this to get the events posted by the static helpers below.
         */
        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(ClassPackDownload event);
        }

        /**
         * Each attempt for a pack posts START, then any PROGRESS events. A pack ends with
         * FINISH_SUCCESS, or with FINISH_FAILURE once all retries are spent.
         */
        public static enum Type {
            START,
            PROGRESS,
            FINISH_SUCCESS,
            FINISH_FAILURE
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PackDownloadViaMergeEvent{");
            sb.append("type=").append(type);
            sb.append(", classId=").append(classId);
            sb.append(", currentMergingPackId=").append(currentMergingPackId);
            sb.append(", packProgress=").append(packdProgress);
            sb.append('}');
            return sb.toString();
        }

        /**
         * The four helpers differ only in the Type they put on the event. All of them are private,
         * so only MergeNewPacksTask posts these events.
         */
        private static void postFailure(int classId, int currentPackId, Map<Integer, ProgressPack> packProgress) {
            ClassPackDownload event = new ClassPackDownload(classId, Type.FINISH_FAILURE, currentPackId, packProgress);
            event.postEvent();
        }

        private static void postStart(int classId, int currentPackId, Map<Integer, ProgressPack> packProgress) {
            ClassPackDownload event = new ClassPackDownload(classId, Type.START, currentPackId, packProgress);
            event.postEvent();
        }

        private static void postSuccess(int classId, int currentPackId, Map<Integer, ProgressPack> packProgress) {
            ClassPackDownload event = new ClassPackDownload(classId, Type.FINISH_SUCCESS, currentPackId, packProgress);
            event.postEvent();
        }

        private static void postProgress(int classId, int currentPackId, Map<Integer, ProgressPack> packProgress) {
            ClassPackDownload event = new ClassPackDownload(classId, Type.PROGRESS, currentPackId, packProgress);
            event.postEvent();
        }


    }
}
