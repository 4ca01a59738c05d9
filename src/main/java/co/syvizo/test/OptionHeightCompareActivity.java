/*
 * Lays out a test screen and, two seconds later, logs the option height dimension resource next to
 * the measured heights of a plain view, an option view and the first option inside an options view
 * group, so the values can be compared.
 */
package co.syvizo.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.options.view.group.OptionsViewGroup;

public class OptionHeightCompareActivity extends Activity {
    private static final LLog LOG = LLogImpl.getLogger(OptionHeightCompareActivity.class);
    private ViewGroup optionHolderView;
    private View optionView;
    private View simpleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_options_height);

        Handler h = new Handler();
        // The delay lets layout finish, since measured heights stay zero until the first measure
        // pass; it also means the fields assigned below are set before the runnable reads them.
        h.postDelayed(measureRunnable, 2000);

        this.simpleView = findViewById(R.id.simpleView);
        this.optionView = findViewById(R.id.optionView).findViewById(R.id.option_slide_view);

        this.optionHolderView = (ViewGroup) ((OptionsViewGroup) findViewById(R.id.view_puzzle_view_group_vocab_ls_option_group)).getOptionHolderViewForDebug();
    }

    private Runnable measureRunnable = new Runnable() {
        @Override
        public void run() {
            LOG.i("Original height = " + getResources().getDimensionPixelSize(R.dimen.option_height));
            LOG.i("simpleViewHeight = " + simpleView.getMeasuredHeight());

            LOG.i("optionViewHeight = " + optionView.getMeasuredHeight());
            LOG.i("optionsHolderView = " + optionHolderView.getChildAt(0).findViewById(R.id.option_slide_view).getMeasuredHeight());
        }
    };

}
