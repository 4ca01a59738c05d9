/*
 * Parcelable set of optional lockscreen options taken from an AppToServiceIntent: an activity to
 * start, an action-bar flag, an item id, an options count and pack ids. Unset values are marked by
 * defaults: null, a false hasHideActionBar, -1, or an empty list. hasAnyValue compares against
 * these defaults so that empty args can be dropped. The private Parcel constructor must read the
 * fields in the same order that writeToParcel writes them.
 */
package co.syvizo.modules.lss.service;

import android.os.Parcel;
import android.os.Parcelable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.ccc.intents.lss.AppToServiceIntent;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.NotSerializableException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class LockscreenArgs implements Parcelable {

    private static LLog LOG = LLogImpl.getLogger(LockscreenArgs.class);

    /**
     * Separates "not set" from "set to false" for hideActionBar.
     */
    private boolean hasHideActionBar;
    private boolean hideActionBar;
    private Class activityToStart;
    /**
     * -1 means unset; any value of 0 or more counts as set.
     */
    private int itemId = -1;
    private ArrayList<Integer> packIds = new ArrayList<>();
    /**
     * -1 means unset. The intent constructor only copies counts above zero.
     */
    private int optionsCount = -1;

    public LockscreenArgs() {
        // Empty default Constructor
    }

    public LockscreenArgs(AppToServiceIntent intent) {

        if (intent != null) {

            // Collects the copied fields into one verbose log line. For example, an intent with
            // only itemId 5 logs "| itemId = 5".
            StringBuilder sb = new StringBuilder();

            if (intent.hasActivityToStart()) {
                this.activityToStart = intent.getActivityToStart();
                Class startClass = intent.getActivityToStart();

                // If hasActivityToStart is true but the class is null, this is reported and the
                // field stays null.
                if (startClass != null) {
                    sb.append("activityToStart = ").append(startClass.getName());
                } else {
                    LOG.e("Check logic, this case should not happen");
                    ExceptionHandler.logAndSendException(new NotSerializableException());
                }
            }

            if (intent.hasHideActionbarSet()) {
                this.hasHideActionBar = true;
                this.hideActionBar = intent.getHideActionBar();
                sb.append("| hideActionBar = ").append(this.hideActionBar);
            }

            if (intent.getItemId() >= 0) {
                this.itemId = intent.getItemId();
                sb.append("| itemId = ").append(this.itemId);
            }

            if (intent.getNumberOfOptions() > 0) {
                this.optionsCount = intent.getNumberOfOptions();
                sb.append("| optionsCount = " + this.optionsCount);
            }

            if (intent.hasPackIds()) {
                // Stores the intent's list in place of the default empty list.
                this.packIds = intent.getPackIds();
                sb.append("| packIds: " + packIds.size());
            }

            LOG.v(sb.toString());
        }
    }

    public boolean getHasHideActionBar() {
        return hasHideActionBar;
    }

    public Class getActivityToStart() {
        return activityToStart;
    }

    public boolean getHideActionBar() {
        return hideActionBar;
    }

    public List<Integer> getPackIds() {
        // A null list, which can come back from the parcel, is returned as a new empty list.
        return this.packIds != null ? packIds : new ArrayList<Integer>();
    }

    public int getItemId() {
        return itemId;
    }

    public int getOptionsCount() {
        return optionsCount;
    }

    /**
     * True if any field differs from its unset default. The no-arg constructor gives false; a list
     * holding one pack id gives true.
     */
    public boolean hasAnyValue() {

        if (this.activityToStart != null) return true;
        if (this.hasHideActionBar)        return true;
        if (this.itemId >= 0)             return true;
        if (this.optionsCount >= 0)       return true;

        if (this.packIds != null && this.packIds.isEmpty() == false) {
            return true;
        }

        return false;
    }

    /**
     * Reads two bytes, the activity class, itemId, optionsCount, then packIds. A different order
     * would misread every field after the first mismatch.
     */
    private LockscreenArgs(Parcel in) {
        this.hasHideActionBar = in.readByte() != 0;
        this.hideActionBar = in.readByte() != 0;
        this.activityToStart = (Class) in.readSerializable();
        this.itemId = in.readInt();
        this.optionsCount = in.readInt();
        this.packIds = (ArrayList<Integer>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as bytes: 1 for true, 0 for false.
        dest.writeByte(hasHideActionBar ? (byte) 1 : (byte) 0);
        dest.writeByte(hideActionBar ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.activityToStart);
        dest.writeInt(this.itemId);
        dest.writeInt(this.optionsCount);
        dest.writeSerializable(this.packIds);
    }

    public static final Creator<LockscreenArgs> CREATOR = new Creator<LockscreenArgs>() {
        public LockscreenArgs createFromParcel(Parcel source) {
            return new LockscreenArgs(source);
        }

        public LockscreenArgs[] newArray(int size) {
            return new LockscreenArgs[size];
        }
    };

    @Override
    public String toString() {
        return "LockscreenArgs{" +
                "hasHideActionBar=" + hasHideActionBar +
                ", hideActionBar=" + hideActionBar +
                ", activityToStart=" + activityToStart +
                ", itemId=" + itemId +
                ", packIds=" + packIds +
                ", optionsCount=" + optionsCount +
                '}';
    }
}
