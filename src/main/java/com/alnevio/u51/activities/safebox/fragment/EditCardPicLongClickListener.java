/*
 * Long-press handler on the front and back image buttons of the edit screen that offers to delete
 * the photo on that side. A dialog appears only when the fragment holds a bitmap for the pressed
 * side. Its OK button hands off to DeleteFrontPicListener or DeleteBackPicListener, which reach
 * the fragment through this listener's fragment field. Cancel has a null listener and just
 * dismisses.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.alnevio.u51.R;

final class EditCardPicLongClickListener implements View.OnLongClickListener {

    EditCardPicLongClickListener(SafeboxEditCardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
      switch (view.getId()) {
      case R.id.ImageButton_Safebox_EditCards_Front:
        // A null frontBitmap means there is nothing to delete, so the long press shows no dialog.
        if (fragment.frontBitmap != null) {
          AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
          builder
              .setTitle(fragment.getString(R.string.safebox_del_pic_title))
              .setMessage(fragment.getString(R.string.safebox_del_pic_content))
              .setPositiveButton(
            		  fragment.getString(R.string.ok),
                  new DeleteFrontPicListener(this)
              )
              .setNegativeButton(fragment.getString(R.string.cancel), null).create();
          builder.show();
        }
        break;
      case R.id.ImageButton_Safebox_EditCards_Back:
        if (fragment.backBitmap != null) {
          AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
          builder
              .setTitle(fragment.getString(R.string.safebox_del_dialog_title))
              .setMessage(fragment.getString(R.string.safebox_del_dialog_content))
              .setPositiveButton(
            		  fragment.getString(R.string.ok), 
                  new DeleteBackPicListener(this)
              )
              .setNegativeButton(
            		  fragment.getString(R.string.cancel),
                  null
              )
              .create();

          builder.show();
        }
        break;
      default: 
    	  break;
      }
      // Returns true for every view, even ids matching neither button, so the long press is always
      // consumed and no ordinary click follows it.
      return true;
    }

    final SafeboxEditCardFragment fragment;
  }
