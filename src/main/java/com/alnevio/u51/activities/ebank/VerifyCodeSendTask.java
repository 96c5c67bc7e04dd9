/*
 * Loads a captcha image in the background and shows it in an ImageView, using an optional TextView
 * for loading and failure text. onPreExecute shows the loading text. doInBackground clears the
 * "VerifyCode" file cache and loads the bitmap for verifyKey through BitmapLoader. onPostExecute
 * shows the image or the failure text.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.cache.BitmapLoader;
import com.alnevio.u51.cache.FileCache;
import com.alnevio.u51.core.BackgroundTask;

/**
 * 图片验证码读取任务.
 * 
 */
final class VerifyCodeSendTask extends BackgroundTask {

    final ImportEmailFragment fragment;

    private Context context;

    private ImageView imageView;

    private String verifyKey;

    private TextView textView;

    /**
     * 构造函数.
     * 
     * @param ef
     * @param context
     * @param verifyKey
     * @param imageView
     * @param textView
     */
    public VerifyCodeSendTask(ImportEmailFragment ef, Context context, String verifyKey, ImageView imageView,
            TextView textView) {
        fragment = ef;
        this.verifyKey = verifyKey;
        this.imageView = imageView;
        this.context = context;
        this.textView = textView;
    }

    private Bitmap loadVerifyCode() {
        // Any exception from the cache or the load leaves bitmap null, which onPostExecute shows
        // as a load failure.
        Bitmap bitmap = null;
        try {
            FileCache cache = new FileCache(context, "VerifyCode");
            cache.clear();
            bitmap = BitmapLoader.load(cache, verifyKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadVerifyCode();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // textView is optional throughout, but imageView is not null-checked and must be set.
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.ebank_verify_loading);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            imageView.setImageBitmap(bitmap);
        } else {
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.ebank_verify_load_failed);
            }
        }
    }
}
