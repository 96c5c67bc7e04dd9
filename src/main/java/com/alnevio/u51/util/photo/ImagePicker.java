/*
 * Runs a camera-or-gallery, then crop, flow through a Fragment's startActivityForResult.
 * captureImage (request 100) has the camera write to outputFile, which is turned upright by its
 * EXIF rotation before cropping; pickImage (request 101) crops the chosen gallery URI into
 * outputFile; the crop (request 102) ends by calling the listener. The owning fragment must pass
 * its onActivityResult calls here, and every step reuses the outputFile given at construction.
 */
package com.alnevio.u51.util.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.alnevio.u51.util.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePicker {
   public final void pickImage() {
      try {
         Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
         fragment.startActivityForResult(intent, 101);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
      if(resultCode == -1) {
         if(requestCode == 100) {
            if(this.outputFile != null) {
               // camera photos may carry an EXIF rotation; bake it into the file before cropping
               this.orientation = readExifRotation(this.outputFile.getPath());
               if(this.orientation != 0) {
                  // The rotated image overwrites the camera file at JPEG quality 100, so the
                  // cropper reads an upright picture.
                  Bitmap rotated = rotateBitmap(this.outputFile, this.orientation);
                  File target = this.outputFile;
                  FileOutputStream stream = null;

                  try {
                     stream = new FileOutputStream(target);
                     rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                  } catch (IOException e) {
                     e.printStackTrace();
                  } finally {
                     if(stream != null) {
                        try {
                           stream.close();
                        } catch (IOException e) {
                           e.printStackTrace();
                        }
                     }

                  }

                  if(rotated != null && !rotated.isRecycled()) {
                     rotated.recycle();
                  }

                  // Cleared so the next capture starts from no rotation.
                  this.orientation = 0;
               }

               this.cropImage(Uri.fromFile(this.outputFile), this.outputFile, this.outputWidth, this.outputHeight);
            }
         } else if(requestCode == 101) {
            // A gallery result without an intent or a URI is dropped, and nothing is cropped.
            if(data == null) {
               return;
            }

            Uri uri = data.getData();
            if(uri != null) {
               this.cropImage(uri, this.outputFile, this.outputWidth, this.outputHeight);
            }
         } else if(requestCode == 102 && this.listener != null) {
            this.listener.onImageResult(data, this.outputFile);
         }
      }

   }

   public final void setResultListener(PickResultListener listener) {
      this.listener = listener;
   }

   private static int readExifRotation(String path) {
      ExifInterface exif = null;

      try {
         exif = new ExifInterface(path);
      } catch (IOException e) {
         e.printStackTrace();
      }

      int degrees = 0;
      if(exif != null) {
         // Only EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees; normal, mirrored or
         // missing tags give 0, as does a file whose EXIF data cannot be read.
         int exifOrientation = exif.getAttributeInt("Orientation", 0);
         switch(exifOrientation) {
         case 3:
            degrees = 180;
            break;
         case 6:
            degrees = 90;
            break;
         case 8:
            degrees = 270;
         }
      }

      return degrees;
   }

   private static Bitmap rotateBitmap(File file, int degrees) {
      BitmapFactory.Options options;
      (options = new BitmapFactory.Options()).inJustDecodeBounds = false;
      // Decoding at half size makes the rewritten file smaller, e.g. 4000x3000 becomes 2000x1500,
      // then 1500x2000 after a 90 degree turn.
      options.inSampleSize = 2;
      Bitmap source = BitmapFactory.decodeFile(file.getPath(), options);
      Matrix matrix;
      (matrix = new Matrix()).postRotate((float)degrees);

      Bitmap rotated;
      try {
         rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
      } catch (OutOfMemoryError e) {
         // If the rotated copy cannot be allocated, the unrotated half-size bitmap is returned and
         // written back instead.
         return source;
      }

      source.recycle();
      return rotated;
   }

   public final void captureImage() {
      try {
         Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", (Uri)null);
         // "output" is MediaStore.EXTRA_OUTPUT, so the camera saves the full picture to outputFile
         // instead of returning a thumbnail.
         intent.putExtra("output", Uri.fromFile(this.outputFile));
         this.fragment.startActivityForResult(intent, 100);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void cropImage(Uri source, File output, int width, int height) {
      try {
         Intent intent = new Intent("com.android.camera.action.CROP");
         intent.setDataAndType(source, "image/*");
         intent.putExtra("crop", "true");
         intent.putExtra("aspectX", 1);
         intent.putExtra("aspectY", 1);
         intent.putExtra("outputX", width);
         intent.putExtra("outputY", height);
         intent.putExtra("noFaceDetection", true);
         // With return-data false, the cropper writes a square JPEG of width by height to the
         // output URI instead of putting a bitmap in the result intent.
         intent.putExtra("return-data", false);
         intent.putExtra("outputFormat", "JPEG");
         intent.putExtra("output", Uri.fromFile(output));
         this.fragment.startActivityForResult(intent, 102);
      } catch (Exception e) {
         e.printStackTrace();
         // Devices without a crop activity end up here and get a short toast.
         UiUtils.showToast(this.activity, false, "很抱歉，您的手机不支持图片剪切功能!");
      }

   }

   public ImagePicker(Activity activity, Fragment fragment, File outputFile) {
      this.activity = activity;
      this.fragment = fragment;
      this.outputFile = outputFile;
      // Crops default to a 150 by 150 square.
      this.outputWidth = this.outputHeight = 150;
   }

   protected Activity activity;
   private Fragment fragment;
   private PickResultListener listener;
   protected File outputFile;
   protected int outputHeight;
   protected int outputWidth;
   private int orientation;
}
