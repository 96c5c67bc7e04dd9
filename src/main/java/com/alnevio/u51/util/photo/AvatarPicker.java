/*
 * Specializes ImagePicker for avatars: the output file goes into an avatar directory on external
 * storage, or in the app cache when storage is not mounted, and is named from the current time
 * plus a random number below 1000. The picker registers itself as its own result listener and
 * passes a finished crop to avatarListener only when the result intent carries extras. loadAvatar
 * is a separate static helper that shows either a remote avatar or the default drawable.
 */
package com.alnevio.u51.util.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.alnevio.u51.R;
import com.alnevio.u51.U51Application;
import com.alnevio.u51.util.StringFormatUtil;

import java.io.File;
import java.util.Random;

public final class AvatarPicker extends ImagePicker implements PickResultListener {
   public AvatarPicker(Activity activity, Fragment fragment) {
      // The name has no extension, only the millisecond time, a dash and a number from 0 to 999.
      super(activity, fragment, new File(avatarDirectory(activity), System.currentTimeMillis() + "-" + (new Random()).nextInt(1000)));
      this.setResultListener(this);
   }

   private static File avatarDirectory(Activity activity) {
      // The external directory is created when needed. The cache fallback returns cache/avatar,
      // also created when needed.
      boolean mounted = Environment.getExternalStorageState().equals("mounted");
      File directory;
      // The state string "mounted" is the value of Environment.MEDIA_MOUNTED, meaning external
      // storage can be read and written.
      if(mounted) {
         File storage = Environment.getExternalStorageDirectory();
         directory = new File(storage, "u51/avatar");
         if(!directory.exists()) {
            directory.mkdirs();
         }
      } else {
         directory = activity.getCacheDir();
         directory = new File(directory, "avatar");
         if(!directory.exists()) {
            directory.mkdirs();
         }
      }

      return directory;
   }

   public static void loadAvatar(Context context, ImageView view, String url) {
      // Blank URLs, and any not starting with http (https also passes this check), fall back to
      // the default avatar drawable.
      if(!StringFormatUtil.isBlank(url)) {
         if(url.startsWith("http")) {
            com.c.a.a.a_2 loader = U51Application.getImageLoader();
            view.setTag(com.c.a.a.f.b.a(context).a(url, context.getApplicationContext()));
            loader.getImageLoader().displayImage(view);
         } else {
            view.setImageResource(R.drawable.avater_default);
         }
      } else {
         view.setImageResource(R.drawable.avater_default);
      }
   }

   @Override
   public final void onImageResult(Intent data, File file) {
      if(data != null) {
         Bundle extras = data.getExtras();
         if(extras != null && this.avatarListener != null) {
            this.avatarListener.onImageResult(data, file);
         }
      }

   }

   public final void setAvatarListener(PickResultListener listener) {
      this.avatarListener = listener;
   }

   private PickResultListener avatarListener;
}
