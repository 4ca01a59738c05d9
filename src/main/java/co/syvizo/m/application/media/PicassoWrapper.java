/*
 * Loads images through Picasso, reporting any exceptions it throws instead of letting them
 * propagate. A caller calls with, then load, then either into to show the image in an ImageView or
 * fetch to warm the cache only. into and fetch only log when no request exists. into always makes
 * the actual Picasso call on the main thread, posting it to the view when called from another
 * thread.
 */
package co.syvizo.m.application.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import co.syvizo.m.application.bugtracking.exceptions.NullImageViewException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

/**
 * Wrapping the Picasso framework, catching and reporting its exceptions.
 */
public class PicassoWrapper {

    private static final LLog LOG = LLogImpl.getLogger(PicassoWrapper.class);
    private static int NETWORK_REQUESTS = 0;

    private final Picasso picasso;
    private RequestCreator requestCreator;
    private boolean urlWasSet = false;

    /**
     * Each call to with creates a new wrapper with its own request state, so one wrapper serves
     * one load chain.
     */
    private PicassoWrapper(Context context) {
        this.picasso = Picasso.with(context);
    }

    public static PicassoWrapper with(Context context) {
        return new PicassoWrapper(context);
    }

    /**
     * If Picasso throws, the exception is reported, requestCreator and urlWasSet keep their
     * previous values, and the wrapper is still returned for chaining.
     */
    public PicassoWrapper load(final String url) {
        try {
            this.requestCreator = this.picasso.load(url);
            this.urlWasSet = true;
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
        return this;
    }

    public void into(
        final ImageView view
    ) {
        if (null == view) {
            LOG.e("NULL view provided");

            ExceptionHandler.logAndSendException(new NullImageViewException());
        } else if (null == this.requestCreator) {
            if (false == this.urlWasSet) {
                LOG.e("load() has to be called first");
            }
        } else {
            // Picasso's into must run on the main thread; from any other thread the work is posted
            // to the view's message queue.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                this.doInto_withExceptionWrap(view);
            } else {
                view.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            PicassoWrapper.this.doInto_withExceptionWrap(view);
                        }
                    }
                );
            }
        }
    }

    private void doInto_withExceptionWrap(final ImageView view) {
        // The target only copies a loaded bitmap into the view; failures and placeholders are
        // ignored, so the view keeps whatever it showed before.
        final Target t = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                LOG.v("Image was loaded via: " + from.name());
                if (from.equals(Picasso.LoadedFrom.NETWORK)) {
                }
                if (null != view) {
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // no treatment
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // no treatment
            }
        };

        /* Keep a strong reference to the target on the view */
        view.setTag(t);

        // setTag above replaces any earlier tag on this view; exceptions from Picasso's into are
        // reported, not thrown.
        try {
            this.requestCreator.into(t);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Preloads the image into the cache without displaying it
     */
    public void fetch() {
        if (null == this.requestCreator) {
            if (false == this.urlWasSet) {
                LOG.e("load() has to be called first");
            }
        } else {
            // Loads the image into Picasso's cache with no target, so no view is touched.
            this.requestCreator.fetch();
        }
    }
}
