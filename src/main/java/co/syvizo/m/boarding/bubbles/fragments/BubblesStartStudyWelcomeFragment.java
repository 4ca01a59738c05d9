/*
 * Welcome screen for the start-study step. Each time content resumes, it refreshes the UI and
 * waits two seconds. It then scrolls to the bottom and, half a second later, posts a prepared
 * event for the first item in the other-section list. pauseContent is empty, so the delayed steps
 * still run if the fragment pauses in between.
 */
package co.syvizo.m.boarding.bubbles.fragments;

import android.os.Handler;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.boarding.bubbles.startstudy.BubblesStartStudyPreparedEvent;
import co.syvizo.m.home.fragments.WelcomeFragment;
import co.syvizo.m.section.widget.SectionWidgetListItemView;

public class BubblesStartStudyWelcomeFragment extends WelcomeFragment
{
    private Handler handler = new Handler();

    @Override
    protected void pauseContent() {

    }

    @Override
    public void resumeContent()
    {
        updateUi();

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.smoothScrollTo(0, scrollView.getBottom());

                scrollView.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        // Casts the list's first child without a check, so the list must have at
                        // least one item by this time. That view supplies both the
                        // practice-content target and its section.
                        ViewGroup otherItems = (ViewGroup) sectionWidget.findViewById(R.id.other_section_widget_list);
                        SectionWidgetListItemView sectionView = (SectionWidgetListItemView) otherItems.getChildAt(0);

                        BubblesStartStudyPreparedEvent.post(sectionView.findViewById(R.id.section_widget_list_item_view_practiceContent), sectionView.getSection());
                    }
                }, 500);

            }
        }, 2000);
    }
}
