/*
 * Handles the OK button when deleting a card's back photo. It removes the stored file and clears
 * the database column for the card's source type. It then posts event 10 on the same shared
 * dispatcher that SafeboxFragment registers its listener on, and finally resets the edit
 * fragment's back image state and view to the default bitmap.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankCardDao;

final class DeleteBackPicListener implements DialogInterface.OnClickListener {

	DeleteBackPicListener(EditCardPicLongClickListener listener){
		super();
		parentListener = listener;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      String backImage = parentListener.fragment.card.getBackImage();
      // An empty path means there is no back photo, so confirming does nothing at all.
      if (!TextUtils.isEmpty(backImage)) {
        SafeBoxFiles.deleteFile(backImage);
        // The empty string written here is the same empty value that the check above treats as
        // having no photo.
        BankCardDao.updateNegativePhoto(parentListener.fragment.getActivity(), 
        		parentListener.fragment.card.getSourceType(), "");
        //Notify event
  	    AppDataHolder.getInstance().getEventDispatcher().postEvent(10, (Bundle) null, null);
        parentListener.fragment.card.setBackImage("");
        SafeboxEditCardFragment.resetBackImage(parentListener.fragment);
        parentListener.fragment.backImageView.setImageBitmap(parentListener.fragment.defaultBackBitmap);
        parentListener.fragment.backImageView.refreshDrawableState();
      }
    }

    final EditCardPicLongClickListener parentListener;

  }
