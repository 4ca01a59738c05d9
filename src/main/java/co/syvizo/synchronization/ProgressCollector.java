package co.syvizo.synchronization;

// all progress has to go through here, because progress will be always forwarded
//      but only this part knows current and max progress
public class ProgressCollector {

    private ProgressListener progressListener;
    private int maxProgress;
    private int current = 0;

    public ProgressCollector(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }


    public void update() {
        current++;

        // Float division, e.g. 3 of 12 steps gives 0.25; with maxProgress 0 it gives Infinity
        // rather than throwing.
        progressListener.setProgress(((float) current / (float) maxProgress));
    }

}
