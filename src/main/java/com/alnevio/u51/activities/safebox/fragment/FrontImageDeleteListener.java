/*
 * Runs when the user confirms deleting the front photo: it removes the stored file, clears the
 * card's front path, resets the fragment's front image state and shows the placeholder.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;

final class FrontImageDeleteListener implements DialogInterface.OnClickListener {

    final CardImageLongClickListener parentListener;

    FrontImageDeleteListener(CardImageLongClickListener parent) {
        parentListener = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 删除正面图片
        String fPath = parentListener.fragment.card.getFrontImage();
        // With no stored front path, confirming changes nothing.
        if (!TextUtils.isEmpty(fPath)) {
            SafeBoxFiles.deleteFile(fPath);
            // An empty path makes later isEmpty checks, such as the one made before launching the
            // camera, treat the front side as unset.
            parentListener.fragment.card.setFrontImage("");
            SafeboxAddCardsFragment.resetFrontImage(parentListener.fragment);
            parentListener.fragment.frontImageView.setImageBitmap(parentListener.fragment.frontPlaceholder);
            parentListener.fragment.frontImageView.refreshDrawableState();
        }
    }

}
