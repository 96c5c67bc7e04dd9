/*
 * Stores Java-serialized objects as one file per key in the app's internal files directory, with
 * reading, writing and deleting all resolving the key against that same directory. One static lock
 * is shared by every instance, so operations from any instance on any key run one at a time.
 * Failures are printed and reported as null or false rather than thrown.
 */
package com.alnevio.u51.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FileObjectCache {
    private Context context;

    private static final Object LOCK = new Object();

    public FileObjectCache(Context cx) {
        this.context = cx;
    }

    public final Object readCache(String key) {
        synchronized (LOCK) {
            // A missing file and a failed read both give null, so callers cannot tell them apart.
            File src = new File(context.getFilesDir(), key);
            if (src.exists()) {
                FileInputStream inStream = null;
                ObjectInputStream objectInStream = null;
                Object object = null;
                try {
                    inStream = new FileInputStream(src);
                    objectInStream = new ObjectInputStream(inStream);
                    object = objectInStream.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != objectInStream) {
                            objectInStream.close();
                        }
                        if (null != inStream) {
                            inStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return object;
            }
        }
        return null;
    }

    public final boolean writeCache(String key, Object object) {
        synchronized (LOCK) {
            String path = String.valueOf(context.getFilesDir()) + "/";
            File filePath = new File(path);
            // mkdirs makes sure the files directory exists before the file is created in it.
            filePath.mkdirs();
            File src = new File(filePath, key);
            // The old file is removed before anything is written, so writing a null object clears
            // the entry and still returns true.
            if (src.exists()) {
                src.delete();
            }

            if (object != null) {
                FileOutputStream outStream = null;
                ObjectOutputStream objectOutStream = null;
                try {
                    outStream = new FileOutputStream(src);
                    objectOutStream = new ObjectOutputStream(outStream);
                    // writeObject throws for an object that is not Serializable; that is caught
                    // and returns false, after the old file was already deleted.
                    objectOutStream.writeObject(object);
                    // The finally block closes both streams before this value reaches the caller;
                    // a close failure is printed and does not change it.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    try {
                        if (null != objectOutStream) {
                            objectOutStream.close();
                        }
                        if (null != outStream) {
                            outStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    public final boolean deleteCache(String key) {
        synchronized (LOCK) {
            File srcFile = new File(context.getFilesDir(), key);
            if (srcFile.exists()) {
                // true only when the file existed and was actually deleted; a missing file gives
                // false.
                return srcFile.delete();
            }
            return false;
        }
    }
}
