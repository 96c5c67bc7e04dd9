/*
 * Receives the final result intent and the output image file.
 */
package com.alnevio.u51.util.photo;

import android.content.Intent;

import java.io.File;

public interface PickResultListener {
   void onImageResult(Intent data, File file);
}
