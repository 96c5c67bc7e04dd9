/*
 * Handles the OK button when deleting a card's front photo. It deletes the file and clears the
 * card's front path, then clears the database column for the card's source type. It posts event 10
 * on the shared dispatcher and resets the edit fragment's front image state.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;

final class DeleteFrontPicListener implements DialogInterface.OnClickListener {

	DeleteFrontPicListener(EditCardPicLongClickListener listener) {
		super();
		parentListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String frontImage = parentListener.fragment.card.getFrontImage();
		// 当正面图片路径不为空时，删除
		if (!TextUtils.isEmpty(frontImage)) {
			// This runs only when a path exists; an empty path makes the confirmation a no-op.
			SafeBoxFiles.deleteFile(frontImage);
			parentListener.fragment.card.setFrontImage("");
			BankCardDao.updatePositivePhoto(parentListener.fragment.getActivity(), parentListener.fragment.card.getSourceType(), "");
			//Notify event
			AppDataHolder.getInstance().getEventDispatcher().postEvent(10, (Bundle) null, null);

			SafeboxEditCardFragment.resetFrontImage(parentListener.fragment);
			// The default front bitmap takes the place of the deleted photo, and
			// refreshDrawableState asks the view to update its drawable state.
			parentListener.fragment.frontImageView.setImageBitmap(parentListener.fragment.defaultFrontBitmap);
			parentListener.fragment.frontImageView.refreshDrawableState();
		}
	}

	final EditCardPicLongClickListener parentListener;
	
}
