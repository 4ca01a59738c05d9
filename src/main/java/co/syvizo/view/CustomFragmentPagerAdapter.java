/*
 * Holds a fragment pager's pages as two parallel lists, fragments and their titles, which
 * subclasses fill through initFragments and fillFragmentListWithTitle. Each getItem call also
 * records the fragment's simple class name with its position, and destroyItem removes that entry.
 * So getFragmentPage finds a page by fragment class only while the page has been requested and not
 * destroyed. Slider calls are forwarded to the fragment at a page.
 */
package co.syvizo.view;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position; fragmentTitleList must keep the same order and length, as
     * getPageTitle uses the same index.
     */
    private List<InterceptingFragment> fragmentList = new ArrayList<InterceptingFragment>();
    private List<String> fragmentTitleList = new ArrayList<String>();

    public interface OnActivityControlleAction {
        void onStartActivity(Class<? extends Activity> selectedClass);
    }

    public interface OnFragmentAction {
        void onContinue(Object arg);
        void onSelect(Object arg);
        void onBack(Object arg);
        void onTouch(Object arg);
        boolean canRefresh();
    }

    /**
     * Keyed by simple class name, so pages whose fragments share a class share one entry and the
     * last getItem call wins.
     */
    private Map<String, Integer> fragmentPageMap = new HashMap<String, Integer>();

    public CustomFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<InterceptingFragment> getFragmentList() {
        return fragmentList;
    }

    public void setFragmentList(List<InterceptingFragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public InterceptingFragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        InterceptingFragment fragment = fragmentList.get(position);
        fragmentPageMap.put(fragment.getClass().getSimpleName(), position);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removes by the destroyed object's class name, the same key getItem stored.
        fragmentPageMap.remove(object.getClass().getSimpleName());
    }

    public void closeSlidersInFragment(int page, SlidingPanel.OnEndAnimation action) {
        // Going through getItem also records this page in fragmentPageMap.
        InterceptingFragment interceptingFragment = getItem(page);
        interceptingFragment.closeSliders(action);
    }

    public void openSlidersInFragment(int page, Animation.AnimationListener action) {
        InterceptingFragment interceptingFragment = getItem(page);
        interceptingFragment.openSliders(action);
    }

    public void openSlidersInFragment(int page) {
        openSlidersInFragment(page, null);
    }

    public Map<String, Integer> getFragmentMap () {
        return fragmentPageMap;
    }

    /**
     * Throws NullPointerException rather than returning a sentinel when the class has no recorded
     * page, for example before the pager has requested it or after its item was destroyed.
     */
    public int getFragmentPage (Class<? extends InterceptingFragment> fragmentClass) throws NullPointerException {
        if (fragmentClass == null) throw new NullPointerException("fragmentClass is NULL!");
        if (fragmentPageMap == null) throw new NullPointerException("fragmentPageMap is NULL!");

        Integer fragmentPage = fragmentPageMap.get(fragmentClass.getSimpleName());

        if (fragmentPage == null) throw new NullPointerException("fragmentPage is NULL! (fragmentPageMap returns NULL)");

        return fragmentPage;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitleList.get(position);
    }

    public abstract void initFragments();

    public List<String> getFragmentTitleList() {
        return fragmentTitleList;
    }

    public class FragmentHolder {

        private String titleOfFragment = "";
        private InterceptingFragment fragment = new InterceptingFragment();

        public FragmentHolder(String titleOfFragment, InterceptingFragment fragment) {
            this.titleOfFragment = titleOfFragment;
            this.fragment = fragment;
        }

        public InterceptingFragment getFragment() {
            return fragment;
        }

        public String getTitleOfFragment() {
            return titleOfFragment;
        }
    }

    /**
     * Appends in holder order, keeping each fragment and its title at the same index.
     */
    protected void fillFragmentListWithTitle(List<FragmentHolder> listFragmentHolder){
        for(FragmentHolder fragmentHolder : listFragmentHolder){
            fragmentList.add(fragmentHolder.getFragment());
            fragmentTitleList.add(fragmentHolder.getTitleOfFragment());
        }
    }

}
