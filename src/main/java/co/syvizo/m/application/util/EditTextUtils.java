/*
 * Tells whether a soft-keyboard editor action should move the user on: send, done, go and next
 * give true.
 */
package co.syvizo.m.application.util;

import android.view.inputmethod.EditorInfo;

import co.syvizo.m.attic.meta.UtilsClass;

public class EditTextUtils implements UtilsClass {

    private EditTextUtils() {}

    public static boolean isNextStepAction(int actionId)
    {
        if (EditorInfo.IME_ACTION_SEND == actionId)             return true;
        if (EditorInfo.IME_ACTION_DONE == actionId)             return true;
        if (EditorInfo.IME_ACTION_GO == actionId)               return true;
        if (EditorInfo.IME_ACTION_NEXT == actionId)             return true;

        // Every other action id, including none, search and previous, gives false.
        return false;
    }

}
