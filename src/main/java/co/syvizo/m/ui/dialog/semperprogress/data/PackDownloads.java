/*
 * Keeps one PackDownloadItem per pack id in first-seen order, a list snapshot of them for the
 * view, and the item currently being downloaded.
 */
package co.syvizo.m.ui.dialog.semperprogress.data;

import co.syvizo.m.classroom.sync.requests.merge.tasks.MergeNewPacksTask;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PackDownloads {
    /** Current Pack */
    private PackDownloadItem current;

    private final Map<Integer, PackDownloadItem> packItems = new LinkedHashMap<>();
    private final List<PackDownloadItem> innerList = new LinkedList<>();

    public PackDownloadItem getCurrent() {
        return current;
    }

    public List<PackDownloadItem> getInnerList() {
        return innerList;
    }

    /**
     * The id must already be registered through updateWith; otherwise get returns null and
     * setProgress throws.
     */
    public void updateCurrent(int packId, int progress) {
        current = packItems.get(packId);
        current.setProgress(progress);
    }

    public void updateCurrent(MergeNewPacksTask.ProgressPack progressPack) {
        updateCurrent(progressPack.packMetaData.id, progressPack.getProgress());
    }

    /**
     * Packs already known keep their item and stored progress; only new ids are added and none are
     * removed. innerList is then rebuilt in insertion order: known ids 3 and 5 plus incoming 5 and
     * 8 give 3, 5, 8.
     */
    public void updateWith(Map<Integer, MergeNewPacksTask.ProgressPack> newPacksToDownload) {
        innerList.clear();

        for (MergeNewPacksTask.ProgressPack progressPack : newPacksToDownload.values()) {
            if(!packItems.containsKey(progressPack.packMetaData.id)){
                packItems.put(progressPack.packMetaData.id, new PackDownloadItem(progressPack.packMetaData, progressPack.getProgress()));
            }
        }

        innerList.addAll(packItems.values());
    }
}
