/*
 * Carries an optional display mode into the dev switch activity through an Intent, serialized with
 * Jackson, and applies that mode there. The static listeners give a view a two-step gesture: the
 * first long press shows a toast and swaps in a second listener. That second long press packs
 * ContentSwitch args into a Show_A86_DevSwitchActivity intent and starts it. On the receiving side
 * tryExtractFrom recovers the args, adjustAdapterData trims the switch list and adjustLayout hides
 * the header.
 */
package co.syvizo.a.dev.misc;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import co.syvizo.a.dev.DevSwitchCore;
import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.dev.activities.A86_DevSwitchActivity;
import co.syvizo.a.dev.switches.DevSwitchContent;
import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.intents.simple.Show_A86_DevSwitchActivity;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.notification.ToastCreator;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;

public class DevSwitchActivityArgs implements IntentPackable {

    // ==========================================================================================
    // Static
    // ==========================================================================================
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchActivityArgs.class);

    /**
     * The context argument is only logged and passed along; the listeners launch with the view's
     * context.
     */
    public static View.OnLongClickListener forA09(final Context a09_browsingActivity) {
        LOG.fCall("forA09", a09_browsingActivity);
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LOG.fCall("onClick", v);

                ToastCreator.showShortToast("Please use tap", v.getContext());
                // Replaces this listener on the view, so it runs once per view; returning true
                // consumes the press.
                v.setOnLongClickListener(createClickListenerTwo(a09_browsingActivity));
                return true;
            }
        };
    }

    private static View.OnLongClickListener createClickListenerTwo(final Context a09_browsingActivity) {
        LOG.fCall("createClickListenerTwo", a09_browsingActivity);
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Show_A86_DevSwitchActivity intent = new Show_A86_DevSwitchActivity(v.getContext());
                // Packed into the intent before starting so the activity can read it back with
                // tryExtractFrom.
                DevSwitchActivityArgs args = DevSwitchActivityArgs.create(SpecialMode.ContentSwitch);
                args.putInto(intent);
                v.getContext().startActivity(intent);
                return true;
            }
        };
    }

    // ==========================================================================================
    // Members
    // ==========================================================================================
    @JsonProperty
    private SpecialMode specialMode;

    // ==========================================================================================
    // Construction
    // ==========================================================================================
    private DevSwitchActivityArgs() {}

    /**
     * Use this to modify the DevSwitchActivity behavior, so it only displays a part of its contents
     *
     * @param specialMode mode that will change behavior of DevSwitchActivity
     * @return a new instance
     */
    public static DevSwitchActivityArgs create(SpecialMode specialMode) {
        DevSwitchActivityArgs res = new DevSwitchActivityArgs();

        res.specialMode = specialMode;
        return res;
    }

    // ==========================================================================================
    // Interface
    // ==========================================================================================
    /**
     * Will remove entries from devSwitchCores if specialMode demands it, for content only mode, for example
     * @param devSwitchCores Will be the list adjusted to its contents
     */
    public void adjustAdapterData(Collection<DevSwitchCore> devSwitchCores, Context context) {
        LOG.fCall("adjustAdapter", specialMode, devSwitchCores);

        // Null and None both leave the list unchanged.
        if (specialMode == null || specialMode == SpecialMode.None) {
            LOG.d("specialMode == null || specialMode == SpecialMode.None");
            return;
        }

        switch (specialMode) {
            case ContentSwitch:
                LOG.d("ContentSwitch");
                // Switches are activated before the list is trimmed; only DevSwitchContent entries
                // remain.
                DevSwitches.CONTENT.activateAllForUi(context);
                removeAllExcept(DevSwitchContent.class, devSwitchCores);
                break;
        }
    }

    /**
     * Collecting first and removing afterwards avoids removing while iterating, which throws
     * ConcurrentModificationException for standard collections. Example: three cores with one
     * DevSwitchContent leaves that one and removes two.
     */
    private static void removeAllExcept(Class instancesToKeep, Collection<DevSwitchCore> listToAdjust) {
        LOG.fCall("removeAllExcept()", instancesToKeep, listToAdjust);

        ArrayList<DevSwitchCore> toRemove = new ArrayList<DevSwitchCore>();
        for (DevSwitchCore switchCore : listToAdjust) {
            if (!instancesToKeep.isInstance(switchCore)) {
                toRemove.add(switchCore);
            }
        }

        LOG.i("removeAllExcept() removing " + toRemove.size());

        LOG.v("listToAdjust.size() - Before " + listToAdjust.size());
        // removeAll drops every element equal to a collected one.
        listToAdjust.removeAll(toRemove);
        LOG.v("listToAdjust.size() - Before " + listToAdjust.size());
    }

    /**
     * Hides the header for any non-null mode, None included, unlike adjustAdapterData, which
     * ignores None.
     */
    public void adjustLayout(A86_DevSwitchActivity devSwitchActivity) {
        if (specialMode != null) {
            devSwitchActivity.header.setVisibility(View.GONE);
        }
    }

    // ==========================================================================================
    // IntentPackable
    // ==========================================================================================
    @Override
    public Intent putInto(Intent intent) {
        // specialMode is private but marked @JsonProperty, which lets Jackson read and write it.
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    /**
     * Wraps the Jackson extraction in an IntentPackable.TolerantFactory and calls it at once with
     * the same intent.
     */
    public static DevSwitchActivityArgs tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<DevSwitchActivityArgs>() {
            @Override
            public DevSwitchActivityArgs tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, DevSwitchActivityArgs.class);
            }
        }.tryExtractFrom(intent);
    }

    // ==========================================================================================
    // Types
    // ==========================================================================================
    private enum SpecialMode {
        /**
         * The enum is private, so only this class can name a mode; outside callers reach
         * ContentSwitch through the long-press listener.
         */
        ContentSwitch,
        None
    }

}
