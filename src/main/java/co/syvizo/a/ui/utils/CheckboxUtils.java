/*
 * Splits an Android CheckBox's single checked-changed callback into two listener methods, one for
 * checking and one for unchecking, and passes each the view's Context. A null CheckBox is logged
 * and reported through ExceptionHandler rather than thrown, so attach returns normally and
 * registers nothing.
 */
package co.syvizo.a.ui.utils;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.meta.UtilsClass;

public class CheckboxUtils implements UtilsClass {

    private static final LLog LOG = LLogImpl.getLogger(CheckboxUtils.class);

    private CheckboxUtils() {}

    /**
     * Replaces any checked-change listener already on the box, because setOnCheckedChangeListener
     * holds only one. The callback is not null-checked here, so a null callback fails only on the
     * first state change.
     */
    public static void attach(final OnCheckChangeListener callback, CheckBox checkBox) {
        if (checkBox == null) {
            LOG.e("attach(xxx, NULL) not valid");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Checkbox cant be NULL"));
        } else {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                private final LLog LOG = LLogImpl.getLogger(CheckboxUtils.class);

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        // The log line pairs the view's simple class name with its hash code, e.g.
                        // "CheckBox.12345", to tell boxes apart.
                        LOG.v("onChecked() by " + buttonView.getClass().getSimpleName() + "." + buttonView.hashCode());
                        callback.onChecked(buttonView.getContext(), buttonView);
                    } else {
                        LOG.v("onUnchecked() by " + buttonView.getClass().getSimpleName() + "." + buttonView.hashCode());
                        callback.onUnchecked(buttonView.getContext(), buttonView);
                    }
                }
            });
        }
    }

    public interface OnCheckChangeListener {
        public void onChecked(Context context, CompoundButton checkbox);
        public void onUnchecked(Context context, CompoundButton checkbox);
    }
}
