/*
 * Wraps Picasso so that image loads tolerate bad input without throwing. with creates a fresh
 * wrapper per call, and load stores a RequestCreator only when ConstantsHttp.isUrl accepts the
 * string. into or fetch must be called after that. When no request was stored, both only log, and
 * into also reports a null view. into delivers the bitmap through a Target on the main thread and
 * posts to the view when called from another thread.
 */
package co.syvizo.modules.support.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NullImageViewException;
import co.syvizo.modules.log.LLog;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class PicassoWrapper
{
	private static final LLog LOG = LLog.getLogger(PicassoWrapper.class);
    private static int NETWORK_REQUESTS = 0;

    private RequestCreator requestCreator;

	private final Picasso picasso;


    /**
     * Set only after picasso.load has returned, so it is true exactly when requestCreator was
     * assigned.
     */
    private boolean urlWasSet = false;
	private PicassoWrapper(Context context)
	{
		this.picasso = Picasso.with(context);
	}

	public static PicassoWrapper with(Context context)
	{
		return new PicassoWrapper(context);
	}

	public PicassoWrapper load(final String url)
	{
        // A string rejected as a URL leaves requestCreator null without logging, and later into or
        // fetch calls then log that load must be called first.
        if (ConstantsHttp.isUrl(url)) {
            try {
                this.requestCreator = picasso.load(url);

                urlWasSet = true;

            }
            catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
		return this;
	}

	public void into(final ImageView view)
	{
        if (view == null) {
            LOG.e("NULL view provided");
            ExceptionHandler.logAndSendException(new NullImageViewException());
        }
        else if (requestCreator == null) {
            if (urlWasSet == false) {
                LOG.e("load() has to be called first");
            }
        }
        else {
            // Comparing loopers detects the main thread. Other threads post to the view's queue so
            // the Target is created and registered on the UI thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                doInto_withExceptionWrap(view);
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        doInto_withExceptionWrap(view);
                    }
                });
            }
        }
	}

    public void fetch() {

        if (requestCreator == null) {
            if (urlWasSet == false) {
                LOG.e("load() has to be called first");
            }
        }
        else {
            requestCreator.fetch();
        }

    }


    private void doInto_withExceptionWrap(final ImageView view) {
        // Only a successful load changes the view. Failure and placeholder callbacks are empty, so
        // the view keeps its current image.
        Target t = new Target()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom)
            {
                LOG.v("Image was loaded via: " + loadedFrom.name());
                if (loadedFrom.equals(Picasso.LoadedFrom.NETWORK)) {
                }
                if (view != null) {
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable)
            {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable)
            {
            }
        };

        // keeps a strong reference to the target while the view lives
        view.setTag(t);

        // Exceptions from starting the request are reported instead of reaching the caller or the
        // posted Runnable.
        try {
            requestCreator.into(t);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
