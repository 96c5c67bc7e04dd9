package com.caltetix.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtils {

    /**
     * The named folder on external storage when it is mounted, else under the app's files folder.
     * It is not created here.
     */
    public static File getDir(Context context, String name) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return new File(root, name);
    }
}
