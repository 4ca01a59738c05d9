/*
 * Shows a hint asking the user to rate one pack, using the pack's image and title from the
 * attached HintData_RatePack. The header is inflated from a layout, and its CircleImageView is
 * kept in a field. imageView is only assigned in getHeaderContent, so binding the pack in
 * attachData relies on that having run first. At run time, attachData sets the title and
 * description once the data holds a pack and the view reports it is ready for data. In the layout
 * editor, setContent fills them with a placeholder title instead.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.hints.data.HintData_RatePack;
import co.syvizo.m.ui.circle.CircleImageView;

public class HintView_RatePack extends HintTemplateView<HintData_RatePack> {

    /**
     * Pack image inside the inflated header. It stays null until getHeaderContent assigns it.
     */
    private CircleImageView imageView;

    public HintView_RatePack(Context context) {
        this(context, null, 0);
    }

    public HintView_RatePack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView_RatePack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachData(HintData_RatePack data) {
        // The superclass receives the data first, even when it is null. Only after that is a
        // missing value reported and the update abandoned.
        super.attachData(data);

        // Null data, or data without a pack, is sent to the exception handler instead of being
        // thrown. The current title and description are left unchanged.
        if (data == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL DATA, will abort UI update"));
            return;
        }

        if (data.tryGetPack() == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL PACK, will abort UI update"));
            return;
        }

        // When the view is not ready for data, nothing is updated and nothing is logged.
        if (this.isReadyForData()) {
            Pack pack = data.tryGetPack();

            if (pack != null) {
                imageView.bind(pack);
                // The pack title is the format argument of both resources, so both texts need a
                // placeholder for it.
                setTitleString(getResources().getString(R.string.hint_rate_title, pack.getTitle()));
                setDescriptionString(getResources().getString(R.string.s401_rate_pack_hint_desc, pack.getTitle()));
            }
        }
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        // Passing attachToRoot false means the frame layout only supplies layout parameters. The
        // inflated root is returned unattached.
        final View root = LayoutInflater.from(frameLayout.getContext())
                .inflate(R.layout.hint_header_rate_pack, frameLayout, false);

        imageView = ViewGetterUtils.findView(root, R.id.v523_packViewPlaceholder, CircleImageView.class);
        return root;
    }

    @Override
    protected void setContent() {
        setPrimaryButtonStringId(R.string.hint_rate_btn);
        setSecondaryButtonStringId(R.string.hint_string_generic_no_thanks);

        // isInEditMode is true only in the layout editor, where no data is attached. There, a
        // bracketed placeholder title stands in for the pack's.
        if (this.isInEditMode()) {
            setTitleString(getResources().getString(R.string.hint_rate_title, "[A Pack Title]"));
            setDescriptionString(getResources().getString(R.string.s401_rate_pack_hint_desc, "[A Pack Title]"));
        }
    }
}
