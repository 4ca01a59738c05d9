/*
 * Header that shows a section's icon in a circular image. If attach runs before inflation, only
 * the section's icon URL is kept, and onFinishInflate then loads it. After inflation, the whole
 * section goes straight to the image view.
 */
package co.syvizo.m.home.views.section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.ui.CircleImageView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Section;

public class V001_SectionDetailsHeaderView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(V001_SectionDetailsHeaderView.class);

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
        imageView = ViewGetterUtils.findView(this, R.id.view_section_header_imageView, CircleImageView.class);

        // url is set only when attach ran before this point, so for most inflations nothing is
        // loaded here.
        if (url != null) {
            imageView.loadFromUrl(url);
        }

    }

    /**
     * Before inflation imageView is null, so only the icon URL is kept and the section itself is
     * not stored; the deferred path therefore loads from that URL instead of calling attachData.
     */
    public void attach(Section section) {
        if (imageView != null) {
            imageView.attachData(section);
        }
        else {
            this.url = section.getIconUrl();
        }
    }
}
