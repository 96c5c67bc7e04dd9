/*
 * Saves the card from the edit screen off the main thread. onPreExecute shows the save progress.
 * doInBackground writes any new front or back photo to a file and inserts or updates the card row.
 * onPostExecute signals the card list, hides the progress and, only after a successful save,
 * closes the edit activity with RESULT_OK.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;

/**
 * Save card info task
 * 
 */
final class SaveCardTask extends AsyncTask<Object, Void, Void> {
    final SafeboxEditCardFragment fragment;
    Context appContext;
    // Set once the database insert or update has completed
    boolean saved;

    public SaveCardTask(SafeboxEditCardFragment fragment, Context context) {
        this.fragment = fragment;
        // Only the application context is kept for the database calls, so the background work does
        // not hold the edit Activity as its context.
        appContext = context.getApplicationContext();
    }

    // Save info
    private Void saveCard() {
        String frontPath = "";
        String backPath = "";
        if (fragment.frontBitmap != null || fragment.backBitmap != null) {
            // Both files share one timestamp prefix; a timestamp of 12345, for example, gives the
            // names 12345_front and 12345_back.
            long timestamp = System.currentTimeMillis();
            StringBuilder postfix = new StringBuilder();
            postfix.append(Long.toString(timestamp)).append("_");
            if (fragment.frontBitmap != null) {
                frontPath = SafeBoxFiles.saveBitmap(postfix.toString() + "front",
                        fragment.frontBitmap);
            }
            if (fragment.backBitmap != null) {
                backPath = SafeBoxFiles
                        .saveBitmap(postfix.toString() + "back", fragment.backBitmap);
            }
        }

        // Insert the record
        try {
            String lastFrontImage = fragment.card.getFrontImage();
            String lastBackImage = fragment.card.getBackImage();
            // The old image is deleted only once a non-empty new path is set; an empty path keeps
            // the old file and its reference.
            if (!TextUtils.isEmpty(backPath)) {
                fragment.card.setBackImage(backPath);
                if (!TextUtils.isEmpty(lastBackImage)) {
                    // 删除旧的备份
                    SafeBoxFiles.deleteFile(lastBackImage);
                }
            }
            if (!TextUtils.isEmpty(frontPath)) {
                fragment.card.setFrontImage(frontPath);
                if (!TextUtils.isEmpty(lastFrontImage)) {
                    // 删除旧的备份
                    SafeBoxFiles.deleteFile(lastFrontImage);
                }
            }

            // sourceType 0 marks a card that has no row yet, so it is inserted; any other value is
            // the row id to update.
            if (fragment.card.getSourceType() == 0) {
                // New card
                BankCardDao.insertCard(appContext, fragment.card);
            } else {
                fragment.card.setVersion(1);

                // Existing card
                BankCardDao.updateCardWithId(appContext, fragment.card);
            }
            // Reached only when the DAO call returns without throwing.
            saved = true;
        } catch (Exception e) {
            // Failures are only logged. onPostExecute then neither notifies nor finishes, so the
            // edit screen stays open.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final Void doInBackground(Object... params) {
        return saveCard();
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Notify the card list activity to update
        if (saved) {
            // Event 10 makes SafeboxEventListener reload the card list.
            AppDataHolder.getInstance().getEventDispatcher()
                    .postEvent(10, null, null);
        }

        // Dismiss the progress
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            SafeboxEditCardFragment.hideSaveProgress(fragment);
        }

        // Finish the activity
        if (saved && fragment.getActivity() != null) {
            // The fragment may have been detached while the save ran, so the Activity is checked
            // before the result is set and the activity is finished.
            Intent intent = new Intent();
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // Runs on the main thread before doInBackground, so the progress is shown before saving
        // starts.
        SafeboxEditCardFragment.showSaveProgress(fragment);
    }
}
