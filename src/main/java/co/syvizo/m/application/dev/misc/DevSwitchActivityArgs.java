/*
 * Builds and reads the extras that open DevSwitchActivity in a special mode, and supplies the
 * long-press listener that opens it. A long press shown by forA09 first asks for a tap and swaps
 * in a second listener; the next long press starts DevSwitchActivity with ContentSwitch args
 * packed into the Intent. The activity reads them back through tryExtractFrom and then calls
 * adjustAdapterData and adjustLayout. In ContentSwitch mode those calls register every content
 * install runnable, keep only DevSwitchContent entries in the list, and hide the header.
 */
package co.syvizo.m.application.dev.misc;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import co.syvizo.m.application.activities.DevSwitchActivity;
import co.syvizo.m.application.dev.DevSwitchCore;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.dev.switches.DevSwitchContent;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;

public class DevSwitchActivityArgs implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchActivityArgs.class, false);

    /**
     * Annotated as a Jackson property so Jackson can read and write this private field; a null
     * value is treated the same as None by adjustAdapterData.
     */
    @JsonProperty
    private SpecialMode specialMode;

    private enum SpecialMode {
        ContentSwitch,
        None
    }

    private DevSwitchActivityArgs() { }

    public static DevSwitchActivityArgs create(SpecialMode specialMode) {
        DevSwitchActivityArgs args = new DevSwitchActivityArgs();
        args.specialMode = specialMode;
        return args;
    }

    /**
     * The listener ignores browsingActivity and takes the context from the pressed view.
     */
    private static View.OnLongClickListener createClickListenerTwo(final Context browsingActivity) {
        LOG.v("createClickListenerTwo");
        return new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                DevSwitchActivityArgs args = DevSwitchActivityArgs.create(SpecialMode.ContentSwitch);
                DevSwitchActivity.start(v.getContext(), args);
                return true;
            }
        };
    }

    /**
     * The first long press only shows a toast and replaces this listener on the same view, so the
     * second long press is the one that opens DevSwitchActivity.
     */
    public static View.OnLongClickListener forA09(final Context browsingActivity) {
        LOG.v("forBrowsing");
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LOG.v("onClick");
                ToastCreator.showShortToast(v.getContext(), "Please use tap");
                v.setOnLongClickListener(createClickListenerTwo(browsingActivity));
                return true;
            }
        };
    }

    /**
     * Non-matching entries are first gathered into a separate list and then removed in one
     * removeAll call, because removing from listToAdjust inside its own for-each loop would throw
     * ConcurrentModificationException. Example: with DevSwitchContent.class and a list holding a
     * DevSwitchContent and a DevSwitchItemEdit, removeList gets only the DevSwitchItemEdit, and
     * the list ends with one entry.
     */
    private static void removeAllExcept(Class java, Collection<DevSwitchCore> listToAdjust) {
        LOG.v("removeAllExcept()");
        ArrayList<DevSwitchCore> removeList = new ArrayList<DevSwitchCore>();

        for (DevSwitchCore that : listToAdjust) {
            if (java.isInstance(that)) {
                // Okay
            } else {
                removeList.add(that);
                LOG.d("Marking for remove: " + that);
            }
        }

        LOG.i("removeAllExcept() removing " + removeList.size());
        LOG.v("listToAdjust.size() - Before " + listToAdjust.size());


        listToAdjust.removeAll(removeList);
        LOG.v("listToAdjust.size() - Before " + listToAdjust.size());
    }

    public static DevSwitchActivityArgs tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<DevSwitchActivityArgs>() {
            @Override
            public DevSwitchActivityArgs tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, DevSwitchActivityArgs.class);
            }
        }.tryExtractFrom(intent);
    }

    /**
     * The content runnables are registered before the list is filtered, so the DevSwitchContent
     * entry that stays in the list already carries one install action per DevSwitchContentData
     * value.
     */
    public void adjustAdapterData(Collection<DevSwitchCore> listToAdjust, Context context) {
        LOG.v("adjustAdapter");

        if (specialMode != null && specialMode != SpecialMode.None) {
            switch (specialMode) {
                case ContentSwitch:
                    LOG.d("ContentSwitch");
                    DevSwitches.CONTENT.activateAllForUi(context);
                    removeAllExcept(DevSwitchContent.class, listToAdjust);
                    break;
            }
        } else {
            LOG.d("specialMode == null || specialMode == SpecialMode.None");
        }
    }

    /**
     * The header is hidden for any non-null mode, including None.
     */
    public void adjustLayout(DevSwitchActivity activity) {
        if (specialMode != null) {
            activity.header.setVisibility(View.GONE);
        }
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
}
