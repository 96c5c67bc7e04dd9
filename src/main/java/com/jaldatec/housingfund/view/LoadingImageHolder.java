/*
 * Wraps a RelativeLayout holding an image button, a loading animation and an error text, and
 * switches between them once image data arrives. Decoding needs the button's measured size, so a
 * stream that arrives before the first layout is kept in pendingStream until MeasureListener shows
 * it on the next pre-draw.
 */
package com.jaldatec.housingfund.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.activity.FormActivity;

import java.io.ByteArrayInputStream;

public final class LoadingImageHolder {

    ImageButton imageButton;
    LinearLayout loadingLayout;
    TextView errorText;
    ByteArrayInputStream pendingStream = null;
    ImageView loadingIcon;
    int imageHeight = 0;
    int imageWidth = 0;

    public LoadingImageHolder(RelativeLayout relativelayout) {
        // Child order is fixed: 0 is the image button, 1 is the loading layout whose first child
        // has an AnimationDrawable background, and 2 is the error text.
        relativelayout.setVisibility(View.VISIBLE);
        imageButton = (ImageButton) relativelayout.getChildAt(0);
        loadingLayout = (LinearLayout) relativelayout.getChildAt(1);
        errorText = (TextView) relativelayout.getChildAt(2);
        loadingIcon = (ImageView) loadingLayout.getChildAt(0);
        imageButton.getViewTreeObserver().addOnPreDrawListener(
                new MeasureListener(this));
    }

    public final void setImageStream(ByteArrayInputStream bytearrayinputstream) {
        // flag true means the error text is shown, which happens for a null stream or one that
        // BitmapFactory cannot decode.
        boolean flag;
        if (imageButton != null && bytearrayinputstream != null) {
            imageButton.setVisibility(View.VISIBLE);
            if (imageWidth != 0) {
                Bitmap bitmap = BitmapFactory.decodeStream(bytearrayinputstream);
                if (bitmap != null) {
                    // The decoded bitmap is scaled to the measured button size before it is
                    // displayed.
                    imageButton.setImageBitmap(FormActivity.scaleBitmap(
                            bitmap, imageWidth, imageHeight));
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                // 尚未测量尺寸，等 onPreDraw 时再显示
                pendingStream = bytearrayinputstream;
                flag = false;
            }
        } else {
            flag = true;
        }
        ((AnimationDrawable) loadingIcon.getBackground()).stop();
        // In every outcome, the deferred one included, the loading animation stops and its layout
        // is hidden.
        loadingLayout.setVisibility(View.GONE);
        if (flag) {
            imageButton.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }
    }


}
