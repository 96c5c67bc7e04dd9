/*
 * Handles taps on the rows of the card edit screen. In mode 2, each of positions 0 to 5 edits one
 * field: most start a field editor activity for a result, passing the current value, and position
 * 3 opens a month-year picker whose choice DateSetListener writes back. Outside mode 2, of those
 * positions only 0 does anything, copying the card number. Position 7 opens the bank contact
 * screen in any mode, and other positions do nothing.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.activities.safebox.SafeboxBankActivity;
import com.alnevio.u51.activities.safebox.SafeboxCardNumActivity;
import com.alnevio.u51.activities.safebox.SafeboxCardTypeActivity;
import com.alnevio.u51.activities.safebox.SafeboxCardholderActivity;
import com.alnevio.u51.activities.safebox.SafeboxContactBankActivity;
import com.alnevio.u51.activities.safebox.SafeboxRemarkActivity;
import com.alnevio.u51.data.db.dao.BankServiceDao;
import com.alnevio.u51.widget.MonthYearPickerDialog;

import java.util.Calendar;

final class EditCardItemClickListener implements AdapterView.OnItemClickListener {
    final SafeboxEditCardFragment fragment;

    EditCardItemClickListener(SafeboxEditCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Every branch needs a live Activity for Intent.setClass, the picker or the DAO, so taps
        // that arrive while the fragment is detached are ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (position) {
            case 0:
                if (fragment.mode == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("cardNo", fragment.card.getCardNo());
                    intent.setClass(fragment.getActivity(), SafeboxCardNumActivity.class);
                    // Request codes follow the row: 1 for number, 2 bank, 3 type, 4 holder, 5
                    // remark and 7 contact. Position 3 uses none, because the picker reports back
                    // through a listener.
                    fragment.startActivityForResult(intent, 1);
                    return;
                }

                // Outside mode 2, tapping the number row copies the number instead of opening an
                // editor.
                fragment.copyCardNumber();
                return;
            case 1:
                if (fragment.mode == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("bankId", fragment.card.getBankId());
                    intent.setClass(fragment.getActivity(), SafeboxBankActivity.class);
                    fragment.startActivityForResult(intent, 2);
                }
                return;
            case 2:
                if (fragment.mode == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("isCredit", fragment.card.getCredit());
                    intent.setClass(fragment.getActivity(), SafeboxCardTypeActivity.class);
                    fragment.startActivityForResult(intent, 3);
                }
                return;
            case 3:
                if (fragment.mode == 2) {
                    // Starts the picker at the current year and at Calendar.MONTH, which is
                    // zero-based like the month DateSetListener receives.
                    Calendar c = Calendar.getInstance();
                    MonthYearPickerDialog dateDialog = new MonthYearPickerDialog(fragment
                            .getActivity(), new DateSetListener(this), c.get(Calendar.YEAR), c
                            .get(Calendar.MONTH));
                    dateDialog.show();
                }
                return;
            case 4:
                if (fragment.mode == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("cardHolder", fragment.card.getHolderName());
                    intent.setClass(fragment.getActivity(), SafeboxCardholderActivity.class);
                    fragment.startActivityForResult(intent, 4);
                }
                return;
            case 5:
                if (fragment.mode == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("remark", fragment.card.getMemo());
                    intent.setClass(fragment.getActivity(), SafeboxRemarkActivity.class);
                    fragment.startActivityForResult(intent, 5);
                }
                return;
            case 7:
                // Only banks whose id is a key in this array get a contact screen; a card whose
                // bankId is not among them gets no reaction.
                SparseArray<?> banks = BankServiceDao.getBankIds(fragment.getActivity());
                if (banks != null) {
                    // SparseArray keys are unique, so even without a break this loop starts the
                    // contact activity at most once.
                    for (int j = 0; j < banks.size(); j++) {
                        int bankId = banks.keyAt(j);
                        if (fragment.card.getBankId() == bankId) {
                            Intent intent = new Intent();
                            Bundle extras = new Bundle();
                            extras.putInt("bankId", fragment.card.getBankId());
                            extras.putString("bankName", fragment.card.getBankName());
                            intent.putExtras(extras);
                            intent.setClass(fragment.getActivity(), SafeboxContactBankActivity.class);
                            fragment.startActivityForResult(intent, 7);
                        }
                    }
                    return;
                }
                return;
            // Position 6 and any later row land here and get no action.
            default:
                return;
        }
    }
}
