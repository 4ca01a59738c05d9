/*
 * A non-cancelable progress dialog that starts with a circular spinner and an optional info line,
 * then switches to a horizontal bar once a mode is set or download progress arrives. Callers pass
 * a PackDownloads whose current item is already chosen. The dialog copies that item's percentage
 * into the bar and hands the item and the whole set to the embedded pack list, which shows one row
 * per pack.
 */
package co.syvizo.m.ui.dialog.semperprogress;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.dialog.semperprogress.data.PackDownloadItem;
import co.syvizo.m.ui.dialog.semperprogress.data.PackDownloads;
import co.syvizo.m.ui.dialog.semperprogress.view.PackDownloadRecyclerView;

public class SemperProgressDialog extends Dialog {

    private final static LLog LOG = LLogImpl.getLogger(SemperProgressDialog.class);

    private final ProgressBar progressBarLineView;
    private final ProgressBar progressBarCircleView;
    private final PackDownloadRecyclerView progressPackRV;
    private final TextView infoTextView;

    public SemperProgressDialog(Context context) {
        this(context, null);
    }

    public SemperProgressDialog(Context context, String info) {
        super(context);
        setContentView(R.layout.dialog_semper_progress);
        // Back presses and outside touches do not dismiss the dialog, so the owner must call
        // dismiss when the work ends.
        setCancelable(false);

        progressBarLineView   = ViewGetterUtils.findView(this, R.id.dialog_semper_progress_line, ProgressBar.class);
        progressBarCircleView = ViewGetterUtils.findView(this, R.id.dialog_semper_progress_circle, ProgressBar.class);
        progressPackRV              = ViewGetterUtils.findView(this, R.id.dialog_semper_progress_packRV, PackDownloadRecyclerView.class);
        infoTextView          = ViewGetterUtils.findView(this, R.id.dialog_semper_progress_infoTv, TextView.class);
        // A null info hides the text view so it takes no space; setInfo can show it later.
        if (info == null) {
            infoTextView.setVisibility(View.GONE);
        } else {
            infoTextView.setVisibility(View.VISIBLE);
            infoTextView.setText(info);
        }

        // The pack list starts INVISIBLE, since that view turns GONE into INVISIBLE anyway. The
        // bar's maximum of 100 makes progress values percentages.
        progressPackRV.setVisibility(View.INVISIBLE);
        progressBarLineView.setVisibility(View.GONE);
        progressBarLineView.setMax(100);
    }

    /**
     * Switch between determinate and indeterminate
     *
     * @param mode True sets the progress bar to indeterminate mode. False sets it to determinate.
     */
    public void indeterminateProgress(boolean mode) {
        // Any mode switch hides the spinner and shows the bar. The indeterminate flag is written
        // only when it differs from the current one.
        progressBarCircleView.setVisibility(View.GONE);
        progressBarLineView.setVisibility(View.VISIBLE);
        if (progressBarLineView.isIndeterminate() != mode) {
            progressBarLineView.setIndeterminate(mode);
        }
    }

    public void setInfo(String info) {
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(info);
    }

    /**
     *  Update the progress dialog.
     */
    public void updateDownloadProgress(PackDownloads packDownloads) {
        // packDownloads.updateCurrent must have run first, because getCurrent is null until then
        // and current.getProgress would throw.
        PackDownloadItem current = packDownloads.getCurrent();
        progressBarCircleView.setVisibility(View.GONE);
        progressBarLineView.setVisibility(View.VISIBLE);
        progressBarLineView.setProgress(current.getProgress());
        progressPackRV.setVisibility(View.VISIBLE);
        progressPackRV.update(current, packDownloads);
    }
}
