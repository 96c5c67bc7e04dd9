/*
 * Toggles the edit screen between viewing and editing. In mode 1 a tap enters edit mode. In any
 * other mode it leaves edit mode, detaches the list's item clicks, hides the bottom layout, and
 * starts SaveCardTask when the card has both a number and a bank name.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alnevio.u51.R;

final class EditCardSaveClickListener implements View.OnClickListener {

    EditCardSaveClickListener(SafeboxEditCardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      if (fragment.getActivity() == null) {
        return;
      }
      if (fragment.mode == 1) {
        SafeboxEditCardFragment.enterEditMode(fragment, fragment.titleLayout);
      } else {
        SafeboxEditCardFragment.exitEditMode(fragment);
        fragment.listView.setOnItemClickListener(null);
        fragment.bottomLayout.setVisibility(View.GONE);
        String cardNo = fragment.card.getCardNo();
        String bankName = fragment.card.getBankName();
        // A blank number or bank name skips the save and only shows a toast, even though edit mode
        // has already been left above.
        if (!TextUtils.isEmpty(cardNo)
            && !TextUtils.isEmpty(bankName)) {
          new SaveCardTask(fragment, fragment.getActivity()).execute(new Void[0]);
        } else {
          Toast.makeText(fragment.getActivity(), fragment.getString(R.string.safebox_cardno_blank), Toast.LENGTH_SHORT).show();
        }
      }
    }

    final SafeboxEditCardFragment fragment;
  }
