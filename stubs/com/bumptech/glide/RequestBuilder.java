// Stand-in for com.bumptech.glide.RequestBuilder: the real Glide is only served as an .aar needing
// the Android Gradle toolchain. Loads a drawable resource, or an http(s) URL via HttpURLConnection
// on a background thread; results are delivered on the main looper. No caching of any kind.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "glide-stand-in");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Object model; // Integer resource id or String URL
    private int width = -1, height = -1, errorId;
    private DiskCacheStrategy diskCacheStrategy;
    private RequestListener<T> listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder<T> error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy; // kept only; there is no cache
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        into(new Target<T>() {
            public void onLoadStarted(Drawable placeholder) { view.setImageDrawable(placeholder); }
            public void onLoadFailed(Drawable errorDrawable) { view.setImageDrawable(errorDrawable); }
            public void onResourceReady(T resource, Transition<? super T> t) { view.setImageDrawable((Drawable) resource); }
            public void onLoadCleared(Drawable placeholder) { view.setImageDrawable(placeholder); }
        });
    }

    /**
     * Unlike Glide, which shows the placeholder set on the request, this stub always starts with a
     * null placeholder and clears the view.
     */
    public <Y extends Target<T>> Y into(Y target) {
        target.onLoadStarted(null);
        EXECUTOR.execute(() -> {
            Drawable result;
            try {
                result = fetch();
            } catch (Exception | OutOfMemoryError e) {
                result = null;
            }
            Drawable errorDrawable = result == null && errorId != 0 ? resource(errorId) : null;
            Drawable done = result;
            new Handler(Looper.getMainLooper()).post(() -> deliver(target, done, errorDrawable));
        });
        return target;
    }

    @SuppressWarnings("unchecked")
    private void deliver(Target<T> target, Drawable result, Drawable errorDrawable) {
        if (result != null) {
            if (listener != null) listener.onResourceReady((T) result);
            target.onResourceReady((T) result, null);
        } else {
            if (listener != null) listener.onLoadFailed();
            target.onLoadFailed(errorDrawable);
        }
    }

    private Drawable resource(int id) {
        try {
            return context.getDrawable(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Drawable fetch() throws IOException {
        if (model instanceof Integer id) return context.getDrawable(id);
        String url = (String) model;
        // A string that is not an http or https URL fails the load here. Glide itself also loads
        // file paths and content or resource URIs given as strings.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return null;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        Bitmap bitmap;
        try (InputStream in = conn.getInputStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            conn.disconnect();
        }
        if (bitmap == null) return null;
        // Scales to exactly width by height, which ignores the aspect ratio. Glide's default
        // downsampling keeps the ratio, and this scaling is skipped for resource ids.
        if (width > 0 && height > 0) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
