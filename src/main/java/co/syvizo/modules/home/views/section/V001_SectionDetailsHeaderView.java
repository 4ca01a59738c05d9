/*
 * A header that shows a section's round icon. If attach runs after inflation, the whole section
 * goes to the image view. If it runs before, only the icon URL is kept and is loaded in
 * onFinishInflate.
 */
package co.syvizo.modules.home.views.section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.database.model.Section;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.support.views.CircleImageView;

public class V001_SectionDetailsHeaderView extends RelativeLayout {
    private static final LLog LOG = LLog.getLogger(V001_SectionDetailsHeaderView.class);

    private CircleImageView imageView;
    private String url;

    public V001_SectionDetailsHeaderView(Context context) {
        super(context);
    }

    public V001_SectionDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V001_SectionDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.imageView = ViewGetterUtils.findView(this, R.id.view_section_header_imageView, CircleImageView.class);

        // A section attached before inflation left only its icon url
        if (url != null) {
            // Loads by URL alone, so the image gets only the icon and no other section data in
            // this path.
            imageView.loadFromUrl(this.url);
        }
    }

    public void attach(Section section) {
        // imageView is set only in onFinishInflate, so null here means the layout is not inflated
        // yet.
        if (imageView != null) {
            imageView.attachData(section);
        } else {
            url = section.getIconUrl();
        }
    }
}
