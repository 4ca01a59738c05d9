/*
 * Model for one pack's row. packId and title come from PackMetaData, and equality and hashing use
 * packId alone, so lists find a row by id even through a different instance. setProgress stores a
 * value, while updateProgress only forwards a value to the view listener without storing it.
 */
package co.syvizo.m.ui.dialog.semperprogress.data;

import co.syvizo.m.classroom.rest.details.PackMetaData;

public class PackDownloadItem {

    public final int packId;
    public final String title;

    private int progress;
    private ViewProgressListener progressListener;

    public PackDownloadItem(PackMetaData packMetaData) {
        this(packMetaData, 0);
    }

    public PackDownloadItem(PackMetaData packMetaData, int progress) {
        this.packId = packMetaData.id;
        this.title = packMetaData.title;
        this.progress = progress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PackDownloadItem that = (PackDownloadItem) o;

        return packId == that.packId;

    }

    public int getProgress() {
        return progress;
    }

    @Override
    public int hashCode() {
        return packId;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }

    public void setProgressListener(ViewProgressListener viewProgressListener){
        this.progressListener = viewProgressListener;
    }

    /**
     * Does nothing until a listener is set, so updates before the first bind are dropped.
     */
    public void updateProgress(final int progress){
        if(progressListener != null)
            progressListener.onUpdateProgress(progress);
    }

    public interface ViewProgressListener {
        public void onUpdateProgress(int progress);
    }
}
