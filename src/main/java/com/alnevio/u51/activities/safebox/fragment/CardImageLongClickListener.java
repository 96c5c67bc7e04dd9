/*
 * Handles long presses on the front and back card images. When that side has a bitmap in memory,
 * it asks for confirmation and hands the delete to FrontImageDeleteListener or
 * BackImageDeleteListener, which reach the fragment through this listener.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.alnevio.u51.R;

/**
 * 银行卡图标长按事件
 */
final class CardImageLongClickListener implements View.OnLongClickListener {

    final SafeboxAddCardsFragment fragment;

    CardImageLongClickListener(SafeboxAddCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (v.getId()) {
        case R.id.ImageButton_Safebox_AddCards_Front:
            // With no in-memory bitmap there is nothing to delete, but the press is still
            // consumed.
            if (fragment.frontBitmap == null) {
                return true;
            }
            AlertDialog.Builder frontDelDialog = new AlertDialog.Builder(fragment.getActivity());
            frontDelDialog.setTitle(fragment.getString(R.string.safebox_del_pic_title))
                    .setMessage(fragment.getString(R.string.safebox_del_pic_content))
                    .setPositiveButton(fragment.getString(R.string.ok),
                            new FrontImageDeleteListener(this))
                    .setNegativeButton(fragment.getString(R.string.cancel), null).create();
            frontDelDialog.show();
            break;
        case R.id.ImageButton_Safebox_AddCards_Back:
            if (fragment.backBitmap == null) {
                return true;
            }
            AlertDialog.Builder DelDialog = new AlertDialog.Builder(fragment.getActivity());
            DelDialog.setTitle(fragment.getString(R.string.safebox_del_dialog_title))
                    .setMessage(fragment.getString(R.string.safebox_del_dialog_content))
                    .setPositiveButton(fragment.getString(R.string.ok),
                            new BackImageDeleteListener(this))
                    .setNegativeButton(fragment.getString(R.string.cancel), null).create();
            DelDialog.show();
            break;
        }
        // Returning true marks every long press as handled, so no click follows and
        // CardImageClickListener does not also start the camera.
        return true;
    }
}
