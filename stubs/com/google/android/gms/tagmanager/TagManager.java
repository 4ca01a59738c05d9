// Stand-in for Google Tag Manager's TagManager (the Tag Manager inside play-services-analytics would
// fetch containers from Google's servers). Loads a container from its default in res/raw (a flat
// JSON object of macro values) and hands it to the result callback on the main thread.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

public class TagManager {

    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager(context.getApplicationContext());
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * No saved or network container exists here, so the default container is loaded.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        return new LoadResult(load(containerId, defaultContainerResourceId));
    }

    private Holder load(String containerId, int resourceId) {
        try {
            InputStream in = context.getResources().openRawResource(resourceId);
            String json;
            try {
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                json = scanner.hasNext() ? scanner.next() : "{}";
            } finally {
                in.close();
            }
            JSONObject object = new JSONObject(json);
            Map<String, Object> values = new HashMap<String, Object>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, object.get(key));
            }
            return new Holder(new Container(containerId, values, System.currentTimeMillis()), new Status(CommonStatusCodes.SUCCESS));
        } catch (Exception e) {
            return new Holder(null, new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e)));
        }
    }

    private static class Holder implements ContainerHolder {
        private final Container container;
        private final Status status;

        Holder(Container container, Status status) {
            this.container = container;
            this.status = status;
        }

        @Override
        public Container getContainer() {
            return container;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        /**
         * The default container never changes, so the listener is never called.
         */
        @Override
        public void setContainerAvailableListener(ContainerAvailableListener listener) {
        }

        /**
         * Empty in this stub, so no newer container is ever fetched, unlike Google Tag Manager,
         * whose refresh asks its servers for a newer version of the container.
         */
        @Override
        public void refresh() {
        }

        @Override
        public void release() {
        }
    }

    private static class LoadResult extends PendingResult<ContainerHolder> {
        private final ContainerHolder result;
        private boolean canceled;

        LoadResult(ContainerHolder result) {
            this.result = result;
        }

        @Override
        public ContainerHolder await() {
            return result;
        }

        @Override
        public ContainerHolder await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super ContainerHolder> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        callback.onResult(result);
                    }
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
