/*
 * Counts the rows of the local card provider off the main thread. It then stores the total on the
 * fragment and shows it, and enables backup only when there is at least one card.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.content.Context;
import android.database.Cursor;

import com.alnevio.u51.R;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.schema.SafeboxCardContract;

/**
 * Counts the locally stored cards.
 */
final class LocalCountTask extends BackgroundTask {

    final SafeboxBackupFragment fragment;
    private Context context;

    public LocalCountTask(SafeboxBackupFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] arrays) {
        Integer result = null;
        if (this.context != null) {
            Context context = this.context;
            // Only the _id column is requested, because only the row count is used.
            String[] projection = {
                "_id"
            };
            Cursor cursor = context.getContentResolver().query(SafeboxCardContract.CONTENT_URI,
                    projection, null, null, null);
            int count = 0;
            // A null cursor counts as zero cards.
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            result = count;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object count) {
        super.onPostExecute((Integer) count);
        if (fragment.getActivity() == null) {
            return;
        }
        // cardCount is the base that RestoreHandler adds inserted cards to.
        fragment.cardCount = ((Integer) count).intValue();
        // With zero cards, the shown count text is left as it was and only backup is disabled.
        if (((Integer) count).intValue() == 0) {
            fragment.setBackupEnabled(false);
        } else {
            fragment.clientCardNumber = count + fragment.getString(R.string.safebox_countnum);
            fragment.clientCardText.setText(fragment.clientCardNumber);
            fragment.setBackupEnabled(true);
        }
    }
}
