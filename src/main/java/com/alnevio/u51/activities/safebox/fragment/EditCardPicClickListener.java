/*
 * Opens the safebox camera screen to take or retake one side of a card, choosing the side from the
 * tapped button's id. The intent always carries isCardFront. When that side already has a photo,
 * it also carries hasPicture and the existing path, plus the other side's path if that side has
 * one. The current path is saved in the fragment's oldFrontPath or oldBackPath. Both sides start
 * the camera with request code 6, so the fragment gets either result back under that one code.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.camera.SafeboxCameraActivity;

final class EditCardPicClickListener implements View.OnClickListener {

    EditCardPicClickListener(SafeboxEditCardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      // A detached fragment has no activity to build the intent from, so the tap is ignored.
      if (fragment.getActivity() == null) {
        return;
      }
      switch (view.getId()) {
      case R.id.ImageButton_Safebox_EditCards_Front:
        Intent intent = new Intent();
        intent.putExtra("isCardFront", true);
        if (!TextUtils.isEmpty(fragment.card.getFrontImage())) {
          fragment.oldFrontPath = fragment.card.getFrontImage();
          intent.putExtra("positivePicPath", fragment.card.getFrontImage());
          intent.putExtra("hasPicture", true);
          // The other side's path is added only when this side already has a photo; a first shot
          // of the front sends no paths.
          if (!TextUtils.isEmpty(fragment.card.getBackImage())) {
            intent.putExtra("nagetivePicPath", fragment.card.getBackImage());
          }
        }
        intent.setClass(fragment.getActivity().getApplicationContext(),SafeboxCameraActivity.class);
        fragment.startActivityForResult(intent, 6);
        break;
      case R.id.ImageButton_Safebox_EditCards_Back: 
        Intent backIntent = new Intent();
        backIntent.putExtra("isCardFront", false);
        if (!TextUtils.isEmpty(fragment.card.getBackImage())) {
          backIntent.putExtra("nagetivePicPath", fragment.card.getBackImage());
          backIntent.putExtra("hasPicture", true);
          fragment.oldBackPath = fragment.card.getBackImage();
          if (!TextUtils.isEmpty(fragment.card.getFrontImage())) {
        	  backIntent.putExtra("positivePicPath", fragment.card.getFrontImage());
          }
        }
        backIntent.setClass(fragment.getActivity().getApplicationContext(), SafeboxCameraActivity.class);
        fragment.startActivityForResult(backIntent, 6);
        break;
      default:
          break;
      }
    }

    final SafeboxEditCardFragment fragment;
  }
