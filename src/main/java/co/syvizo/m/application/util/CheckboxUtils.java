/*
 * Adapts a CheckBox's single checked-changed listener into a two-method callback that hears about
 * checking and unchecking separately, each call getting the button's own Context. attach is the
 * only entry point, and the class cannot be instantiated.
 */
package co.syvizo.m.application.util;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.attic.meta.UtilsClass;

public class CheckboxUtils implements UtilsClass {

    //region Attributes
    private static final LLog LOG = LLogImpl.getLogger(CheckboxUtils.class);
    //endregion

    private CheckboxUtils() {
    }

    public static interface OnCheckChangeListener {
        void onChecked(Context context, CompoundButton buttonView);

        void onUnchecked(Context context, CompoundButton buttonView);
    }

    /**
     * Replaces whatever OnCheckedChangeListener the box had, since CompoundButton keeps only one.
     * A null box is logged and reported as an IllegalArgumentException, and nothing is attached.
     */
    public static void attach(final OnCheckChangeListener callback, CheckBox checkBox) {
        if (checkBox == null) {
            LOG.e("attach(xxx, NULL) not valid");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Checkbox cant be NULL"));
            return;
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            private final LLog LOG = LLogImpl.getLogger(CheckboxUtils.class);

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each state change is logged at verbose level with the view's class name and hash
                // code, so individual boxes can be told apart.
                if (isChecked) {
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
