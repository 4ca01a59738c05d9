/*
 * List preference that, once the parent accepts a new value, shows a non-cancelable notice if the
 * chosen entry means skipping is disabled. Rejected values return false and show no dialog.
 */
package co.syvizo.preferences.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.database.model.SKIP_MODE;
import co.syvizo.preferences.UYBListPreference;

public class UYBPreferenceSkipMode extends UYBListPreference {

    public UYBPreferenceSkipMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean updatePreference(Object newValue) {
        boolean result;
        if (super.updatePreference(newValue)) {
            // The chosen entry's position in the list is compared with DISABLE_SKIPPING's mode
            // number. The entry values must therefore be ordered to match the SKIP_MODE numbering.
            int indexOfValue = this.findIndexOfValue((String) newValue);

            if (indexOfValue == SKIP_MODE.DISABLE_SKIPPING.getMode()) {
                this.createAttentionDialog();
            }

            result =  true;
        } else {
            result = false;
        }

        return result;
    }

    private String getString(int resId) {
        return this.getContext().getString(resId);
    }

    private void createAttentionDialog() {
        Context ctx = this.getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(this.getString(R.string.dialog_title_attention_skip_disabled));
        builder.setMessage(this.getString(R.string.dialog_message_attention_skip_disabled));
        builder.setCancelable(false);
        // A null listener means OK just closes the dialog, and setCancelable(false) blocks Back
        // and taps outside.
        builder.setPositiveButton(this.getString(android.R.string.ok), null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
