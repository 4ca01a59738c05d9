/*
 * Title-less dialog that reports progress as a ProgressListener. setProgress forwards the fraction
 * to the elastic progress bar and shows it as a whole percentage, while setMessage and
 * setCancelButton fill the message text and the cancel button. The views are looked up once, right
 * after the content layout is set in the constructor, and every other method relies on that order.
 */
package co.syvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.synchronization.ProgressListener;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class UYBSimpleDynamicProgressDialog extends Dialog implements ProgressListener {

    private static final LLog LOG = LLogImpl.getLogger(UYBElasticProgressbar.class);

    private TextView progressMessage;
    private TextView progressValue;
    private UYBElasticProgressbar progressbar;
    private Button cancelButton;

    public UYBSimpleDynamicProgressDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_simple_dynamic_progress);
        initView();
    }

    private void initView() {
        progressMessage = (TextView) findViewById(R.id.progressMessage);
        progressValue = (TextView) findViewById(R.id.progressValue);
        progressbar = (UYBElasticProgressbar) findViewById(R.id.elasticProgressBar);
        cancelButton = (Button) findViewById(R.id.cancelBtn);
    }

    public void setMessage(CharSequence message) {
        progressMessage.setText(message);
    }

    @Override
    public void setProgress(final float progress) {
        LOG.i("setProgress = " + progress);
        // The bar gets the raw fraction directly, while the percentage text is posted so that it
        // is set on the UI thread. The cast truncates, so 0.456 becomes 45.6 and shows "45%".
        progressbar.calculateProgress(progress);
        progressValue.post(new Runnable() {
            @Override
            public void run() {
                progressValue.setText((int) (progress * 100) + "%");
            }
        });
    }

    public void setCancelButton(String text, View.OnClickListener onClickListener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(onClickListener);
    }
}
