/*
 * Receives a synchronization progress value as a fraction of the total work.
 */
package co.syvizo.synchronization;

public interface ProgressListener {
    void setProgress(float progress);
}
