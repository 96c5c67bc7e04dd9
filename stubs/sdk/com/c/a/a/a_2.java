// Stand-in for an image loading library's manager under its short name (no registry serves it):
// getImageLoader() gives the loader that fills an ImageView from the URL in the view's tag (set by
// f.b), fetching on a worker thread and keeping each picture in memory once fetched.
package com.c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.c.a.a.f.b;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class a_2 {

    final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    private final Loader loader = new Loader();

    public a_2(Context context) {
    }

    public Loader getImageLoader() {
        return loader;
    }

    public class Loader {

        private final Handler handler = new Handler(Looper.getMainLooper());

        /** Shows the picture once fetched, if the view still asks for that URL. */
        public void displayImage(final ImageView view) {
            if (!(view.getTag() instanceof b.Tag)) {
                return;
            }
            final b.Tag tag = (b.Tag) view.getTag();
            Bitmap cached;
            synchronized (cache) {
                cached = cache.get(tag.url);
            }
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            new Thread(new Runnable() {
                public void run() {
                    final Bitmap bitmap = fetch(tag.url);
                    if (bitmap == null) {
                        return;
                    }
                    synchronized (cache) {
                        cache.put(tag.url, bitmap);
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            if (view.getTag() == tag) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
