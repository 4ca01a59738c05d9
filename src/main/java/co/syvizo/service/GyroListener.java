/*
 * Detects when a device that was moving by gyroscope comes back to rest, and notifies a listener
 * once. Each event becomes the sum of absolute axis rates, is smoothed, feeds an all-time mean and
 * is appended to a history whose last quarter second forms a sliding window. Once the window mean
 * has exceeded a threshold, the listener fires when that mean drops below a fifth of the all-time
 * mean; resetStatus or setEnabled(true) re-arms it.
 */
package co.syvizo.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class GyroListener implements SensorEventListener {

    private static final LLog LOG = LLogImpl.getLogger(GyroListener.class);

    /**
     * Window length in nanoseconds, the unit of SensorEvent.timestamp, so a quarter second.
     */
    private static final long GYRO_SAMPLE_RATE = 250000000L;
    private static final double GYRO_LIMIT = 4.0;

    private long mFullGyroAmount = 0L;
    private double mGyroAverage = 0.0;
    private double mGyroSampled = 0.0;
    /**
     * True once the listener has fired, which blocks further resets.
     */
    private boolean mGyroTrackPointFound = false;
    private List<EventListEntry> mLatestGyroValues = new ArrayList<EventListEntry>();
    private double mSmoothedGyroValue = 0;

    private int startIndexMovement = 0;
    /**
     * Oldest index in the last window; the next search starts here because window starts only move
     * forward.
     */
    private int prevStartIndex = 0;
    private double accumulatedValue = 0;
    private int prevWindowSize = 0;

    private static class EventListEntry {
        public final long time;
        public final float data;

        public EventListEntry(long time, float data) {
            this.time = time;
            this.data = data;
        }
    }
    /*
     * Callback for when the gyro detection resets the time
     */
    public interface OnGyroEventListener {
        public void onTimeReset();
    }
    private OnGyroEventListener onGyroEventListener;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
       //Nothing to do here
    }

    public void onResetTime() {
        if (onGyroEventListener != null) {
            onGyroEventListener.onTimeReset();
        }
    }

    /**
     * Keeps the newest cutDownSize entries in order; cutDownSize must not exceed the list size.
     */
    private List<EventListEntry> gyroHistoryResize(List<EventListEntry> oldGyroHistory, int cutDownSize) {
        List<EventListEntry> newGyroHistory = new ArrayList<EventListEntry>();
        int oldIndex = oldGyroHistory.size() - cutDownSize;
        for (int i = 0; i < cutDownSize; i++) {
            newGyroHistory.add(oldGyroHistory.get(oldIndex));
            oldIndex++;
        }
        return newGyroHistory;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null) {
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // Trims at twenty windows, e.g. 500 entries for a 25-entry window. The kept
                // entries are exactly the last window, so accumulatedValue stays valid and the
                // window restarts at index 0.
                if (prevWindowSize != 0 && mLatestGyroValues.size() >= prevWindowSize * 20) {
                    LOG.d("Sample max size: " + mLatestGyroValues.size());
                    mLatestGyroValues = gyroHistoryResize(mLatestGyroValues, prevWindowSize);
                    prevStartIndex = 0;
                }
                List<EventListEntry> gyroHistory = mLatestGyroValues;

                final long time = event.timestamp;
                float value = 0;

                value += Math.abs(event.values[0]);
                value += Math.abs(event.values[1]);
                value += Math.abs(event.values[2]);
                EventListEntry newValue = new EventListEntry(time, value);

                // Smoothing with weight 1/5 from the third sample on: smoothed 2.0 and raw 7.0
                // give 3.0. The first two samples are stored raw.
                if (gyroHistory.size() >= 2) {
                    mSmoothedGyroValue += (newValue.data - mSmoothedGyroValue) / 5;
                    newValue = new EventListEntry(newValue.time, (float)mSmoothedGyroValue);
                }

                ++mFullGyroAmount;
                // Incremental mean over every sample since reset: mean 2.0 after three samples
                // plus 6.0 gives (6 + 6) / 4 = 3.0.
                mGyroAverage = ( (mGyroAverage * (mFullGyroAmount - 1L)) + newValue.data ) / mFullGyroAmount;

                gyroHistory.add(newValue);

                int startIndex = 0;
                int finalIndex;
                finalIndex = gyroHistory.size() - 1;

                // Binary search for the first entry at or after now minus the window; startIndex
                // stays 0 when that entry is index 0.
                for (int imax = gyroHistory.size() - 1, imin = prevStartIndex, imid; imax >= imin;) {
                    //continue search
                    long key = time - GYRO_SAMPLE_RATE;
                    imid = ((imax - imin + 1) / 2) + imin;

                    final long gyroElemTime = gyroHistory.get(imid).time;

                    if (gyroElemTime < key) {
                        imin = imid + 1;
                    }
                    else if (gyroElemTime > key) {
                        if (imid > 0 && gyroHistory.get(imid - 1).time < key) {
                            //found it, get first
                            startIndex = imid;
                            break;
                        }
                        else {
                            //continue search, but get smaller half
                            imax = imid - 1;
                        }
                    }
                    // found it, dont need to get first
                    else {
                        if (imid == 0 || gyroHistory.get(imid - 1).time < key) {
                            startIndex = imid;
                            break;
                        }
                        if (imid > 0 && gyroHistory.get(imid - 1).time >= key) {
                            imin = prevStartIndex;
                            imax = imid - 1;
                        }
                    }
                }

                mGyroSampled = 0.0;

                startIndexMovement = startIndex - prevStartIndex;
                // Adds the newest value and subtracts entries that left the window, so the sum
                // covers startIndex to the end.
                accumulatedValue += gyroHistory.get(gyroHistory.size() - 1).data;

                if (startIndexMovement > 0) {
                    for (int i = prevStartIndex; i < startIndex; i++) {
                        accumulatedValue -= gyroHistory.get(i).data;
                    }
                }

                prevStartIndex = startIndex;
                prevWindowSize = finalIndex - startIndex + 1;

                mGyroSampled = accumulatedValue;
                int gyroHistoryValidElements = finalIndex - startIndex + 1;
                // The divisor is at least 1 because the newest entry always lies inside the
                // window.
                mGyroSampled /= gyroHistoryValidElements;

                //check if device moves
                if (mGyroSampled > GYRO_LIMIT && gyroHistoryValidElements > 5) {
                    mStartGyroTracking = true;
                }


                // Reset the time once the sampled motion falls well below the overall average
                if (mStartGyroTracking  && !mGyroTrackPointFound) {
                    // The 0.33 floor caps the ratio when nearly still: mean 3.0 with window 0.1
                    // gives 3.0 / 0.33 ≈ 9.1, above 5, so it fires.
                    final double compareVal = (mGyroAverage / Math.max(mGyroSampled, 0.33));
                    if (compareVal  > 5.) {
                        onResetTime();
                        mGyroTrackPointFound = true;
                    }
                }

           }
        }
    }

    //reset global values
    public void resetStatus() {
        mFullGyroAmount = 0L;
        mGyroAverage = 0.0;
        mGyroSampled = 0.0;
        mSmoothedGyroValue = 0.0;
        mLatestGyroValues.clear();
        //reset global counters for gyro detection
        accumulatedValue = 0;
        prevStartIndex = 0;
        startIndexMovement = 0;
        prevWindowSize = 0;

        setEnabled(true);
    }

    /**
     * Passing false marks the reset as already done, suppressing the callback.
     */
    public void setEnabled(boolean value) {
        mGyroTrackPointFound = !value;
    }

    private boolean mStartGyroTracking;

    public void setOnGyroEventListener(OnGyroEventListener onGyroEventListener) {
        this.onGyroEventListener = onGyroEventListener;
    }

}
