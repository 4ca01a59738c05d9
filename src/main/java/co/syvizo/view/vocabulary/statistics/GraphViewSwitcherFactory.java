/*
 * Supplies a ViewSwitcher with new, empty FrameLayouts that fill their parent, giving the switcher
 * blank containers whose content can be placed and swapped between them.
 */
package co.syvizo.view.vocabulary.statistics;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

public class GraphViewSwitcherFactory implements ViewSwitcher.ViewFactory {
    private Context context;

    public GraphViewSwitcherFactory(Context context) {
        this.context = context;
    }

    @Override
    public View makeView() {
        FrameLayout fLView = new FrameLayout(context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fLView.setLayoutParams(lp);

        return fLView;
    }
}
