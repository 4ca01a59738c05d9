/*
 * Hosts the statistics pages in a CustomViewPager, with a title indicator set in regular Roboto.
 * Pages come from a StatisticsPageAdapter, which is given the fragment manager, the pager and this
 * activity. A boolean "lockless" extra makes the window show over the lock screen and dismiss the
 * keyguard. There are no sliding panels, so closeSliders runs its callback at once.
 */
package co.syvizo.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;
import co.syvizo.view.CustomViewPager;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.math.statistics.StatisticsPageAdapter;

import com.viewpagerindicator.TitlePageIndicator;

public class MathStatisticsActivity extends AbstractActivity {

    private CustomViewPager viewPagerMain;
    private TitlePageIndicator viewPageIndicator;


    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        endAnimationAction.endAnimation();
    }

    /**
     * The public signature with a View parameter lets this be bound from a layout onClick
     * attribute. It opens VocabularyStoreActivity.
     */
    public void goToStore(View view) {
        startActivity(new Intent(this, VocabularyStoreActivity.class));
    }

    private void initView() {
        this.viewPagerMain = (CustomViewPager) findViewById(R.id.viewPagerMain);
        this.viewPageIndicator = (TitlePageIndicator) findViewById(R.id.pagerTabStrip);

        Typeface typeface = UYBTypefaceProvider.getTypeface(new TypefaceRoboto(TypefaceRoboto.MODIFIER.REGULAR));
        viewPageIndicator.setTypeface(typeface);

        PagerAdapter pagerAdapter = new StatisticsPageAdapter(getSupportFragmentManager(), viewPagerMain, this);
        this.viewPagerMain.setAdapter(pagerAdapter);
        // The adapter is set before the indicator is attached, because the indicator requires a
        // pager that already has an adapter.
        this.viewPageIndicator.setViewPager(this.viewPagerMain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_statistics);
        Bundle extras = getIntent().getExtras();

        // getBoolean returns false when the key is absent, so the window flags apply only when the
        // extra is explicitly true.
        if (extras != null && extras.getBoolean("lockless")) {
            // show above the keyguard and dismiss it
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        initView();
    }

    @Override
    protected void openSliders() {
    }


}
