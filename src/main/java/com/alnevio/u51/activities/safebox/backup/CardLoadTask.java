/*
 * Background task that passes its first parameter, an Integer, to BankCardDao.setAllModified and
 * returns that call's result. Once done, it only checks that the fragment still has an activity.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.content.Context;

import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BankCardDao;

/**
 * Marks the local cards as modified.
 */
final class CardLoadTask extends BackgroundTask {

    final SafeboxBackupFragment fragment;
    private Context context;

    public CardLoadTask(SafeboxBackupFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Integer result = null;
        // The params array must be an Integer[] with at least one element, or the cast or the
        // index throws.
        Integer idx = ((Integer[]) params)[0];
        result = BankCardDao.setAllModified(context, idx.intValue());
        return result;
    }

    @Override
    protected void onPostExecute(Object results) {
        super.onPostExecute((Integer) results);
        if (fragment.getActivity() == null) {
            return;
        }
    }
}
