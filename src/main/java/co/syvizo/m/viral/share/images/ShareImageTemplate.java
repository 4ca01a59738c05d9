package co.syvizo.m.viral.share.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the share images: a layout drawn off screen at a fixed size into a bitmap.
 */
public abstract class ShareImageTemplate extends FrameLayout {

    private final int imageWidth;
    private final int imageHeight;

    public ShareImageTemplate(Context context, AttributeSet attrs, int defStyleAttr, int imageWidth, int imageHeight) {
        super(context, attrs, defStyleAttr);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Lays the view out at the image size and draws it; call it after the content is set.
     */
    public Bitmap getAsBitmap() {
        measure(View.MeasureSpec.makeMeasureSpec(imageWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(imageHeight, View.MeasureSpec.EXACTLY));
        layout(0, 0, imageWidth, imageHeight);
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
