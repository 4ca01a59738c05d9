/*
 * Shows a dialog that cannot be cancelled, telling the user something went wrong with the map. Its
 * only button calls the caller's Callback.cancel and then closes the dialog.
 */
package co.syvizo.m.addons.impl.place.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;

public class MapErrorDialog extends DialogBase {

    public MapErrorDialog(Context context, final Callback callback) {
        super(context, R.layout.v617_dialog_no_map_created);
        // Back and outside taps do nothing, so the OK button is the only way to close the dialog
        // and make sure the callback runs.
        this.setCancelable(false);
        this.setTitle(R.string.s420_something_went_wrong);
        this.setRightButton(R.string.s527_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback runs before dismiss, so it cannot be skipped.
                callback.cancel();
                dismiss();
            }
        });
    }

    public static interface Callback {
        void cancel();
    }
}
