/*
 * Asks the user to rate a pack. The header holds a round pack image, and the title and description
 * insert the pack's title into resource strings. attachData stores the data and lets it bind both
 * buttons. The texts and the image are filled in onHintInflated on each attach, which needs the
 * data already stored and the header's image view already found by getHeaderContent.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.modules.home.hints.data.HintDataV523;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.modules.support.views.CircleImageView;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V523_Hint extends HintTemplateView<HintDataV523> {

    private HintDataV523 data;
    private CircleImageView imageView ;

    public V523_Hint(Context context) {
        this(context, null, 0);
    }

    public V523_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V523_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setRightButtonText(getString(R.string.s402_rate_pack_hint_option));
        this.setLeftButtonText(getString(R.string.s345_no_thanks_hint_option));

        if(isInEditMode()) {
            // In the layout editor, a bracketed placeholder takes the place of the pack title in
            // both strings.
            this.setTitle(getResources().getString(R.string.s400_rate_pack_hint_title, "[A Pack Title]"));
            this.setDescription(getResources().getString(R.string.s401_rate_pack_hint_desc, "[A Pack Title]"));

        } else {
            // If no pack is returned, only the two button texts set above are shown, and the
            // title, description and image stay unset.
            Pack pack = this.data.tryGetPack();
            if(pack != null) {
                this.imageView.attachData(pack);
                this.setTitle(getResources().getString(R.string.s400_rate_pack_hint_title, pack.getTitle()));
                this.setDescription(getResources().getString(R.string.s401_rate_pack_hint_desc, pack.getTitle()));
            }
        }

    }

    @Override
    public void attachData(HintDataV523 data) {
        this.data = data;
        this.data.attachLeftButton(this.getLeftButtonView());
        this.data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout mHeaderContainer) {
        View header = LayoutInflater.from(mHeaderContainer.getContext()).inflate(R.layout.v523_hint_header_content,  mHeaderContainer, false);
        // Kept so onHintInflated can pass the pack to the image. It is replaced each time the
        // header is rebuilt.
        this.imageView = ViewGetterUtils.findView(header, R.id.v523_packViewPlaceholder, CircleImageView.class);
        return header;
    }

}
