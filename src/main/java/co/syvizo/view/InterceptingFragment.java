/*
 * Base fragment for pages inside a CustomViewPager. Once the pager is set, child view groups can
 * be registered with it for touch interception, and a tab-like switcher can be built over a set of
 * views. The message, refresh, back-press and slider hooks are empty here and can be overridden.
 */
package co.syvizo.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class InterceptingFragment extends Fragment {


    private CustomViewPager parentViewPager = null;

    /**
     * A click deselects every passed view, selects the clicked one and reports it, so one view is
     * selected at a time. defaultSelected is only marked selected, without a listener call.
     */
    public void buildSwitcher(OnItemSelectedListener listener, View defaultSelected, final View... views) {

        final OnItemSelectedListener finalListener = listener;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View view : views) {
                    view.setSelected(false);
                }
                v.setSelected(true);
                finalListener.onItemSelected(v);
            }
        };

        for (View view : views) {
            view.setOnClickListener(onClickListener);
        }

        defaultSelected.setSelected(true);

    }

    public CustomViewPager getParentViewPager() {
        return parentViewPager;
    }

    /**
     * Does nothing until a parent pager is set, so setParentViewPager must come first for
     * registration to take effect.
     */
    public void registerViewForInterception(ViewGroup view) {
        if (getParentViewPager() != null) {
            getParentViewPager().registerView(view);
        }
    }

    public void setParentViewPager(CustomViewPager parentViewPager) {
        this.parentViewPager = parentViewPager;
    }

    public void sendMessage(Object object){

    }

    public void refreshFragment(){

    }

    public void onBackPressFromActivity(){

    }

    public void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction){

    }

    public void openSliders(Animation.AnimationListener animationListener){

    }


    public interface OnItemSelectedListener {
        void onItemSelected(View view);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


}
