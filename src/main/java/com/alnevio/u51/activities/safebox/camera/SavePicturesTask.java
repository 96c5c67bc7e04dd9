/*
 * Writes the captured front and back bitmaps to storage on a background thread and returns the
 * result to the activity's caller. doInBackground saves each non-null bitmap with
 * SafeBoxFiles.saveBitmap and collects the returned paths under "frontPath" and "backPath",
 * posting a toast to the UI thread when a save returns an empty path. onPostExecute copies those
 * paths into the activity, packs them with isCardFront into a RESULT_OK intent and finishes the
 * activity.
 */
package com.alnevio.u51.activities.safebox.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;

import java.util.HashMap;
import java.util.Map;

final class SavePicturesTask extends AsyncTask<Void, Void, Object> {

    final SafeboxCameraActivity activity;
    
    Context context;
    
    public SavePicturesTask(SafeboxCameraActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected Object doInBackground(Void... params) {
        // Stays null when both bitmaps are null, and onPostExecute then keeps the activity's
        // existing paths.
        Map<String, String> paths = null;
        if (activity.backBitmap != null || activity.frontBitmap != null) {
            paths = new HashMap<String, String>();
            String folderPath = "temp";

            // One builder serves both names; with a front bitmap the front name is "tempfront".
            StringBuilder fileNameBuilder = new StringBuilder();
            fileNameBuilder.append(folderPath);
            if (activity.frontBitmap != null) {
                fileNameBuilder.append("front");
                String frontPath = SafeBoxFiles.saveBitmap(fileNameBuilder.toString(), activity.frontBitmap);
                if (!TextUtils.isEmpty(frontPath)) {
                    paths.put("frontPath", frontPath);
                } else {
                    // The key is stored even when the save returned an empty or null path, so each
                    // non-null bitmap always has an entry.
                    paths.put("frontPath", frontPath);
                    // Toasts must be shown on the UI thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, activity.getString(R.string.storage_is_unused), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            if (activity.backBitmap != null) {
                fileNameBuilder.append("back");
                String backPath = SafeBoxFiles.saveBitmap(fileNameBuilder.toString(), activity.backBitmap);
                if (!TextUtils.isEmpty(backPath)) {
                    paths.put("backPath", backPath);
                } else {
                    paths.put("backPath", backPath);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, activity.getString(R.string.storage_is_unused), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
        // Returned as Object and cast back to the map in onPostExecute.
        return paths;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        @SuppressWarnings("unchecked")
        Map<String, String> paths = (Map<String, String>) result;
        super.onPostExecute(paths);
        
        Intent intent = new Intent();
        intent.putExtra("isCardFront", activity.isCardFront);
        // A side that was not saved gets null from the map, replacing any path the activity held
        // for it.
        if (paths != null) {
            activity.frontPath = paths.get("frontPath");
            activity.backPath = paths.get("backPath");
        }
        
        intent.putExtra("frontPath", activity.frontPath);
        intent.putExtra("backPath", activity.backPath);
        
        String frontLog = "" + activity.frontPath;
        String backLog = "" + activity.backPath;
        // The result is RESULT_OK even when a save failed.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
