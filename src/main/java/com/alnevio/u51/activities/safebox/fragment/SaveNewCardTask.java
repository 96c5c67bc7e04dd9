/*
 * Inserts the card being edited as a new record on a background thread, with the fragment's save
 * progress dialog shown meanwhile. Any in-memory front and back bitmaps are first written to files
 * named from a single timestamp, and their names are stored on the card. The same timestamp
 * becomes the card's create time.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;

final class SaveNewCardTask extends AsyncTask {
    final SafeboxAddCardsFragment fragment;
    Context context;
    // Set once the database insert has completed
    boolean saved;
    
    public SaveNewCardTask(SafeboxAddCardsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground, so the dialog stays up for the whole
        // save.
        fragment.showSaveProgress(context);
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return saveCard();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // Insert errors are only logged. The event is dispatched, and the screen closed, only after
        // the insert went through.
        if (saved) {
            AppDataHolder.getInstance().getEventDispatcher()
                    .postEvent(11, (Bundle) null, null);
        }
        // The dialog is dismissed, and onCardSaved runs after a save, only while the progress
        // dialog is still showing.
        if (fragment.saveProgressDialog != null && fragment.saveProgressDialog.isShowing()) {
            fragment.saveProgressDialog.dismiss();
            if (saved) {
                SafeboxAddCardsFragment.onCardSaved(fragment);
            }
        }
        // Closing needs an attached fragment; if the fragment is detached, finish is skipped.
        if (saved && fragment.getActivity() != null) {
            // 返回主界面
            fragment.getActivity().finish();
        }
    }

    /**
     * 保存卡片
     */
    private Void saveCard() {
        // 保存信用卡
        long ts = System.currentTimeMillis();
        // 构造图片名
        StringBuilder sb = new StringBuilder();
        // With ts 12345 the names passed to saveBitmap are 12345_front and 12345_back, so both
        // sides share one prefix.
        sb.append(Long.toString(ts)).append("_");

        if (null != fragment.frontBitmap) {
            String imgName = SafeBoxFiles.saveBitmap(sb.toString() + "front", fragment.frontBitmap);
            // If saveBitmap returns an empty name, the card keeps whatever front path it already
            // had.
            if (!TextUtils.isEmpty(imgName)) {
                fragment.card.setFrontImage(imgName);
            }
        }
        if (null != fragment.backBitmap) {
            String imgName = SafeBoxFiles.saveBitmap(sb.toString() + "back", fragment.backBitmap);
            // The same rule applies to the back: an empty name leaves the previous back path in
            // place.
            if (!TextUtils.isEmpty(imgName)) {
                fragment.card.setBackImage(imgName);
            }
        }
        try {
            // The create time is set inside the try, just before the insert. Any exception from
            // either call leaves saved false.
            fragment.card.setCreateTime(ts);
            BankCardDao.insertCard(context, fragment.card);
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }

}
