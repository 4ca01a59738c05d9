/*
 * Compares option heights on a debug screen. Two seconds after creation, it logs the option_height
 * dimension in pixels next to the measured heights of a plain view, a standalone option view, and
 * the first option inside an OptionsViewGroup's holder. The delay gives layout a chance to measure
 * the views, because getMeasuredHeight returns zero before measuring.
 */
package co.syvizo.m.application.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.options.view.group.OptionsViewGroup;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class OptionHeightCompareActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(OptionHeightCompareActivity.class);

    private ViewGroup optionHolderView;
    private View simpleView;
    private View optionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_options_height);

        // Posting before the views are looked up works because the runnable runs 2000 ms later,
        // after onCreate has assigned all three fields.
        new Handler().postDelayed(measureRunnable, 2000);

        simpleView = findViewById(R.id.simpleView);
        optionView = findViewById(R.id.optionView).findViewById(R.id.option_slide_view);

        OptionsViewGroup optionsViewGroup = (OptionsViewGroup) findViewById(R.id.view_puzzle_view_group_vocab_ls_option_group);
        optionHolderView = (ViewGroup) optionsViewGroup.getOptionHolderViewForDebug();

    }

    /**
     * Field initializers run before onCreate's body, so this runnable already exists when it is
     * posted.
     */
    private Runnable measureRunnable = new Runnable() {
        @Override
        public void run() {
            LOG.i("Original height = " + getResources().getDimensionPixelSize(R.dimen.option_height));
            LOG.i("simpleViewHeight = " + simpleView.getMeasuredHeight());
            LOG.i("optionViewHeight = " + optionView.getMeasuredHeight());
            // Requires the holder to have at least one child; getChildAt(0) returns null when the
            // holder is empty.
            LOG.i("optionsHolderView = " + optionHolderView.getChildAt(0).findViewById(R.id.option_slide_view).getMeasuredHeight());

        }
    };
}
