/*
 * Runs when the user confirms deleting the back photo: it removes the stored file, clears the
 * card's back path, resets the fragment's back image state and shows the placeholder.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;

final class BackImageDeleteListener implements DialogInterface.OnClickListener {

    final CardImageLongClickListener parentListener;

    BackImageDeleteListener(CardImageLongClickListener parent) {
        parentListener = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 删除反面图片
        String path = parentListener.fragment.card.getBackImage();
        // With no stored back path, confirming changes nothing.
        if (!TextUtils.isEmpty(path)) {
            SafeBoxFiles.deleteFile(path);
            // An empty path makes later isEmpty checks, such as the one made before launching the
            // camera, treat the back side as unset.
            parentListener.fragment.card.setBackImage("");
            SafeboxAddCardsFragment.resetBackImage(parentListener.fragment);
            parentListener.fragment.backImageView.setImageBitmap(parentListener.fragment.backPlaceholder);
            parentListener.fragment.backImageView.refreshDrawableState();
        }
    }

}
